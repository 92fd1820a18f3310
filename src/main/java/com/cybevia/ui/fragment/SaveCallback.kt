/*
 * Tells the user how an ImageSaveUtils save ended, using a short toast whose text comes from
 * HomeRadioFragment's string resources.
 */
package com.cybevia.ui.fragment

import com.blankj.utilcode.util.ToastUtils
import com.fuzhu123.fn.R
import com.cybevia.utils.ImageSaveUtils

class SaveCallback(private val fragment: HomeRadioFragment) : ImageSaveUtils.SaveCallBack {
    /**
     * The path argument is ignored in both callbacks; only success or failure changes the message.
     */
    override fun saveSuccess(path: String?) {
        ToastUtils.showShort(fragment.getString(R.string.xpopup_saved_to_gallery))
    }

    override fun saveFail(path: String?) {
        ToastUtils.showShort(fragment.getString(R.string.xpopup_saved_fail))
    }
}
