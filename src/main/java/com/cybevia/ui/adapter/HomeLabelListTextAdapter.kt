package com.cybevia.ui.adapter

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybevia.R
import com.cybevia.bean.HomeLabelBean

/**
 * 首页标签 Adapter: the chosen label is pink and bold, the others grey.
 */
class HomeLabelListTextAdapter : BaseQuickAdapter<HomeLabelBean, BaseViewHolder>(R.layout.item_home_label_text_layout) {

    override fun convert(holder: BaseViewHolder, item: HomeLabelBean) {
        holder.setText(R.id.tv_name, item.labelName)
            .setTextColor(
                R.id.tv_name,
                ContextCompat.getColor(context, if (item.isChoose) R.color.color_ff4374 else R.color.color_text_gray)
            )
        holder.getView<TextView>(R.id.tv_name).typeface =
            if (item.isChoose) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}
