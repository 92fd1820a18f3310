/*
 * Plain host of the membership purchase screen: VipBuyFragment for the tier in extra "type"
 * ("VIP" or "SVIP"; VIP when absent).
 */
package com.cybevia.ui.user

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * @Description vip购买页
 */
class VipBuyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(
                android.R.id.content,
                VipBuyFragment.newInstance(intent.getStringExtra("type") ?: "VIP")
            ).commit()
        }
    }
}
