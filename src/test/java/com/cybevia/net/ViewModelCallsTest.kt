package com.cybevia.net

import androidx.appcompat.app.AppCompatActivity
import com.cybevia.viewmodel.request.RequestAddBehaviorLogModel
import com.cybevia.viewmodel.request.RequestHomeModel
import com.cybevia.viewmodel.request.RequestInviteModel
import com.cybevia.viewmodel.request.RequestLoginModel
import com.cybevia.viewmodel.request.RequestUserModel
import com.cybevia.viewmodel.request.RequestWelfareModel
import com.cybevia.utils.CacheUtil
import java.io.File
import me.hgj.jetpackmvvm.base.appContext
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Each purpose's view-model calls, against the stand-in's seeded data. */
class ViewModelCallsTest : NetSteps() {

    @Test
    fun comments() {
        login()
        val h = RequestHomeModel().go { dramaCommentList(true, dramaSeriesId = "100101") }
        h.dramaCommentListResult.value!!.run {
            assertEquals(listOf("1", "4"), listData.map { it.commentId }) // most liked first
            assertEquals(2, totalPages)
            assertEquals(1 to 2, listData[0].isLink to listData[0].replyNum)
        }
        val mine = ok(h.go { addComment("100101", "新评论") }.addCommentResult)
        assertEquals("听剧人" to "新评论", mine.userName to mine.content)
        h.go { replyComment("4", "同意"); commentLike("4") }.go { dramaCommentDetail("4") }
        assertEquals(1, ok(h.commentLikeResult))
        ok(h.dramaCommentDetailResult).run {
            assertEquals(2 to 1, likeCount to isLink)
            assertEquals(listOf("同意"), replyList!!.map { it.content })
        }
        h.go { deleteComment(mine.commentId!!) }.go { dramaCommentList(true, dramaSeriesId = "100101") }
        assertTrue(ok(h.deleteCommentResult))
        assertEquals(2, h.dramaCommentListResult.value!!.totalPages)
    }

    @Test
    fun collectAndLike() {
        login()
        val h = RequestHomeModel().go { collectQuery("1001"); likeQuery("1001") }
        assertEquals(1 to 1, ok(h.collectQueryResult).state to ok(h.likeQueryResult).state)
        h.go { saveOrCancelCollect("1001"); saveOrCancelLikeDrama("1001") }
        assertEquals(0 to 0, ok(h.saveOrCancelCollectResult).state to ok(h.saveOrCancelLikeDramaResult))
        h.go { saveOrCancelCollect(subjectId = "202") }
        assertEquals(1, ok(h.saveOrCancelCollectResult).state)
        h.go { collectQuery("202", 1); dramaDetail("1001") }
        assertEquals(1, ok(h.collectQueryResult).state)
        assertEquals("38" to "72", ok(h.dramaDetailResult).run { collectNum to dramaLikeNum })
        val u = RequestUserModel().go { collectDramaList(); collectDramaListV2(true); collectSubjectList() }
        assertEquals(listOf("1003"), ok(u.collectDramaListResult).map { it.dramaId })
        assertEquals(listOf("1003"), u.collectDramaListV2Result.value!!.listData.map { it.dramaId })
        assertEquals(listOf("201", "202"), ok(u.collectSubjectListResult).map { it.subjectId })
    }

    @Test
    fun playListAndRecords() {
        login()
        val h = RequestHomeModel().go { getPlayList() }
        assertEquals(listOf("100101", "100102", "100103"), ok(h.getPlayListResult).map { it.dramaSeriesId })
        h.go { addPlayList("1003") }.go { deletePlayListForId("100302") }.go { getPlayList() }
        assertEquals(listOf("100301", "100303", "100304"), ok(h.getPlayListResult).map { it.dramaSeriesId })
        h.go { clearPlayList() }.go { getPlayList(); addPlayRecord("100503") }
        assertTrue(ok(h.getPlayListResult).isEmpty())
        val u = RequestUserModel().go { playRecordQuery(true) }
        val rows = { u.playRecordQueryResult.value!!.listData.map { it.dramaSeriesId } }
        assertEquals(listOf("100503", "100102", "100301"), rows())
        u.go { playRecordDel("1001") }.go { playRecordQuery(true) }
        assertEquals(listOf("100503", "100301"), rows())
        u.go { playRecordAllDel() }.go { playRecordQuery(true) }
        assertTrue(u.playRecordQueryResult.value!!.isFirstEmpty)
    }

    @Test
    fun barrage() {
        login()
        val h = RequestHomeModel().go { sendBarrage("中间", "100101", "5") }
        assertEquals(200, ok(h.sendBarrageResult).code)
        h.go { getBarrageList("100101") }
        assertEquals(listOf("来了来了", "中间", "好听"), ok(h.getBarrageListResult).map { it.content })
        assertEquals("10001", ok(h.getBarrageListResult)[1].memberId)
    }

    @Test
    fun articles() {
        val h = RequestHomeModel().go { articleList(true, "1") }
        assertEquals(listOf("新剧上线说明", "会员权益升级"), h.articleListResult.value!!.listData.map { it.title })
        h.go { updateShareNum("1") }.go { articleDetail("1") }
        assertEquals(4, ok(h.articleDetailResult).shareNum)
    }

    @Test
    fun feedbackAndUpload() {
        login()
        val part = MultipartBody.Part.createFormData("file", "a.png", byteArrayOf(7, 8, 9).toRequestBody())
        val file = ok(RequestHomeModel().go { upload(part) }.uploadResult)
        val h = RequestHomeModel().go { problemFeedbackAdd("1", "播放卡顿", "10001", "1", file.ossId!!) }
            .go { problemFeedbackList(true); problemClassList(); getProblemSuper() }
        val rows = h.problemFeedbackListResult.value!!.listData
        assertEquals(listOf("播放卡顿", "第3集有杂音"), rows.map { it.detailContent })
        assertEquals(4, ok(h.problemClassListResult).size)
        assertEquals("遇到问题请先查看常见问题", ok(h.getProblemSuperResult).content)
        h.go { problemFeedbackReplyContent(rows[0].id!!, "仍然卡顿") }.go { getFeedBackDetails(rows[0].id!!) }
        assertEquals("播放卡顿\n补充：仍然卡顿", ok(h.getFeedBackDetailsResult).detailContent)
        h.go { problemFeedbackDel(rows[0].id!!) }.go { problemFeedbackList(true) }
        assertEquals(1, h.problemFeedbackListResult.value!!.listData.size)
        val u = RequestUserModel().go { editAvatar(file.ossId!!) }.go { getUserInfo() }
        assertEquals(file.url, ok(u.userInfoData).avatar)
    }

    @Test
    fun noticesConfigSwitchesImages() {
        login()
        val h = RequestHomeModel().go {
            topNotice(); getNoticeIndex(); queryConfigEmail(); queryConfigQQ(); queryConfigWx(); queryConfigQQEwm()
            queryConfigWxEwm(); ruxiSwitch(); kefuSwitch(); xiaolunboSwitch(); beiyongSwitch(); otherDownUrl()
            getFrequency(); getDramaUpFlag(); getNotReadNum(); getHomeBadge(); getDateList(); checkValidTime()
        }
        assertEquals("系统维护通知", ok(h.topNoticeResult).noticeTitle)
        assertEquals(listOf("1", "2", "3"), ok(h.getNoticeIndexResult).map { it.noticeId })
        val res = backend.baseUrl() + "/res/"
        assertEquals(
            listOf("support@example.com", "10000", "standin_service", res + "qr/qq.png", res + "qr/wx.png",
                "1", "1", "0", "0", "https://example.com/download"),
            listOf(h.queryConfigEmailResult, h.queryConfigQQResult, h.queryConfigWxResult, h.queryConfigQQEwmResult,
                h.queryConfigWxEwmResult, h.ruxiSwitchResult, h.kefuSwitchResult, h.xiaolunboSwitchResult,
                h.beiyongSwitchResult, h.otherDownUrlResult).map { ok(it) })
        assertEquals(listOf(3, 1, 2, 3), listOf(ok(h.getFrequencyResult), ok(h.getDramaUpFlagResult),
            ok(h.getNotReadNumResult), ok(h.getHomeBadgeResult).badgeNum)) // badge: 2 unread + 1 new coupon
        assertEquals(7 to "今天", ok(h.getDateListResult).run { size to this[0].label })
        assertEquals("VIP会员剩余30天", ok(h.checkValidTimeResult).tips)
        val u = RequestUserModel().go { getH5Url(); getAppSplashConfig(); getVersion(); getRules("2") }
        assertEquals("https://example.com/h5", ok(u.getH5UrlResult))
        assertEquals(res + "splash/1.png", ok(u.getAppSplashConfigResult).imgUrl)
        assertEquals(listOf(363, 362, 360), ok(u.getVersionResult).map { it.versionCode })
        assertEquals("积分规则：积分可兑换商城商品。", ok(u.getRulesResult))
    }

    @Test
    fun classesLabelsRanksAndLists() {
        val h = RequestHomeModel().go {
            getDramaClassList(); getV2DramaClassList(); queryHostClassData(); getLabelClassList(); dramaLabelList()
            getDramaStateList(); subjectListData(); dramaSubjectList(); memberSubjectDetail("203")
            memberSubjectAddClickNum("201"); memberSubjectList(true, isMini = 1); getNewHomeData(); getMiniList()
            dramaBangDanList(hashMapOf("subjectId" to "2")); dramaMainBangDanList(true, hashMapOf("rankId" to "1"), "hot")
            queryHotSearchList(); queryHotSearchListV3(); todayUpdateList(true); currentHotListV2(true, classId = "3")
            dramaHotList(true); dramaRecommendList(true, hashMapOf())
        }
        assertEquals(listOf("古风", "现代", "悬疑", "幻想"), ok(h.getDramaClassListResult).map { it.className })
        assertEquals("0", ok(h.getV2DramaClassListResult)[0].parentId)
        assertEquals(3, ok(h.queryHostClassDataResult).size)
        assertEquals(listOf("102", "103"), ok(h.getLabelClassListResult)[2].labelList!!.map { it.labelId })
        assertEquals(listOf("甜宠", "烧脑", "治愈"), ok(h.dramaLabelListResult).map { it.labelName })
        assertEquals(listOf(0, 1), ok(h.getDramaStateListResult).map { it.state })
        assertEquals(4, ok(h.subjectListDataResult).size)
        assertEquals(listOf("1005", "1009", "1018", "1024"), ok(h.dramaSubjectListResult)[0].dramaList!!.map { it.dramaId })
        assertEquals(listOf("1001", "1008", "1015"), ok(h.memberSubjectDetailResult).dramaList!!.map { it.dramaId })
        assertTrue(ok(h.memberSubjectAddClickNumResult))
        assertEquals(listOf("203"), h.memberSubjectListResult.value!!.listData.map { it.subjectId })
        ok(h.getNewHomeDataResult).run {
            assertEquals(listOf(0, 1, 0, 1, 2), map { it.type })
            assertEquals(listOf("热播榜", "新剧榜", "收藏榜"), this[3].ranksVos!!.map { it.rankName })
            assertEquals(101L, this[4].labelVoList!![0].labelId)
        }
        assertEquals(listOf("1004", "1008", "1012", "1016", "1020", "1024", "1028"), ok(h.getMiniListResult).map { it.dramaId })
        val top = { s: List<com.cybevia.bean.RadioDramaBean> -> s.take(3).map { it.dramaId } }
        assertEquals(listOf("1010", "1020", "1030"), top(h.dramaBangDanListResult.value!!.listData)) // most collected
        assertEquals("hot", h.dramaMainBangDanListResult.value!!.errMessage)
        assertEquals(listOf("1027", "1008", "1016"), top(h.dramaMainBangDanListResult.value!!.listData))
        assertEquals(listOf("1027", "1008", "1016"), top(ok(h.queryHotSearchListResult)))
        assertEquals("长夜未央", ok(h.queryHotSearchListV3Result)[0])
        assertEquals(listOf("1009", "1021", "1006"), top(h.todayUpdateListResult.value!!.listData))
        assertEquals(10, h.todayUpdateListResult.value!!.totalPages)
        assertEquals(listOf("1008", "1029", "1010"), top(h.currentHotListResultV2.value!!.listData))
        assertEquals(listOf("1027", "1008", "1016"), top(h.dramaHotListResult.value!!.listData))
        assertEquals(listOf("1029", "1021", "1013"), top(h.dramaRecommendListResult.value!!.listData))
        h.go { dramaShangxinList(true, hashMapOf("classId" to "3")) }
        assertEquals(listOf("1019", "1006", "1025"), top(h.dramaAllListResult.value!!.listData))
    }

    @Test
    fun pointsShop() {
        login()
        val w = RequestWelfareModel().go {
            integralProductList(true); productDetail("502"); integralBannerList(); queryWelfareImg1(); queryWelfareImg2()
        }
        assertEquals(listOf("501", "502", "503"), w.integralProductListResult.value!!.listData.map { it.productId })
        assertEquals(99, ok(w.productDetailResult).stock)
        assertEquals(2, ok(w.integralBannerListResult).size)
        assertEquals(backend.baseUrl() + "/res/welfare/2.png", ok(w.queryWelfareImg2Result))
        w.go { integralPlaceOrder("502", "1") }.go { productDetail("502"); integralLogList(true, "1") }
        assertEquals(98, ok(w.productDetailResult).stock)
        assertEquals("兑换竹豆x50x1", w.integralLogListResult.value!!.listData[0].remark)
        val u = RequestUserModel().go { integralExchange("100") }.go { getUserInfo() }
        assertEquals("100" to "180", ok(u.userInfoData).run { integralAmount to bambooBeanBalance })
        w.go { exchangeGetRule(); exchangeQuery("BEAN-0001") }.go { startExchange("BEAN-0001"); betaApply("m1") }
            .go { queryIntegralAmount() }
        assertEquals("每张卡密仅可兑换一次" to "可兑换100竹豆", ok(w.exchangeGetRuleResult) to ok(w.exchangeQueryResult))
        assertTrue(ok(w.startExchangeResult) && ok(w.betaApplyResult))
        assertEquals("100", ok(w.queryIntegralAmountResult).integralAmount)
        w.go { startExchange("BEAN-0001"); betaApply("m1") }
        assertEquals("该卡密已被使用" to "已提交过申请", err(w.startExchangeResult) to err(w.betaApplyResult))
    }

    @Test
    fun ordersAndAddresses() {
        login()
        val w = RequestWelfareModel().go { addAddress("江苏省", "南京市", "玄武区", "中山路2号", "李四", "13900000000", "1") }
            .go { addressList() }
        assertEquals(listOf("李四" to "1", "张三" to "0"), ok(w.addressListResult).map { it.fullName to it.isDefault })
        val id = ok(w.addressListResult)[0].addrId!!
        w.go { editAddress(id, "江苏省", "南京市", "玄武区", "中山路3号", "李四", "13900000000", "1") }
            .go { addressDetail(id); integralPlaceOrder("501", "1", id) }.go { queryOrderList(true, "-1") }
        assertEquals("中山路3号", ok(w.addressDetailResult).detailAddr)
        val order = w.queryOrderListResult.value!!.listData.single()
        w.go { queryOrderDetail(order.id!!); deleteAddress(id) }.go { addressList() }
        assertEquals("7天VIP体验卡" to 1, ok(w.queryOrderDetailResult).run { productName to productNum })
        assertEquals(listOf("张三" to "1"), ok(w.addressListResult).map { it.fullName to it.isDefault })

        val u = RequestUserModel().go { productList("0"); payConfig(); getWxPayConfig(); memberEquity(); getMemberEquity(); getBroadcast() }
        ok(u.productListResult).run {
            assertEquals(listOf("301", "302", "303"), map { it.productId })
            assertEquals(listOf("CPN-VIP5"), this[0].couponListVo!!.map { it.key })
            assertTrue(this[0].activityEndsAt > 0)
        }
        assertEquals("wx-standin", ok(u.wXConfigResult).appId)
        assertTrue(ok(u.payConfigResult).notice.startsWith("支付成功后"))
        assertEquals(4 to "去广告", ok(u.memberEquityResult).size to ok(u.getMemberEquityResult)[1].name)
        assertEquals("VIP月卡 首月特惠 ￥18.00", ok(u.getBroadcastResult)[0])
        val no = ok(u.go { placeOrder("301", "alipay", "CPN-VIP5", "ali-1") }.placeOrderResult).orderNo!!
        u.go { orderDetail(no); generateCode("302") }.go { payOrderList() }
        assertEquals(0, ok(u.orderDetailResult).status) // billing stand-in: unpaid
        assertEquals("13.00", ok(u.payOrderListResult).first { it.orderNo == no }.payPrice)
        assertTrue(ok(u.generateCodeResult).run { invokeParams!!.codeUrl!!.endsWith(orderNo!!) })
        val h = RequestHomeModel().go { getPayChannel(); getPayChannelV2(); dramaPlaceOrder("100204", "1002") }
        assertEquals(listOf("ali-1", "ali-2"), ok(h.getPayChannelV2Result).alipay!!.map { it.channelId })
        assertEquals(listOf("wx-1"), ok(h.getPayChannelResult).wxpay!!.map { it.channelId })
        assertEquals("0.50", ok(h.dramaResult).price)
    }

    @Test
    fun couponsAndBambooBeans() {
        login()
        val u = RequestUserModel().go { couponAlert(); newCouponAlert(); couponSelect("301"); couponLogList(true, "2"); bambooList(); bambooNotice() }
        assertEquals(listOf("CPN-SVIP10", "CPN-VIP5"), ok(u.couponAlertResult).map { it.key })
        assertEquals(listOf("CPN-VIP5"), ok(u.newCouponAlertResult).map { it.key })
        assertEquals("CPN-VIP5", ok(u.couponSelectResult).key)
        assertEquals(listOf("CPN-OLD3"), u.couponLogListResult.value!!.listData.map { it.key })
        assertEquals(listOf("60", "300", "680"), ok(u.bambooListResult).map { it.bambooBeanNum })
        assertTrue(ok(u.bambooNoticeResult).startsWith("1元=10竹豆"))
        assertTrue(ok(u.go { couponAlert() }.couponAlertResult).isEmpty()) // shown once
        val h = RequestHomeModel().go { preferentialPrice("301"); preferentialPriceV2("312", "CPN-SVIP10") }
        assertEquals("301" to "13.00", ok(h.preferentialPriceResult).run { productId to payPrice })
        assertEquals("68.00", ok(h.preferentialPriceV2Result).payPrice)
        val no = ok(u.go { placeOrderBamboo("402", "alipay") }.placeOrderBambooResult).orderNo!!
        u.go { bambooOrderDetail(no); commissionExchangeBambooBean("8.5") }
            .go { bambooBeanLogList(true, "0"); purchasedDramaListV2(true); getUserInfo() }
        assertEquals(0, ok(u.bambooOrderDetailResult).status)
        assertEquals("85", u.bambooBeanLogListResult.value!!.listData[0].amount)
        assertEquals(listOf("1002"), u.purchasedListV2Result.value!!.listData.map { it.dramaId })
        assertEquals("205" to "0.00", ok(u.userInfoData).run { bambooBeanBalance to commissionBalance })
    }

    @Test
    fun loginRegisterPassword() {
        val phone = "13600136000"
        val u = RequestUserModel().go { getBitmapCode() }
        u.go { getUserVerifyCode(phone, uuid = ok(getBitmapCodeResult).uuid!!, code = "1234") }
        val code = backend.lastSmsCode(phone)
        u.go { checkCaptcha(phone, code); checkCaptchaCode(code, phone) }
        assertTrue(ok(u.userVerifyCodeData) && ok(u.checkCaptchaResult) && ok(u.checkCaptchaCodeResult))
        u.go { register(phone, code, "secret1", "dev", "ch", "") }.go { passwordLogin(phone, "secret1") }
        assertTrue(ok(u.registerResult))
        token(ok(u.passwordLoginResult).token)
        val id = ok(u.go { getUserInfo() }.userInfoData).run { assertEquals(phone to 1, phonenumber to memberIdentity); memberId }
        u.go { getUserVerifyCode(phone) }.go { loginPasswordSet(phone, "secret2", backend.lastSmsCode(phone)) }
            .go { passwordLogin(phone, "secret1") }
        assertEquals("账号或密码错误", err(u.passwordLoginResult))
        u.go { getUserVerifyCode(phone) }.go { getUserSmsLogin(phone, backend.lastSmsCode(phone), "dev", "ch", "") }
        token(ok(u.userSmsLoginData).token)
        assertEquals(id, ok(u.go { getUserInfo() }.userInfoData).memberId)
        val l = RequestLoginModel().go { getToken("dev", "ch", "") }
        assertEquals(ok(l.getTokenResult).token to "", CacheUtil.getToken() to CacheUtil.getUserId())
        assertEquals("请先登录", err(u.go { getUserInfo() }.userInfoData)) // a device token has no user
    }

    @Test
    fun emailOpenIdAndProfile() {
        val u = RequestUserModel().go { sendEmailCode("new@example.com") }
        u.go { emailLogin(hashMapOf("email" to "new@example.com", "code" to backend.lastSmsCode("new@example.com"))) }
        token(ok(u.emailLoginResult).token)
        u.go { captchaEmail("bind@example.com") }.go { bindEmail("bind@example.com", backend.lastSmsCode("bind@example.com")) }
            .go { editUsername(name = "新昵称") }.go { getUserInfo(); checkMemberInfo(); queryProfileGoldNum(); receiveGold() }
        assertEquals("bind@example.com" to "新昵称", ok(u.userInfoData).run { email to userName })
        assertEquals(false to "20", ok(u.checkMemberInfoResult) to ok(u.queryProfileGoldNumResult))
        assertEquals("请先完善头像、性别和生日", err(u.receiveGoldResult))
        val h = RequestHomeModel().go { addDuration() }.go { todayViewAdNum(); freeDuration() }
        assertEquals(1 to 5, ok(h.todayViewAdNumResult).run { viewNum to maxNum })
        assertTrue(ok(h.freeDurationResult).expiryTime.isNotEmpty()) // an hour of free listening
        u.go { getUserInfo1("10003"); getTokenByWxOpenid("wx-open") }
        assertEquals("夜猫子" to null, ok(u.userInfoData1).run { userName to phonenumber })
        val wx = ok(u.getTokenByWxOpenidResult).token
        u.go { getTokenByWxOpenid("wx-open"); getTokenByQqOpenid("qq-open") }
        token(ok(u.getTokenByWxOpenidResult).token)
        val first = ok(u.go { getUserInfo() }.userInfoData).memberId
        token(wx)
        assertEquals(first, ok(u.go { getUserInfo() }.userInfoData).memberId) // same open id, same user
        token(ok(u.getTokenByQqOpenidResult).token)
        u.go { deleteAllData() }.go { getUserInfo() }
        assertTrue(ok(u.deleteAllDataResult))
        assertEquals("请先登录", err(u.userInfoData))
    }

    @Test
    fun invites() {
        login()
        assertEquals(backend.baseUrl() + "/res/invite/STAND01.png", ok(RequestInviteModel().go { getInviteImage() }.inviteImageData))
        val u = RequestUserModel().go { inviteMemberDuration(); beInvitedMemberDuration() }
        assertEquals(3 to 1, ok(u.inviteMemberDurationResult) to ok(u.beInvitedMemberDurationResult))
        u.go { getUserVerifyCode("13500135000") }
            .go { register("13500135000", backend.lastSmsCode("13500135000"), "secret1", "d", "c", "STAND01") }
        assertEquals("VIP会员剩余33天", ok(RequestHomeModel().go { checkValidTime() }.checkValidTimeResult).tips)
    }

    @Test
    fun behaviourLog() {
        login()
        RequestAddBehaviorLogModel().go { addBehaviorLog("play", "1001", remark = "r1") }
        backend.behaviorLog().last().run {
            assertEquals(listOf("play", "1001", "360", "r1", "10001"),
                listOf(get("action"), get("actionTarget"), get("appVersion"), get("remark"), get("memberId")))
        }
    }

    @Test
    fun cdnLines() {
        val h = RequestHomeModel().go { getCdnList(); switchCdn("2") }
        assertEquals(listOf("线路一", "线路二", "线路三"), ok(h.getCdnListResult).map { it.lineName })
        assertEquals(true, h.switchCdnResult.value)
    }

    @Test
    fun download() {
        val h = RequestHomeModel().go { dramaSeriesDetail("100101") }
        val episode = ok(h.dramaSeriesDetailResult)
        h.go { downDramaToLocal(episode) }
        assertSame(episode, h.downDramaResult.value)
        assertEquals(4096L, File(appContext.externalCacheDir, "dramaDown/100101.mp3").length())
        // A failed download posts nothing and crashes nothing, from either call.
        val lost = episode.copy(url = backend.baseUrl() + "/res/files/lost.mp3")
        val crashes = ArrayList<Throwable>()
        val main = Thread.currentThread().apply { setUncaughtExceptionHandler { _, e -> crashes += e } }
        try {
            h.go { downDramaToLocal(lost); downDrama(lost, Robolectric.buildActivity(AppCompatActivity::class.java).get()) }
        } finally {
            main.uncaughtExceptionHandler = null
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertSame(episode, h.downDramaResult.value)
        assertFalse(File(appContext.externalCacheDir, "dramaDown/lost.mp3").exists())
    }
}
