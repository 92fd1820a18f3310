/*
 * Confirmation dialogs. Every form shows a title (hidden when empty), a message, a cancel button
 * on the left and a confirm button on the right; each button closes the dialog and then runs its
 * action.
 */
package com.cybevia.ext

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

import androidx.fragment.app.Fragment

/**
 * Asks the user to confirm message, under the title "提示"; confirm runs only on "确定".
 */
fun Activity.showTipsMessage(message: String, confirm: () -> Unit) {
    showTips(this, "提示", message, "确定", "取消", confirm) {}
}

/**
 * Same dialog for a fragment, shown over its activity; rightListener runs only on "确定".
 */
fun Fragment.showTipsMessage(title: String, content: String, rightListener: () -> Unit) {
    showTips(requireActivity(), title, content, "确定", "取消", rightListener) {}
}

/**
 * Positional form: the confirm and cancel button texts come before the title and the content.
 */
fun showTipsMessage(
    activity: Activity,
    confirmText: String,
    cancelText: String,
    title: String,
    content: String,
    confirm: () -> Unit,
    cancel: () -> Unit
) {
    showTips(activity, title, content, confirmText, cancelText, confirm, cancel)
}

private fun showTips(
    context: Context,
    title: String,
    message: String,
    confirmText: String,
    cancelText: String,
    confirm: () -> Unit,
    cancel: () -> Unit
) {
    AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(cancelText) { _, _ -> cancel() }
        .setPositiveButton(confirmText) { _, _ -> confirm() }
        .show()
}
