/*
 * The short purchase dialog, shown where the play screen asks for a membership: the VIP plans
 * (DialogVipBuyListObserver picks one and asks couponSelect), the coupon result asks the price
 * preview, and DialogVipBuyPriceObserver puts the matching price on the pay button, which opens
 * the full purchase screen.
 */
package com.cybevia.ui.user

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager

import com.cybevia.bean.VipProductBean
import com.cybevia.databinding.DialogVipBuyLayoutBinding
import com.cybevia.ext.init
import com.cybevia.ui.adapter.VipBuyAdapter
import com.cybevia.viewmodel.request.RequestHomeModel
import com.cybevia.viewmodel.request.RequestUserModel

import me.hgj.jetpackmvvm.state.ResultState

/**
 * @Description vip购买弹窗
 */
class DialogVipBuyFragment : DialogFragment() {

    lateinit var mDatabind: DialogVipBuyLayoutBinding

    /**
     * 当前选中的套餐
     */
    var vipInfo: VipProductBean? = null
    var vipInfoList = ArrayList<VipProductBean>()
    val vipBuyAdapter: VipBuyAdapter by lazy { VipBuyAdapter() }
    val requestUserModel: RequestUserModel by lazy { RequestUserModel() }
    private val requestHomeModel: RequestHomeModel by lazy { RequestHomeModel() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mDatabind = DialogVipBuyLayoutBinding.inflate(inflater, container, false)
        mDatabind.rvList.init(GridLayoutManager(requireContext(), 3), vipBuyAdapter)
        // Same single selection as the purchase screen, then the coupon-then-price chain.
        vipBuyAdapter.setOnItemClickListener { _, _, position ->
            vipInfoList.forEach { it.choose = false }
            vipInfo = vipInfoList[position].also { it.choose = true }
            vipBuyAdapter.notifyDataSetChanged()
            requestUserModel.couponSelect(vipInfo!!.productId)
        }
        mDatabind.btnPay.setOnClickListener {
            startActivity(Intent(requireContext(), VipBuyActivity::class.java).putExtra("type", "VIP"))
            dismiss()
        }
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listObserver = DialogVipBuyListObserver(this)
        val priceObserver = DialogVipBuyPriceObserver(this)
        requestUserModel.productListResult.observe(viewLifecycleOwner) {
            if (it is ResultState.Success) listObserver(it.data)
        }
        // Without a usable coupon the price is previewed with none.
        requestUserModel.couponSelectResult.observe(viewLifecycleOwner) {
            val key = (it as? ResultState.Success)?.data?.key ?: ""
            requestHomeModel.preferentialPriceV2(vipInfo?.productId ?: "", key)
        }
        requestHomeModel.preferentialPriceV2Result.observe(viewLifecycleOwner) {
            if (it is ResultState.Success) priceObserver(it.data)
        }
        requestUserModel.productList("0")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vipBuyAdapter.clearAllDownTimer()
    }
}
