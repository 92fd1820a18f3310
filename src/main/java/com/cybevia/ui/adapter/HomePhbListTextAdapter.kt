package com.cybevia.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybevia.R
import com.cybevia.bean.HomeRankList

/**
 * 首页榜单 Adapter: the chosen rank is white on pink, the others dark on grey.
 */
class HomePhbListTextAdapter : BaseQuickAdapter<HomeRankList, BaseViewHolder>(R.layout.item_home_phb_text_layout) {

    override fun convert(holder: BaseViewHolder, item: HomeRankList) {
        holder.setText(R.id.tv_name, item.rankName)
            .setTextColor(
                R.id.tv_name,
                ContextCompat.getColor(context, if (item.choose) R.color.white else R.color.color_text_3)
            )
            .setBackgroundColor(
                R.id.tv_name,
                if (item.choose) ContextCompat.getColor(context, R.color.color_ff4374) else 0xFFF5F5F5.toInt()
            )
    }
}
