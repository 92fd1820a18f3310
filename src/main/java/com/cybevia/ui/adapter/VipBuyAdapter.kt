/*
 * Binds membership product cards. Each card gets a name, a price, a struck-through original price,
 * styling by productClass and a limited-time deadline from MemberUi. Without coupons it shows the
 * plain price and tip. With coupons, only the first one sets the discounted price, the label and
 * the countdown end. Each countdown is a CountDownTimer started in convert and stored in
 * sparseArray. A timer runs until it finishes or clearAllDownTimer cancels it.
 */
package com.cybevia.ui.adapter

import android.graphics.Paint
import android.os.CountDownTimer
import android.util.SparseArray
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.forEach
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.cybevia.R
import com.cybevia.bean.VipProductBean
import com.cybevia.owner.MemberUi
import com.cybevia.utils.FormatUtil

/**
 * 会员产品 Adapter
 */
class VipBuyAdapter : BaseQuickAdapter<VipProductBean, BaseViewHolder>(R.layout.item_vip_buy_v2_layout),
        LoadMoreModule {

    /**
     * Keyed by the hash code of the holder's tv_hours view.
     */
    private val sparseArray = SparseArray<CountDownTimer>()

    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        //产品名称
        holder.setText(R.id.tv_name, item.productName)
        //产品优惠信息（是否选中优惠券）
            val coupon = item.couponListVo
        // A null or empty coupon list takes the plain-price branch.
        if (coupon.isNullOrEmpty()) {
            //原价显示
            //设置不显示优惠券，显示原价
            holder.setText(R.id.tv_price_tips, item.tip)
            //产品优惠标签
            holder.setGone(R.id.tv_price_tips, item.tip == "" || item.tip == "null" || item.tip == null)

            holder.setText(R.id.tv_time, item.price)
            //选中优惠券，默认隐藏
            holder.setGone(R.id.ll_down, true)
            holder.setGone(R.id.tv_down_bg, true)

            //默认是否显示每日均价
            holder.setGone(R.id.tv_day_money, true)
            // The daily average is computed but hidden. Price 30 over addDuration 31 gives 0.967…,
            // shown as "日均1.0元". A zero duration gives Infinity, not an exception.
            val dayMoney = item.price.toDouble() / item.addDuration.toDouble()
            holder.setText(R.id.tv_day_money, "日均" + String.format("%.1f", dayMoney) + "元")
        } else {
            holder.setGone(R.id.tv_day_money, true)
            holder.setVisible(R.id.ll_down, true)
            holder.setVisible(R.id.tv_down_bg, true)
            //获得优惠券时间间隔的优惠金额，只显示第一张（优惠券结束时间也只显示第一张优惠券的结束时间）
            val couponVo = coupon[0]
            // Discounted price is price minus the first coupon's amount, one decimal. Price 30
            // with a 5 coupon shows "25.0".
            val timeReal =
                String.format("%.1f", item.price.toDouble() - couponVo.price.toDouble())
            //处理倒计时间隔内的优惠折扣金额（优惠券折扣价）
            holder.setText(R.id.tv_time, timeReal)
            //选中优惠券，展示优惠券描述信息
            holder.setText(R.id.tv_price_tips, couponVo.couponName)
            holder.setVisible(R.id.tv_price_tips, true)

            //优惠券结束时间
            val end = TimeUtils.string2Millis(couponVo.endTime, "yyyy-MM-dd HH:mm:ss")
            // The countdown starts only if the coupon ends in the future; otherwise all three
            // fields show "00".
            if (end - System.currentTimeMillis() > 0) {
                //开启倒计时
                val split = FormatUtil.formatCouponTime(end - System.currentTimeMillis()).split(":")
                holder.setText(R.id.tv_hours, if (split.isNotEmpty()) split[0] else "00")
                holder.setText(R.id.tv_minute, if (split.size >= 2) split[1] else "00")
                holder.setText(R.id.tv_second, if (split.size >= 3) split[2] else "00")
                val view = holder.getView<SuperTextView>(R.id.tv_hours)
                val time = end - System.currentTimeMillis()
                // Ticks once a second over the time left, rewriting the three fields from the
                // captured holder.
                val postCountDownTimer = object : CountDownTimer(time, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {
                        val parts = FormatUtil.formatCouponTime(millisUntilFinished).split(":")
                        holder.setText(R.id.tv_hours, if (parts.isNotEmpty()) parts[0] else "00")
                        holder.setText(R.id.tv_minute, if (parts.size >= 2) parts[1] else "00")
                        holder.setText(R.id.tv_second, if (parts.size >= 3) parts[2] else "00")
                    }

                    // Called once the time runs out, so the display settles on zeros.
                    override fun onFinish() {
                        holder.setText(R.id.tv_hours, "00")
                        holder.setText(R.id.tv_minute, "00")
                        holder.setText(R.id.tv_second, "00")
                    }
                }
                postCountDownTimer.start()
                // 以控件的 hashCode 保存计时器，便于统一取消
                sparseArray.put(view.hashCode(), postCountDownTimer)
            } else {
                //结束倒计时
                holder.setText(R.id.tv_hours, "00")
                holder.setText(R.id.tv_minute, "00")
                holder.setText(R.id.tv_second, "00")
            }
        }
        //标题背景
        holder.setBackgroundResource(R.id.v_tips, if (item.productClass == "0") R.drawable.shape_buy_vip_item_tag1 else R.drawable.shape_buy_vip_item_tag2)
        // tv_down_bg is the coupon strip; its gradient colours follow productClass below.
        val view = holder.getView<SuperTextView>(R.id.tv_down_bg)
        // Only "0" and "1" are styled. Any other value leaves the background, check icon and
        // colours as the reused holder had them.
        when (item.productClass) {
            "0" -> {
                //选中
                holder.setBackgroundResource(R.id.item_root, if (item.isChoose) R.drawable.shape_buy_vip_item1 else R.drawable.shape_buy_vip_item)
                holder.setImageResource(R.id.iv_check, R.mipmap.item_vip_check_icon)
                //设置优惠券背景颜色
                view.shaderStartColor = ContextCompat.getColor(context,R.color.color_ffc7d6)
                view.shaderEndColor = ContextCompat.getColor(context,R.color.color_00f6d487)
                holder.setTextColor(R.id.tv_hours, ContextCompat.getColor(context,R.color.color_f29797))
                holder.setTextColor(R.id.tv_minute, ContextCompat.getColor(context,R.color.color_f29797))
                holder.setTextColor(R.id.tv_second, ContextCompat.getColor(context,R.color.color_f29797))
            }
            "1" -> {
                //选中
                holder.setBackgroundResource(R.id.item_root, if (item.isChoose) R.drawable.shape_buy_vip_item2 else R.drawable.shape_buy_svip_item)
                holder.setImageResource(R.id.iv_check, R.mipmap.item_svip_check_icon)
                //设置优惠券背景颜色
                view.shaderStartColor = ContextCompat.getColor(context,R.color.color_f6d487)
                view.shaderEndColor = ContextCompat.getColor(context,R.color.color_00f6d487)
                holder.setTextColor(R.id.tv_hours, ContextCompat.getColor(context,R.color.white))
                holder.setTextColor(R.id.tv_minute, ContextCompat.getColor(context,R.color.white))
                holder.setTextColor(R.id.tv_second, ContextCompat.getColor(context,R.color.white))
            }
        }
        holder.setText(R.id.tv_time1, "原价￥${item.originalPrice}")
        // Replaces the text's paint flags with strike-through plus anti-alias, dropping any
        // others.
        holder.getView<TextView>(R.id.tv_time1).paint.flags = (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)

        // 显示会员限时折扣结束时间
        item.activityDeadlineElapsed = MemberUi.anchor(
            item.activityEndsAt, item.serverNow, item.activityDeadlineElapsed)
        // The deadline from MemberUi.anchor is stored back on the item first, so later binds pass
        // the stored value in again.
        MemberUi.bind(holder.itemView, item.activityDeadlineElapsed)
    }

    /**
     * Cancels every stored timer; the entries stay in sparseArray.
     */
    fun clearAllDownTimer() {
        if (sparseArray.size() != 0) {
            sparseArray.forEach { k, _ ->
                val countDownTimer = sparseArray[k]
                countDownTimer?.cancel()
            }
        }
    }

}
