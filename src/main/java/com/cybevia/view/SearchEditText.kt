package com.cybevia.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The search box. The listener set by [setListener] runs whenever the user comes back to the box,
 * by a tap or by the box taking focus, so the screen can show its word panels again.
 */
class SearchEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var listener: (() -> Unit)? = null

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun performClick(): Boolean {
        listener?.invoke()
        return super.performClick()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // A first tap only moves the focus here and performs no click, so focus counts as a tap.
        if (focused) listener?.invoke()
    }
}
