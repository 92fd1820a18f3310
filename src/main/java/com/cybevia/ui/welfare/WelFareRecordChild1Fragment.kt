package com.cybevia.ui.welfare

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybevia.R
import com.cybevia.bean.IntegralLogBean
import com.cybevia.ext.init
import com.cybevia.ext.loadListData
import com.cybevia.owner.SignUi
import com.cybevia.viewmodel.request.RequestWelfareModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * One side of the ledger, paged: incomeType "0" lists what was earned, "1" what was used. The
 * sign bamboo ledger is asked for when the screen was opened with ledger=sign_bamboo.
 */
class WelFareRecordChild1Fragment : Fragment() {

    private val requestWelfareModel by lazy { RequestWelfareModel() }
    private val incomeType: String by lazy { arguments?.getString("incomeType") ?: "0" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_welfare_record_child1, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.srl_refresh)
        val unit = SignUi.recordUnit(requireActivity())
        val sign = if (incomeType == "0") "+" else "-"
        val adapter = object : BaseQuickAdapter<IntegralLogBean, BaseViewHolder>(R.layout.item_record_style_welfare1) {
            override fun convert(holder: BaseViewHolder, item: IntegralLogBean) {
                holder.setText(R.id.tv_item1, "${item.remark ?: ""}\n${item.createTime}")
                holder.setText(R.id.tv_item2, sign + item.amount + unit)
            }
        }
        view.findViewById<RecyclerView>(R.id.rv_record).init(LinearLayoutManager(context), adapter)
        requestWelfareModel.setSignBambooLedger(SignUi.bamboo(requireActivity()))
        requestWelfareModel.integralLogListResult.observe(viewLifecycleOwner) { it.loadListData(adapter, refresh) }
        refresh.setOnRefreshListener { requestWelfareModel.integralLogList(true, incomeType) }
        refresh.setOnLoadMoreListener { requestWelfareModel.integralLogList(false, incomeType) }
        requestWelfareModel.integralLogList(true, incomeType)
    }

    companion object {
        fun newInstance(incomeType: String): Fragment = WelFareRecordChild1Fragment().apply {
            arguments = Bundle().apply { putString("incomeType", incomeType) }
        }
    }
}
