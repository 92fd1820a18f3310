package com.cybevia.utils

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object GlideUtils {

    /**
     * Loads url center-cropped with corners rounded by radius dp; 0 leaves the corners square.
     */
    fun loadImageRound(context: Context, imageView: ImageView, url: String?, radius: Int) {
        val request = Glide.with(context).load(url)
        if (radius > 0) {
            val px = (radius * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
            request.transform(CenterCrop(), RoundedCorners(px)).into(imageView)
        } else {
            request.centerCrop().into(imageView)
        }
    }

    /**
     * Loads url cropped to a circle.
     */
    fun loadCircleAvatar(context: Context, imageView: ImageView, url: String?) {
        Glide.with(context).load(url).circleCrop().into(imageView)
    }
}
