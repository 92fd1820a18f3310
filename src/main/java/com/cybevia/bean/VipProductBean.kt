package com.cybevia.bean

import com.cybevia.owner.MemberUi

/**
 * 会员套餐. productClass "0" is VIP, "1" SVIP; activityEndsAt and serverNow are epoch millis of
 * the limited-time offer's end and of the server clock (0 when there is no offer).
 */
data class VipProductBean(
    var productId: String = "",
    var productName: String? = null,
    var productClass: String? = null,
    var price: String = "0",
    var originalPrice: String = "",
    var addDuration: Int = 0,
    var tip: String? = null,
    var updateDate: String = "",
    var selected: Boolean = false,
    var isChoose: Boolean = false,
    var couponListVo: ArrayList<CouponBean>? = null,
    var activityEndsAt: Long = 0L,
    var serverNow: Long = 0L,
) {
    /** elapsedRealtime deadline of the offer countdown, set on the device by anchorAll. */
    @Transient
    var activityDeadlineElapsed: Long = 0L

    /** Same flag as isChoose. */
    var choose: Boolean
        get() = isChoose
        @JvmName("setChooseAlias")
        set(value) {
            isChoose = value
        }

    companion object {
        /** Anchors every offer deadline of a freshly loaded list to elapsedRealtime. */
        @JvmStatic
        fun anchorAll(list: ArrayList<VipProductBean>) {
            list.forEach {
                it.activityDeadlineElapsed =
                    MemberUi.anchor(it.activityEndsAt, it.serverNow, it.activityDeadlineElapsed)
            }
        }
    }
}
