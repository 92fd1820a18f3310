package com.cybevia.view.pop

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.cybevia.R
import com.cybevia.bean.PayChannelListBean
import com.lxj.xpopup.core.CenterPopupView

/**
 * Lists the pay lines (channels) of one pay method as a single choice, the one whose channelId is
 * [selectedChannelId] pre-checked; confirming passes the checked line to the callback, then the
 * popup closes.
 */
class PayLinePopup(
    context: Context,
    private val selectedChannelId: String,
    private val channels: List<PayChannelListBean>
) : CenterPopupView(context) {

    private var positiveCallBack: ((PayChannelListBean) -> Unit)? = null

    fun setPositiveCallBack(callBack: (PayChannelListBean) -> Unit) {
        positiveCallBack = callBack
    }

    override fun getImplLayoutId(): Int = R.layout.pop_pay_line

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<RadioGroup>(R.id.pop_list)
        findViewById<TextView>(R.id.pop_empty).visibility =
            if (channels.isEmpty()) View.VISIBLE else View.GONE
        channels.forEachIndexed { index, channel ->
            val row = RadioButton(context)
            row.id = View.generateViewId()
            row.tag = index
            row.text = channel.channelName
            row.textSize = 15f
            list.addView(row)
            if (channel.channelId == selectedChannelId) list.check(row.id)
        }
        findViewById<View>(R.id.pop_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.pop_confirm).setOnClickListener {
            val checked = list.findViewById<View>(list.checkedRadioButtonId)
            if (checked != null) positiveCallBack?.invoke(channels[checked.tag as Int])
            dismiss()
        }
    }
}
