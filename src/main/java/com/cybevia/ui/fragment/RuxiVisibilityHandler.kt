/*
 * Shows clRuxi on MineFragment only when the received flag is exactly "1". Null is treated as "0",
 * so null or any other value hides it.
 */
package com.cybevia.ui.fragment

import android.view.View

internal class RuxiVisibilityHandler(
    private val fragment: MineFragment,
) : (String?) -> Unit {
    override fun invoke(it: String?) {
        // The elvis operator binds tighter than ==, so this reads as (it ?: "0") == "1".
        fragment.mDatabind.clRuxi.visibility= if (it?:"0" == "1") View.VISIBLE else View.GONE
    }
}
