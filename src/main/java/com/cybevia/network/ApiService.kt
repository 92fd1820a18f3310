package com.cybevia.network

import com.cybevia.bean.AdNumBean
import com.cybevia.bean.AddressBean
import com.cybevia.bean.ApiPagerResponse
import com.cybevia.bean.ApiResponse
import com.cybevia.bean.AppSplashConfigBean
import com.cybevia.bean.ArticleBean
import com.cybevia.bean.BambooInfoBean
import com.cybevia.bean.BambooRecordBean
import com.cybevia.bean.BarrageBean
import com.cybevia.bean.CdnBean
import com.cybevia.bean.ClassLabelBean
import com.cybevia.bean.CouponBean
import com.cybevia.bean.DramaClass
import com.cybevia.bean.DramaClassSub
import com.cybevia.bean.DramaCommentBean
import com.cybevia.bean.DramaLabelBean
import com.cybevia.bean.DramaPlaceOrderBean
import com.cybevia.bean.FreeDurationBean
import com.cybevia.bean.GetBitmapCodeBean
import com.cybevia.bean.GetBuyPriceBean
import com.cybevia.bean.HomeBadgeBean
import com.cybevia.bean.HotSearchBean
import com.cybevia.bean.IntegralAmountBean
import com.cybevia.bean.IntegralLogBean
import com.cybevia.bean.IntegralProductBean
import com.cybevia.bean.MiniListBean
import com.cybevia.bean.NewHomeListDataBean
import com.cybevia.bean.NoticeBean
import com.cybevia.bean.OrderBean
import com.cybevia.bean.PayChannelBean
import com.cybevia.bean.PayChannelListBean
import com.cybevia.bean.PayConfigBean
import com.cybevia.bean.PlayRecordBean
import com.cybevia.bean.PreferentialPriceBean
import com.cybevia.bean.ProblemClassBean
import com.cybevia.bean.ProblemFeedbackBean
import com.cybevia.bean.ProblemSuperBean
import com.cybevia.bean.ProductBannerBean
import com.cybevia.bean.ProductOrderBean
import com.cybevia.bean.PurchasedDramaBean
import com.cybevia.bean.RadioDramaBean
import com.cybevia.bean.RadioDramaSeriesBean
import com.cybevia.bean.RadioSubjectBean
import com.cybevia.bean.RadioSubjectListBean
import com.cybevia.bean.SignListBean
import com.cybevia.bean.StateBean
import com.cybevia.bean.TokenBean
import com.cybevia.bean.UpdateDateListBean
import com.cybevia.bean.UploadResultBean
import com.cybevia.bean.UserInfoBean
import com.cybevia.bean.VersionBean
import com.cybevia.bean.VipProductBean
import com.cybevia.bean.VipRecordBean
import com.cybevia.bean.VipTipsBean
import com.cybevia.bean.VipTipsBean1
import com.cybevia.bean.VipTipsBean2
import com.cybevia.bean.WxConfigBean
import com.cybevia.param.AddBehaviorLogParam
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Backend interface. Paths are relative to HttpApiService.BASE_URL. GET and DELETE maps travel as
 * query parameters, POST and PUT maps as a JSON object body. Every answer is the ApiResponse
 * envelope except download.
 */
interface ApiService {

    // ---------------------------------------------------------------- home, drama, search

    @POST("app/cdn/switch/{lineId}")
    suspend fun switchCdn(@Path("lineId") lineId: String): ApiResponse<Any?>

    @GET("app/cdn/list")
    suspend fun getCdnList(): ApiResponse<ArrayList<CdnBean>>

    @GET("app/drama/up-flag")
    suspend fun getDramaUpFlag(): ApiResponse<Int>

    @GET("app/config/down-url")
    suspend fun otherDownUrl(): ApiResponse<String>

    @GET("app/feedback/super")
    suspend fun getProblemSuper(): ApiResponse<ProblemSuperBean>

    @GET("app/home/index")
    suspend fun getNewHomeData(): ApiResponse<ArrayList<NewHomeListDataBean>>

    @GET("app/drama/mini/list")
    suspend fun getMiniList(): ApiResponse<ArrayList<MiniListBean>>

    @GET("app/pay/channel/v2")
    suspend fun getPayChannelV2(): ApiResponse<PayChannelBean>

    @GET("app/drama/date/list")
    suspend fun getDateList(): ApiResponse<List<UpdateDateListBean>>

    @GET("app/pay/channel")
    suspend fun getPayChannel(): ApiResponse<PayChannelBean>

    @GET("app/label/class/list")
    suspend fun getLabelClassList(): ApiResponse<List<ClassLabelBean>>

    @POST("app/drama/unlock")
    suspend fun unlockDrama(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @GET("app/config/frequency")
    suspend fun getFrequency(): ApiResponse<Int>

    @GET("app/drama/today-update/list")
    suspend fun todayUpdateList(
        @QueryMap map: HashMap<String, String>
    ): ApiResponse<ApiPagerResponse<ArrayList<RadioDramaBean>>>

    @GET("app/drama/hot/current")
    suspend fun currentHotList(
        @QueryMap map: HashMap<String, String>
    ): ApiResponse<ApiPagerResponse<ArrayList<RadioDramaBean>>>

    @GET("app/drama/hot/current/v2")
    suspend fun currentHotListV2(
        @Query("classId") classId: String,
        @Query("orderByColumn") orderByColumn: String,
        @Query("pageSize") pageSize: Int,
        @Query("pageNum") pageNum: Int,
    ): ApiResponse<ApiPagerResponse<ArrayList<RadioDramaBean>>>

    @GET("app/drama/hot/list")
    suspend fun dramaHotList(
        @QueryMap map: HashMap<String, String>
    ): ApiResponse<ApiPagerResponse<ArrayList<RadioDramaBean>>>

    @GET("app/subject/member/v2/list")
    suspend fun memberSubjectV2List(
        @QueryMap map: HashMap<String, String>
    ): ApiResponse<ArrayList<RadioSubjectBean>>

    @GET("app/drama/rank/list")
    suspend fun dramaBangDanList(
        @QueryMap map: HashMap<String, String>
    ): ApiResponse<ApiPagerResponse<ArrayList<RadioDramaBean>>>

    @GET("app/drama/rank/main/list")
    suspend fun dramaMainBangDanList(
        @QueryMap map: HashMap<String, String>
    ): ApiResponse<ArrayList<RadioDramaBean>>

    @GET("app/drama/recommend/list")
    suspend fun dramaRecommendList(
        @QueryMap map: HashMap<String, String>
    ): ApiResponse<ArrayList<RadioDramaBean>>

    /** Filtered drama list; the map holds only the filters that are set. */
    @GET("app/drama/list")
    suspend fun dramaAllList(
        @QueryMap map: HashMap<String, String>
    ): ApiResponse<ApiPagerResponse<ArrayList<RadioDramaBean>>>

    @GET("app/drama/new-hot/list")
    suspend fun dramaShangxinList(
        @QueryMap map: HashMap<String, String>,
        @Query("pageNum") pageNum: Int,
    ): ApiResponse<ApiPagerResponse<ArrayList<RadioDramaBean>>>

    @GET("app/subject/list-data")
    suspend fun subjectListData(): ApiResponse<ArrayList<RadioSubjectListBean>>

    @GET("app/drama/label/list")
    suspend fun dramaLabelList(): ApiResponse<ArrayList<DramaLabelBean>>

    @POST("app/subject/member/click")
    suspend fun memberSubjectAddClickNum(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @GET("app/subject/list")
    suspend fun dramaSubjectList(): ApiResponse<ArrayList<RadioSubjectBean>>

    @GET("app/drama/detail/{dramaId}")
    suspend fun dramaDetail(@Path("dramaId") dramaId: String): ApiResponse<RadioDramaBean>

    @GET("app/drama/series/detail/{dramaSeriesId}")
    suspend fun dramaSeriesDetail(
        @Path("dramaSeriesId") dramaSeriesId: String
    ): ApiResponse<RadioDramaSeriesBean>

    @GET("app/subject/member/detail/{subjectId}")
    suspend fun memberSubjectDetail(@Path("subjectId") subjectId: String): ApiResponse<RadioSubjectBean>

    @POST("app/play/list")
    suspend fun addPlayList(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @POST("app/play/record")
    suspend fun addPlayRecord(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @GET("app/play/list")
    suspend fun getPlayList(): ApiResponse<List<RadioDramaSeriesBean>>

    @DELETE("app/play/list")
    suspend fun deletePlayListForId(@QueryMap map: HashMap<String, String>): ApiResponse<Boolean>

    @DELETE("app/play/list/all")
    suspend fun clearPlayList(): ApiResponse<Boolean>

    @POST("app/member/duration")
    suspend fun addDuration(): ApiResponse<Boolean>

    @GET("app/member/duration/free")
    suspend fun freeDuration(): ApiResponse<FreeDurationBean>

    @GET("app/barrage/list/{dramaSeriesId}")
    suspend fun getBarrageList(@Path("dramaSeriesId") dramaSeriesId: String): ApiResponse<List<BarrageBean>>

    @POST("app/barrage")
    suspend fun sendBarrage(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @POST("app/collect/toggle")
    suspend fun saveOrCancelCollect(
        @Query("dramaId") dramaId: String,
        @Body map: HashMap<String, String>,
    ): ApiResponse<StateBean>

    @GET("app/collect/query")
    suspend fun collectQuery(
        @Query("type") type: Int,
        @Query("dramaId") dramaId: String,
    ): ApiResponse<StateBean>

    @GET("app/like/query")
    suspend fun likeQuery(@Query("dramaId") dramaId: String): ApiResponse<StateBean>

    @POST("app/like/toggle")
    suspend fun saveOrCancelLikeDrama(@Body map: HashMap<String, String>): ApiResponse<Int>

    @GET("app/drama/state/list")
    suspend fun getDramaStateList(): ApiResponse<ArrayList<StateBean>>

    @GET("app/drama/class/list")
    suspend fun getDramaClassList(): ApiResponse<ArrayList<DramaClass>>

    @GET("app/drama/class/v2/list")
    suspend fun getV2DramaClassList(): ApiResponse<ArrayList<DramaClassSub>>

    @GET("app/notice/top")
    suspend fun topNotice(): ApiResponse<NoticeBean>

    @GET("app/member/valid-time")
    suspend fun checkValidTime(): ApiResponse<VipTipsBean>

    @GET("app/search/hot/list")
    suspend fun queryHotSearchList(): ApiResponse<ArrayList<RadioDramaBean>>

    @GET("app/search/hot/v3")
    suspend fun queryHotSearchListV3(): ApiResponse<ArrayList<String>>

    @GET("app/config/email")
    suspend fun queryConfigEmail(): ApiResponse<String>

    @GET("app/config/qq")
    suspend fun queryConfigQQ(): ApiResponse<String>

    @GET("app/config/wx")
    suspend fun queryConfigWx(): ApiResponse<String>

    @GET("app/config/qq-qrcode")
    suspend fun queryConfigQQEwm(): ApiResponse<String>

    @GET("app/config/wx-qrcode")
    suspend fun queryConfigWxEwm(): ApiResponse<String>

    @GET("app/switch/ruxi")
    suspend fun ruxiSwitch(): ApiResponse<String>

    @GET("app/switch/kefu")
    suspend fun kefuSwitch(): ApiResponse<String>

    @GET("app/switch/xiaolunbo")
    suspend fun xiaolunboSwitch(): ApiResponse<String>

    @GET("app/switch/beiyong")
    suspend fun beiyongSwitch(): ApiResponse<String>

    @GET("app/article/list")
    suspend fun articleList(
        @Query("type") type: String,
        @Query("pageNum") pageNum: Int,
    ): ApiResponse<ApiPagerResponse<ArrayList<ArticleBean>>>

    @GET("app/article/detail/{id}")
    suspend fun articleDetail(@Path("id") id: String): ApiResponse<ArticleBean>

    @POST("app/article/share")
    suspend fun updateShareNum(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @GET("app/config/img")
    suspend fun getImg(@QueryMap map: HashMap<String, String>): ApiResponse<String>

    @GET("app/message/unread/count")
    suspend fun getNotReadNum(): ApiResponse<Int>

    @GET("app/drama/class/host")
    suspend fun queryHostClassData(): ApiResponse<ArrayList<DramaClass>>

    @GET("app/notice/list")
    suspend fun getNoticeIndex(): ApiResponse<ArrayList<NoticeBean>>

    @GET("app/feedback/class/list")
    suspend fun problemClassList(): ApiResponse<ArrayList<ProblemClassBean>>

    @GET("app/feedback/detail/{id}")
    suspend fun getFeedBackDetails(@Path("id") id: String): ApiResponse<ProblemFeedbackBean>

    @GET("app/feedback/list")
    suspend fun problemFeedbackList(
        @QueryMap map: HashMap<String, String>
    ): ApiResponse<ApiPagerResponse<ArrayList<ProblemFeedbackBean>>>

    @POST("app/feedback")
    suspend fun problemFeedbackAdd(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @POST("app/feedback/reply")
    suspend fun problemFeedbackReplyContent(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @DELETE("app/feedback/{id}")
    suspend fun problemFeedbackDel(@Path("id") id: String): ApiResponse<Boolean>

    @Multipart
    @POST("app/file/upload")
    suspend fun upload(@Part img: MultipartBody.Part): ApiResponse<UploadResultBean>

    @GET("app/product/preferential-price/{productId}")
    suspend fun preferentialPrice(@Path("productId") productId: String): ApiResponse<PreferentialPriceBean>

    @GET("app/product/preferential-price/v2")
    suspend fun preferentialPriceV2(@QueryMap map: HashMap<String, String>): ApiResponse<PreferentialPriceBean>

    @GET("app/ad/today-num")
    suspend fun todayViewAdNum(): ApiResponse<AdNumBean>

    @GET("app/comment/list")
    suspend fun dramaCommentList(
        @Query("orderMethod") orderMethod: String,
        @Query("dramaSeriesId") dramaSeriesId: String,
        @Query("dramaId") dramaId: String,
        @Query("pageNum") pageNum: Int,
    ): ApiResponse<ApiPagerResponse<ArrayList<DramaCommentBean>>>

    @GET("app/comment/detail/{commentId}")
    suspend fun dramaCommentDetail(@Path("commentId") commentId: String): ApiResponse<DramaCommentBean>

    @DELETE("app/comment/{commentId}")
    suspend fun deleteComment(@Path("commentId") commentId: String): ApiResponse<Boolean>

    @POST("app/comment/like")
    suspend fun commentLike(@Body map: HashMap<String, String>): ApiResponse<Int>

    @POST("app/comment")
    suspend fun addComment(@Body map: HashMap<String, String>): ApiResponse<DramaCommentBean>

    @POST("app/comment/reply")
    suspend fun replyComment(@Body map: HashMap<String, String>): ApiResponse<DramaCommentBean>

    @POST("app/drama/order")
    suspend fun dramaPlaceOrder(@Body map: HashMap<String, String>): ApiResponse<DramaPlaceOrderBean>

    @GET("app/home/badge")
    suspend fun getHomeBadge(): ApiResponse<HomeBadgeBean>

    /** Raw file download from any address (absolute URLs bypass BASE_URL). */
    @Streaming
    @GET
    suspend fun download(@Url url: String?): ResponseBody

    // ---------------------------------------------------------------- account, member, payment

    @GET("app/captcha/image")
    suspend fun getBitmapCode(): ApiResponse<GetBitmapCodeBean>

    @POST("app/auth/wx")
    suspend fun getTokenByWxOpenid(@Query("openId") openId: String): ApiResponse<TokenBean>

    @POST("app/auth/qq")
    suspend fun getTokenByQqOpenid(@Query("openId") openId: String): ApiResponse<TokenBean>

    @GET("app/config/splash")
    suspend fun getAppSplashConfig(): ApiResponse<AppSplashConfigBean>

    @GET("app/member/gold")
    suspend fun queryProfileGoldNum(): ApiResponse<String>

    @GET("app/member/check")
    suspend fun checkMemberInfo(): ApiResponse<Boolean>

    @POST("app/member/gold/receive")
    suspend fun receiveGold(): ApiResponse<Boolean>

    @GET("app/captcha/check")
    suspend fun checkCaptchaCode(
        @Query("account") account: String,
        @Query("captchaCode") captchaCode: String,
    ): ApiResponse<Boolean>

    @POST("app/email/code")
    suspend fun sendEmailCode(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @POST("app/auth/email")
    suspend fun emailLogin(@Body map: HashMap<String, String>): ApiResponse<TokenBean>

    @GET("app/config/h5")
    suspend fun getH5Url(): ApiResponse<String>

    @GET("app/drama/buy-price")
    suspend fun getBuyPrice(
        @Query("dramaSeriesId") dramaSeriesId: String,
        @Query("num") num: Int,
    ): ApiResponse<GetBuyPriceBean>

    @GET("app/version/list")
    suspend fun getVersion(): ApiResponse<List<VersionBean>>

    @POST("app/sms/code")
    suspend fun getUserVerifyCode(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @POST("app/auth/sms")
    suspend fun getUserSmsLogin(@Body map: HashMap<String, String>): ApiResponse<TokenBean>

    @GET("app/member/info")
    suspend fun getUserInfo(): ApiResponse<UserInfoBean>

    @GET("app/member/info/{memberId}")
    suspend fun getUserInfo1(@Path("memberId") memberId: String): ApiResponse<UserInfoBean>

    @PUT("app/member/info")
    suspend fun editUsername(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @PUT("app/member/avatar")
    suspend fun editAvater(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @GET("app/play/record/v3/list")
    suspend fun playRecordQueryV3(
        @QueryMap map: HashMap<String, String>
    ): ApiResponse<ApiPagerResponse<ArrayList<PlayRecordBean>>>

    @GET("app/collect/drama/v2/list")
    suspend fun collectDramaListV2(
        @QueryMap map: HashMap<String, String>
    ): ApiResponse<ApiPagerResponse<ArrayList<RadioDramaSeriesBean>>>

    @GET("app/collect/drama/list")
    suspend fun collectDramaList(): ApiResponse<ArrayList<RadioDramaBean>>

    @GET("app/collect/subject/list")
    suspend fun collectSubjectList(): ApiResponse<ArrayList<RadioSubjectBean>>

    @DELETE("app/play/record")
    suspend fun playRecordDel(@QueryMap map: HashMap<String, String>): ApiResponse<Boolean>

    @DELETE("app/play/record/all")
    suspend fun playRecordAllDel(): ApiResponse<Boolean>

    @GET("app/member/equity")
    suspend fun memberEquity(): ApiResponse<VipTipsBean1>

    @GET("app/member/equity/list")
    suspend fun getMemberEquity(): ApiResponse<VipTipsBean2>

    @GET("app/member/broadcast")
    suspend fun getBroadcast(): ApiResponse<VipTipsBean1>

    @GET("app/vip/product/list")
    suspend fun productList(@QueryMap map: HashMap<String, String>): ApiResponse<ArrayList<VipProductBean>>

    @GET("app/vip/order/list")
    suspend fun payOrderList(@QueryMap map: HashMap<String, String>): ApiResponse<ArrayList<VipRecordBean>>

    @POST("app/vip/order")
    suspend fun placeOrder(@Body map: HashMap<String, String>): ApiResponse<OrderBean>

    @POST("app/vip/order/code")
    suspend fun generateCode(@Body map: HashMap<String, String>): ApiResponse<OrderBean>

    @GET("app/vip/order/{orderNo}")
    suspend fun orderDetail(@Path("orderNo") orderNo: String): ApiResponse<OrderBean>

    @GET("app/pay/config")
    suspend fun payConfig(): ApiResponse<PayConfigBean>

    @POST("app/email/captcha")
    suspend fun captchaEmail(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @POST("app/member/email/bind")
    suspend fun bindEmail(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @POST("app/sms/check")
    suspend fun checkCaptcha(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @POST("app/member/password")
    suspend fun loginPasswordSet(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @POST("app/auth/password")
    suspend fun passwordLogin(@Body map: HashMap<String, String>): ApiResponse<TokenBean>

    @GET("app/invite/member-duration")
    suspend fun inviteMemberDuration(): ApiResponse<Int>

    @GET("app/invite/invited-duration")
    suspend fun beInvitedMemberDuration(): ApiResponse<Int>

    @POST("app/auth/register")
    suspend fun register(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @GET("app/bamboo/list")
    suspend fun bambooList(): ApiResponse<ArrayList<BambooInfoBean>>

    @GET("app/bamboo/notice")
    suspend fun bambooNotice(): ApiResponse<String>

    @POST("app/bamboo/order")
    suspend fun placeOrderBamboo(@Body map: HashMap<String, String>): ApiResponse<OrderBean>

    @GET("app/bamboo/order/{orderNo}")
    suspend fun bambooOrderDetail(@Path("orderNo") orderNo: String): ApiResponse<OrderBean>

    @POST("app/bamboo/exchange/commission")
    suspend fun commissionExchangeBambooBean(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @POST("app/integral/exchange")
    suspend fun integralExchange(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @GET("app/coupon/alert")
    suspend fun couponAlert(): ApiResponse<ArrayList<CouponBean>>

    @GET("app/coupon/alert/new")
    suspend fun newCouponAlert(): ApiResponse<ArrayList<CouponBean>>

    @GET("app/coupon/select")
    suspend fun couponSelect(@QueryMap map: HashMap<String, String>): ApiResponse<CouponBean>

    @GET("app/config/rules/{type}")
    suspend fun getRules(@Path("type") type: String): ApiResponse<String>

    @GET("app/bamboo/log/list")
    suspend fun bambooBeanLogList(
        @QueryMap map: HashMap<String, String>
    ): ApiResponse<ApiPagerResponse<ArrayList<BambooRecordBean>>>

    @GET("app/coupon/log/list")
    suspend fun couponLogList(
        @QueryMap map: HashMap<String, String>
    ): ApiResponse<ApiPagerResponse<ArrayList<CouponBean>>>

    @GET("app/pay/wx/config")
    suspend fun getWxPayConfig(): ApiResponse<WxConfigBean>

    @GET("app/drama/purchased/v2/list")
    suspend fun purchasedDramaListV2(
        @QueryMap map: HashMap<String, String>
    ): ApiResponse<ApiPagerResponse<ArrayList<PurchasedDramaBean>>>

    @DELETE("app/member/data")
    suspend fun deleteAllData(): ApiResponse<Boolean>

    // ---------------------------------------------------------------- welfare, points, addresses

    @GET("app/integral/log/list")
    suspend fun integralLogList(
        @QueryMap map: HashMap<String, String>
    ): ApiResponse<ApiPagerResponse<ArrayList<IntegralLogBean>>>

    @GET("app/integral/product/list")
    suspend fun integralProductList(
        @QueryMap map: HashMap<String, String>
    ): ApiResponse<ApiPagerResponse<ArrayList<IntegralProductBean>>>

    @GET("app/integral/amount")
    suspend fun queryIntegralAmount(): ApiResponse<IntegralAmountBean>

    @GET("app/sign/list")
    suspend fun signList(): ApiResponse<ArrayList<SignListBean>>

    @POST("app/sign")
    suspend fun sign(): ApiResponse<Boolean>

    @POST("app/sign/repair")
    suspend fun repairSign(): ApiResponse<Boolean>

    @GET("app/welfare/img1")
    suspend fun queryWelfareImg1(): ApiResponse<String>

    @GET("app/welfare/img2")
    suspend fun queryWelfareImg2(): ApiResponse<String>

    @POST("app/beta/apply")
    suspend fun betaApply(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @GET("app/integral/product/{productId}")
    suspend fun productDetail(@Path("productId") productId: String): ApiResponse<IntegralProductBean>

    @GET("app/integral/banner/list")
    suspend fun integralBannerList(): ApiResponse<ArrayList<ProductBannerBean>>

    @GET("app/address/list")
    suspend fun addressList(): ApiResponse<ArrayList<AddressBean>>

    @GET("app/integral/order/list")
    suspend fun queryOrderList(
        @QueryMap map: HashMap<String, String>
    ): ApiResponse<ApiPagerResponse<ArrayList<ProductOrderBean>>>

    @POST("app/address")
    suspend fun addAddress(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @PUT("app/address")
    suspend fun editAddress(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @DELETE("app/address")
    suspend fun deleteAddress(@QueryMap map: HashMap<String, String>): ApiResponse<Boolean>

    @POST("app/integral/order")
    suspend fun integralPlaceOrder(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    @GET("app/address/{addrId}")
    suspend fun addressDetail(@Path("addrId") addrId: String): ApiResponse<AddressBean>

    @GET("app/integral/order/{id}")
    suspend fun queryOrderDetail(@Path("id") id: String): ApiResponse<ProductOrderBean>

    @GET("app/exchange/rule")
    suspend fun exchangeGetRule(): ApiResponse<String>

    @GET("app/exchange/query")
    suspend fun exchangeQuery(@Query("cardKey") cardKey: String): ApiResponse<String>

    @POST("app/exchange")
    suspend fun startExchange(@Body map: HashMap<String, String>): ApiResponse<Boolean>

    // ---------------------------------------------------------------- behaviour log, invite, login

    @POST("app/behavior/log")
    suspend fun addBehaviorLog(@Body param: AddBehaviorLogParam): ApiResponse<Any?>

    @GET("app/invite/image")
    suspend fun getInviteImage(): ApiResponse<String>

    @POST("app/auth/device")
    suspend fun getToken(@Body map: HashMap<String, String>): ApiResponse<TokenBean>
}
