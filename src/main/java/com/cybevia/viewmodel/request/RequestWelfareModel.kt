/*
 * Holds the network calls and observable results for the points, sign-in, product exchange,
 * address and order screens. Each public method builds a string parameter map or passes an id,
 * runs the matching apiService call through the framework's request helper, and posts the outcome
 * to its own LiveData field, which the UI observes. Three paged lists keep their own page
 * counters. A refresh resets a counter to 1, and only a successful load advances it. These lists
 * wrap results in ListDataUiState instead of ResultState. The only other shared state is a flag
 * that must be set before integralLogList to add a ledger filter.
 */
package com.cybevia.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.cybevia.bean.AddressBean
import com.cybevia.bean.IntegralAmountBean
import com.cybevia.bean.IntegralLogBean
import com.cybevia.bean.IntegralProductBean
import com.cybevia.bean.ProductBannerBean
import com.cybevia.bean.ProductOrderBean
import com.cybevia.bean.SignListBean
import com.cybevia.network.ListDataUiState
import com.cybevia.network.apiService
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState

/**
 * Every request call below runs on this BaseViewModel, and each result goes to the LiveData field
 * paired with that call.
 */
class RequestWelfareModel : BaseViewModel() {
    /**
     * Read only by integralLogList and changed only through setSignBambooLedger, so it stays false
     * until a caller turns it on, then stays on for every later log request until turned off.
     */
    private var signBambooLedger: Boolean = false
    /**
     * Next page to fetch for the points log. It starts at 1, a refresh resets it to 1, and each
     * successful page increments it; being a public var, callers can also read or overwrite it.
     */
    var integralLogListNo = 1
    /**
     * Receives both pages and failures as ListDataUiState, so observers tell them apart by its
     * first, success flag rather than by a ResultState type.
     */
    var integralLogListResult = MutableLiveData<ListDataUiState<IntegralLogBean>>()
    var integralProductListNo = 1
    var integralProductListResult = MutableLiveData<ListDataUiState<IntegralProductBean>>()
    /**
     * The ResultState fields from here on are filled by the two-argument request form, which posts
     * the call's success or error into the given LiveData.
     */
    val queryIntegralAmountResult = MutableLiveData<ResultState<IntegralAmountBean>>()
    val signListResult = MutableLiveData<ResultState<ArrayList<SignListBean>>>()
    val signResult = MutableLiveData<ResultState<Boolean>>()
    val repairSignResult = MutableLiveData<ResultState<Boolean>>()
    val queryWelfareImg1Result = MutableLiveData<ResultState<String>>()
    val queryWelfareImg2Result = MutableLiveData<ResultState<String>>()
    val betaApplyResult = MutableLiveData<ResultState<Boolean>>()
    val productDetailResult = MutableLiveData<ResultState<IntegralProductBean>>()
    val integralBannerListResult = MutableLiveData<ResultState<ArrayList<ProductBannerBean>>>()
    val addressListResult = MutableLiveData<ResultState<ArrayList<AddressBean>>>()
    var queryOrderListNo = 1
    var queryOrderListResult = MutableLiveData<ListDataUiState<ProductOrderBean>>()
    val addAddressResult = MutableLiveData<ResultState<Boolean>>()
    val editAddressResult = MutableLiveData<ResultState<Boolean>>()
    val deleteAddressResult = MutableLiveData<ResultState<Boolean>>()
    val integralPlaceOrderResult = MutableLiveData<ResultState<Boolean>>()
    val addressDetailResult = MutableLiveData<ResultState<AddressBean>>()
    val queryOrderDetailResult = MutableLiveData<ResultState<ProductOrderBean>>()
    val exchangeGetRuleResult = MutableLiveData<ResultState<String>>()
    val exchangeQueryResult = MutableLiveData<ResultState<String>>()
    val startExchangeResult = MutableLiveData<ResultState<Boolean>>()

    //计分流水明细列表
    fun integralLogList(isRefresh: Boolean, incomeType: String = "", sourceType: String = "", pageSize: Int = 10) {
        // A refresh restarts at page 1; otherwise the stored number, already advanced by the
        // previous success, requests the next page.
        integralLogListNo = if (isRefresh) 1 else integralLogListNo
        val params = HashMap<String, String>()
        params["pageSize"] = pageSize.toString()
        params["pageNum"] = integralLogListNo.toString()
        params["incomeType"] = incomeType
        // incomeType is always sent, even when empty, while sourceType is left out of the map
        // entirely when empty.
        if (sourceType.isNotEmpty()) {
            params["sourceType"] = sourceType
        }
        // The ledger key is added only while the flag is true, e.g. setSignBambooLedger(true) then
        // integralLogList(true) sends pageSize=10, pageNum=1, incomeType and ledger.
        if (signBambooLedger) {
            params["ledger"] = "sign_bamboo"
        }
        // The three-argument request form calls the first lambda with the parsed page and the
        // second with the error; the page's isEmpty() and rows drive the state built here.
        request({ apiService.integralLogList(params) }, {
            // The counter moves only on success, so a failed load-more asks for the same page
            // again: page 1 loads and the counter becomes 2, page 2 fails and it stays 2, the
            // retry asks for page 2. After any refresh hasMore is false; after a later page it is
            // true exactly when that page had rows, and isFistEmpty is true only for an empty
            // first page.
            integralLogListNo++
            integralLogListResult.value = ListDataUiState(
                true,
                isRefresh = isRefresh,
                isEmpty = it.isEmpty(),
                hasMore = if (isRefresh) false else !it.isEmpty(),
                isFistEmpty = isRefresh && it.isEmpty(),
                listData = it.rows
            )
        }, {
            // A failure posts success false with the error message and an empty list, and keeps
            // isRefresh so the observer knows whether the first load or a later page failed.
            integralLogListResult.value = ListDataUiState(
                false, it.errorMsg,
                isRefresh = isRefresh,
                listData = arrayListOf()
            )
        })
    }

    //积分商品列表
    fun integralProductList(isRefresh: Boolean, pageSize: Int = 10) {
        // Same paging rules as integralLogList but with its own counter, so paging products does
        // not disturb the log or order lists.
        integralProductListNo = if (isRefresh) 1 else integralProductListNo
        val params = HashMap<String, String>()
        params["pageSize"] = pageSize.toString()
        params["pageNum"] = integralProductListNo.toString()
        request({ apiService.integralProductList(params) }, {
            integralProductListNo++
            integralProductListResult.value = ListDataUiState(
                true,
                isRefresh = isRefresh,
                isEmpty = it.isEmpty(),
                hasMore = if (isRefresh) false else !it.isEmpty(),
                isFistEmpty = isRefresh && it.isEmpty(),
                listData = it.rows
            )
        }, {
            integralProductListResult.value = ListDataUiState(
                false, it.errorMsg,
                isRefresh = isRefresh,
                listData = arrayListOf()
            )
        })
    }

    //查询用户积分总额
    fun queryIntegralAmount() {
        // Takes no parameters; the amount, or the error, lands in queryIntegralAmountResult.
        request({ apiService.queryIntegralAmount() }, queryIntegralAmountResult)
    }
    //获取签到信息
    fun signList() {
        request({ apiService.signList() }, signListResult)
    }
    //签到
    fun sign() {
        request({ apiService.sign() }, signResult)
    }
    //补签
    fun repairSign() {
        request({ apiService.repairSign() }, repairSignResult)
    }
    //获取福利领取一介绍
    fun queryWelfareImg1() {
        request({ apiService.queryWelfareImg1() }, queryWelfareImg1Result)
    }
    //获取福利领取二介绍
    fun queryWelfareImg2() {
        request({ apiService.queryWelfareImg2() }, queryWelfareImg2Result)
    }

    /**
     * Sends moduleId as the only map entry and reports a Boolean outcome in betaApplyResult.
     */
    fun betaApply(moduleId: String) {
        val params = HashMap<String, String>()
        params["moduleId"] = moduleId
        request({ apiService.betaApply(params) }, betaApplyResult)
    }
    //兑换商品详情
    fun productDetail(productId: String) {
        // Passes productId to the api call directly rather than in a map, as do addressDetail,
        // queryOrderDetail and exchangeQuery.
        request({ apiService.productDetail(productId) }, productDetailResult)
    }
    //积分商城banner列表
    fun integralBannerList() {
        request({ apiService.integralBannerList() }, integralBannerListResult)
    }
    //地址列表
    fun addressList() {
        request({ apiService.addressList() }, addressListResult)
    }
    //订单列表，state 为 "-1" 时不按状态筛选
    fun queryOrderList(isRefresh: Boolean, state: String, pageSize: Int = 10) {
        // Same page handling as the other lists, with queryOrderListNo as the counter.
        queryOrderListNo = if (isRefresh) 1 else queryOrderListNo
        val params = HashMap<String, String>()
        params["pageSize"] = pageSize.toString()
        params["pageNum"] = queryOrderListNo.toString()
        // With state "-1" the state key is omitted, so only pageSize and pageNum are sent, while
        // "2" also sends state=2.
        if (state != "-1") {
            params["state"] = state
        }
        request({ apiService.queryOrderList(params) }, {
            queryOrderListNo++
            queryOrderListResult.value = ListDataUiState(
                true,
                isRefresh = isRefresh,
                isEmpty = it.isEmpty(),
                hasMore = if (isRefresh) false else !it.isEmpty(),
                isFistEmpty = isRefresh && it.isEmpty(),
                listData = it.rows
            )
        }, {
            queryOrderListResult.value = ListDataUiState(
                false, it.errorMsg,
                isRefresh = isRefresh,
                listData = arrayListOf()
            )
        })
    }
    //新增地址
    fun addAddress(province: String, city: String, area: String, detailAddr: String, fullName: String, phonenumber: String, isDefault: String) {
        // All seven fields are sent as given, empty strings included; isDefault travels as a
        // string.
        val params = HashMap<String, String>()
        params["province"] = province
        params["city"] = city
        params["area"] = area
        params["detailAddr"] = detailAddr
        params["fullName"] = fullName
        params["phonenumber"] = phonenumber
        params["isDefault"] = isDefault
        request({ apiService.addAddress(params) }, addAddressResult)
    }
    //修改地址
    fun editAddress(addrId: String, province: String, city: String, area: String, detailAddr: String, fullName: String, phonenumber: String, isDefault: String) {
        val params = HashMap<String, String>()
        // Same fields as addAddress plus addrId, which picks the address to change.
        params["addrId"] = addrId
        params["province"] = province
        params["city"] = city
        params["area"] = area
        params["detailAddr"] = detailAddr
        params["fullName"] = fullName
        params["phonenumber"] = phonenumber
        params["isDefault"] = isDefault
        request({ apiService.editAddress(params) }, editAddressResult)
    }
    //删除地址
    fun deleteAddress(addrId: String) {
        val params = HashMap<String, String>()
        params["addrId"] = addrId
        request({ apiService.deleteAddress(params) }, deleteAddressResult)
    }
    //积分下单
    fun integralPlaceOrder(productId: String, productNum: String, addrId: String = "", phonenumber: String = "") {
        val params = HashMap<String, String>()
        params["productId"] = productId
        params["productNum"] = productNum
        // addrId and phonenumber are optional and left out when empty, so a call with only
        // productId and productNum sends a two-entry map.
        if (addrId.isNotEmpty()) {
            params["addrId"] = addrId
        }
        if (phonenumber.isNotEmpty()) {
            params["phonenumber"] = phonenumber
        }
        request({ apiService.integralPlaceOrder(params) }, integralPlaceOrderResult)
    }
    //获取地址详情
    fun addressDetail(addrId: String) {
        request({ apiService.addressDetail(addrId) }, addressDetailResult)
    }
    //查询订单详情
    fun queryOrderDetail(id: String) {
        request({ apiService.queryOrderDetail(id) }, queryOrderDetailResult)
    }
    //福卡兑换获取说明
    fun exchangeGetRule() {
        request({ apiService.exchangeGetRule() }, exchangeGetRuleResult)
    }
    //福卡兑换查询
    fun exchangeQuery(key: String) {
        request({ apiService.exchangeQuery(key) }, exchangeQueryResult)
    }
    //福卡兑换并使用
    fun startExchange(key: String) {
        val params = HashMap<String, String>()
        // The key is sent under the name cardKey, while exchangeQuery passes its key straight to
        // its api call.
        params["cardKey"] = key
        request({ apiService.startExchange(params) }, startExchangeResult)
    }

    /**
     * Only affects later integralLogList calls; a request already made keeps the params it was
     * built with.
     */
    fun setSignBambooLedger(signBambooLedger: Boolean) {
        this.signBambooLedger = signBambooLedger
    }
}
