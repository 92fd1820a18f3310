/*
 * Binds view type 2 of the home list: a header, a tab strip of labels and a horizontal drama list
 * for the selected label. labelId is a single field shared by every row this provider binds, so
 * the last bind or tap sets it. Each bind marks the first label as chosen and shows its dramas.
 * Tapping a tab moves the choice and swaps the list. Tapping more posts labelId to
 * eventViewModel's bottom-position event.
 */
package com.cybevia.ui.adapter

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.cybevia.R
import com.cybevia.bean.BdPointBean
import com.cybevia.bean.BottomPositionBean
import com.cybevia.bean.NewHomeListDataBean
import com.cybevia.eventViewModel
import com.cybevia.ext.setNbOnItemClickListener
import com.cybevia.owner.HomeListReuse
import com.cybevia.ui.drama.DramaDetailActivity
import com.cybevia.utils.GlideUtils

class HomeThreeDataListProvider(val mActivity: AppCompatActivity) :
    BaseItemProvider<NewHomeListDataBean>() {
    override val itemViewType = 2
    override val layoutId = R.layout.item_new_home_label_layout
    /**
     * It holds the selected label id, set on bind, on a tab tap and by the more button; it is 0
     * when there are no labels.
     */
    private var labelId = 0L
    private val bdFragmentList = arrayListOf<Fragment>()
    private val bdPointList = arrayListOf<BdPointBean>()


    override fun convert(helper: BaseViewHolder, item: NewHomeListDataBean) {
        GlideUtils.loadImageRound(context, helper.getView(R.id.iv_logo), item.icon, 1)
        helper.setText(R.id.tv_tips, item.miniText)
            .setText(R.id.tv_week_num, item.total.toString())
            .setGone(R.id.tv_week_num, true)
            .setText(
                R.id.tv_title, item.title
            )
        // It replaces labelId with the value HomeListReuse.selectedLabel gives for the tapped
        // view, then posts position 1 with "hotTag" and that id as a string.
        helper.getView<SuperTextView>(R.id.tv_more).setOnClickListener {
            labelId = HomeListReuse.selectedLabel(it)
            eventViewModel.mainBottomPositionEvent.value =
                BottomPositionBean(1, "hotTag", labelId.toString())
        }


        val rvLabel = helper.getView<RecyclerView>(R.id.rv_type_list)
        HomeListReuse.scopeMore(helper, rvLabel)
        val rvList = helper.getView<RecyclerView>(R.id.rv_list)
        val labelAdapter = HomeListReuse.labels(rvLabel)
        // The label beans are changed in place, so every bind resets the choice to index 0.
        // Example: with tabs A, B and C, after tapping B a rebind selects A again.
        item.labelVoList?.forEachIndexed { index, entity ->
            entity.isChoose = index == 0
        }
        labelAdapter.setList(item.labelVoList)
        bdPointList.clear()
        bdFragmentList.clear()
        val dramaListAdapter = HomeListReuse.horizontal(rvList)


        // Choices are matched by labelId, so every label sharing the tapped id is marked.
        // notifyDataSetChanged redraws all tabs before the drama list is replaced with the tapped
        // label's dramas.
        labelAdapter.setOnItemClickListener { _, view, position ->
            val listBean = labelAdapter.data[position]
            labelAdapter.data.forEach {
                it.isChoose = it.labelId == listBean.labelId
            }
            labelId = listBean.labelId as Long

            labelAdapter.notifyDataSetChanged()
            dramaListAdapter.setList(listBean.dramaInfoVos)
        }
        // After the loop above, this finds the first label. A null or empty labelVoList gives
        // labelId 0 and hands a null list to setList.
        val labelBean = item.labelVoList?.find {
            it.isChoose
        }

        labelId = labelBean?.labelId ?: 0L

        // The decoration is added once per RecyclerView so that rebinding a recycled holder does
        // not stack the spacing.
        if (rvList.itemDecorationCount == 0) rvList.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dip2px(context, 8f),
                false
            )
        )
        dramaListAdapter.setList(labelBean?.dramaInfoVos)


        // The click reads dramaListAdapter's data at click time, so after a tab switch it opens a
        // drama from the newly shown label.
        dramaListAdapter.setNbOnItemClickListener { _, _, position ->
            context.startActivity(Intent(context, DramaDetailActivity::class.java)
                .putExtra("dramaId", dramaListAdapter.data[position].dramaId))
        }
    }
}
