/*
 * The drama detail screen (extra dramaId): title, state and episode count are bound from
 * DramaDetailModel.detail through the layout; the episode list and the comments (hottest or
 * newest first) are filled from their requests. Collect and like toggle on the server, a comment's
 * like toggles it, and its more button deletes the user's own comment after a confirm. Play, or
 * an episode, opens DramaSeriesNewPlayActivity.
 */
package com.cybevia.ui.drama

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.cybevia.R
import com.cybevia.base.BaseActivity
import com.cybevia.databinding.DramaDetailsV3LayoutBinding
import com.cybevia.ext.init
import com.cybevia.ext.showTipsMessage
import com.cybevia.ui.adapter.CommentAdapter
import com.cybevia.ui.adapter.DramaSeriesAdapter
import com.cybevia.utils.ToastUtils
import com.cybevia.viewmodel.music.DramaDetailModel
import com.cybevia.viewmodel.request.RequestHomeModel
import me.hgj.jetpackmvvm.ext.parseState

class DramaDetailActivity : BaseActivity<DramaDetailModel, DramaDetailsV3LayoutBinding>(),
    View.OnClickListener {
    private val requestHomeModel: RequestHomeModel by lazy { RequestHomeModel() }
    private val seriesAdapter: DramaSeriesAdapter by lazy { DramaSeriesAdapter() }
    private val commentAdapter: CommentAdapter by lazy { CommentAdapter() }

    private var dramaId = ""
    /** "0" hottest first, "1" newest first. */
    private var orderMethod = "0"
    /** Row of the comment whose like is being toggled. */
    private var likePosition = -1

    override fun initView(savedInstanceState: Bundle?) {
        dramaId = intent.getStringExtra("dramaId") ?: ""
        mDatabind.model = mViewModel
        mDatabind.click = this
        mDatabind.toolbar.setNavigationOnClickListener { finish() }
        mDatabind.rvSeries.init(LinearLayoutManager(this), seriesAdapter)
        seriesAdapter.setOnItemClickListener { _, _, position ->
            play(seriesAdapter.data[position].dramaSeriesId)
        }
        mDatabind.rvComment.init(LinearLayoutManager(this), commentAdapter)
        // Tapping an inline reply does nothing more on this screen.
        commentAdapter.callBack = {}
        commentAdapter.setOnItemChildClickListener { _, view, position ->
            val comment = commentAdapter.data[position]
            when (view.id) {
                R.id.iv_zan -> {
                    likePosition = position
                    requestHomeModel.commentLike(comment.commentId ?: "")
                }
                R.id.iv_more -> showTipsMessage("删除这条评论？") {
                    requestHomeModel.deleteComment(comment.commentId ?: "")
                }
            }
        }
    }

    override fun createObserver() {
        requestHomeModel.run {
            dramaDetailResult.observe(this@DramaDetailActivity) {
                parseState(it, { drama ->
                    mViewModel.detail.set(drama)
                    seriesAdapter.setList(drama.dramaSeriesList)
                }, { error -> ToastUtils.makeText(error.errorMsg) })
            }
            collectQueryResult.observe(this@DramaDetailActivity) {
                parseState(it, { state -> showCollect(state.state == 1) })
            }
            likeQueryResult.observe(this@DramaDetailActivity) {
                parseState(it, { state -> mDatabind.btnLike.isSelected = state.state == 1 })
            }
            saveOrCancelCollectResult.observe(this@DramaDetailActivity) {
                parseState(it, { state ->
                    showCollect(state.state == 1)
                    ToastUtils.makeText(if (state.state == 1) "已收藏" else "已取消收藏")
                }, { error -> ToastUtils.makeText(error.errorMsg) })
            }
            saveOrCancelLikeDramaResult.observe(this@DramaDetailActivity) {
                parseState(it, { liked ->
                    mDatabind.btnLike.isSelected = liked == 1
                    ToastUtils.makeText(if (liked == 1) "已点赞" else "已取消点赞")
                }, { error -> ToastUtils.makeText(error.errorMsg) })
            }
            dramaCommentListResult.observe(this@DramaDetailActivity) {
                if (it.isSuccess) {
                    commentAdapter.setList(it.listData)
                    mDatabind.tvCommentCount.text = "(${it.totalPages})"
                } else {
                    ToastUtils.makeText(it.errMessage)
                }
            }
            commentLikeResult.observe(this@DramaDetailActivity) {
                parseState(it, { liked ->
                    commentAdapter.data.getOrNull(likePosition)?.run {
                        isLink = liked
                        likeCount += if (liked == 1) 1 else -1
                        commentAdapter.notifyItemChanged(likePosition)
                    }
                }, { error -> ToastUtils.makeText(error.errorMsg) })
            }
            deleteCommentResult.observe(this@DramaDetailActivity) {
                parseState(it, { loadComments() }, { error -> ToastUtils.makeText(error.errorMsg) })
            }
        }
    }

    override fun initData() {
        requestHomeModel.dramaDetail(dramaId)
        requestHomeModel.collectQuery(dramaId)
        requestHomeModel.likeQuery(dramaId)
        loadComments()
    }

    override fun onClick(v: View) {
        when (v) {
            mDatabind.btnCollect -> requestHomeModel.saveOrCancelCollect(dramaId)
            mDatabind.btnLike -> requestHomeModel.saveOrCancelLikeDrama(dramaId)
            mDatabind.btnPlay ->
                play(mViewModel.detail.get()?.dramaSeriesList?.firstOrNull()?.dramaSeriesId)
            mDatabind.tvCommentHot -> {
                orderMethod = "0"
                loadComments()
            }
            mDatabind.tvCommentTime -> {
                orderMethod = "1"
                loadComments()
            }
        }
    }

    private fun loadComments() {
        requestHomeModel.dramaCommentList(true, dramaId = dramaId, orderMethod = orderMethod)
    }

    private fun showCollect(collected: Boolean) {
        mDatabind.ivCollect.setImageResource(
            if (collected) R.drawable.ic_comment_zan1 else R.drawable.ic_comment_zan
        )
    }

    /** Opens the play screen on the episode; nothing happens before the detail has loaded. */
    private fun play(dramaSeriesId: String?) {
        if (dramaSeriesId == null) return
        startActivity(
            Intent(this, DramaSeriesNewPlayActivity::class.java)
                .putExtra("dramaId", dramaId)
                .putExtra("dramaSeriesId", dramaSeriesId)
        )
    }
}
