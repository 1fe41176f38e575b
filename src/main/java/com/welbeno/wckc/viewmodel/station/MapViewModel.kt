package com.welbeno.wckc.viewmodel.station

import androidx.lifecycle.MutableLiveData
import com.welbeno.wckc.viewmodel.BaseViewModel

/**
 * Adds no public state of its own beyond what BaseViewModel provides.
 */
class MapViewModel : BaseViewModel() {
    init {
        MutableLiveData<Any?>()
        MutableLiveData<Any?>()
    }
}
