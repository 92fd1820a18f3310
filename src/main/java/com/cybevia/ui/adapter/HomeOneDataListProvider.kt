/*
 * Binds view type 0 of the multi-type home list. Each row is a column header (icon, tip, title and
 * an optional count) over a nested drama list. Its layout is horizontal or vertical depending on
 * item.type. Tapping a drama opens DramaDetailActivity with that drama's dramaId.
 */
package com.cybevia.ui.adapter

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.cybevia.R
import com.cybevia.bean.NewHomeListDataBean
import com.cybevia.ext.setNbOnItemClickListener
import com.cybevia.owner.HomeListReuse
import com.cybevia.ui.drama.DramaDetailActivity
import com.cybevia.utils.GlideUtils

/**
 * 样式一
 */
class HomeOneDataListProvider : BaseItemProvider<NewHomeListDataBean>() {
    /**
     * Rows that the host multi-type adapter maps to type 0 are bound by this provider.
     */
    override val itemViewType = 0
    override val layoutId = R.layout.item_new_home_fragment_layout
    override fun convert(holder: BaseViewHolder, item: NewHomeListDataBean) {
        GlideUtils.loadImageRound(context, holder.getView(R.id.iv_logo), item.icon, 1)

        // The total count is shown only for two fixed columnId values and is hidden for every
        // other column.
        holder.setText(R.id.tv_tips, item.miniText)
            .setText(R.id.tv_week_num, item.total.toString())
            .setVisible(
                R.id.tv_week_num,
                item.columnId == "1902570521507901442" || item.columnId == "1818537724052267009"
            )
            .setText(
                R.id.tv_title,
                item.title
            )
        // A fixed title string swaps the text more link for an icon. Both branches set both views,
        // so recycled rows are reset.
        if (item.title == "猜你喜欢") {
            holder.setGone(R.id.tv_more, true)
            holder.setVisible(R.id.iv_like_more, true)
        } else {
            holder.setVisible(R.id.tv_more, true)
            holder.setGone(R.id.iv_like_more, true)
        }
        val rvList: RecyclerView = holder.getView(R.id.rv_list)
        // Type 0 uses the horizontal reuse list and type 1 the vertical one; any other type leaves
        // rv_list as it was.
        when (item.type) {
            0 -> {
                // The spacer view_height is removed for horizontal rows and shown for vertical
                // ones.
                holder.setGone(R.id.view_height, true)
                val homeListReuseAdapter = HomeListReuse.horizontal(rvList)
                // The count check adds the 3-span, 8dp spacing decoration only once, because the
                // same RecyclerView is rebound as holders recycle.
                if (rvList.itemDecorationCount == 0) rvList.addItemDecoration(
                    GridSpacingItemDecoration(
                        3,
                        DensityUtil.dip2px(context, 8f),
                        false
                    )
                )
                homeListReuseAdapter.setList(item.data)
                // The listener reads the adapter's data at click time, so it opens the drama
                // currently in that position.
                homeListReuseAdapter.setNbOnItemClickListener { _, _, position ->
                    context.startActivity(Intent(context, DramaDetailActivity::class.java)
                        .putExtra("dramaId", homeListReuseAdapter.data[position].dramaId))
                }
            }
            1 -> {
                holder.setVisible(R.id.view_height, true)
                val homeListReuseAdapter = HomeListReuse.vertical(rvList)
                homeListReuseAdapter.setList(item.data)
                homeListReuseAdapter.setNbOnItemClickListener { _, _, position ->
                    context.startActivity(Intent(context, DramaDetailActivity::class.java)
                        .putExtra("dramaId", homeListReuseAdapter.data[position].dramaId))
                }
            }
        }

    }
}
