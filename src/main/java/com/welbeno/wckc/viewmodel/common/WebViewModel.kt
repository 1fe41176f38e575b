/*
 * Declares a view model holding one private string LiveData field.
 */
package com.welbeno.wckc.viewmodel.common

import androidx.lifecycle.MutableLiveData
import com.welbeno.wckc.viewmodel.BaseViewModel

class WebViewModel : BaseViewModel(){
    private val _hotPhoneData = MutableLiveData<String>()
}
