package com.cybevia.view.pop

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.cybevia.R
import com.cybevia.bean.CouponBean
import com.lxj.xpopup.core.CenterPopupView

/**
 * Lists the usable coupons as a single choice, the one whose key is [selectedKey] pre-checked;
 * confirming with a coupon checked passes it to the callback, then the popup closes.
 */
class ChooseCouponPopup(
    context: Context,
    private val coupons: ArrayList<CouponBean>,
    private val selectedKey: String
) : CenterPopupView(context) {

    private var positiveCallBack: ((CouponBean) -> Unit)? = null

    fun setPositiveCallBack(callBack: (CouponBean) -> Unit) {
        positiveCallBack = callBack
    }

    override fun getImplLayoutId(): Int = R.layout.pop_choose_coupon

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<RadioGroup>(R.id.pop_list)
        findViewById<TextView>(R.id.pop_empty).visibility =
            if (coupons.isEmpty()) View.VISIBLE else View.GONE
        coupons.forEachIndexed { index, coupon ->
            val row = RadioButton(context)
            row.id = View.generateViewId()
            row.tag = index
            row.text = "${coupon.couponName ?: "优惠券"}  -${coupon.price}"
            row.textSize = 15f
            list.addView(row)
            if (coupon.key == selectedKey) list.check(row.id)
        }
        findViewById<View>(R.id.pop_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.pop_confirm).setOnClickListener {
            val checked = list.findViewById<View>(list.checkedRadioButtonId)
            if (checked != null) positiveCallBack?.invoke(coupons[checked.tag as Int])
            dismiss()
        }
    }
}
