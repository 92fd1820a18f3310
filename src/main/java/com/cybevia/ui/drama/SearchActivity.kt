/*
 * Drives a drama search screen that shows hot, recommended and history tag panels until a search
 * runs, then swaps them for a paged result list. Each text change sets isAuto and passes the text
 * to a lazily created SearchController through ownerSearchChanged, and a submit clears isAuto
 * before calling the controller's submit. Results from requestHomeModel.dramaAllListResult reach
 * ownerSearchRender, which draws them only when the controller's record() returns true. While
 * isAuto is set they fill the rvSearch dropdown; otherwise they fill rvList, where refresh and
 * load more are enabled. The keyWord and isAuto fields are shared by every handler, search history
 * lives in ObjectBox, and the controller is disposed in onDestroy.
 */
package com.cybevia.ui.drama

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.gyf.immersionbar.ImmersionBar
import com.cybevia.R
import com.cybevia.base.BaseActivity
import com.cybevia.bean.HotSearchBean
import com.cybevia.bean.RadioDramaBean
import com.cybevia.bean.SearchHistoryBean
import com.cybevia.databinding.DramaSearchLayoutBinding
import com.cybevia.ext.init
import com.cybevia.ext.loadListData
import com.cybevia.ext.setNbOnItemClickListener
import com.cybevia.ext.showTipsMessage
import com.cybevia.network.ListDataUiState
import com.cybevia.objectbox.ObjectBox
import com.cybevia.owner.SearchController
import com.cybevia.ui.adapter.AutoSearchAdapter
import com.cybevia.ui.adapter.DramaSearchHotAdapter
import com.cybevia.ui.adapter.DramaVerticalStyleAdapter
import com.cybevia.utils.CacheUtil
import com.cybevia.utils.MySystemUtils
import com.cybevia.utils.ToastUtils
import com.cybevia.viewmodel.request.RequestHomeModel

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.parseState

class SearchActivity: BaseActivity<BaseViewModel, DramaSearchLayoutBinding>(),View.OnClickListener {

    /**
     * Selects where the next rendered result goes: true sends it to the rvSearch dropdown, false
     * to the paged rvList. It is set true by non-empty typing and cleared by any submit or
     * dropdown pick.
     */
    private var isAuto = false
    private val dramaVerticalAdapter: DramaVerticalStyleAdapter by lazy { DramaVerticalStyleAdapter() }
    private val requestHomeModel: RequestHomeModel by lazy { RequestHomeModel() }

    private val hotAdapter: DramaSearchHotAdapter by lazy { DramaSearchHotAdapter() }
    private val historyAdapter: HistoryAdapter by lazy { HistoryAdapter() }
    private val recommendAdapter: HistoryAdapter by lazy { HistoryAdapter() }

    private val autoSearchAdapter: AutoSearchAdapter by lazy { AutoSearchAdapter() }


    /**
     * The term actually searched and saved to history, re-read from the edit text by most
     * handlers; word is the hint fallback.
     */
    var keyWord: String = ""
    var word: String = ""


    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(true) /*状态栏字体是深色，不写默认为亮色*/
            titleBar(mDatabind.toolbar)
            init()
        }

        // The hint is a real query, not just a placeholder: clickSearch submits the hint text
        // whenever the field is empty.
        word = intent.getStringExtra("keyword") ?: "乐可"

        mDatabind.edSearch.hint = word

        mDatabind.toolbar.setNavigationOnClickListener { finish() }
        mDatabind.tvH5.text = "保存网址永不失联 : ${CacheUtil.getH5()}"
        mDatabind.click = this
        // Restores the three tag panels and reloads history, like the empty-text branch below, but
        // without notifying the controller or hiding rvSearch.
        mDatabind.edSearch.setListener {
            mDatabind.vHot.visibility = View.VISIBLE //热门
            mDatabind.vHistory.visibility = View.VISIBLE //历史
            mDatabind.vRecommend.visibility = View.VISIBLE
            mDatabind.rvList.visibility = View.GONE
            mDatabind.refresh.setEnableLoadMore(false)
            loadHistory()

        }

        mDatabind.edSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Empty text returns to the panel view and disables load more; any other text enters
            // dropdown mode, so the next rendered result fills rvSearch.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()){
                    ownerSearchChanged()
                    mDatabind.vHot.visibility = View.VISIBLE //热门
                    mDatabind.vHistory.visibility = View.VISIBLE //历史
                    mDatabind.vRecommend.visibility = View.VISIBLE
                    mDatabind.rvList.visibility = View.GONE
                    mDatabind.rvSearch.visibility = View.GONE
                    mDatabind.refresh.setEnableLoadMore(false)
                    loadHistory()
                }else{
                    isAuto = true
                    keyWord = mDatabind.edSearch.text.toString()
                    ownerSearchChanged()
                }
            }

        })

        // Accepts the IME search or done action, or an Enter key-down event; returning true
        // consumes the action so the editor does not also handle it.
        mDatabind.edSearch.setOnEditorActionListener { v, actionId, event->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                ||actionId == EditorInfo.IME_ACTION_DONE
                ||actionId == KeyEvent.KEYCODE_ENTER
                ||event != null
                && event.keyCode==KeyEvent.KEYCODE_ENTER
                && event.action==KeyEvent.ACTION_DOWN) {
                clickSearch()
                true
            }else{
                false
            }
        }

        mDatabind.rvSearch.init(LinearLayoutManager(this), autoSearchAdapter)

        mDatabind.rvHot.init(LinearLayoutManager(this), hotAdapter)
        hotAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, DramaDetailActivity::class.java).putExtra("dramaId", hotAdapter.data[position].dramaId))
        }

        // Flexbox rows wrap the tags left-aligned across lines instead of one tag per row.
        val historyLayoutManager by lazy {
            FlexboxLayoutManager(this).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
        }
        mDatabind.rvHistory.init(historyLayoutManager, historyAdapter)
        mDatabind.rvHistory.setHasFixedSize(true)
        mDatabind.rvHistory.isNestedScrollingEnabled = false
        // setText fires afterTextChanged first, which sets isAuto true; clickSearch then resets it
        // to false, so the result lands in rvList rather than the dropdown.
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            keyWord = historyAdapter.data[position]
            mDatabind.edSearch.setText(keyWord)
            clickSearch()
        }

        val recommendLayoutManager by lazy {
            FlexboxLayoutManager(this).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
        }
        mDatabind.rvRecommend.init(recommendLayoutManager, recommendAdapter)
        mDatabind.rvRecommend.setHasFixedSize(true)
        mDatabind.rvRecommend.isNestedScrollingEnabled = false
        recommendAdapter.setOnItemClickListener { adapter, view, position ->
            keyWord = recommendAdapter.data[position]
            mDatabind.edSearch.setText(keyWord)
            clickSearch()
        }



        //初始化广场列表
        mDatabind.rvList.init(LinearLayoutManager(this), dramaVerticalAdapter)

        //广场列表条目事件
        dramaVerticalAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, DramaDetailActivity::class.java).putExtra("dramaId", dramaVerticalAdapter.data[position].dramaId))
        }

        // A dropdown pick opens that drama directly instead of running a list search, but still
        // saves the typed text (or the intent word if the field is empty) to history.
        autoSearchAdapter.setNbOnItemClickListener() { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            val item: RadioDramaBean = autoSearchAdapter.data[i]
            mDatabind.rvSearch.visibility = View.GONE
            isAuto = false
            keyWord = mDatabind.edSearch.text.toString()
            if (keyWord.isEmpty() && word.isNotEmpty()){
                keyWord = word
            }
            ObjectBox.addGoodsSearchHistory(SearchHistoryBean(keyword = keyWord))
            startActivity(Intent(this, DramaDetailActivity::class.java).putExtra("dramaId", item.dramaId))
        }
        //刷新
        mDatabind.refresh.setOnRefreshListener {
            // Refresh and load more only act while rvList is visible, so pulling on the panels
            // sends no request and just closes the indicator.
            if (mDatabind.rvList.isShown){ getDatas(true) } else mDatabind.refresh.finishRefresh()

        }

        //加载 更多
        mDatabind.refresh.setOnLoadMoreListener {
            if (mDatabind.rvList.isShown){ getDatas(false) } else mDatabind.refresh.finishLoadMore()
        }

        // Both hot lists are requested once at start; their results arrive through the observers
        // set in createObserver.
        requestHomeModel.queryHotSearchListV3() //热门推荐
        requestHomeModel.queryHotSearchList() //热搜榜
        loadHistory()

        // Load more stays off until a full-list render turns it on, so a swipe on the panel view
        // cannot page.
        mDatabind.refresh.setEnableLoadMore(false)
    }

    /**
     * Shows at most the first ten stored entries, e.g. fifteen records give subList(0, 10); with
     * none stored the whole history section is hidden.
     */
    fun loadHistory() {
        // 查询搜索历史
        val allHistory = ObjectBox.querySearchHistoryList()
        if (allHistory.size > 0) {
            mDatabind.vHistory.visibility = View.VISIBLE //历史
            allHistory.let {
                val data = if (it.size > 10) it.subList(0, 10)else it
                historyAdapter.setList(data)
            }
        } else{
            mDatabind.vHistory.visibility = View.GONE //历史
        }
    }
    /**
     * Asks the model for the list of dramas whose name matches keyWord; the result comes back
     * through dramaAllListResult.
     */
    fun ownerSearchDispatch(refresh: Boolean) {
        requestHomeModel.dramaAllList(
            isRefresh = refresh,
            name = this@SearchActivity.keyWord,
        )
    }

    /**
     * Hot-list errors are ignored, recommendation errors are toasted, and every drama list state
     * goes through ownerSearchRender.
     */
    override fun createObserver() {

        requestHomeModel.queryHotSearchListResult.observe(this) {
            parseState(it, { list ->
                hotAdapter.setNewInstance(list)
            })
        }

        requestHomeModel.queryHotSearchListV3Result.observe(this) {
            parseState(it, { list ->
                recommendAdapter.setNewInstance(list)
            }, {
                ToastUtils.makeText(it.errorMsg)
            })
        }

        requestHomeModel.dramaAllListResult.observe(this){
            ownerSearchRender(it)
        }
    }

    /**
     * isAuto is cleared and the term is saved before submitting, so the response renders as a full
     * list and the history already holds the term.
     */
    private fun clickSearch() {
        KeyboardUtils.hideSoftInput(mDatabind.edSearch)
        isAuto = false
        mDatabind.rvSearch.visibility = View.GONE
        keyWord = mDatabind.edSearch.text.toString()
        // Example: the field is empty and the hint is the intent keyword, so that keyword is
        // searched and saved.
        if (keyWord.isEmpty()) {
            keyWord = mDatabind.edSearch.hint.toString()
        }
        ObjectBox.addGoodsSearchHistory(SearchHistoryBean(keyword = keyWord))
        ownerSearchSubmit()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_class -> {
                startActivity(Intent(this, DramaClassificationActivity1::class.java).putExtra("classId", "").putExtra("listenPermission", ""))
            }
            R.id.tv_search -> {
                clickSearch()
            }
            // Clearing runs only after the dialog confirms; loadHistory then finds no entries and
            // hides the section.
            R.id.iv_history_del -> {
                showTipsMessage(message = "确认删除历史记录？", confirm = {
                    ObjectBox.cleanSearchHistory()
                    loadHistory()
                })
            }
            R.id.tv_copy -> {
                // With no stored H5 address an empty string is copied and the toast still shows.
                MySystemUtils.copyToClipboard(this, CacheUtil.getH5() ?: "")
                ToastUtils.makeText("已复制链接")
            }

        }
    }

    class HotAdapter: BaseQuickAdapter<HotSearchBean, BaseViewHolder>(R.layout.item_drama_tag_child_layout) {
        override fun convert(holder: BaseViewHolder, item: HotSearchBean) {
            holder.apply {
                setText(R.id.tv_tag, item.keyword)
            }
        }
    }

    /**
     * Serves both the history and recommendation panels, binding each plain string into the tag
     * view.
     */
    class HistoryAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_drama_tag_child_layout) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.apply {
                setText(R.id.tv_tag,item)
            }
        }

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Null until first use; onDestroy disposes it only if it was created.
     */
    private var ownerSearchController: SearchController? = null

    /**
     * Creates the controller once, bound to this activity and requestHomeModel, and returns the
     * cached instance afterwards.
     */
    private fun ownerSearchGetController(): SearchController {
        return ownerSearchController ?: SearchController(this, requestHomeModel).also {
            ownerSearchController = it
        }
    }

    // 执行搜索请求
    fun getDatas(refresh:Boolean) {
        // Called by pull-to-refresh (refresh true) and load more (refresh false), always with the
        // current keyWord.
        ownerSearchGetController().request(keyWord, refresh)
    }

    override fun initData() {}

    override fun onDestroy() {
        ownerSearchController?.dispose()
        super.onDestroy()
    }
    // 搜索词变更
    fun ownerSearchChanged() {
        // Re-reads the field so the controller sees the exact current text, including the empty
        // string after a clear.
        keyWord = mDatabind.edSearch.text.toString()
        ownerSearchGetController().changed(keyWord)
    }

    // 结果渲染
    fun ownerSearchRender(it: ListDataUiState<RadioDramaBean>) {
        // Results the controller does not accept through record() are dropped before any view
        // changes.
        if (ownerSearchGetController().record(it)) {

            if (isAuto){
                mDatabind.rvSearch.visibility = View.VISIBLE
                keyWord = mDatabind.edSearch.text.toString()
                autoSearchAdapter.setList(it.listData)
            } else {
                mDatabind.rvSearch.visibility = View.GONE
                // Only a full-list render enables paging, and it hides the panels so the refresh
                // listeners, which check rvList.isShown, start requesting pages.
                mDatabind.refresh.setEnableLoadMore(true)

                mDatabind.vHot.visibility = View.GONE //热门
                mDatabind.vHistory.visibility = View.GONE //历史
                mDatabind.vRecommend.visibility = View.GONE
                mDatabind.rvList.visibility = View.VISIBLE
                it.loadListData(dramaVerticalAdapter, mDatabind.refresh)
            }
        }
    }

    // 清空结果并重置状态
    fun ownerSearchResetResults() {
        // Closes any open refresh or load indicator and disables load more, leaving neither result
        // view visible.
        mDatabind.rvSearch.visibility = View.GONE
        mDatabind.rvList.visibility = View.GONE
        mDatabind.refresh.apply {
            finishRefresh()
            finishLoadMore()
            setEnableLoadMore(false)
        }
    }

    // 手动提交搜索
    fun ownerSearchSubmit() {
        // Manual submits go through the controller with keyWord, which clickSearch has already
        // filled from the field or hint.
        ownerSearchGetController().submit(keyWord)
    }

}
