/*
 * Handles the result of saving an image from a share popup. On success it either shares the saved
 * file or shows a saved toast, depending on type. On failure it shows a failure toast, and both
 * outcomes dismiss the popup.
 */
package com.cybevia.view.pop

import com.blankj.utilcode.util.ToastUtils
import com.cybevia.R
import com.cybevia.utils.ImageSaveUtils
import com.cybevia.utils.ShareUtil
import java.io.File

class DownloadSaveCallback(
    private val type: Int, //0:保存本地 1:分享图片
    private val popup: ShowShareImgPopup1
) : ImageSaveUtils.SaveCallBack {

    override fun saveSuccess(path: String) {
        // Any positive type shares the image, while zero or a negative value only shows the saved
        // toast.
        if (type > 0) {
            ShareUtil.shareImage(
                popup.context,
                ImageSaveUtils.getImageContentUri(popup.context, File(path)),
                popup.context.getString(R.string.app_name)
            )
        } else {
            ToastUtils.showShort(popup.context.getString(com.fuzhu123.fn.R.string.xpopup_saved_to_gallery))
        }
        popup.dismiss()
    }

    override fun saveFail(path: String) {
        ToastUtils.showShort(popup.context.getString(com.fuzhu123.fn.R.string.xpopup_saved_fail))
        popup.dismiss()
    }

}
