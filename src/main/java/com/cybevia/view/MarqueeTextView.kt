package com.cybevia.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cybevia.bean.VipTipsBean1

/**
 * A one-line text that scrolls sideways without end, used for the member broadcast.
 */
class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
        // Marquee runs only on a selected view.
        isSelected = true
    }

    /**
     * Shows every broadcast text in one line, separated by wide gaps.
     */
    fun setMarqueeText(texts: VipTipsBean1) {
        text = texts.joinToString("        ")
    }
}
