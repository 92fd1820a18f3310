package com.cybevia.ui.adapter

import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.cybevia.bean.NewHomeListDataBean

/**
 * 首页多类型列表: a row with ranks is drawn by HomeTwoDataListProvider (view type 1), a row with
 * labels by HomeThreeDataListProvider (2), and any other row, a drama grid (type 0) or list
 * (type 1), by HomeOneDataListProvider (0).
 */
class HomeListAdapter(mActivity: AppCompatActivity) : BaseProviderMultiAdapter<NewHomeListDataBean>() {
    init {
        addItemProvider(HomeOneDataListProvider())
        addItemProvider(HomeTwoDataListProvider(mActivity))
        addItemProvider(HomeThreeDataListProvider(mActivity))
    }

    override fun getItemType(data: List<NewHomeListDataBean>, position: Int) = when {
        data[position].ranksVos != null -> 1
        data[position].labelVoList != null -> 2
        else -> 0
    }
}
