/*
 * Reads the province and city district list from the local ProvinceDatabase on the IO dispatcher
 * and publishes it through districts, and closes the database handle when the ViewModel is
 * cleared.
 */
package com.welbeno.wckc.viewmodel.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.model.bean.District
import com.welbeno.wckc.utils.ProvinceDatabase
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.AppLog

class AreaViewModel : BaseViewModel() {

    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<String?>()
    val districts = MutableLiveData<List<District>>()
    val loadingData = MutableLiveData<Unit>()

    override fun onCleared() {
        super.onCleared()
        // The safe call skips closing when getDatabase returns null.
        ProvinceDatabase.getDatabase(MainApplication.instance)?.close()
    }

    fun loadDistricts() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A null database makes !! throw, and the catch below turns that into an empty
                // list, as it does for any query failure.
                val res = ProvinceDatabase.getDatabase(MainApplication.instance)!!.getDistrictDao().getProvinceCities()
                districts.postValue(res)
            } catch (e: Exception) {
                districts.postValue(emptyList())
                AppLog.logThrowable(e)
            }
        }
    }
}
