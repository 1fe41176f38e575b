/*
 * Callback run when a fragment becomes the selected one.
 */
package ui.listener

interface FragmentSelectListener {

    /**
     * 该fragment选中回调
     */
    fun onFragmentSelected(fragment: com.welbeno.base.BaseFragment?)
}
