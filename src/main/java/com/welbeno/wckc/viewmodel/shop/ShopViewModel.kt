/*
 * Supplies the shop screen with a goods list and a goods-type list. Each fetch parses a fixed JSON
 * string on the IO dispatcher with JsonParser and posts the result to a LiveData for the UI to
 * observe. The two loads are independent and can be called in any order.
 */
package com.welbeno.wckc.viewmodel.shop

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welbeno.wckc.model.bean.Goods
import com.welbeno.wckc.model.bean.GoodsType
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShopViewModel : BaseViewModel() {

    /**
     * The element list is nullable, so whatever JsonParser returns, null included, is posted as
     * is. Observers must handle a null list.
     */
    val goodsList: MutableLiveData<List<Goods>?> = MutableLiveData()
    val goodsTypeList: MutableLiveData<List<GoodsType>?> = MutableLiveData()

    /**
     * Posts parsed Goods objects to goodsList. postValue is required because the coroutine runs on
     * Dispatchers.IO, and setValue off the main thread throws. The launch is tied to
     * viewModelScope, so it is cancelled when the ViewModel is cleared.
     */
    fun fetchGoods(typeId:String?,page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            //模拟请求数据
            goodsList.postValue(
                JsonParser.fromJsonArray<Goods>(
                    "[{\"id\":\"xxxasdasd\",\"name\":\"手动榨汁器 居家旅行必备江浙沪包邮直送\",\"price\":25.00,\"buyCount\":201,\"imgUrl\":\"https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=2034175559,2452452632&fm=26&gp=0.jpg\"},{\"id\":\"asdasd\",\"name\":\"台历\",\"price\":125.00,\"buyCount\":11,\"imgUrl\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=226615084,314724846&fm=26&gp=0.jpg\"},{\"id\":\"asdasd\",\"name\":\"台历\",\"price\":125.00,\"buyCount\":11,\"imgUrl\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=226615084,314724846&fm=26&gp=0.jpg\"},{\"id\":\"asdasd\",\"name\":\"台历\",\"price\":125.00,\"buyCount\":11,\"imgUrl\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=226615084,314724846&fm=26&gp=0.jpg\"}]",
                    Goods::class.java
                )
            )
        }
    }

    fun loadGoodsTypes(){
        viewModelScope.launch(Dispatchers.IO) {
            // Same pattern as fetchGoods. The element type is inferred from GoodsType::class.java,
            // so no explicit type argument is needed.
            goodsTypeList.postValue(
                JsonParser.fromJsonArray(
                    "[{\"id\":\"01\",\"name\":\"全部\"},{\"id\":\"02\",\"name\":\"充电桩\"},{\"id\":\"03\",\"name\":\"卡券\"}]",
                    GoodsType::class.java
                )
            )
        }
    }

}
