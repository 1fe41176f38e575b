/*
 * Builds an on-screen keyboard for entering car plates from two inflated panels: a province panel
 * and a panel of number and letter keys. initViews, run from the constructor, registers this
 * object as the click handler of every key. onClick turns each tap into a panel switch, a key-text
 * callback or a delete callback on the KeyListener. attachTo must come after construction: it adds
 * both panels to one RelativeLayout and hides the number panel, so the province panel shows first.
 */
package app.keyboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.welbeno.carplate.R

/**
 * 车牌号输入键盘.
 */
class CarPlateKeyboard(val mContext: Context) : View.OnClickListener {

    /**
     * Receives the text of a tapped key, or a delete tap from either panel.
     */
    interface KeyListener {
        fun onLetterSelected(letter: String?)
        fun onDelete()
    }

    /**
     * Province panel, visible after switchKeyboard(0).
     */
    var provinceView: View? = null
    /**
     * Holds the NUMBER_IDS_100 and NUMBER_IDS_200 keys; hidden by attachTo until switchKeyboard
     * gets a non-zero index.
     */
    var numberView: View? = null


    /**
     * switchLetterView sits in provinceView and switchProvinceView in numberView; each one brings
     * up the other panel.
     */
    var switchLetterView: View? = null
    var switchProvinceView: View? = null

    /**
     * One delete key per panel; both end in the same onDelete call.
     */
    var numberDeleteView: ImageView? = null
    var provinceDeleteView: ImageView? = null


    /**
     * May be null; taps then still switch panels but report nothing.
     */
    var listener: KeyListener? = null


    init {
        initViews()
    }

    /**
     * Scans every NUMBER_IDS_200 key and enables or disables each one whose shown text equals
     * letter exactly, so "A" leaves a key showing "a" alone; a letter with no key changes nothing.
     */
    fun setLetterEnabled(letter: String, enabled: Boolean) {
        for (i in 0..NUMBER_IDS_200.size - 1) {
            var tv = numberView!!.findViewById<View>(NUMBER_IDS_200[i]) as TextView
            if (letter == tv.text.toString()){
                 tv.isEnabled = enabled
            }
        }
    }

    /**
     * Toggles all ten NUMBER_IDS_100 keys together.
     */
    fun setNumberEnabled(enabled: Boolean) {
        for (i in 0..NUMBER_IDS_100.size - 1) {
            numberView!!.findViewById<View>(NUMBER_IDS_100[i]).isEnabled = enabled
        }
    }

    fun setKeyListener(listener: KeyListener?) {
        this.listener = listener
    }

    /**
     * Both panels get bottom-aligned params in initViews, so they overlap in the layout; only one
     * is visible at a time.
     */
    fun attachTo(layout: RelativeLayout) {
        if (provinceView != null) layout.addView(provinceView)
        if (numberView != null) layout.addView(numberView)
        numberView!!.visibility = View.GONE
    }

    /**
     * Panels are inflated with a null parent, so their layout params have to be set here.
     */
    fun initViews() {
        val inflater = LayoutInflater.from(mContext)
        provinceView = inflater.inflate(R.layout.layout_keyboard_province, null)

        // One params object is shared by both panels: full width, wrap height, pinned to the
        // parent's bottom.
        var params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        provinceView?.setLayoutParams(params)

        numberView = inflater.inflate(R.layout.layout_keyboard_num, null)
        numberView?.setLayoutParams(params)

        // Every province key goes to onClick.
        val pLen = PROVINCE_IDS.size
        for (i in 0 until pLen) {
            provinceView?.findViewById<View>(PROVINCE_IDS[i])?.setOnClickListener(this)
        }

        // The two switch keys are looked up in different panels.
        switchLetterView = provinceView?.findViewById(R.id.tv_switch_letter)
        switchProvinceView = numberView?.findViewById(R.id.tv_switch_province)
        switchProvinceView?.setOnClickListener(this)
        switchLetterView?.setOnClickListener(this)

        // Number keys and letter keys both go to onClick.
        for (i in 0..NUMBER_IDS_100.size - 1) {
            numberView?.findViewById<View>(NUMBER_IDS_100[i])?.setOnClickListener(this)
        }
        for (i in 0..NUMBER_IDS_200.size - 1) {
            numberView?.findViewById<View>(NUMBER_IDS_200[i])?.setOnClickListener(this)
        }

        // Delete keys are cast to ImageView; onClick matches them by id in its non-TextView
        // branch.
        numberDeleteView = numberView?.findViewById<View>(R.id.select_num_delete_tv) as ImageView?
        provinceDeleteView = provinceView?.findViewById<View>(R.id.select_province_delete_tv) as ImageView?
        numberDeleteView?.setOnClickListener(this)
        provinceDeleteView?.setOnClickListener(this)


    }

    /**
     * Shows or hides both switch keys together; while they are hidden, panels change only through
     * switchKeyboard.
     */
    fun setSwitchVisible(visible: Boolean) {
        if (visible) {
            switchLetterView!!.visibility = View.VISIBLE
            switchProvinceView!!.visibility = View.VISIBLE
        } else {
            switchLetterView!!.visibility = View.GONE
            switchProvinceView!!.visibility = View.GONE
        }
    }

    /**
     * Index 0 shows the province panel; any other value, such as 1 or -1, shows the number panel,
     * so exactly one panel is visible.
     */
    fun switchKeyboard(index: Int) {
        if (index == 0) {
            provinceView!!.visibility = View.VISIBLE
            numberView!!.visibility = View.GONE
        } else {
            provinceView!!.visibility = View.GONE
            numberView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Switch keys are matched only inside the TextView branch, so they must be TextViews for
     * switching to work.
     */
    override fun onClick(v: View) {
        val view = v
        if (view is TextView) {
            view.setFocusable(true)

            val text = view.text.toString()
            if (view.id == R.id.tv_switch_letter) {
                switchKeyboard(1)
            } else if (view.id == R.id.tv_switch_province) {
                switchKeyboard(0)
            } else {
                // Any other TextView, province key or number/letter key, passes its text on
                // unchanged.
                listener?.onLetterSelected(text)
            }
        } else {
            // Both delete ids give the same call, so the listener cannot tell which panel it came
            // from.
            if (view.id == R.id.select_num_delete_tv) {
                listener?.onDelete()
            } else if (view.id == R.id.select_province_delete_tv) {
                listener?.onDelete()
            }
        }
    }


     companion object {
         /**
          * 38 province key ids, from 11 through 48.
          */
         val PROVINCE_IDS: IntArray = intArrayOf(R.id.select_province_11_tv, R.id.select_province_12_tv,
            R.id.select_province_13_tv, R.id.select_province_14_tv, R.id.select_province_15_tv,
            R.id.select_province_16_tv, R.id.select_province_17_tv, R.id.select_province_18_tv,
            R.id.select_province_19_tv, R.id.select_province_20_tv, R.id.select_province_21_tv,
            R.id.select_province_22_tv, R.id.select_province_23_tv, R.id.select_province_24_tv,
            R.id.select_province_25_tv, R.id.select_province_26_tv, R.id.select_province_27_tv,
            R.id.select_province_28_tv, R.id.select_province_29_tv, R.id.select_province_30_tv,
            R.id.select_province_31_tv, R.id.select_province_32_tv, R.id.select_province_33_tv,
            R.id.select_province_34_tv, R.id.select_province_35_tv, R.id.select_province_36_tv,
            R.id.select_province_37_tv, R.id.select_province_38_tv, R.id.select_province_39_tv,
            R.id.select_province_40_tv, R.id.select_province_41_tv, R.id.select_province_42_tv,
            R.id.select_province_43_tv, R.id.select_province_44_tv, R.id.select_province_45_tv,
            R.id.select_province_46_tv, R.id.select_province_47_tv, R.id.select_province_48_tv)

        /**
         * Ten ids, 100 through 109: the group setNumberEnabled toggles.
         */
        val NUMBER_IDS_100: IntArray  = intArrayOf(R.id.select_num_100_tv, R.id.select_num_101_tv,
            R.id.select_num_102_tv, R.id.select_num_103_tv, R.id.select_num_104_tv,
            R.id.select_num_105_tv, R.id.select_num_106_tv, R.id.select_num_107_tv,
            R.id.select_num_108_tv, R.id.select_num_109_tv)

        /**
         * 25 ids across three rows (9 from 200, 9 from 300, 7 from 400): the keys setLetterEnabled
         * scans.
         */
        val NUMBER_IDS_200: IntArray  = intArrayOf(R.id.select_num_200_tv, R.id.select_num_201_tv,
            R.id.select_num_202_tv, R.id.select_num_203_tv, R.id.select_num_204_tv,
            R.id.select_num_205_tv, R.id.select_num_206_tv, R.id.select_num_207_tv,
            R.id.select_num_208_tv,
            R.id.select_num_300_tv, R.id.select_num_301_tv, R.id.select_num_302_tv, R.id.select_num_303_tv,
            R.id.select_num_304_tv, R.id.select_num_305_tv, R.id.select_num_306_tv, R.id.select_num_307_tv,
            R.id.select_num_308_tv,
            R.id.select_num_400_tv, R.id.select_num_401_tv, R.id.select_num_402_tv, R.id.select_num_403_tv,
            R.id.select_num_404_tv, R.id.select_num_405_tv, R.id.select_num_406_tv)
    }

}
