package com.cybevia.view.pop

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cybevia.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Bamboo beans plus a real payment: shows [message] and lets the user pick how the rest is paid;
 * the callback gets the pay method, "zhudou_alipay" or "zhudou_wxpay", then the popup closes.
 */
class BambooPayPopup(context: Context, private val message: String) : CenterPopupView(context) {

    private var positiveCallBack: ((String) -> Unit)? = null

    fun setPositiveCallBack(callBack: (String) -> Unit) {
        positiveCallBack = callBack
    }

    override fun getImplLayoutId(): Int = R.layout.pop_bamboo_pay

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.pop_message).text = message
        findViewById<View>(R.id.pop_alipay).setOnClickListener { choose("zhudou_alipay") }
        findViewById<View>(R.id.pop_wxpay).setOnClickListener { choose("zhudou_wxpay") }
        findViewById<View>(R.id.pop_cancel).setOnClickListener { dismiss() }
    }

    private fun choose(payMethod: String) {
        positiveCallBack?.invoke(payMethod)
        dismiss()
    }
}
