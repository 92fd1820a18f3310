package com.cybevia.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybevia.R
import com.cybevia.bean.BdPointBean

/**
 * 榜单指示点 Adapter: the dot of the page on screen is pink, the others grey.
 */
class BdPointAdapter : BaseQuickAdapter<BdPointBean, BaseViewHolder>(R.layout.item_bd_point_layout) {

    override fun convert(holder: BaseViewHolder, item: BdPointBean) {
        holder.setBackgroundColor(
            R.id.v_point,
            if (item.choose) ContextCompat.getColor(context, R.color.color_ff4374) else 0xFFDDDDDD.toInt()
        )
    }
}
