/*
 * Shows the pay price on the fragment's pay button. It does so only while a product is picked and
 * PricePreviewUi.matches accepts the result for that product's id; any other result is dropped.
 */
package com.cybevia.ui.user

import com.cybevia.bean.PreferentialPriceBean
import com.cybevia.owner.PricePreviewUi

class DialogVipBuyPriceObserver(private val fragment: DialogVipBuyFragment) :
    (PreferentialPriceBean) -> Unit {

    override fun invoke(it: PreferentialPriceBean) {
        val vipInfo = fragment.vipInfo ?: return
        if (!PricePreviewUi.matches(vipInfo.productId, it)) {
            return
        }
        fragment.mDatabind.btnPay.text = "￥${it.payPrice}"
    }
}
