package com.cybevia.ui.wallet

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cybevia.viewmodel.request.RequestWelfareModel

/**
 * Points exchange screen, plainest form: its title, then the name and price of each product of
 * the points shop.
 */
class IntegralExChangeMainActivity : AppCompatActivity() {
    private val requestWelfareModel by lazy { RequestWelfareModel() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this).apply { text = "积分兑换" }
        setContentView(text)
        requestWelfareModel.integralProductListResult.observe(this) { state ->
            text.text = state.listData.joinToString("\n", "积分兑换\n") { "${it.productName} ${it.integralPrice}积分" }
        }
        requestWelfareModel.integralProductList(true)
    }
}
