/*
 * Applies a newly loaded VIP product list to DialogVipBuyFragment. It stores the list, settles the
 * chosen product in vipInfo, asks requestUserModel for coupons on that product's id and refreshes
 * vipBuyAdapter. It writes the fragment's fields directly.
 */
package com.cybevia.ui.user

import com.cybevia.bean.VipProductBean

class DialogVipBuyListObserver(private val fragment: DialogVipBuyFragment) :
    (ArrayList<VipProductBean>) -> Unit {

    override fun invoke(vipList: ArrayList<VipProductBean>) {
        VipProductBean.anchorAll(vipList)
        // An empty list clears the pick and returns before couponSelect, since there is no
        // productId to send.
        if (vipList.isEmpty()) {
            fragment.vipInfoList = vipList
            fragment.vipInfo = null
            fragment.vipBuyAdapter.setList(vipList)
            return
        }
        fragment.vipInfoList.clear()
        fragment.vipInfoList = vipList
        // Every item flagged selected gets choose set, and vipInfo is reassigned each time, so
        // with several selected the last one wins.
        fragment.vipInfoList.forEach {
            if (it.selected) {
                it.choose = true
                fragment.vipInfo = it
            }
        }
        if (fragment.vipInfo == null) {
            fragment.vipInfo = fragment.vipInfoList[0]
            fragment.vipInfoList[0].choose = true
        }
        fragment.requestUserModel.couponSelect(fragment.vipInfo!!.productId)
        fragment.vipBuyAdapter.setList(fragment.vipInfoList)
        fragment.vipBuyAdapter.notifyDataSetChanged()
    }
}
