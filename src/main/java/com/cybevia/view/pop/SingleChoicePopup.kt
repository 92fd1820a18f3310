package com.cybevia.view.pop

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.cybevia.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Lists [items] as a single choice, the selected one pre-checked; confirming with an item
 * checked passes it to the callback, then the popup closes. The layout holds pop_list,
 * pop_empty, pop_cancel and pop_confirm.
 */
abstract class SingleChoicePopup<T>(
    context: Context,
    private val items: List<T>
) : CenterPopupView(context) {

    private var positiveCallBack: ((T) -> Unit)? = null

    fun setPositiveCallBack(callBack: (T) -> Unit) {
        positiveCallBack = callBack
    }

    protected abstract fun label(item: T): String?

    protected abstract fun isSelected(item: T): Boolean

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<RadioGroup>(R.id.pop_list)
        findViewById<TextView>(R.id.pop_empty).visibility =
            if (items.isEmpty()) View.VISIBLE else View.GONE
        items.forEachIndexed { index, item ->
            val row = RadioButton(context)
            row.id = View.generateViewId()
            row.tag = index
            row.text = label(item)
            row.textSize = 15f
            list.addView(row)
            if (isSelected(item)) list.check(row.id)
        }
        findViewById<View>(R.id.pop_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.pop_confirm).setOnClickListener {
            val checked = list.findViewById<View>(list.checkedRadioButtonId)
            if (checked != null) positiveCallBack?.invoke(items[checked.tag as Int])
            dismiss()
        }
    }
}
