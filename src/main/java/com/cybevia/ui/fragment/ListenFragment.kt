/*
 * The listen tab: the VIP banner image (config key "vip_ad_img"), drawn by VipBgHandler.
 */
package com.cybevia.ui.fragment

import android.os.Bundle
import com.cybevia.base.BaseFragment
import com.cybevia.databinding.FragmentListenBinding
import com.cybevia.viewmodel.request.RequestHomeModel
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.parseState

class ListenFragment : BaseFragment<BaseViewModel, FragmentListenBinding>() {
    private val requestHomeModel: RequestHomeModel by lazy { RequestHomeModel() }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun createObserver() {
        requestHomeModel.getImgResult7.observe(viewLifecycleOwner) { parseState(it, VipBgHandler(this)) }
    }

    override fun lazyLoadData() {
        requestHomeModel.getImg("vip_ad_img")
    }
}
