package com.cybevia.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybevia.R
import com.cybevia.bean.VipTipsBean2
import com.cybevia.utils.GlideUtils

/**
 * 会员权益 Adapter: icon above the name of each right.
 */
class VipQyAdapter : BaseQuickAdapter<VipTipsBean2.Item, BaseViewHolder>(R.layout.item_vip_qy_layout) {

    override fun convert(holder: BaseViewHolder, item: VipTipsBean2.Item) {
        GlideUtils.loadImageRound(context, holder.getView(R.id.iv_icon), item.icon, 0)
        holder.setText(R.id.tv_name, item.name)
    }
}
