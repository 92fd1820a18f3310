/*
 * Stores the member identity from a FreeDurationBean on the HomeChildFragment and in CacheUtil.
 * For identities above 1, it sets the tvQuanyi label and hides clVipTips. When three or fewer days
 * remain, it also writes a days-left message into tvMemberDateTips. It then starts
 * SignPromptController with the fragment.
 */
package com.cybevia.ui.fragment

import android.view.View
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.cybevia.bean.FreeDurationBean
import com.cybevia.owner.SignPromptController
import com.cybevia.utils.CacheUtil

internal class MemberInfoHandler(private val fragment: HomeChildFragment) : (FreeDurationBean) -> Unit {
    override fun invoke(it: FreeDurationBean) {
        fragment.memberIdentity = it.memberIdentity
        CacheUtil.setMemberIdentity(it.memberIdentity.toString())
        if (it.memberIdentity > 1) {
            fragment.mDatabind.tvQuanyi.setText("送竹豆")
            // Whole days from now until expiryTime, with any part of a day dropped: 2.5 days left
            // gives 2, and a time already passed gives 0 or less.
            val tipsTime = TimeUtils.getTimeSpanByNow(it.expiryTime, TimeConstants.DAY)

            if (tipsTime > 3) {
                fragment.mDatabind.clVipTips.visibility = View.GONE
            } else {
                fragment.mDatabind.clVipTips.visibility = View.GONE
                // Less than a full day left still counts as one day while hours remain
                var days = tipsTime
                // Example: with 12 hours left, tipsTime is 0 but hour is 12, so the text says 1
                // day. Once expiryTime has passed, hour is not positive and days stays at
                // tipsTime.
                if (tipsTime < 1) {
                    val hour = TimeUtils.getTimeSpanByNow(it.expiryTime, TimeConstants.HOUR)
                    if (hour > 0)
                        days = 1
                }
                fragment.mDatabind.tvMemberDateTips.text = "会员${days}天后到期，会员期内续费有立减优惠"
            }
        } else {
            fragment.mDatabind.clVipTips.visibility = View.GONE
        }

        // This runs on every delivery, whatever the identity, and only after the identity has been
        // stored.
        SignPromptController.begin(fragment)
    }
}
