/*
 * Wraps the remote API's account, payment, coupon and history calls in ViewModel methods. Each
 * method builds its request parameters and hands a suspend block to the library's request helper.
 * Most methods are paired with one MutableLiveData field that receives a ResultState carrying
 * loading, success or error, so a screen observes the field and then calls the method. Parameter
 * maps usually leave out blank optional values, so the server sees only the fields the caller
 * filled in. Paged lists keep their own page counter field, reset it on refresh, advance it only
 * after a successful page, and publish a ListDataUiState instead of a ResultState.
 */
package com.cybevia.viewmodel.request

import androidx.lifecycle.MutableLiveData

import com.cybevia.bean.AppSplashConfigBean
import com.cybevia.bean.BambooInfoBean
import com.cybevia.bean.BambooRecordBean
import com.cybevia.bean.CouponBean
import com.cybevia.bean.GetBitmapCodeBean
import com.cybevia.bean.GetBuyPriceBean
import com.cybevia.bean.OrderBean
import com.cybevia.bean.PayConfigBean
import com.cybevia.bean.PlayRecordBean
import com.cybevia.bean.PurchasedDramaBean
import com.cybevia.bean.RadioDramaBean
import com.cybevia.bean.RadioDramaSeriesBean
import com.cybevia.bean.RadioSubjectBean
import com.cybevia.bean.TokenBean
import com.cybevia.bean.UserInfoBean
import com.cybevia.bean.VersionBean
import com.cybevia.bean.VipProductBean
import com.cybevia.bean.VipRecordBean
import com.cybevia.bean.VipTipsBean1
import com.cybevia.bean.VipTipsBean2
import com.cybevia.bean.WxConfigBean
import com.cybevia.network.ListDataUiState
import com.cybevia.network.apiService

import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState

/**
 * 请求登录注册
 */
class RequestUserModel : BaseViewModel() {

    /**
     * Holds the latest outcome of getBitmapCode; being LiveData, it replays that value to an
     * observer that subscribes after the call finished.
     */
    val getBitmapCodeResult = MutableLiveData<ResultState<GetBitmapCodeBean>>()
    fun getBitmapCode() {
        // No dialog flag is passed, so this request runs without the loading dialog that the token
        // methods below ask for.
        request({ apiService.getBitmapCode() }, getBitmapCodeResult)
    }

    /**
     * 通过微信openid获取token
     */
    val getTokenByWxOpenidResult = MutableLiveData<ResultState<TokenBean>>()
    /**
     * The openid goes into the API call unchecked, and an empty string is sent as it is; the third
     * argument true asks the helper to show its loading dialog while the token request runs.
     */
    fun getTokenByWxOpenid(openId: String) {
        request({ apiService.getTokenByWxOpenid(openId) }, getTokenByWxOpenidResult, true)
    }

    /**
     * 通过QQ openid获取token
     */
    val getTokenByQqOpenidResult = MutableLiveData<ResultState<TokenBean>>()
    fun getTokenByQqOpenid(openId: String) {
        request({ apiService.getTokenByQqOpenid(openId) }, getTokenByQqOpenidResult, true)
    }

    /**
     * 获取启动页内容
     */
    val getAppSplashConfigResult = MutableLiveData<ResultState<AppSplashConfigBean>>()
    fun getAppSplashConfig() {
        request({ apiService.getAppSplashConfig() }, getAppSplashConfigResult)
    }

    /**
     * 获取浊浪余额数量
     */
    val queryProfileGoldNumResult = MutableLiveData<ResultState<String>>()
    fun queryProfileGoldNum() {
        request({ apiService.queryProfileGoldNum() }, queryProfileGoldNumResult)
    }

    /**
     * 检查用户是否登录
     */
    val checkMemberInfoResult = MutableLiveData<ResultState<Boolean>>()
    fun checkMemberInfo() {
        request({ apiService.checkMemberInfo() }, checkMemberInfoResult)
    }

    /**
     * 收取浊浪
     */
    val receiveGoldResult = MutableLiveData<ResultState<Boolean>>()
    fun receiveGold() {
        request({ apiService.receiveGold() }, receiveGoldResult)
    }

    /**
     * 检查验证码是否正确
     */
    val checkCaptchaCodeResult = MutableLiveData<ResultState<Boolean>>()
    /**
     * The parameters arrive as captchaCode then account, but the API call takes account first, so
     * the two swap places on the way through; callers must keep this method's own order.
     */
    fun checkCaptchaCode(captchaCode: String, account: String) {
        request(
            { apiService.checkCaptchaCode(account, captchaCode) },
            checkCaptchaCodeResult
        )
    }

    /**
     * 发送邮箱验证码
     */
    val sendEmailCodeResult = MutableLiveData<ResultState<Boolean>>()
    /**
     * uuid and code default to empty but are always put in the map, unlike the captcha fields in
     * getUserVerifyCode, so the server receives blank values when the caller omits them; the
     * fourth argument is the text shown in the loading dialog.
     */
    fun sendEmailCode(email: String, uuid: String = "", code: String = "") {
        val map = HashMap<String, String>()
        map["email"] = email
        map["uuid"] = uuid
        map["code"] = code
        request(
            { apiService.sendEmailCode(map) },
            sendEmailCodeResult,
            true,
            "发送中..."
        )
    }

    /**
     * 使用邮箱登录
     */
    val emailLoginResult = MutableLiveData<ResultState<TokenBean>>()
    /**
     * The caller builds the whole body; nothing is added or checked here, and the dialog shows the
     * login text while the call runs.
     */
    fun emailLogin(map: HashMap<String, String>) {
        request(
            { apiService.emailLogin(map) },
            emailLoginResult,
            true,
            "登录中..."
        )
    }

    /**
     * 获取H5地址
     */
    val getH5UrlResult = MutableLiveData<ResultState<String>>()
    fun getH5Url() {
        request({ apiService.getH5Url() }, getH5UrlResult)
    }

    /**
     * 开通vip支付时查询价格和剩余剧集额度
     */
    val getBuyPriceResult = MutableLiveData<ResultState<GetBuyPriceBean>>()
    /**
     * The second API argument is a fixed 1 on every call; only the series id varies.
     */
    fun getBuyPrice(dramaSeriesId: String) {
        request({ apiService.getBuyPrice(dramaSeriesId, 1) }, getBuyPriceResult)
    }

    /**
     * 获取版本号
     */
    val getVersionResult =
        MutableLiveData<ResultState<List<VersionBean>>>()

    fun getVersion() {
        request({ apiService.getVersion() }, getVersionResult)
    }


    /**
     * 获取手机号码验证码
     */
    val userVerifyCodeData = MutableLiveData<ResultState<Boolean>>()
    /**
     * phonenumber, uuid and code are always sent, empty or not, while the five captcha fields join
     * the map only when non-empty; for example, a call with just a phone number yields a map of
     * three keys with uuid and code blank.
     */
    fun getUserVerifyCode(
        phone: String, captcha_id: String = "",
        lot_number: String = "",
        pass_token: String = "",
        gen_time: String = "",
        captcha_output: String = "", uuid: String = "", code: String = ""
    ) {
        val map = HashMap<String, String>()
        map["phonenumber"] = phone
        map["uuid"] = uuid
        map["code"] = code
        // Blank captcha values are dropped rather than sent empty, so an unused captcha field is
        // absent from the request.
        if (captcha_id.isNotEmpty()) {
            map["captcha_id"] = captcha_id
        }
        if (lot_number.isNotEmpty()) {
            map["lot_number"] = lot_number
        }
        if (pass_token.isNotEmpty()) {
            map["pass_token"] = pass_token
        }
        if (gen_time.isNotEmpty()) {
            map["gen_time"] = gen_time
        }
        if (captcha_output.isNotEmpty()) {
            map["captcha_output"] = captcha_output
        }
        request(
            { apiService.getUserVerifyCode(map) },
            userVerifyCodeData,
            true
        )
    }


    /**
     * 登录登录登陆
     */
    val userSmsLoginData =
        MutableLiveData<ResultState<TokenBean>>()

    /**
     * Phone and email are each added only when non-empty, and both are sent if both are given;
     * code, device and channelId are always sent. Unlike the other login methods, this one passes
     * no dialog flag.
     */
    fun getUserSmsLogin(
        phone: String = "",
        code: String,
        device: String,
        channelId: String,
        inviteCode: String,
        qqOpenid: String = "",
        wxOpenid: String = "",
        email: String = ""
    ) {
        val map = HashMap<String, String>()
        if (email.isNotEmpty()) {
            map["email"] = email
        }
        if (phone.isNotEmpty()) {
            map["phonenumber"] = phone
        }
        map["code"] = code
        map["deviceCode"] = device
        map["channelId"] = channelId
        // The invite code is skipped when it is empty or equals the text "null", so only other
        // values are sent.
        if (inviteCode != "" && inviteCode != "null") {
            map["inviteCode"] = inviteCode
        }
        if (qqOpenid.isNotEmpty()) {
            map["qqOpenid"] = qqOpenid
        }
        if (wxOpenid.isNotEmpty()) {
            map["wxOpenid"] = wxOpenid
        }
        request(
            { apiService.getUserSmsLogin(map) },
            userSmsLoginData
        )
    }

    /**
     * 获取个人信息
     */
    val userInfoData =
        MutableLiveData<ResultState<UserInfoBean>>()

    fun getUserInfo() {
        request(
            { apiService.getUserInfo() },
            userInfoData
        )
    }

    /**
     * 获取他人个人信息
     */
    val userInfoData1 =
        MutableLiveData<ResultState<UserInfoBean>>()

    /**
     * Called without an argument, this requests the fixed id given as the default; to get a
     * specific user, pass that user's id.
     */
    fun getUserInfo1(id: String = "1686982694670536706") {
        request(
            { apiService.getUserInfo1(id) },
            userInfoData1
        )
    }

    /**
     * 编辑用户信息
     */
    val editUsernameResult = MutableLiveData<ResultState<Boolean>>()

    /**
     * All ten fields are optional and only non-empty ones are sent, so one method serves name,
     * sex, birthday, phone, label and email edits; a call with only name produces a one-key map.
     * Because blanks are dropped, this method cannot send an empty value for any field.
     */
    fun editUsername(
        name: String = "",
        sex: String = "",
        birthday: String = "",
        phonenumber: String = "",
        newPhonenumber: String = "",
        likeLabels: String = "",
        emailCode: String = "",
        email: String = "",
        newPhonenumberCode: String = "",
        oldPhonenumberCode: String = ""
    ) {
        val editUserNameRequest = HashMap<String, String>()
        if (name.isNotEmpty()) {
            editUserNameRequest["userName"] = name
        }
        if (sex.isNotEmpty()) {
            editUserNameRequest["sex"] = sex
        }
        if (birthday.isNotEmpty()) {
            editUserNameRequest["birthday"] = birthday
        }
        if (phonenumber.isNotEmpty()) {
            editUserNameRequest["phonenumber"] = phonenumber
        }
        if (newPhonenumber.isNotEmpty()) {
            editUserNameRequest["newPhonenumber"] = newPhonenumber
        }
        if (likeLabels.isNotEmpty()) {
            editUserNameRequest["likeLabels"] = likeLabels
        }
        if (emailCode.isNotEmpty()) {
            editUserNameRequest["emailCode"] = emailCode
        }
        if (email.isNotEmpty()) {
            editUserNameRequest["email"] = email
        }
        if (newPhonenumberCode.isNotEmpty()) {
            editUserNameRequest["newPhonenumberCode"] = newPhonenumberCode
        }
        if (oldPhonenumberCode.isNotEmpty()) {
            editUserNameRequest["oldPhonenumberCode"] = oldPhonenumberCode
        }
        request(
            { apiService.editUsername(editUserNameRequest) },
            editUsernameResult
        )
    }

    /**
     * 编辑用户头像
     */
    val editAvatarResult = MutableLiveData<ResultState<Boolean>>()

    /**
     * The body holds the single ossId key, so the avatar is named by that id and no image data
     * travels in this request.
     */
    fun editAvatar(
        ossId: String
    ) {
        val map = HashMap<String, String>()
        map["ossId"] = ossId
        request(
            { apiService.editAvater(map) },
            editAvatarResult
        )
    }

    /** 播放记录分页*/
    var playRecordQueryListNo = 1
    val playRecordQueryResult = MutableLiveData<ListDataUiState<PlayRecordBean>>()
    /**
     * Loads one page of play history, 16 rows per page. A refresh resets the counter to 1; a
     * load-more keeps the current value, which already points at the next page because the last
     * successful load advanced it.
     */
    fun playRecordQuery(isRefresh: Boolean) {
        // Trace: a refresh sends pageNum 1, and success leaves the counter at 2; a load-more then
        // sends 2, and if that fails the counter stays at 2, so a retry asks for page 2 again.
        playRecordQueryListNo = if (isRefresh) {
            1
        } else {
            playRecordQueryListNo
        }
        request(
            {
                // The map is built inside the block, so pageNum is read from the counter when the
                // request runs, not when the method is entered.
                val map = HashMap<String, String>()
                map["pageNum"] = playRecordQueryListNo.toString()
                map["pageSize"] = 16.toString()
                apiService.playRecordQueryV3(map)
            },
            {
                // The counter is incremented only here, in the success callback. hasMore is true
                // only for a non-empty load-more page, so a refresh reports false. isFirstEmpty is
                // true only when a refresh returns no rows.
                playRecordQueryListNo++
                playRecordQueryResult.value = ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = it.isEmpty(),
                    hasMore = (!isRefresh && !it.isEmpty()),
                    isFirstEmpty = (isRefresh && it.isEmpty()),
                    list = it.rows
                )
            },
            {
                // On failure only the refresh flag and error text are published; no list is set,
                // and the counter keeps its value.
                playRecordQueryResult.value = ListDataUiState(
                    isSuccess = false,
                    isRefresh = isRefresh,
                    errMessage = it.errorMsg
                )
            }
        )
    }

    /** 追剧分页*/
    var collectDramaListV2No = 1
    val collectDramaListV2Result = MutableLiveData<ListDataUiState<RadioDramaSeriesBean>>()
    /**
     * Uses the same paging scheme as playRecordQuery, but pageSize is chosen by the caller
     * (default 16). The counter is separate, so paging here leaves play-history paging untouched.
     */
    fun collectDramaListV2(isRefresh: Boolean, pageSize: Int = 16) {
        collectDramaListV2No = if (isRefresh) {
            1
        } else {
            collectDramaListV2No
        }
        request(
            {
                val map = HashMap<String, String>()
                map["pageNum"] = collectDramaListV2No.toString()
                map["pageSize"] = pageSize.toString()
                apiService.collectDramaListV2(map)
            },
            {
                collectDramaListV2No++
                collectDramaListV2Result.value = ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = it.isEmpty(),
                    hasMore = (!isRefresh && !it.isEmpty()),
                    isFirstEmpty = (isRefresh && it.isEmpty()),
                    list = it.rows
                )
            },
            {
                collectDramaListV2Result.value = ListDataUiState(
                    isSuccess = false,
                    isRefresh = isRefresh,
                    errMessage = it.errorMsg
                )
            }
        )
    }

    /**
     * 追剧列表
     */
    val collectDramaListResult =
        MutableLiveData<ResultState<ArrayList<RadioDramaBean>>>()

    /**
     * Unpaged counterpart of collectDramaListV2: it fetches the whole list into one ResultState
     * and shares no counter.
     */
    fun collectDramaList() {
        request({ apiService.collectDramaList() }, collectDramaListResult)
    }

    /**
     * 追听列表
     */
    val collectSubjectListResult =
        MutableLiveData<ResultState<ArrayList<RadioSubjectBean>>>()

    fun collectSubjectList() {
        request({ apiService.collectSubjectList() }, collectSubjectListResult)
    }

    /**
     * 删除播放记录
     */
    val playRecordDelResult =
        MutableLiveData<ResultState<Boolean>>()

    /**
     * The argument is sent under the key id.
     */
    fun playRecordDel(dramaId: String) {
        val map = HashMap<String, String>()
        map["id"] = dramaId
        request({ apiService.playRecordDel(map) }, playRecordDelResult)
    }

    /**
     * 全部删除播放记录
     */
    val playRecordAllDelResult =
        MutableLiveData<ResultState<Boolean>>()

    fun playRecordAllDel() {
        request({ apiService.playRecordAllDel() }, playRecordAllDelResult)
    }

    /**
     * 会员权益
     */
    val memberEquityResult = MutableLiveData<ResultState<VipTipsBean1>>()
    /**
     * The two equity fields hold different bean types: memberEquity fills memberEquityResult, and
     * getMemberEquity fills this one.
     */
    val getMemberEquityResult = MutableLiveData<ResultState<VipTipsBean2>>()
    fun memberEquity() {
        request(
            { apiService.memberEquity() },
            memberEquityResult
        )
    }

    fun getMemberEquity() {
        request(
            { apiService.getMemberEquity() },
            getMemberEquityResult
        )
    }

    /**
     * 获取广播
     */
    val getBroadcastResult = MutableLiveData<ResultState<VipTipsBean1>>()
    /**
     * This field shares VipTipsBean1 with memberEquityResult but is a separate field, so the two
     * calls never overwrite each other's result.
     */
    fun getBroadcast() {
        request(
            { apiService.getBroadcast() },
            getBroadcastResult
        )
    }

    /**
     * vip会员产品
     */
    val productListResult =
        MutableLiveData<ResultState<ArrayList<VipProductBean>>>()

    /**
     * productClass is always sent, even when empty.
     */
    fun productList(productClass: String) {
        val map = HashMap<String, String>()
        map["productClass"] = productClass
        request(
            { apiService.productList(map) },
            productListResult
        )
    }

    /**
     * 订单列表
     */
    val payOrderListResult =
        MutableLiveData<ResultState<ArrayList<VipRecordBean>>>()

    /**
     * Both filters are optional and left out when empty, so a call with no arguments sends an
     * empty map.
     */
    fun payOrderList(paySuccessEvent: String = "", isCompleteAgainBuy: String = "") {
        val map = HashMap<String, String>()
        if (paySuccessEvent != "") {
            map["paySuccessEvent"] = paySuccessEvent
        }
        if (isCompleteAgainBuy != "") {
            map["isCompleteAgainBuy"] = isCompleteAgainBuy
        }
        request(
            { apiService.payOrderList(map) },
            payOrderListResult
        )
    }

    /**
     * 创建订单
     */
    val placeOrderResult = MutableLiveData<ResultState<OrderBean>>()
    /**
     * productId and payMethod are always sent; key and payChannel are sent only when non-empty.
     * The loading dialog stays up while the order is created.
     */
    fun placeOrder(
        productId: String,
        payMethod: String,
        key: String = "",
        payChannel: String = ""
    ) {
        val placeOrderRequest = HashMap<String, String>()
        placeOrderRequest["productId"] = productId//产品id
        placeOrderRequest["payMethod"] = payMethod
        if (key != "") {
            placeOrderRequest["key"] = key
        }
        if (payChannel != "") {
            placeOrderRequest["payChannel"] = payChannel
        }
        request(
            { apiService.placeOrder(placeOrderRequest) },
            placeOrderResult,
            true
        )
    }

    val generateCodeResult = MutableLiveData<ResultState<OrderBean>>()
    /**
     * Sends only productId and publishes its OrderBean through its own field, kept apart from
     * placeOrderResult.
     */
    fun generateCode(
        productId: String
    ) {
        val generateCodeRequest = HashMap<String, String>()
        generateCodeRequest["productId"] = productId//产品id
        request(
            { apiService.generateCode(generateCodeRequest) },
            generateCodeResult
        )
    }

    /**
     * 获取订单详情
     */
    val orderDetailResult = MutableLiveData<ResultState<OrderBean>>()

    /**
     * showDialog defaults to false, so only callers that pass true see the loading dialog.
     */
    fun orderDetail(orderId: String, showDialog: Boolean = false) {
        request(
            { apiService.orderDetail(orderId) },
            orderDetailResult,
            showDialog
        )
    }

    /**
     * 获取支付配置
     */
    val payConfigResult =
        MutableLiveData<ResultState<PayConfigBean>>()

    fun payConfig() {
        request({ apiService.payConfig() }, payConfigResult)
    }

    /**
     * 发送邮箱验证码
     */
    val captchaEmailResult = MutableLiveData<ResultState<Boolean>>()

    /**
     * Unlike sendEmailCode, this sends only the email, with no uuid or code keys, and shows no
     * dialog.
     */
    fun captchaEmail(email: String) {
        val map = HashMap<String, String>()
        map["email"] = email
        request(
            { apiService.captchaEmail(map) },
            captchaEmailResult
        )
    }

    /**
     * 绑定邮箱
     */
    val bindEmailResult = MutableLiveData<ResultState<Boolean>>()

    fun bindEmail(email: String, captchaCode: String) {
        val map = HashMap<String, String>()
        map["email"] = email
        map["captchaCode"] = captchaCode
        request(
            {
                apiService.bindEmail(map)
            },
            bindEmailResult
        )
    }

    /**
     * 验证验证码
     */
    val checkCaptchaResult = MutableLiveData<ResultState<Boolean>>()

    /**
     * The phone number goes under the key account, the same key passwordLogin uses, and the code
     * goes under captchaCode.
     */
    fun checkCaptcha(phonenumber: String, code: String) {
        val map = HashMap<String, String>()
        map["account"] = phonenumber
        map["captchaCode"] = code//验证码
        request(
            { apiService.checkCaptcha(map) },
            checkCaptchaResult
        )
    }

    /**
     * 密码设置或者修改密码
     */
    val loginPasswordSetResult = MutableLiveData<ResultState<Boolean>>()

    /**
     * password and code are always sent; phone and email only when non-empty, so one method serves
     * either identity, and if both are empty the request carries neither.
     */
    fun loginPasswordSet(
        phonenumber: String = "", password: String,
        code: String, email: String = ""
    ) {
        val map = HashMap<String, String>()
        if (phonenumber != "") {
            map["phonenumber"] = phonenumber //手机号
        }
        map["password"] = password
        map["code"] = code
        if (email != "") {
            map["email"] = email //邮箱
        }
        request(
            { apiService.loginPasswordSet(map) },
            loginPasswordSetResult
        )
    }

    /**
     * 账户密码登录
     */
    val passwordLoginResult = MutableLiveData<ResultState<TokenBean>>()

    /**
     * Shows the loading dialog but passes no custom message, so the helper's default text appears.
     */
    fun passwordLogin(account: String, password: String) {
        val map = HashMap<String, String>()
        map["account"] = account
        map["password"] = password
        request(
            { apiService.passwordLogin(map) },
            passwordLoginResult,
            true
        )
    }

    /**
     * 邀请人数&会员时长
     */
    val inviteMemberDurationResult = MutableLiveData<ResultState<Int>>()

    fun inviteMemberDuration() {
        request(
            { apiService.inviteMemberDuration() },
            inviteMemberDurationResult
        )
    }

    /**
     * The field this writes is declared below; Kotlin runs property initializers during
     * construction, so it exists before any method can be called.
     */
    fun beInvitedMemberDuration() {
        request(
            { apiService.beInvitedMemberDuration() },
            beInvitedMemberDurationResult
        )
    }

    val beInvitedMemberDurationResult = MutableLiveData<ResultState<Int>>()

    /**
     * 注册
     */
    val registerResult = MutableLiveData<ResultState<Boolean>>()
    /**
     * phonenumber and email are nullable. A null passes the != "" test, and the elvis then stores
     * an empty string: null gives map["phonenumber"] = "", while "" leaves the key out. password,
     * deviceCode, channelId and code are always sent.
     */
    fun register(
        phonenumber: String? = "", code: String,
        password: String, deviceCode: String,
        channelId: String, inviteCode: String, email: String? = ""
    ) {
        val map = HashMap<String, String>()
        if (phonenumber != "") {
            map["phonenumber"] = phonenumber ?: ""
        }
        map["password"] = password
        map["deviceCode"] = deviceCode
        map["channelId"] = channelId
        map["code"] = code
        // Follows the same invite-code rule as getUserSmsLogin: empty or the text "null" is
        // skipped.
        if (inviteCode != "" && inviteCode != "null") {
            map["inviteCode"] = inviteCode
        }
        if (email != "") {
            map["email"] = email ?: ""
        }
        request(
            { apiService.register(map) },
            registerResult
        )
    }

    /**
     * 竹子充值列表
     */
    val bambooListResult =
        MutableLiveData<ResultState<ArrayList<BambooInfoBean>>>()

    fun bambooList() {
        request({ apiService.bambooList() }, bambooListResult)
    }

    /**
     * 竹子充值公告
     */
    val bambooNoticeResult = MutableLiveData<ResultState<String>>()

    fun bambooNotice() {
        request({ apiService.bambooNotice() }, bambooNoticeResult)
    }

    /**
     * 竹子支付下单
     */
    val placeOrderBambooResult = MutableLiveData<ResultState<OrderBean>>()

    /**
     * Mirrors placeOrder, but sends the product id under bambooBeanId and shows no loading dialog.
     */
    fun placeOrderBamboo(
        productId: String,
        payMethod: String,
        key: String = "",
        payChannel: String = ""
    ) {
        val placeOrderRequest = HashMap<String, String>()
        placeOrderRequest["bambooBeanId"] = productId//产品id
        placeOrderRequest["payMethod"] = payMethod
        if (key != "") {
            placeOrderRequest["key"] = key
        }
        if (payChannel != "") {
            placeOrderRequest["payChannel"] = payChannel
        }
        request(
            { apiService.placeOrderBamboo(placeOrderRequest) },
            placeOrderBambooResult
        )
    }

    /**
     * 获取竹子订单详情
     */
    val bambooOrderDetailResult = MutableLiveData<ResultState<OrderBean>>()

    fun bambooOrderDetail(orderId: String) {
        request({ apiService.bambooOrderDetail(orderId) }, bambooOrderDetailResult)
    }

    /**
     * 佣金兑换竹子
     */
    val commissionExchangeBambooBeanResult = MutableLiveData<ResultState<Boolean>>()

    /**
     * commissionAmount passes through as a string, with no parsing or range check here.
     */
    fun commissionExchangeBambooBean(commissionAmount: String) {
        val placeOrderRequest = HashMap<String, String>()
        placeOrderRequest["commissionAmount"] = commissionAmount
        request(
            { apiService.commissionExchangeBambooBean(placeOrderRequest) },
            commissionExchangeBambooBeanResult
        )
    }

    /**
     * 积分兑换浊浪
     */
    val integralExchangeResult = MutableLiveData<ResultState<Boolean>>()

    /**
     * Each call draws a new random UUID as clientRequestId, so two calls with the same amount
     * carry different ids, and calling again after a failure does not reuse the earlier id.
     */
    fun integralExchange(integralAmount: String) {
        val placeOrderRequest = HashMap<String, String>()
        placeOrderRequest["integralAmount"] = integralAmount
        placeOrderRequest["clientRequestId"] = UUID.randomUUID().toString()
        request(
            { apiService.integralExchange(placeOrderRequest) },
            integralExchangeResult
        )
    }

    /**
     * 获取右上角优惠券alert
     */
    val couponAlertResult = MutableLiveData<ResultState<ArrayList<CouponBean>>>()
    val newCouponAlertResult = MutableLiveData<ResultState<ArrayList<CouponBean>>>()
    /**
     * couponAlert and newCouponAlert call different endpoints and write separate fields, so an
     * observer of one never receives the other's list.
     */
    fun couponAlert() {
        request(
            { apiService.couponAlert() },
            couponAlertResult
        )
    }

    fun newCouponAlert() {
        request(
            { apiService.newCouponAlert() },
            newCouponAlertResult
        )
    }

    /**
     * 查询自己的可用的优惠券
     */
    val couponSelectResult =
        MutableLiveData<ResultState<CouponBean>>()

    /**
     * productId is always sent (empty by default), and state is fixed to "0" on every call.
     */
    fun couponSelect(productId: String = "") {
        val placeOrderRequest = HashMap<String, String>()
        placeOrderRequest["productId"] = productId
        placeOrderRequest["state"] = "0"
        request(
            { apiService.couponSelect(placeOrderRequest) },
            couponSelectResult
        )
    }

    /**
     * 工具接口,获取规则
     */
    val getRulesResult = MutableLiveData<ResultState<String>>()
    /**
     * The type string is passed through unchanged. All types share one result field, so with
     * overlapping calls the field ends with whichever response arrived last.
     */
    fun getRules(type: String) {
        request(
            { apiService.getRules(type) },
            getRulesResult
        )
    }

    /**
     * 竹子明细分页
     */
    var bambooBeanLogListNo = 1
    val bambooBeanLogListResult = MutableLiveData<ListDataUiState<BambooRecordBean>>()
    /**
     * Loads pages of 12 rows filtered by incomeType. The counter ignores incomeType, so switching
     * the type without a refresh continues from the old page number.
     */
    fun bambooBeanLogList(isRefresh: Boolean, incomeType: String) {
        bambooBeanLogListNo = if (isRefresh) {
            1
        } else {
            bambooBeanLogListNo
        }
        request(
            {
                val map = HashMap<String, String>()
                map["pageNum"] = bambooBeanLogListNo.toString()
                map["pageSize"] = 12.toString()
                map["incomeType"] = incomeType
                apiService.bambooBeanLogList(map)
            },
            {
                bambooBeanLogListNo++
                bambooBeanLogListResult.value = ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = it.isEmpty(),
                    hasMore = (!isRefresh && !it.isEmpty()),
                    isFirstEmpty = (isRefresh && it.isEmpty()),
                    list = it.rows
                )
            },
            {
                bambooBeanLogListResult.value = ListDataUiState(
                    isSuccess = false,
                    isRefresh = isRefresh,
                    errMessage = it.errorMsg
                )
            }
        )
    }

    /**
     * 优惠券明细分页
     */
    var couponLogListNo = 1
    val couponLogListResult = MutableLiveData<ListDataUiState<CouponBean>>()
    /**
     * Asks for 99 rows per page. state is always sent; productId and orderByColumn are sent only
     * when non-empty.
     */
    fun couponLogList(
        isRefresh: Boolean,
        state: String,
        productId: String = "",
        orderByColumn: String = "",
        isAs: String = ""
    ) {
        couponLogListNo = if (isRefresh) {
            1
        } else {
            couponLogListNo
        }
        request(
            {
                val map = HashMap<String, String>()
                map["pageNum"] = couponLogListNo.toString()
                map["pageSize"] = 99.toString()
                map["state"] = state
                if (productId.isNotEmpty()) {
                    map["productId"] = productId
                }
                if (orderByColumn != "") {
                    map["orderByColumn"] = orderByColumn
                }
                // 排序方向只随排序字段一起传
                if (orderByColumn != "") {
                    // Once orderByColumn is set, isAs is sent even when empty, so a sort column
                    // given without a direction reaches the server with a blank isAs.
                    map["isAs"] = isAs
                }
                apiService.couponLogList(map)
            },
            {
                couponLogListNo++
                couponLogListResult.value = ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = it.isEmpty(),
                    hasMore = (!isRefresh && !it.isEmpty()),
                    isFirstEmpty = (isRefresh && it.isEmpty()),
                    list = it.rows
                )
            },
            {
                couponLogListResult.value = ListDataUiState(
                    isSuccess = false,
                    isRefresh = isRefresh,
                    errMessage = it.errorMsg
                )
            }
        )
    }

    /**
     * 获取微信支付配置
     */
    val wXConfigResult = MutableLiveData<ResultState<WxConfigBean>>()
    /**
     * The result is the WeChat pay config (WxConfigBean), published as received.
     */
    fun getWxPayConfig() {
        request({ apiService.getWxPayConfig() }, wXConfigResult)
    }

    /** 已购剧集分页 V2接口 */
    var purchasedDramaListV2No = 1
    val purchasedListV2Result = MutableLiveData<ListDataUiState<PurchasedDramaBean>>()
    /**
     * Uses the same scheme as collectDramaListV2 with its own counter, so the purchased list pages
     * independently of the followed list.
     */
    fun purchasedDramaListV2(isRefresh: Boolean, pageSize: Int = 16) {
        purchasedDramaListV2No = if (isRefresh) {
            1
        } else {
            purchasedDramaListV2No
        }
        request(
            {
                val map = HashMap<String, String>()
                map["pageNum"] = purchasedDramaListV2No.toString()
                map["pageSize"] = pageSize.toString()
                apiService.purchasedDramaListV2(map)
            },
            {
                purchasedDramaListV2No++
                purchasedListV2Result.value = ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = it.isEmpty(),
                    hasMore = (!isRefresh && !it.isEmpty()),
                    isFirstEmpty = (isRefresh && it.isEmpty()),
                    list = it.rows
                )
            },
            {
                purchasedListV2Result.value = ListDataUiState(
                    isSuccess = false,
                    isRefresh = isRefresh,
                    errMessage = it.errorMsg
                )
            }
        )
    }

    /** 删除用户所有数据 */
    val deleteAllDataResult = MutableLiveData<ResultState<Boolean>>()
    /**
     * Takes no arguments and shows no dialog; the outcome arrives as a Boolean ResultState.
     */
    fun deleteAllData() {
        request(
            { apiService.deleteAllData() },
            deleteAllDataResult
        )
    }
}
