package com.cybevia.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybevia.R
import com.cybevia.bean.RadioDramaBean

/**
 * 热搜榜 Adapter: rank number and drama name; the first three ranks are pink.
 */
class DramaSearchHotAdapter : BaseQuickAdapter<RadioDramaBean, BaseViewHolder>(R.layout.item_drama_search_hot_layout) {

    override fun convert(holder: BaseViewHolder, item: RadioDramaBean) {
        val rank = holder.layoutPosition - headerLayoutCount + 1
        holder.setText(R.id.tv_rank, rank.toString())
            .setTextColor(
                R.id.tv_rank,
                ContextCompat.getColor(context, if (rank <= 3) R.color.color_ff4374 else R.color.color_text_gray)
            )
            .setText(R.id.tv_name, item.name)
    }
}
