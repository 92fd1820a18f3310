package com.cybevia.net

import com.cybevia.viewmodel.request.RequestHomeModel
import com.cybevia.viewmodel.request.RequestUserModel
import com.cybevia.viewmodel.request.RequestWelfareModel
import me.hgj.jetpackmvvm.state.ResultState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the view-model calls rest on: paging, error envelopes, silent failures, key routing. */
class NetRulesTest : NetSteps() {

    @Test
    fun pageCounters() {
        login()
        val w = RequestWelfareModel().go { integralLogList(true, pageSize = 1) }
        assertEquals(2, w.integralLogListNo) // success advances
        token("")
        w.go { integralLogList(false, pageSize = 1) }
        w.integralLogListResult.value!!.run { assertFalse(isSuccess); assertEquals("请先登录", errMessage) }
        assertEquals(2, w.integralLogListNo) // failure keeps the page
        login()
        w.go { integralLogList(false, pageSize = 1) } // the retry asks page 2 again
        w.integralLogListResult.value!!.run { assertTrue(hasMore); assertEquals(listOf("完善资料"), listData.map { it.remark }) }
        w.go { integralLogList(true, pageSize = 1) } // refresh restarts at page 1
        w.integralLogListResult.value!!.run { assertFalse(hasMore); assertEquals(listOf("积分兑换竹豆"), listData.map { it.remark }) }
        assertEquals(2, w.integralLogListNo)

        val h = RequestHomeModel().go { currentHotList(true, 20) }
        System.setProperty("cybevia.baseUrl", "http://127.0.0.1:1/prod-api")
        h.go { currentHotList(false, 20) }
        assertEquals(false to 2, h.currentHotListResult.value!!.isSuccess to h.currentHotListNo)
        System.setProperty("cybevia.baseUrl", backend.baseUrl())
        h.go { currentHotList(false, 20) }
        assertEquals(10 to 3, h.currentHotListResult.value!!.listData.size to h.currentHotListNo) // rows 21-30
    }

    @Test
    fun errorEnvelopeBecomesError() {
        val h = RequestHomeModel().go { dramaSeriesDetail("100199"); problemFeedbackList(true) } // no episode 99; logged out
        (h.dramaSeriesDetailResult.value as ResultState.Error).error.run {
            assertEquals(404 to "剧集不存在", errCode to errorMsg)
        }
        h.problemFeedbackListResult.value!!.run {
            assertEquals(Triple(false, 401, "请先登录"), Triple(isSuccess, errCode, errMessage))
        }
    }

    @Test
    fun unlockAndSwitchCdnPostNothingOnFailure() {
        val u = RequestUserModel().go { passwordLogin("13900139000", "pass2222") } // member 10002, 10 beans
        token(ok(u.passwordLoginResult).token)
        val unlock = hashMapOf("dramaSeriesId" to "100203", "dramaId" to "1002")
        val h = RequestHomeModel().go { unlockDrama(unlock) }
        assertEquals(true, h.unlockDramaResult.value)
        u.go { getBuyPrice("100203"); getUserInfo() }
        assertEquals(3 to "5", ok(u.getBuyPriceResult).remainNum to ok(u.userInfoData).bambooBeanBalance)
        h.unlockDramaResult.value = null
        h.go { unlockDrama(unlock); switchCdn("9") } // already unlocked; no such line
        assertNull(h.unlockDramaResult.value)
        assertNull(h.switchCdnResult.value)
    }

    @Test
    fun getImgRoutesEachKeyToItsResult() {
        val h = RequestHomeModel()
        val keys = listOf("banner1", "banner2", "mall_img", "mall_text", "mall_text1", "vip_ad_img", "mimi_index_img",
            "invite_url", "edit_username_text")
        h.go { keys.forEach { getImg(it) } }
        val r = backend.baseUrl() + "/res/"
        assertEquals(
            listOf(r + "banner/1.png", r + "banner/2.png", r + "mall/img.png",
                "${r}mall/tag1.png,${r}mall/tag2.png,${r}mall/tag3.png", r + "mall/tag4.png", r + "vip/ad.png",
                r + "mini/index.png", "https://example.com/invite", "昵称2-12个字符，每月可修改一次"),
            listOf(h.getImgResult1, h.getImgResult2, h.getImgResult4, h.getImgResult5, h.getImgResult6, h.getImgResult7,
                h.getImgResult8, h.getImgResult9, h.getImgResult10).map { ok(it) })
        h.go { getImg("other") }
        assertEquals("未配置：other", err(h.getImgResult3))
    }
}
