package com.cybevia.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybevia.R
import com.cybevia.bean.DramaCommentBean

/**
 * 评论回复 Adapter: the replies shown inline under a comment, name then text.
 */
class CommentReplyAdapter : BaseQuickAdapter<DramaCommentBean, BaseViewHolder>(R.layout.item_comment_reply_layout) {

    override fun convert(holder: BaseViewHolder, item: DramaCommentBean) {
        holder.setText(R.id.tv_name, "${item.userName ?: ""}：")
            .setText(R.id.tv_content, item.content)
    }
}
