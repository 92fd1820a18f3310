package com.cybevia.view.pop

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cybevia.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Shows the pay code image at [url] to scan (title by [payType]: 1 alipay, otherwise WeChat).
 * A url that is not an http(s) address is a pay link rather than an image, and is shown as text.
 */
class WxPayImgPopup(
    context: Context,
    private val url: String,
    private val payType: Int
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.pop_wx_pay_img

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.pop_title).text =
            if (payType == 1) "支付宝扫码支付" else "微信扫码支付"
        val image = findViewById<ImageView>(R.id.pop_image)
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Glide.with(context).load(url).into(image)
        } else {
            image.visibility = View.GONE
            findViewById<TextView>(R.id.pop_link).apply {
                visibility = View.VISIBLE
                text = url
            }
        }
        findViewById<View>(R.id.pop_cancel).setOnClickListener { dismiss() }
    }
}
