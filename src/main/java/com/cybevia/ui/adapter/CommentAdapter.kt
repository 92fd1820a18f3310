/*
 * Binds each row of a load-more comment list, showing the author, text, time, counts, avatar, like
 * state and an author-only more button. A membership badge appears beside the name. Each bind
 * builds a new nested reply list showing at most two replies. Taps on a reply go to callBack, so
 * it must be set before any reply can be tapped. The child views registered in init are reported
 * through the base adapter's child click listener, which lets the host screen handle those taps.
 */
package com.cybevia.ui.adapter

import android.graphics.drawable.Drawable
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybevia.R
import com.cybevia.bean.DramaCommentBean
import com.cybevia.ext.init
import com.cybevia.ext.setNbOnItemClickListener
import com.cybevia.utils.CacheUtil
import com.cybevia.utils.GlideUtils

class CommentAdapter :
    BaseQuickAdapter<DramaCommentBean, BaseViewHolder>(R.layout.item_comment_layout),
    LoadMoreModule {
    init {
        // Registering these ids makes taps on the content, like, reply, count and more views go to
        // the adapter's child click listener instead of the row's item click.
        addChildClickViewIds(
            R.id.tv_content,
            R.id.iv_zan,
            R.id.iv_com,
            R.id.tv_count,
            R.id.iv_more
        )
    }
    /**
     * This is lateinit, so invoking it from a reply tap before the host assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callBack: (DramaCommentBean) -> Unit

    override fun convert(holder: BaseViewHolder, item: DramaCommentBean) {
        // The reply count shown here is the size of replyList, while tv_count below uses replyNum;
        // replyList must be non-null or the !! throws.
        holder.setText(R.id.tv_name, item.userName).setText(R.id.tv_content, item.content)
            .setText(R.id.tv_time, item.createTime).setText(R.id.tv_zan_count, "${item.likeCount}")
            .setText(R.id.tv_comment_count, "${item.replyList!!.size}")
        GlideUtils.loadCircleAvatar(context,holder.getView(R.id.item_iv),item.avatar)
        //隐藏分割线
        holder.setGone(R.id.v_reply, item.replyList!!.isEmpty())
        val replyAdapter = CommentReplyAdapter()


        holder.getView<RecyclerView>(R.id.rv_reply).init(
            LinearLayoutManager(context),replyAdapter
        )


        replyAdapter.setNbOnItemClickListener { _, _, position ->
            callBack.invoke(replyAdapter.data[position])
        }


        // Example: with 5 replies, tv_count shows replyNum and only the first two replies are
        // listed; with 2 replies, tv_count is hidden and both are listed.
        if (item.replyList!!.size > 2) {
            holder.setGone(R.id.tv_count,false).setText(R.id.tv_count,"共${item.replyNum}条回复")
            replyAdapter.setList(item.replyList!!.subList(0, 2))
        } else {
            holder.setGone(R.id.tv_count,true)
            replyAdapter.setList( item.replyList!!)
        }


        // The filled like icon is used only when isLink is 1; any other value shows the plain
        // icon.
        holder.setImageResource(R.id.iv_zan, if (item.isLink == 1) R.drawable.ic_comment_zan1 else R.drawable.ic_comment_zan)
        if (CacheUtil.isLogin()){
            // The more button shows only when the comment's memberId equals the logged-in user's
            // memberId converted to a string.
            holder.setGone(R.id.iv_more,!(item.memberId == CacheUtil.getUser().memberId.toString()))
        }else{
            holder.setGone(R.id.iv_more,true)
        }

        val textView = holder.getView<TextView>(R.id.tv_name)
        // Identity 2 picks the vip badge and identity 3 picks the svip badge, and isForeverVip 1
        // replaces either with the forever badge; identity 1 and other values get no badge.
        val drawable: Drawable? =
            when (item.memberIdentity) {
                1 -> null //普通用户
                2 -> ContextCompat.getDrawable(
                    context,
                    if (item.isForeverVip == 1) R.mipmap.comment_item_forever else R.mipmap.comment_item_vip
                )
                3 -> ContextCompat.getDrawable(
                    context,
                    if (item.isForeverVip == 1) R.mipmap.comment_item_forever else R.mipmap.comment_item_svip
                )
                else -> null
            }


        // The badge goes at the end of the name, and passing null clears any badge left over from
        // a recycled row.
        textView.setCompoundDrawablesWithIntrinsicBounds(
            null, null, drawable, null
        )

    }


}
