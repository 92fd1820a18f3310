package com.cybevia.ui.bot.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybevia.R
import com.cybevia.bean.DramaLabelBean

/**
 * Bot 标签 Adapter: one small label chip per label of a bot.
 */
class CategoryFragmentListLabelItemAdapter :
    BaseQuickAdapter<DramaLabelBean, BaseViewHolder>(R.layout.item_category_label_layout) {

    override fun convert(holder: BaseViewHolder, item: DramaLabelBean) {
        holder.setText(R.id.tv_label, item.labelName)
    }
}
