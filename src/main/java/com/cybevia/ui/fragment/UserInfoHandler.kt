/*
 * Applies a freshly fetched UserInfoBean to MineFragment. It ends the refresh and triggers
 * follow-up requests on requestUserModel. It also caches the user, id, invite code and identity,
 * and sends the id to Bugly. It then fills the name, contact and balance fields. Finally, it
 * switches the membership card, tags, images and the fragment's memberStr on memberIdentity before
 * loading the avatar. Identities 0 and 1 get the plain card, 2 gets the VIP card and 3 gets the
 * SVIP card.
 */
package com.cybevia.ui.fragment

import android.view.View
import com.cybevia.R
import com.cybevia.bean.UserInfoBean
import com.cybevia.owner.MemberUi
import com.cybevia.utils.CacheUtil
import com.cybevia.utils.GlideUtils
import com.cybevia.utils.StringUtils
import com.tencent.bugly.library.Bugly
import me.hgj.jetpackmvvm.base.appContext

internal class UserInfoHandler(
    private val fragment: MineFragment,
) : (UserInfoBean) -> Unit {
    override fun invoke(it: UserInfoBean) {
        // This ends the refresh first, so the refresh view is released even though the rest of
        // this method only updates views and caches.
        fragment.mDatabind.refresh.finishRefresh()
        fragment.requestUserModel.couponAlert()
        // couponAlert runs on every delivery, but checkMemberInfo is requested only when
        // isReceiveGold is 0; any other value hides tvEditInfo instead.
        if (it.isReceiveGold == 0) {
            fragment.requestUserModel.checkMemberInfo()
        } else
            fragment.mDatabind.tvEditInfo.visibility = View.GONE

        // The whole bean is cached here and again after the avatar load, so the cache holds this
        // bean both before and after the view updates.
        CacheUtil.saveUser(it)
        //存用户信息
        CacheUtil.setUserId(it.memberId.toString())

        //用户数据上报
        Bugly.updateUserId(appContext, it.memberId.toString())

        CacheUtil.setInviteId(it.inviteCode.toString())
        CacheUtil.setMemberIdentity(it.memberIdentity.toString())
        fragment.mDatabind.userName.text = it.userName

        // A valid phone number is shown in the form produced by changPhoneNumber, with null
        // replaced by an empty string; otherwise the email is shown, even if it is null.
        if (StringUtils.isValidPhoneNumber(it.phonenumber)) {
            fragment.mDatabind.tvPhone.text = StringUtils.changPhoneNumber(it.phonenumber ?: "")
        } else
            fragment.mDatabind.tvPhone.text = it.email

        // The balances are shown exactly as the bean holds them, with no formatting here.
        fragment.mDatabind.tvZdCount.text = it.bambooBeanBalance
        fragment.mDatabind.tvYjCount.text = it.commissionBalance
        fragment.mDatabind.tvJfCount.text = it.integralAmount

        // This is set before the when block so memberIdentity is current whatever branch runs; an
        // identity outside 0 to 3 changes no card views and leaves memberStr as it was.
        fragment.memberIdentity = it.memberIdentity

        when (it.memberIdentity) {
            // Identities 0 and 1 set the same views, showing only noVipCard with ivHeadTop
            // INVISIBLE so it keeps its space, and clearing memberStr.
            0 -> {
                fragment.mDatabind.rvVip.visibility = View.GONE
                fragment.mDatabind.noVipCard.visibility = View.VISIBLE
                fragment.mDatabind.vipCard.visibility = View.GONE
                fragment.mDatabind.ivVip.visibility = View.GONE
                fragment.mDatabind.ivHeadTop.visibility = View.INVISIBLE
                fragment.mDatabind.vipTag.text = "注册会员"
                fragment.memberStr = ""
            }

            1 -> {
                fragment.mDatabind.rvVip.visibility = View.GONE
                fragment.mDatabind.noVipCard.visibility = View.VISIBLE
                fragment.mDatabind.vipCard.visibility = View.GONE
                fragment.mDatabind.ivVip.visibility = View.GONE
                fragment.mDatabind.ivHeadTop.visibility = View.INVISIBLE
                fragment.mDatabind.vipTag.text = "注册会员"
                fragment.memberStr = ""
            }

            // VIP: shows vipBuy and vipSj but hides svipBuy; isForeverVip equal to 1 selects the
            // lifetime images and text instead of the expiry date from validTime.
            2 -> {
                fragment.mDatabind.rvVip.visibility = View.GONE
                fragment.mDatabind.noVipCard.visibility = View.GONE
                fragment.mDatabind.vipCard.visibility = View.VISIBLE
                fragment.mDatabind.ivVip.visibility = View.VISIBLE
                fragment.mDatabind.ivHeadTop.visibility = View.VISIBLE
                fragment.mDatabind.vipBuy.visibility = View.VISIBLE
                fragment.mDatabind.vipSj.visibility = View.VISIBLE
                fragment.mDatabind.svipBuy.visibility = View.GONE

                fragment.mDatabind.vipBuy.text = "续费VIP"
                fragment.memberStr = "VIP"
                if (it.isForeverVip == 1) {
                    MemberUi.setText(fragment.mDatabind.vipTime, "VIP会员：终身会员")
                    fragment.mDatabind.vipName.text = "你好，尊贵终身会员"
                    fragment.mDatabind.ivVip.setImageResource(R.mipmap.my_fragment_zongshen_member)
                    fragment.mDatabind.vipTag1.setImageResource(R.mipmap.my_fragment_zongshen_2)
                    fragment.mDatabind.vipTag.text = "终身会员"
                    fragment.mDatabind.ivHeadTop.setImageResource(R.mipmap.my_fragment_forever)
                } else {
                    fragment.mDatabind.ivVip.setImageResource(R.drawable.ic_vip_tag_new)
                    fragment.mDatabind.vipTag1.setImageResource(R.drawable.ic_vip_tag1)
                    fragment.mDatabind.vipTag.text = "VIP会员"
                    fragment.mDatabind.vipName.text = "你好，尊贵VIP会员"
                    MemberUi.setText(fragment.mDatabind.vipTime, "VIP会员：" + it.validTime + " 到期")
                    fragment.mDatabind.ivHeadTop.setImageResource(R.mipmap.my_fragment_vip)
                }
            }

            // SVIP does not touch noVipCard, so that view keeps whatever visibility an earlier
            // call gave it; vipSj and svipBuy are both hidden here.
            3 -> {
                fragment.mDatabind.rvVip.visibility = View.GONE
                fragment.mDatabind.vipCard.visibility = View.VISIBLE
                fragment.mDatabind.ivVip.visibility = View.VISIBLE
                fragment.mDatabind.ivHeadTop.visibility = View.VISIBLE
                fragment.mDatabind.vipBuy.visibility = View.VISIBLE
                fragment.mDatabind.vipBuy.text = "续费SVIP"
                fragment.mDatabind.vipSj.visibility = View.GONE
                fragment.mDatabind.svipBuy.visibility = View.GONE
                fragment.memberStr = "SVIP"
                if (it.isForeverVip == 1) {
                    fragment.mDatabind.vipName.text = "你好，尊贵终身会员"
                    MemberUi.setText(fragment.mDatabind.vipTime, "SVIP会员：终身会员")
                    fragment.mDatabind.vipTag.text = "终身会员"
                    fragment.mDatabind.ivVip.setImageResource(R.mipmap.my_fragment_zongshen_member)
                    fragment.mDatabind.vipTag1.setImageResource(R.mipmap.my_fragment_zongshen_2)
                    fragment.mDatabind.ivHeadTop.setImageResource(R.mipmap.my_fragment_forever)
                } else {
                    fragment.mDatabind.ivVip.setImageResource(R.drawable.ic_vip_tag_new)
                    fragment.mDatabind.vipTag1.setImageResource(R.drawable.ic_svip_tag1)
                    fragment.mDatabind.vipTag.text = "SVIP会员"
                    fragment.mDatabind.vipName.text = "你好，尊贵SVIP会员"
                    // validTime counts as missing when it is null or the literal text "null". In
                    // that case only the SVIP expiry is shown; otherwise both the SVIP and VIP
                    // dates appear. Both cases use the same head image.
                    if (it.validTime == null || it.validTime == "null") {
                        MemberUi.setText(fragment.mDatabind.vipTime, "SVIP会员：" + it.svipValidTime + " 到期")
                        fragment.mDatabind.ivHeadTop.setImageResource(R.mipmap.my_fragment_svip)
                    } else {
                        MemberUi.setText(fragment.mDatabind.vipTime, "SVIP会员：" + it.svipValidTime + " 到期" + "   VIP会员：" + it.validTime + " 到期")
                        fragment.mDatabind.ivHeadTop.setImageResource(R.mipmap.my_fragment_svip)
                    }
                }
            }
        }
        GlideUtils.loadCircleAvatar(fragment.mActivity, fragment.mDatabind.ivHead, it.avatar)
        CacheUtil.saveUser(it)
    }
}
