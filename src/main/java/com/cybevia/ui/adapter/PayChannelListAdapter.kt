package com.cybevia.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybevia.R
import com.cybevia.bean.PayChannelListBean

/**
 * 支付通道 Adapter: channel name with a box that is checked on the chosen channel.
 */
class PayChannelListAdapter : BaseQuickAdapter<PayChannelListBean, BaseViewHolder>(R.layout.item_pay_channel_list_layout) {

    override fun convert(holder: BaseViewHolder, item: PayChannelListBean) {
        holder.setText(R.id.tv_name, item.channelName)
            .setImageResource(R.id.iv_check, if (item.isChoose) R.drawable.ic_check_box1 else R.drawable.ic_check_box)
    }
}
