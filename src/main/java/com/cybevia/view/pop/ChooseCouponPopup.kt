package com.cybevia.view.pop

import android.content.Context
import com.cybevia.R
import com.cybevia.bean.CouponBean

/**
 * Lists the usable coupons as a single choice, the one whose key is [selectedKey] pre-checked.
 */
class ChooseCouponPopup(
    context: Context,
    coupons: ArrayList<CouponBean>,
    private val selectedKey: String
) : SingleChoicePopup<CouponBean>(context, coupons) {

    override fun getImplLayoutId(): Int = R.layout.pop_choose_coupon

    override fun label(item: CouponBean) = "${item.couponName ?: "优惠券"}  -${item.price}"

    override fun isSelected(item: CouponBean) = item.key == selectedKey
}
