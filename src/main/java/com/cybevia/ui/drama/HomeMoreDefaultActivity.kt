/*
 * Shows a paged, pull-to-refresh list of dramas whose category comes from intent extras; tapping
 * an item opens DramaDetailActivity with its dramaId. getHotData requests pages of 20 with sort
 * key "weekCollectNum" through RequestHomeModel.getHomeMoreList. Results come back on
 * getHomeMoreListResult, where page 1 replaces the list, later pages append to it, and pageNum
 * records the next page. Any pending MoreRequest is cancelled when the activity is destroyed.
 */
package com.cybevia.ui.drama

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.cybevia.R
import com.cybevia.base.BaseActivity
import com.cybevia.databinding.HomeMoreDefaultLayoutBinding
import com.cybevia.ext.init
import com.cybevia.owner.MoreRequest
import com.cybevia.owner.MoreResult
import com.cybevia.ui.adapter.DramaVerticalAdapter1
import com.cybevia.viewmodel.request.RequestHomeModel
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.parseState

class HomeMoreDefaultActivity : BaseActivity<BaseViewModel, HomeMoreDefaultLayoutBinding>() {
    private val requestHomeModel: RequestHomeModel by lazy { RequestHomeModel() }
    private val weekHotAdapter: DramaVerticalAdapter1 by lazy { DramaVerticalAdapter1() }

    private var title = ""
    private var from = ""
    /**
     * The next page to request on load-more; each successful result sets it to that result's page
     * plus one.
     */
    private var pageNum = 1
    private var isFresh = false
    var param = ""

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this, false)
            .apply {
                statusBarDarkFont(true)
                titleBar(mDatabind.toolbar)
            }.init()
        // A missing extra gives the text "null", because String?.toString() is applied.
        title = intent.getStringExtra("title").toString()
        param = intent.getStringExtra("param").toString()
        from = intent.getStringExtra("from").toString()
        mDatabind.tvToolbarTitle.text = title
        mDatabind.toolbar.setNavigationOnClickListener { finish() }

        mDatabind.rvWeekHot.init(LinearLayoutManager(this), weekHotAdapter)
        weekHotAdapter.setEmptyView(R.layout.empty_layout)
        weekHotAdapter.setOnItemClickListener { _, _, position ->
            startActivity(
                Intent(this, DramaDetailActivity::class.java).putExtra(
                    "dramaId",
                    weekHotAdapter.data[position].dramaId
                )
            )
        }
        // When opened from "web", only getNewHomeData runs at start, so the list fills only after
        // a refresh or load-more.
        if (from == "web") {
            requestHomeModel.getNewHomeData()
        } else {
            getHotData(true)
        }
        mDatabind.srlRefresh.setOnRefreshListener {
            getHotData(true)
        }
        mDatabind.srlRefresh.setOnLoadMoreListener {
            getHotData(false)
        }
    }

    override fun createObserver() {
        requestHomeModel.run {
            getNewHomeDataResult.observe(this@HomeMoreDefaultActivity) {
                // The result is parsed with an empty success handler, so it changes nothing on
                // screen.
                parseState(it, { })
            }
            getHomeMoreListResult.observe(this@HomeMoreDefaultActivity) {
                when (it) {
                    is MoreResult -> {
                        // Late results are ignored once the activity is finishing or destroyed, so
                        // that views are not touched.
                        if (isFinishing || isDestroyed) {
                            return@observe
                        }
                        mDatabind.srlRefresh.run {
                            // Both indicators are closed with the same success flag, whichever
                            // action started the request.
                            finishRefresh(it.success)
                            finishLoadMore(it.success)
                            // For example, a successful page 3 is appended and sets pageNum to 4,
                            // while page 1 replaces the whole list.
                            if (it.success) {
                                (if (it.page == 1) weekHotAdapter.setList(it) else weekHotAdapter.addData(
                                    it
                                )).also { _ ->
                                    if (it.page == 1) {
                                        // A first page re-enables load-more after an earlier
                                        // no-more-data state.
                                        resetNoMoreData()
                                    }
                                    if (it.isEmpty()) {
                                        // An empty page stops further load-more until the next
                                        // refresh.
                                        finishLoadMoreWithNoMoreData()
                                    }
                                    pageNum = it.page + 1
                                }
                            } else {
                                // On failure the list and pageNum stay unchanged, and only the
                                // message is shown.
                                Toast.makeText(
                                    this@HomeMoreDefaultActivity,
                                    it.message,
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initData() {
    }

    /**
     * A refresh always asks for page 1; load-more asks for pageNum.
     */
    fun getHotData(fresh: Boolean) {
        isFresh = fresh
        requestHomeModel.getHomeMoreList(
            this,
            param,
            20,
            if (fresh) 1 else pageNum,
            "weekCollectNum"
        )
    }

    override fun onDestroy() {
        // Cancels this model's pending request before the base class tears the activity down.
        MoreRequest.cancel(requestHomeModel)
        super.onDestroy()
    }
}
