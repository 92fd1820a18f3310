package com.cybevia.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybevia.R
import com.cybevia.bean.RadioDramaBean
import com.cybevia.utils.GlideUtils

/**
 * 广播剧卡片 Adapter: cover above the name, laid out in a grid by its callers.
 */
class DramaHorizontalAdapter : BaseQuickAdapter<RadioDramaBean, BaseViewHolder>(R.layout.item_drama_horizontal_layout) {

    override fun convert(holder: BaseViewHolder, item: RadioDramaBean) {
        GlideUtils.loadImageRound(context, holder.getView(R.id.iv_cover), item.coverImgUrl, 6)
        holder.setText(R.id.tv_name, item.name)
    }
}
