/*
 * Loads the received image URL into ListenFragment's ivVipBg view through
 * GlideUtils.loadImageRound.
 */
package com.cybevia.ui.fragment

import com.cybevia.utils.GlideUtils

internal class VipBgHandler(private val fragment: ListenFragment) : (String?) -> Unit {
    override fun invoke(it: String?) {
        // A null URL is passed on as an empty string, so the loader always gets a non-null value.
        GlideUtils.loadImageRound(
            fragment.mActivity,
            fragment.mDatabind.ivVipBg,
            it ?: "",
            0
        )
    }
}
