package com.cybevia.view.pop

import android.content.Context
import com.cybevia.R
import com.cybevia.bean.PayChannelListBean

/**
 * Lists the pay lines (channels) of one pay method as a single choice, the one whose channelId is
 * [selectedChannelId] pre-checked.
 */
class PayLinePopup(
    context: Context,
    private val selectedChannelId: String,
    channels: List<PayChannelListBean>
) : SingleChoicePopup<PayChannelListBean>(context, channels) {

    override fun getImplLayoutId(): Int = R.layout.pop_pay_line

    override fun label(item: PayChannelListBean) = item.channelName

    override fun isSelected(item: PayChannelListBean) = item.channelId == selectedChannelId
}
