package com.cybevia.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybevia.R
import com.cybevia.bean.RadioDramaBean
import com.cybevia.utils.GlideUtils

/**
 * 搜索结果 Adapter: cover, name, state and collect count of each found drama.
 */
class DramaVerticalStyleAdapter : BaseQuickAdapter<RadioDramaBean, BaseViewHolder>(R.layout.item_drama_vertical_style_layout) {

    override fun convert(holder: BaseViewHolder, item: RadioDramaBean) {
        GlideUtils.loadImageRound(context, holder.getView(R.id.iv_cover), item.coverImgUrl, 6)
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_state, item.stateFlag)
            .setText(R.id.tv_collect, "收藏 ${item.collectNum ?: 0}")
    }
}
