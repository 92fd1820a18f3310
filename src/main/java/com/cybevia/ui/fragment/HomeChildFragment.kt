/*
 * The home feed: the getNewHomeData rows in the multi-type home list, the member tips of
 * freeDuration (MemberInfoHandler, which also starts the daily sign prompt) and the member check
 * (BooleanHandler). The "more" of a drama row opens HomeMoreDefaultActivity with that row's list.
 */
package com.cybevia.ui.fragment

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.XPopup
import com.cybevia.R
import com.cybevia.base.BaseFragment
import com.cybevia.bean.SignListBean
import com.cybevia.databinding.FragmentHomeChildBinding
import com.cybevia.ext.init
import com.cybevia.owner.SignPromptController
import com.cybevia.ui.adapter.HomeListAdapter
import com.cybevia.ui.drama.HomeMoreDefaultActivity
import com.cybevia.view.pop.SignListPop
import com.cybevia.viewmodel.request.RequestHomeModel
import com.cybevia.viewmodel.request.RequestUserModel
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.parseState

class HomeChildFragment : BaseFragment<BaseViewModel, FragmentHomeChildBinding>() {
    private val requestHomeModel: RequestHomeModel by lazy { RequestHomeModel() }
    private val requestUserModel: RequestUserModel by lazy { RequestUserModel() }
    private val homeAdapter: HomeListAdapter by lazy { HomeListAdapter(mActivity) }

    /** Set from freeDuration by MemberInfoHandler. */
    var memberIdentity = 0

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.rvHome.init(LinearLayoutManager(mActivity), homeAdapter)
        // The rights label ("送竹豆" for members) is the user's own request to sign for the day.
        mDatabind.tvQuanyi.setOnClickListener { SignPromptController.manual(this) }
        // Rank and label rows set their own "more" click when bound, so this one reaches drama rows only.
        homeAdapter.addChildClickViewIds(R.id.tv_more)
        homeAdapter.setOnItemChildClickListener { _, _, position ->
            val item = homeAdapter.data[position]
            startActivity(Intent(mActivity, HomeMoreDefaultActivity::class.java)
                .putExtra("title", item.title)
                .putExtra("param", "/app/home/column/more?columnId=${item.columnId}")
                .putExtra("from", "home"))
        }
    }

    override fun createObserver() {
        requestHomeModel.getNewHomeDataResult.observe(viewLifecycleOwner) {
            parseState(it, { rows -> homeAdapter.setList(rows) })
        }
        requestHomeModel.freeDurationResult.observe(viewLifecycleOwner) { parseState(it, MemberInfoHandler(this)) }
        requestUserModel.checkMemberInfoResult.observe(viewLifecycleOwner) { parseState(it, BooleanHandler(this)) }
    }

    override fun lazyLoadData() {
        requestHomeModel.getNewHomeData()
        requestHomeModel.freeDuration()
        requestUserModel.checkMemberInfo()
    }

    /** Called by SignPromptController with today's sign list; shows it once the controller accepts it. */
    fun showSignListPop(rows: ArrayList<SignListBean>) {
        if (SignPromptController.allowList(this, rows)) {
            XPopup.Builder(mActivity).asCustom(SignListPop(mActivity, rows)).show()
        }
    }
}
