/*
 * Gathers the home, drama, comment, feedback, config and download requests behind one view model.
 * Each public method starts one call on apiService and publishes the outcome to a matching
 * LiveData field that screens observe. Most methods hand the call and its LiveData to the
 * library's request helper, which fills the field with a ResultState. Paged lists instead keep
 * their own page counter and build a ListDataUiState in their success and error callbacks, so
 * calls for one list run in refresh-then-load-more order. dramaAllList also checks tickets from
 * SearchController before posting, and the two download methods copy a remote file into an
 * external cache folder before posting the episode.
 */
package com.cybevia.viewmodel.request

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cybevia.bean.AdNumBean
import com.cybevia.bean.ApiResponse
import com.cybevia.bean.ArticleBean
import com.cybevia.bean.BarrageBean
import com.cybevia.bean.CdnBean
import com.cybevia.bean.ClassLabelBean
import com.cybevia.bean.DramaClass
import com.cybevia.bean.DramaClassSub
import com.cybevia.bean.DramaCommentBean
import com.cybevia.bean.DramaLabelBean
import com.cybevia.bean.DramaPlaceOrderBean
import com.cybevia.bean.FreeDurationBean
import com.cybevia.bean.HomeBadgeBean
import com.cybevia.bean.HotSearchBean
import com.cybevia.bean.MiniListBean
import com.cybevia.bean.NewHomeListDataBean
import com.cybevia.bean.NoticeBean
import com.cybevia.bean.PayChannelBean
import com.cybevia.bean.PayChannelListBean
import com.cybevia.bean.PreferentialPriceBean
import com.cybevia.bean.ProblemClassBean
import com.cybevia.bean.ProblemFeedbackBean
import com.cybevia.bean.ProblemSuperBean
import com.cybevia.bean.RadioDramaBean
import com.cybevia.bean.RadioDramaSeriesBean
import com.cybevia.bean.RadioSubjectBean
import com.cybevia.bean.RadioSubjectListBean
import com.cybevia.bean.StateBean
import com.cybevia.bean.UpdateDateListBean
import com.cybevia.bean.UpdateInfoBean
import com.cybevia.bean.UploadResultBean
import com.cybevia.bean.VipTipsBean
import com.cybevia.network.ListDataUiState
import com.cybevia.network.apiService
import com.cybevia.owner.MoreRequest
import com.cybevia.owner.SearchController
import com.cybevia.owner.SearchFlow
import com.cybevia.owner.UpdateController
import com.cybevia.param.DramaParam
import com.cybevia.utils.FileUtils
import com.cybevia.utils.StringUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.ext.requestNoCheck
import me.hgj.jetpackmvvm.state.ResultState
import okhttp3.MultipartBody

/**
 * Results flow one way: a method starts a call, and its callback or the request helper writes the
 * matching field. dramaAllListResult is shared by dramaAllList and dramaShangxinList,
 * downDramaResult by both download methods, and getImgResult1 to getImgResult10 are all fed by
 * getImg.
 */
class RequestHomeModel : BaseViewModel() {

    @JvmField
    var ownerSearchFlow: SearchFlow? = null

    //切换路线
    val switchCdnResult = MutableLiveData<Boolean>()
    //线路列表
    val getCdnListResult = MutableLiveData<ResultState<ArrayList<CdnBean>>>()
    /**
     * Filled by getDramaUpFlag through the request helper.
     */
    val getDramaUpFlagResult = MutableLiveData<ResultState<Int>>()
    //获取下载地址
    val otherDownUrlResult = MutableLiveData<ResultState<String>>()
    /**
     * Filled by getProblemSuper through the request helper.
     */
    val getProblemSuperResult = MutableLiveData<ResultState<ProblemSuperBean>>()
    //获取首页更多的数据
    val getHomeMoreListResult = MutableLiveData<List<RadioDramaBean>>()
    //获取新的首页接口
    val getNewHomeDataResult = MutableLiveData<ResultState<ArrayList<NewHomeListDataBean>>>()
    //获取微剧接口
    val getMiniListResult = MutableLiveData<ResultState<ArrayList<MiniListBean>>>()
    //获取v2支付通道
    val getPayChannelV2Result = MutableLiveData<ResultState<PayChannelBean>>()
    //获取日期筛选列表数据
    val getDateListResult = MutableLiveData<ResultState<List<UpdateDateListBean>>>()
    //获取支付通道
    val getPayChannelResult = MutableLiveData<ResultState<PayChannelBean>>()
    //查询标签列表
    val getLabelClassListResult = MutableLiveData<ResultState<List<ClassLabelBean>>>()
    //解锁剧集
    val unlockDramaResult = MutableLiveData<Boolean>()
    //频率
    val getFrequencyResult = MutableLiveData<ResultState<Int>>()
    /**
     * Next page number todayUpdateList will send. It is reset to 1 on refresh and raised by one
     * only after a successful page, so a failed page is retried with the same number.
     */
    var todayUpdateListNo = 1
    //今日更新列表
    var todayUpdateListResult = MutableLiveData<ListDataUiState<RadioDramaBean>>()
    /**
     * Page counter for currentHotList, kept under the same reset-and-advance rule as
     * todayUpdateListNo.
     */
    var currentHotListNo = 1
    //当前热播列表
    var currentHotListResult = MutableLiveData<ListDataUiState<RadioDramaBean>>()
    /**
     * Reset on refresh and raised after each success by currentHotListV2.
     */
    var currentHotListNoV2 = 1
    //当前热播列表V2(筛选)
    var currentHotListResultV2 = MutableLiveData<ListDataUiState<RadioDramaBean>>()
    /**
     * Page counter for dramaHotList, whose pages are fixed at 10 rows.
     */
    var dramaHotListNo = 1
    //热播广播剧列表
    var dramaHotListResult = MutableLiveData<ListDataUiState<RadioDramaBean>>()
    /**
     * Page counter for memberSubjectList, reset on refresh and raised after each successful page.
     */
    var memberSubjectListNo = 1
    //会员专辑
    var memberSubjectListResult = MutableLiveData<ListDataUiState<RadioSubjectBean>>()
    //广播剧(系列剧)榜单列表
    var dramaBangDanListResult = MutableLiveData<ListDataUiState<RadioDramaBean>>()
    //广播剧(系列剧)榜单列表
    var dramaMainBangDanListResult = MutableLiveData<ListDataUiState<RadioDramaBean>>()
    //新剧推荐
    var dramaRecommendListResult = MutableLiveData<ListDataUiState<RadioDramaBean>>()
    //广播剧(系列剧)全部列表
    var dramaAllListNo = 1
    /**
     * Written by both dramaAllList and dramaShangxinList. On success its errorMsg holds the
     * subjectId for the first and the constant "8" for the second, so both arrive through this one
     * field.
     */
    var dramaAllListResult = MutableLiveData<ListDataUiState<RadioDramaBean>>()
    //广播剧(系列剧)热门上新
    var dramaShangxinListNo = 1
    //专辑列表
    val subjectListDataResult = MutableLiveData<ResultState<ArrayList<RadioSubjectListBean>>>()
    //标签列表
    val dramaLabelListResult = MutableLiveData<ResultState<ArrayList<DramaLabelBean>>>()
    //会员专辑点击量增加
    val memberSubjectAddClickNumResult = MutableLiveData<ResultState<Boolean>>()
    //专辑列表
    val dramaSubjectListResult = MutableLiveData<ResultState<ArrayList<RadioSubjectBean>>>()
    //广播剧(系列剧)详情
    val dramaDetailResult = MutableLiveData<ResultState<RadioDramaBean>>()
    //广播剧剧集详情
    val dramaSeriesDetailResult = MutableLiveData<ResultState<RadioDramaSeriesBean>>()
    //会员专辑详情
    val memberSubjectDetailResult = MutableLiveData<ResultState<RadioSubjectBean>>()
    //添加到播放列表
    val addPlayListResult = MutableLiveData<ResultState<Boolean>>()
    //添加播放记录
    val addPlayRecordResult = MutableLiveData<ResultState<Boolean>>()
    //播放列表
    val getPlayListResult = MutableLiveData<ResultState<List<RadioDramaSeriesBean>>>()
    //删除播放列表
    val deletePlayListForIdResult = MutableLiveData<ResultState<Boolean>>()
    //清空播放列表
    val clearPlayListResult = MutableLiveData<ResultState<Boolean>>()
    //计时接口
    val addDurationResult = MutableLiveData<ResultState<Boolean>>()
    //可免费时长
    val freeDurationResult = MutableLiveData<ResultState<FreeDurationBean>>()
    //获取弹幕列表
    val getBarrageListResult = MutableLiveData<ResultState<List<BarrageBean>>>()
    //发送弹幕
    val sendBarrageResult = MutableLiveData<ResultState<ApiResponse<Boolean>>>()
    //收藏取消收藏
    val saveOrCancelCollectResult = MutableLiveData<ResultState<StateBean>>()
    //对广播剧或者专辑是否收藏
    val collectQueryResult = MutableLiveData<ResultState<StateBean>>()
    //对广播剧是否点赞
    val likeQueryResult = MutableLiveData<ResultState<StateBean>>()
    //点赞/取消点赞
    val saveOrCancelLikeDramaResult = MutableLiveData<ResultState<Int>>()
    //连载状态列表
    val getDramaStateListResult = MutableLiveData<ResultState<ArrayList<StateBean>>>()
    //广播剧(系列剧)分类列表
    val getDramaClassListResult = MutableLiveData<ResultState<ArrayList<DramaClass>>>()
    //广播剧分类(v2)
    val getV2DramaClassListResult = MutableLiveData<ResultState<ArrayList<DramaClassSub>>>()
    //首页公告
    val topNoticeResult = MutableLiveData<ResultState<NoticeBean>>()
    //是否是有效期内
    val checkValidTimeResult = MutableLiveData<ResultState<VipTipsBean>>()
    //热搜词列表
    val queryHotSearchListResult = MutableLiveData<ResultState<ArrayList<RadioDramaBean>>>()
    //热搜词列表(V3)
    val queryHotSearchListV3Result = MutableLiveData<ResultState<ArrayList<String>>>()
    //版本信息
    val queryUpdateResult = MutableLiveData<ResultState<ArrayList<UpdateInfoBean>>>()
    //客服邮箱
    val queryConfigEmailResult = MutableLiveData<ResultState<String>>()
    //客服QQ
    val queryConfigQQResult = MutableLiveData<ResultState<String>>()
    //微信号
    val queryConfigWxResult = MutableLiveData<ResultState<String>>()
    //QQ群二维码
    val queryConfigQQEwmResult = MutableLiveData<ResultState<String>>()
    //客服微信图
    val queryConfigWxEwmResult = MutableLiveData<ResultState<String>>()
    /**
     * Holds the string returned by ruxiSwitch, wrapped in a ResultState by the request helper.
     */
    val ruxiSwitchResult = MutableLiveData<ResultState<String>>()
    //客服开关
    val kefuSwitchResult = MutableLiveData<ResultState<String>>()
    //小轮播开关
    val xiaolunboSwitchResult = MutableLiveData<ResultState<String>>()
    //备用开关
    val beiyongSwitchResult = MutableLiveData<ResultState<String>>()
    /**
     * Page counter for articleList, sent as the page argument of apiService.articleList.
     */
    var articleListNo = 1
    //文章列表
    var articleListResult = MutableLiveData<ListDataUiState<ArticleBean>>()
    //文章详情
    val articleDetailResult = MutableLiveData<ResultState<ArticleBean>>()
    //文章分享
    val updateShareNumResult = MutableLiveData<ResultState<Boolean>>()
    //获取图片广告1
    val getImgResult1 = MutableLiveData<ResultState<String>>()
    //获取图片广告2
    val getImgResult2 = MutableLiveData<ResultState<String>>()
    //获取图片广告-其他
    val getImgResult3 = MutableLiveData<ResultState<String>>()
    //获取图片广告-商城-图片
    val getImgResult4 = MutableLiveData<ResultState<String>>()
    //获取图片广告-商城-文字
    val getImgResult5 = MutableLiveData<ResultState<String>>()
    //获取图片广告-商城-文字1
    val getImgResult6 = MutableLiveData<ResultState<String>>()
    //获取图片广告-VIP广告图
    val getImgResult7 = MutableLiveData<ResultState<String>>()
    //获取图片广告-mimi首页图片
    val getImgResult8 = MutableLiveData<ResultState<String>>()
    //获取图片广告-邀请好友-链接
    val getImgResult9 = MutableLiveData<ResultState<String>>()
    //获取图片广告-编辑昵称文字
    val getImgResult10 = MutableLiveData<ResultState<String>>()
    //系统消息未读数量
    val getNotReadNumResult = MutableLiveData<ResultState<Int>>()
    //获取分类信息
    val queryHostClassDataResult = MutableLiveData<ResultState<ArrayList<DramaClass>>>()
    //查询所有公告
    val getNoticeIndexResult = MutableLiveData<ResultState<ArrayList<NoticeBean>>>()
    //查询反馈问题类型
    val problemClassListResult = MutableLiveData<ResultState<ArrayList<ProblemClassBean>>>()
    //问题反馈详情
    val getFeedBackDetailsResult = MutableLiveData<ResultState<ProblemFeedbackBean>>()
    /**
     * Page counter for problemFeedbackList, sent as pageNum beside a fixed pageSize of 10.
     */
    var problemFeedbackListNo = 1
    //问题反馈列表
    var problemFeedbackListResult = MutableLiveData<ListDataUiState<ProblemFeedbackBean>>()
    //问题反馈提交
    val problemFeedbackAddResult = MutableLiveData<ResultState<Boolean>>()
    //回复问题反馈
    val problemFeedbackReplyContentResult = MutableLiveData<ResultState<Boolean>>()
    //删除问题反馈
    val problemFeedbackDelResult = MutableLiveData<ResultState<Boolean>>()
    //图片上传
    val uploadResult = MutableLiveData<ResultState<UploadResultBean>>()
    //优惠价格
    val preferentialPriceResult = MutableLiveData<ResultState<PreferentialPriceBean>>()
    //优惠价格V2
    val preferentialPriceV2Result = MutableLiveData<ResultState<PreferentialPriceBean>>()
    //今日看广告次数
    val todayViewAdNumResult = MutableLiveData<ResultState<AdNumBean>>()
    /**
     * Page counter for dramaCommentList, passed as the last argument of
     * apiService.dramaCommentList.
     */
    var dramaCommentListNo = 1
    //广播剧评论列表
    var dramaCommentListResult = MutableLiveData<ListDataUiState<DramaCommentBean>>()
    //评论详情
    val dramaCommentDetailResult = MutableLiveData<ResultState<DramaCommentBean>>()
    //删除评论
    val deleteCommentResult = MutableLiveData<ResultState<Boolean>>()
    //评论点赞
    val commentLikeResult = MutableLiveData<ResultState<Int>>()
    //添加评论
    val addCommentResult = MutableLiveData<ResultState<DramaCommentBean>>()
    //回复评论
    val replyCommentResult = MutableLiveData<ResultState<DramaCommentBean>>()
    //剧集下单结果
    val dramaResult = MutableLiveData<ResultState<DramaPlaceOrderBean>>()
    //获取首页角标数据
    val getHomeBadgeResult = MutableLiveData<ResultState<HomeBadgeBean>>()
    //下载
    val downDramaResult = MutableLiveData<RadioDramaSeriesBean>()


    /**
     * Only success is reported: the callback posts true whatever the response holds. The empty
     * error callback means a failed switch leaves switchCdnResult unchanged.
     */
    fun switchCdn(lineId: String) {
        request({ apiService.switchCdn(lineId) }, { switchCdnResult.value = true }, {})
    }

    /**
     * Passes the LiveData itself, so the request helper, not this method, wraps the outcome in a
     * ResultState; the plain one-line methods below all follow this pattern.
     */
    fun getCdnList() {
        request({ apiService.getCdnList() }, getCdnListResult)
    }

    fun getDramaUpFlag() {
        request({ apiService.getDramaUpFlag() }, getDramaUpFlagResult)
    }

    fun otherDownUrl() {
        request({ apiService.otherDownUrl() }, otherDownUrlResult)
    }

    fun getProblemSuper() {
        request({ apiService.getProblemSuper() }, getProblemSuperResult)
    }

    /**
     * Every argument goes through unchanged, with pageSize defaulting to 0 and labelIds to an
     * empty string. No LiveData is written in this body.
     */
    fun getHomeMoreList(
        context: Context?,
        param: String?,
        pageSize: Int = 0,
        pageNum: Int,
        orderByColumn: String?,
        labelIds: String? = ""
    ) {
        // Delegates to MoreRequest with this view model as owner.
        MoreRequest.start(this, context, param, pageSize, pageNum, orderByColumn, labelIds)
    }

    fun getNewHomeData() {
        // The extra true argument is the only difference from the plain request calls around it;
        // the outcome still lands in getNewHomeDataResult.
        request({ apiService.getNewHomeData() }, getNewHomeDataResult, true)
    }

    fun getMiniList() {
        request({ apiService.getMiniList() }, getMiniListResult)
    }

    fun getPayChannelV2() {
        request({ apiService.getPayChannelV2() }, getPayChannelV2Result)
    }

    fun getDateList() {
        request({ apiService.getDateList() }, getDateListResult)
    }

    fun getPayChannel() {
        request({ apiService.getPayChannel() }, getPayChannelResult)
    }

    fun getLabelClassList() {
        request({ apiService.getLabelClassList() }, getLabelClassListResult)
    }

    /**
     * The caller's map is forwarded as built. The success value is posted as is to
     * unlockDramaResult, and the empty error callback posts nothing on failure.
     */
    fun unlockDrama(map: HashMap<String, String>) {
        request({ apiService.unlockDrama(map) }, {
            unlockDramaResult.value = it
        }, {})
    }

    fun getFrequency() {
        request({ apiService.getFrequency() }, getFrequencyResult)
    }

    /**
     * Refresh sends page 1 and a load-more sends the stored counter. Example: a refresh loads page
     * 1 and the counter becomes 2, so the next call with isRefresh false asks for page 2. If that
     * call fails, the counter stays 2 for the retry.
     */
    fun todayUpdateList(isRefresh: Boolean, pageSize: Int = 10) {
        // Runs before request so the block below reads the reset value.
        todayUpdateListNo = if (isRefresh) 1 else todayUpdateListNo
        request({
            // DramaParam is turned into a string map. A null from objectToMap01 throws at the !!
            // inside the request block, before apiService is called.
            val map = StringUtils.objectToMap01(
                DramaParam(
                    pageSize = pageSize.toString(),
                    pageNum = todayUpdateListNo.toString()
                )
            )!!
            apiService.todayUpdateList(map)
        }, {
            // Advanced before posting, so an observer that starts the next load-more from this
            // value already sees the new page number. isFirstEmpty is true only for an empty
            // refresh, and isLoadMore only for a non-empty later page. This list also forwards the
            // server total as totalPages.
            todayUpdateListNo++
            todayUpdateListResult.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.isEmpty(),
                isFirstEmpty = isRefresh && it.isEmpty(),
                isLoadMore = !isRefresh && !it.isEmpty(),
                totalPages = it.total,
                data = it.rows
            )
        }, {
            // Failure keeps the counter and reports the error code and message with the same
            // isRefresh, so the screen knows which kind of load failed.
            todayUpdateListResult.value = ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                errCode = it.errCode,
                errorMsg = it.message
            )
        })
    }

    /**
     * Same paging rule as todayUpdateList, with pageSize defaulting to 10 and no totalPages in the
     * success state.
     */
    fun currentHotList(isRefresh: Boolean, pageSize: Int = 10) {
        currentHotListNo = if (isRefresh) 1 else currentHotListNo
        request({
            val map = StringUtils.objectToMap01(
                DramaParam(
                    pageSize = pageSize.toString(),
                    pageNum = currentHotListNo.toString()
                )
            )!!
            apiService.currentHotList(map)
        }, {
            currentHotListNo++
            currentHotListResult.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.isEmpty(),
                isFirstEmpty = isRefresh && it.isEmpty(),
                isLoadMore = !isRefresh && !it.isEmpty(),
                data = it.rows
            )
        }, {
            currentHotListResult.value = ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                errCode = it.errCode,
                errorMsg = it.message
            )
        })
    }

    /**
     * The page sent is the pageNum argument, defaulting to 1. Rows default to 9, there is a fixed
     * default classId, and ordering defaults to thirtydayPlayNum.
     */
    fun currentHotListV2(
        isRefresh: Boolean,
        pageSize: Int = 9,
        pageNum: Int = 1,
        classId: String = "1673979856574853122",
        orderByColumn: String = "thirtydayPlayNum",
    ) {
        currentHotListNoV2 = if (isRefresh) 1 else currentHotListNoV2
        request({
            apiService.currentHotListV2(
                classId = classId,
                orderByColumn = orderByColumn,
                pageSize = pageSize,
                pageNum = pageNum
            )
        }, {
            currentHotListNoV2++
            currentHotListResultV2.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.isEmpty(),
                isFirstEmpty = isRefresh && it.isEmpty(),
                isLoadMore = !isRefresh && !it.isEmpty(),
                data = it.rows
            )
        }, {
            currentHotListResultV2.value = ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                errCode = it.errCode,
                errorMsg = it.message
            )
        })
    }

    /**
     * Always asks for 10 rows per page; paging follows the same counter rule as todayUpdateList.
     */
    fun dramaHotList(isRefresh: Boolean) {
        dramaHotListNo = if (isRefresh) 1 else dramaHotListNo
        request({
            val map = StringUtils.objectToMap01(
                DramaParam(
                    pageSize = "10",
                    pageNum = dramaHotListNo.toString()
                )
            )!!
            apiService.dramaHotList(map)
        }, {
            dramaHotListNo++
            dramaHotListResult.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.isEmpty(),
                isFirstEmpty = isRefresh && it.isEmpty(),
                isLoadMore = !isRefresh && !it.isEmpty(),
                data = it.rows
            )
        }, {
            dramaHotListResult.value = ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                errCode = it.errCode,
                errorMsg = it.message
            )
        })
    }

    /**
     * Sends isMini as a string beside the page fields; defaults are 24 rows and isMini 0.
     */
    fun memberSubjectList(isRefresh: Boolean, pageSize: Int = 24, isMini: Int = 0) {
        memberSubjectListNo = if (isRefresh) 1 else memberSubjectListNo
        request({
            val map = StringUtils.objectToMap01(
                DramaParam(
                    pageSize = pageSize.toString(),
                    pageNum = memberSubjectListNo.toString(),
                    isMini = isMini.toString()
                )
            )!!
            apiService.memberSubjectV2List(map)
        }, {
            // Unlike the other paged lists, the response itself is used as the data list rather
            // than a rows field.
            memberSubjectListNo++
            memberSubjectListResult.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.isEmpty(),
                isFirstEmpty = isRefresh && it.isEmpty(),
                isLoadMore = !isRefresh && !it.isEmpty(),
                data = it
            )
        }, {
            memberSubjectListResult.value = ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                errCode = it.errCode,
                errorMsg = it.message
            )
        })
    }

    //广播剧(系列剧)榜单列表
    fun dramaBangDanList(map: HashMap<String, String>) {
        // A single-shot list: it is always posted as a refresh, with isLoadMore and isFirstEmpty
        // false and an empty errorMsg. No error callback is given, so a failure is left to the
        // request helper's default handling.
        request({ apiService.dramaBangDanList(map) }, {
            dramaBangDanListResult.value = ListDataUiState(
                isSuccess = true,
                isRefresh = true,
                isEmpty = it.isEmpty(),
                isLoadMore = false,
                isFirstEmpty = false,
                data = it.rows,
                errorMsg = ""
            )
        })
    }


    //广播剧(系列剧)榜单列表
    fun dramaMainBangDanList(isRefresh: Boolean, map: HashMap<String, String>, type: String? = "") {
        // The response may be null, in which case isEmpty and isFirstEmpty both fall back to false
        // and data is null. The caller's type string rides in errorMsg on success, defaulting to
        // "".
        request({ apiService.dramaMainBangDanList(map) }, {
            dramaMainBangDanListResult.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it?.isEmpty() ?: false,
                isFirstEmpty = it?.isEmpty() ?: false,
                errorMsg = type,
                data = it
            )
        })
    }

    //新剧推荐
    fun dramaRecommendList(isRefresh: Boolean, map: HashMap<String, String>) {
        // Same null handling as dramaMainBangDanList, with no page counter and no error callback.
        request({ apiService.dramaRecommendList(map) }, {
            dramaRecommendListResult.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it?.isEmpty() ?: false,
                isFirstEmpty = it?.isEmpty() ?: false,
                data = it
            )
        })
    }

    //广播剧(系列剧)全部列表
    fun dramaAllList(
        isRefresh: Boolean,
        subjectId: String = "",
        relatedName: String = "",
        name: String = "",
        state: String = "",
        classId: String = "",
        memberId: String = "",
        orderByColumn: String = "",
        isAsc: String = "",
        listenPermission: String = "",
        firstLetter: String = "",
        isSubtitleFile: String = "",
        pageSize: Int = 10,
        isRecommend: Boolean = false,
        labelIds: String = "",
        publishDate: String = "",
    ) {
        // Refresh resets the page counter to 1 before anything else in this method runs.
        dramaAllListNo = if (isRefresh) 1 else dramaAllListNo

        // 请求与成功回调各自持有一个搜索票据，请求的票据绑定到返回的 Job
        val requestTicket = SearchController.capture(this)
        // Both captures happen before request is called, so both tickets reflect the search state
        // when this call began, not when its response arrives.
        val ownerSearchTicket = SearchController.capture(this)
        // This method keeps the Job that request returns; the other methods ignore it.
        val job = request({
            // Filters are forwarded by position, so this order must match requestDramaAllList's
            // parameters. All text filters default to empty strings, pageSize defaults to 10 and
            // isRecommend to false, and this view model is passed along too.
            requestDramaAllList(
                subjectId,
                relatedName,
                name,
                state,
                classId,
                memberId,
                orderByColumn,
                isAsc,
                listenPermission,
                firstLetter,
                isSubtitleFile,
                labelIds,
                publishDate,
                this,
                pageSize,
                isRecommend
            )
        }, {
            // When SearchController.success returns false, the page is dropped and nothing is
            // posted. Either way, whether the page was empty is handed to it.
            if (!SearchController.success(this, ownerSearchTicket, it.isEmpty())) {
                return@request
            }
            // On success errorMsg carries subjectId, so observers of the shared dramaAllListResult
            // learn which subject this page belongs to.
            dramaAllListResult.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.isEmpty(),
                isFirstEmpty = isRefresh && it.isEmpty(),
                isLoadMore = !isRefresh && !it.isEmpty(),
                errorMsg = subjectId,
                data = it.rows
            )
        }, DramaAllListErrorHandler(isRefresh, subjectId, this))
        // Binding happens after request returns, so the Job already exists and the call may
        // already be running.
        SearchController.bindJob(requestTicket, job)
    }

    //广播剧(系列剧)热门上新
    fun dramaShangxinList(isRefresh: Boolean, map: HashMap<String, String>) {
        // The counter is reset on refresh and sent as a separate argument next to the caller's
        // map.
        dramaShangxinListNo = if (isRefresh) 1 else dramaShangxinListNo
        request({
            apiService.dramaShangxinList(map, dramaShangxinListNo)
        }, {
            // Posts into dramaAllListResult rather than a field of its own, with errorMsg "8" on
            // success. On failure errorMsg holds the error message instead, as in the other lists.
            dramaShangxinListNo++
            dramaAllListResult.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.isEmpty(),
                isFirstEmpty = isRefresh && it.isEmpty(),
                isLoadMore = !isRefresh && !it.isEmpty(),
                data = it.rows,
                errorMsg = "8"
            )
        }, {
            dramaAllListResult.value = ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                errCode = it.errCode,
                errorMsg = it.message
            )
        })
    }

    fun subjectListData() {
        request({ apiService.subjectListData() }, subjectListDataResult)
    }

    fun dramaLabelList() {
        request({ apiService.dramaLabelList() }, dramaLabelListResult)
    }

    /**
     * Sends the subject id as the only map entry.
     */
    fun memberSubjectAddClickNum(subjectId: String) {
        val map = hashMapOf<String, String>()

        map.put("subjectId", subjectId)
        request({ apiService.memberSubjectAddClickNum(map) }, memberSubjectAddClickNumResult)
    }

    fun dramaSubjectList() {
        request({ apiService.dramaSubjectList() }, dramaSubjectListResult)
    }

    fun dramaDetail(dramaId: String) {
        request({ apiService.dramaDetail(dramaId) }, dramaDetailResult)
    }

    fun dramaSeriesDetail(dramaSeriesId: String) {
        request({ apiService.dramaSeriesDetail(dramaSeriesId) }, dramaSeriesDetailResult)
    }

    fun memberSubjectDetail(subjectId: String) {
        request({ apiService.memberSubjectDetail(subjectId) }, memberSubjectDetailResult)
    }

    /**
     * Each call sends clearBeforeData set to "1" alongside the drama id.
     */
    fun addPlayList(dramaId: String) {
        val map = hashMapOf<String, String>()

        map.put("dramaId", dramaId)
        map.put("clearBeforeData", "1")
        request({ apiService.addPlayList(map) }, addPlayListResult)
    }

    /**
     * Sends the episode id as the only map entry.
     */
    fun addPlayRecord(dramaSeriesId: String) {
        val map = hashMapOf<String, String>()

        map.put("dramaSeriesId", dramaSeriesId)
        request({ apiService.addPlayRecord(map) }, addPlayRecordResult)
    }

    fun getPlayList() {
        request({ apiService.getPlayList() }, getPlayListResult)
    }

    /**
     * Sends the play-list entry id as the only map entry.
     */
    fun deletePlayListForId(id: String) {
        val map = hashMapOf<String, String>()

        map.put("id", id)
        request({ apiService.deletePlayListForId(map) }, deletePlayListForIdResult)
    }

    fun clearPlayList() {
        request({ apiService.clearPlayList() }, clearPlayListResult)
    }

    fun addDuration() {
        request({ apiService.addDuration() }, addDurationResult)
    }

    fun freeDuration() {
        request({ apiService.freeDuration() }, freeDurationResult)
    }

    fun getBarrageList(dramaId: String) {
        request({ apiService.getBarrageList(dramaId) }, getBarrageListResult)
    }

    /**
     * All three values are required strings, and the dramaId argument goes out under the key
     * dramaSeriesId.
     */
    fun sendBarrage(
        content: String,
        dramaId: String,
        bulletScreenTime: String,
    ) {
        val map = hashMapOf<String, String>()
        map.put("content", content)
        map.put("dramaSeriesId", dramaId)
        map.put("bulletScreenTime", bulletScreenTime)
        // requestNoCheck is used here, and as the LiveData type shows, the whole ApiResponse
        // wrapper is kept rather than an unwrapped value.
        requestNoCheck({ apiService.sendBarrage(map) }, sendBarrageResult)
    }

    /**
     * Empty strings are left out of the map, so passing one id sends one key and passing both
     * sends both. dramaId is also given to the call as its own argument.
     */
    fun saveOrCancelCollect(dramaId: String = "", subjectId: String = "") {
        val map = hashMapOf<String, String>()
        if (dramaId != "") {
            map.put("dramaId", dramaId)
        }
        if (subjectId != "") {
            map.put("subjectId", subjectId)
        }
        request({ apiService.saveOrCancelCollect(dramaId, map) }, saveOrCancelCollectResult)
    }

    /**
     * type defaults to 0 and is passed before the id.
     */
    fun collectQuery(dramaId: String, type: Int = 0) {
        request({ apiService.collectQuery(type, dramaId) }, collectQueryResult)
    }

    fun likeQuery(dramaId: String) {
        request({ apiService.likeQuery(dramaId) }, likeQueryResult)
    }

    /**
     * With the default empty id, the map goes out with no entries.
     */
    fun saveOrCancelLikeDrama(dramaId: String = "") {
        val map = hashMapOf<String, String>()
        if (dramaId != "") {
            map.put("dramaId", dramaId)
        }
        request({ apiService.saveOrCancelLikeDrama(map) }, saveOrCancelLikeDramaResult)
    }

    fun getDramaStateList() {
        request({ apiService.getDramaStateList() }, getDramaStateListResult)
    }

    fun getDramaClassList() {
        request({ apiService.getDramaClassList() }, getDramaClassListResult)
    }

    fun getV2DramaClassList() {
        request({ apiService.getV2DramaClassList() }, getV2DramaClassListResult)
    }

    fun topNotice() {
        request({ apiService.topNotice() }, topNoticeResult)
    }

    fun checkValidTime() {
        request({ apiService.checkValidTime() }, checkValidTimeResult)
    }

    fun queryHotSearchList() {
        request({ apiService.queryHotSearchList() }, queryHotSearchListResult)
    }

    fun queryHotSearchListV3() {
        request({ apiService.queryHotSearchListV3() }, queryHotSearchListV3Result)
    }

    fun queryConfigEmail() {
        request({ apiService.queryConfigEmail() }, queryConfigEmailResult)
    }

    fun queryConfigQQ() {
        request({ apiService.queryConfigQQ() }, queryConfigQQResult)
    }

    fun queryConfigWx() {
        request({ apiService.queryConfigWx() }, queryConfigWxResult)
    }

    fun queryConfigQQEwm() {
        request({ apiService.queryConfigQQEwm() }, queryConfigQQEwmResult)
    }

    fun queryConfigWxEwm() {
        request({ apiService.queryConfigWxEwm() }, queryConfigWxEwmResult)
    }

    fun ruxiSwitch() {
        request({ apiService.ruxiSwitch() }, ruxiSwitchResult)
    }

    fun kefuSwitch() {
        request({ apiService.kefuSwitch() }, kefuSwitchResult)
    }

    fun xiaolunboSwitch() {
        request({ apiService.xiaolunboSwitch() }, xiaolunboSwitchResult)
    }

    fun beiyongSwitch() {
        request({ apiService.beiyongSwitch() }, beiyongSwitchResult)
    }

    /**
     * The article type is sent with the page counter; paging follows the same reset and advance
     * rule as the other lists.
     */
    fun articleList(
        isRefresh: Boolean,
        type: String,
    ) {
        articleListNo = if (isRefresh) 1 else articleListNo
        request({
            apiService.articleList(type, articleListNo)
        }, {
            articleListNo++
            articleListResult.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.isEmpty(),
                isFirstEmpty = isRefresh && it.isEmpty(),
                isLoadMore = !isRefresh && !it.isEmpty(),
                data = it.rows
            )
        }, {
            articleListResult.value = ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                errCode = it.errCode,
                errorMsg = it.message
            )
        })
    }

    fun articleDetail(id: String) {
        request({ apiService.articleDetail(id) }, articleDetailResult)
    }

    fun updateShareNum(articleId: String) {
        val map = hashMapOf<String, String>()
        map.put("articleId", articleId)
        request({ apiService.updateShareNum(map) }, updateShareNumResult)
    }

    /**
     * Sends the key as configKey and picks the target LiveData by matching it, so branch order
     * matters. Examples: "banner1" goes to getImgResult1, "mall_text1" to getImgResult6, "top2" to
     * getImgResult2, "vip_ad_img" to getImgResult7, and "splash" to getImgResult3.
     */
    fun getImg(str: String) {
        val map = hashMapOf<String, String>()
        map.put("configKey", str)
        request({ apiService.getImg(map) }, when {
            // The exclusion keeps "mall_text1", which also ends in "1", out of this branch so it
            // reaches its own exact-match branch below.
            str.endsWith("1") && str != "mall_text1" -> {
                getImgResult1
            }

            // Checked before the exact names, so any key ending in "2" lands here.
            str.endsWith("2") -> {
                getImgResult2
            }

            str == "mall_img" -> {
                getImgResult4
            }

            str == "mall_text" -> {
                getImgResult5
            }

            str == "mall_text1" -> {
                getImgResult6
            }

            str == "vip_ad_img" -> {
                getImgResult7
            }

            str == "mimi_index_img" -> {
                getImgResult8
            }

            str == "invite_url" -> {
                getImgResult9
            }

            str == "edit_username_text" -> {
                getImgResult10
            }

            else -> {
                // Every unmatched key shares this field, so two different fallback keys write over
                // each other's result.
                getImgResult3
            }
        })
    }

    fun getNotReadNum() {
        request({ apiService.getNotReadNum() }, getNotReadNumResult)
    }

    fun queryHostClassData() {
        request({ apiService.queryHostClassData() }, queryHostClassDataResult)
    }

    fun getNoticeIndex() {
        request({ apiService.getNoticeIndex() }, getNoticeIndexResult)
    }

    fun problemClassList() {
        request({ apiService.problemClassList() }, problemClassListResult)
    }

    fun getFeedBackDetails(id: String) {
        request({ apiService.getFeedBackDetails(id) }, getFeedBackDetailsResult)
    }

    /**
     * Builds the map inline from the counter with a fixed 10 rows; the paging rule matches
     * todayUpdateList.
     */
    fun problemFeedbackList(isRefresh: Boolean) {
        problemFeedbackListNo = if (isRefresh) 1 else problemFeedbackListNo
        request({
            val map = hashMapOf<String, String>(
                Pair("pageSize", "10"),
                Pair("pageNum", problemFeedbackListNo.toString())
            )
            apiService.problemFeedbackList(map)
        }, {
            problemFeedbackListNo++
            problemFeedbackListResult.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.isEmpty(),
                isFirstEmpty = isRefresh && it.isEmpty(),
                isLoadMore = !isRefresh && !it.isEmpty(),
                data = it.rows
            )
        }, {
            problemFeedbackListResult.value = ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                errCode = it.errCode,
                errorMsg = it.message
            )
        })
    }

    /**
     * memberId is always sent, even as the default empty string. videoThumbnailUrl is added only
     * when non-empty.
     */
    fun problemFeedbackAdd(
        fileType: String,
        detailContent: String,
        memberId: String = "",
        problemClass: String,
        ossIds: String,
        videoThumbnailUrl: String = "",
    ) {
        val map = hashMapOf<String, String>()
        map.put("fileType", fileType)
        map.put("detailContent", detailContent)
        map.put("memberId", memberId)
        map.put("problemClass", problemClass)
        map.put("ossIds", ossIds)
        if (videoThumbnailUrl.length > 0) {
            map.put("videoThumbnailUrl", videoThumbnailUrl)
        }
        request({ apiService.problemFeedbackAdd(map) }, problemFeedbackAddResult)
    }

    /**
     * id is required. replyContent and ids are omitted only when null, so an empty string is still
     * sent, and ids travels under the key ossIds.
     */
    fun problemFeedbackReplyContent(id: String, replyContent: String? = null, ids: String? = null) {
        val map = hashMapOf<String, String>()
        map.put("id", id)
        if (replyContent != null) {
            map.put("replyContent", replyContent)
        }
        if (ids != null) {
            map.put("ossIds", ids)
        }
        request({ apiService.problemFeedbackReplyContent(map) }, problemFeedbackReplyContentResult)
    }

    fun problemFeedbackDel(id: String) {
        request({ apiService.problemFeedbackDel(id) }, problemFeedbackDelResult)
    }

    /**
     * The multipart part is uploaded as given, and the result lands in uploadResult.
     */
    fun upload(img: MultipartBody.Part) {
        request({ apiService.upload(img) }, uploadResult)
    }

    fun preferentialPrice(id: String) {
        request({ apiService.preferentialPrice(id) }, preferentialPriceResult)
    }

    /**
     * couponKey goes out only when non-empty, so the default sends productId alone.
     */
    fun preferentialPriceV2(productId: String, couponKey: String = "") {
        val map = hashMapOf<String, String>()
        map.put("productId", productId)
        if (couponKey.length > 0) {
            map.put("couponKey", couponKey)
        }
        request({ apiService.preferentialPriceV2(map) }, preferentialPriceV2Result)
    }

    fun todayViewAdNum() {
        request({ apiService.todayViewAdNum() }, todayViewAdNumResult)
    }

    /**
     * orderMethod defaults to "0", and the series and drama ids default to empty strings and are
     * sent as given.
     */
    fun dramaCommentList(
        isRefresh: Boolean,
        dramaSeriesId: String = "",
        dramaId: String = "",
        orderMethod: String = "0"
    ) {
        dramaCommentListNo = if (isRefresh) 1 else dramaCommentListNo

        request({
            apiService.dramaCommentList(
                orderMethod,
                dramaSeriesId,
                dramaId,
                dramaCommentListNo
            )
        }, {
            // Like todayUpdateList, this list forwards the server total as totalPages; the counter
            // is advanced only here, on success.
            dramaCommentListNo++
            dramaCommentListResult.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.isEmpty(),
                isFirstEmpty = isRefresh && it.isEmpty(),
                isLoadMore = !isRefresh && !it.isEmpty(),
                totalPages = it.total,
                data = it.rows
            )
        }, {
            dramaCommentListResult.value = ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                errCode = it.errCode,
                errorMsg = it.message
            )
        })
    }

    fun dramaCommentDetail(commentId: String) {
        request({ apiService.dramaCommentDetail(commentId) }, dramaCommentDetailResult)
    }

    fun deleteComment(commentId: String) {
        request({ apiService.deleteComment(commentId) }, deleteCommentResult)
    }

    fun commentLike(commentId: String) {
        val map = hashMapOf<String, String>()
        map.put("commentId", commentId)
        request({ apiService.commentLike(map) }, commentLikeResult)
    }

    fun addComment(dramaSeriesId: String, content: String) {
        val map = hashMapOf<String, String>()
        map.put("dramaSeriesId", dramaSeriesId)
        map.put("content", content)
        request({ apiService.addComment(map) }, addCommentResult)
    }

    fun replyComment(replyCommentId: String, content: String) {
        val map = hashMapOf<String, String>()
        map.put("replyCommentId", replyCommentId)
        map.put("content", content)
        request({ apiService.replyComment(map) }, replyCommentResult)
    }

    /**
     * Both ids are required, and the order result goes to dramaResult.
     */
    fun dramaPlaceOrder(dramaSeriesId: String, dramaId: String) {
        val map = hashMapOf<String, String>()
        map.put("dramaSeriesId", dramaSeriesId)
        map.put("dramaId", dramaId)
        request({ apiService.dramaPlaceOrder(map) }, dramaResult)
    }

    fun getHomeBadge() {
        request({ apiService.getHomeBadge() }, getHomeBadgeResult)
    }


    //下载到外部缓存目录下的 dramaDown 文件夹
    fun downDrama(
        radioDramaSeriesBean: RadioDramaSeriesBean,
        activity: AppCompatActivity,
    ) {
        // The folder is created before the coroutine starts, and mkdirs also creates any missing
        // parent folders.
        val cachePath = File(appContext.externalCacheDir?.absolutePath + "/dramaDown")
        if (!cachePath.exists()) {
            cachePath.mkdirs()
        }
        // Launched in viewModelScope, so the download is cancelled when the view model is cleared.
        viewModelScope.launch {
            // The file name is everything after the last slash of the url. For example,
            // ".../audio/ep01.mp3" becomes "ep01.mp3", and a url with no slash is used whole. A
            // later download with the same name overwrites the earlier file.
            val target = File(cachePath, "${radioDramaSeriesBean.url}".substringAfterLast('/'))
            try {
                // The copy runs on the IO dispatcher, and use closes both streams even when copyTo
                // throws.
                withContext(Dispatchers.IO) {
                    apiService.download(radioDramaSeriesBean.url).byteStream().use { input ->
                        target.outputStream().use { input.copyTo(it) }
                    }
                }
            } catch (e: Exception) {
                // A failed download never posts, and leaves no partial file behind.
                target.delete()
                // Any exception lands in this catch, including the CancellationException raised
                // when viewModelScope is cancelled, so a cancelled download also deletes its file
                // and posts nothing.
                return@launch
            }
            // Posted on the view model's main scope only after the copy completes.
            downDramaResult.value = radioDramaSeriesBean
        }
    }

    //下载到本地
    fun downDramaToLocal(radioDramaSeriesBean: RadioDramaSeriesBean) {
        // Same dramaDown folder under the external cache as downDrama, created ahead of the
        // launch.
        val cachePath = File(appContext.externalCacheDir?.absolutePath + "/dramaDown")
        if (!cachePath.exists()) {
            cachePath.mkdirs()
        }
        // Logs the url's extension at error level before the download starts.
        Log.e("-----后缀", FileUtils.getFileExtension(radioDramaSeriesBean.url))
        // Same naming, IO copy and failure handling as downDrama.
        viewModelScope.launch {
            val target = File(cachePath, "${radioDramaSeriesBean.url}".substringAfterLast('/'))
            try {
                withContext(Dispatchers.IO) {
                    apiService.download(radioDramaSeriesBean.url).byteStream().use { input ->
                        target.outputStream().use { input.copyTo(it) }
                    }
                }
            } catch (e: Exception) {
                // As in downDrama: no post and no partial file.
                target.delete()
                return@launch
            }
            // Posts to the same downDramaResult as downDrama, only after the copy finished without
            // an exception.
            downDramaResult.value = radioDramaSeriesBean
        }
    }

    fun queryUpdate() {
        // Hands the update check to UpdateController with no arguments; this view model is not
        // passed in.
        UpdateController.request()
    }
}
