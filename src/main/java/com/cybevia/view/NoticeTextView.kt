package com.cybevia.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cybevia.bean.PayConfigBean

/**
 * The purchase notice under the plans, filled straight from the pay configuration.
 */
class NoticeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setText(config: PayConfigBean) {
        text = config.notice
    }
}
