/*
 * Binds the home page's horizontal bot cards. Each card shows a type icon, a rounded background
 * image, a connection count, a name and a nested horizontal label list. The card's padding depends
 * on its adapter position, so the first card has an extra leading gap.
 */
package com.cybevia.ui.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.utils.DensityUtil
import com.cybevia.R
import com.cybevia.bean.BotListBean
import com.cybevia.ext.init
import com.cybevia.ui.bot.adapter.CategoryFragmentListLabelItemAdapter
import com.cybevia.utils.GlideUtils

/**
 * @Describe 首页Bot
 */
class HomeBotListAdapter :
    BaseQuickAdapter<BotListBean, BaseViewHolder>(R.layout.item_home_bot_layout) {
    override fun convert(holder: BaseViewHolder, item: BotListBean) {
        // An empty or null dramaId selects the lianren type icon; any dramaId selects the tongren
        // icon.
        holder.setImageResource(
            R.id.iv_type,
            if (item.dramaId.isNullOrEmpty()) R.mipmap.bot_item_lianren_type_icon else R.mipmap.bot_item_tongren_type_icon
        )
        // The last argument, 8, is the corner radius handed to GlideUtils.
        GlideUtils.loadImageRound(
            context,
            holder.getView(R.id.iv_image),
            item.backgroundUrl,
            8
        )
        holder.setText(R.id.tv_num, item.connectNum.toString())
        holder.setText(R.id.tv_name, item.botName)
        val cl_root = holder.getView<ConstraintLayout>(R.id.cl_root)

        // The first card gets 12dp on both sides and every later card only at the end, so cards
        // sit 12dp apart with a 12dp lead-in. Both branches set padding, so a recycled first-card
        // view is reset.
        if (holder.absoluteAdapterPosition == 0) {
            cl_root.setPadding(
                DensityUtil.dip2px(context, 12f),
                0,
                DensityUtil.dip2px(context, 12f),
                0
            )
        } else {
            cl_root.setPadding(
                0,
                0,
                DensityUtil.dip2px(context, 12f),
                0
            )
        }

        // Only a null labelList hides the tag row; an empty list keeps it visible with no tags.
        if (item.labelList == null) {
            holder.setGone(R.id.rv_tag, true)
        } else {
            // It is made visible explicitly because a recycled holder may still have it gone from
            // a card without labels.
            holder.setVisible(R.id.rv_tag, true)
            val labelAdapter = CategoryFragmentListLabelItemAdapter()
            holder.getView<RecyclerView>(R.id.rv_tag).init(
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false),
                labelAdapter
            )
            labelAdapter.setList(item.labelList)
        }

    }
}
