package com.cybevia.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybevia.R
import com.cybevia.bean.RadioDramaBean
import com.cybevia.utils.GlideUtils

/**
 * 广播剧列表 Adapter: cover on the left, name and state on the right.
 */
class DramaVerticalAdapter1 : BaseQuickAdapter<RadioDramaBean, BaseViewHolder>(R.layout.item_drama_vertical1_layout) {

    override fun convert(holder: BaseViewHolder, item: RadioDramaBean) {
        GlideUtils.loadImageRound(context, holder.getView(R.id.iv_cover), item.coverImgUrl, 6)
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_state, item.stateFlag)
    }
}
