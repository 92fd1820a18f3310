package com.cybevia.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybevia.R
import com.cybevia.bean.RadioDramaSeriesBean

/**
 * Episode rows: the name, marked when locked or downloaded; the selected episode is highlighted.
 */
class DramaSeriesAdapter :
    BaseQuickAdapter<RadioDramaSeriesBean, BaseViewHolder>(android.R.layout.simple_list_item_1) {
    var selected: String? = null

    override fun convert(holder: BaseViewHolder, item: RadioDramaSeriesBean) {
        val marks = (if (item.isAllowPlay) "" else " · 需解锁") +
                (if (item.downStatus != 0 || item.cacheLocal) " · 已下载" else "")
        holder.setText(android.R.id.text1, "${item.name}$marks")
            .setTextColor(
                android.R.id.text1, ContextCompat.getColor(
                    context,
                    if (item.dramaSeriesId == selected) R.color.color_ff4374 else R.color.color_text_black
                )
            )
    }
}
