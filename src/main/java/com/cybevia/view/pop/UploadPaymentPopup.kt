package com.cybevia.view.pop

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.cybevia.R
import com.cybevia.utils.CacheUtil
import com.cybevia.viewmodel.request.RequestHomeModel
import com.lxj.xpopup.core.CenterPopupView
import me.hgj.jetpackmvvm.state.ResultState

/**
 * Reports a payment problem: the text entered (order number and description) is sent as a
 * feedback of class "支付问题"; the popup closes once the server accepts it, and stays open with the
 * error shown when it does not.
 */
class UploadPaymentPopup(context: Context) : CenterPopupView(context) {

    private val requestHomeModel by lazy { RequestHomeModel() }

    override fun getImplLayoutId(): Int = R.layout.pop_upload_payment

    override fun onCreate() {
        super.onCreate()
        val input = findViewById<EditText>(R.id.pop_input)
        val submit = findViewById<View>(R.id.pop_confirm)
        findViewById<View>(R.id.pop_cancel).setOnClickListener { dismiss() }
        submit.setOnClickListener {
            val content = input.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.showShort("请填写问题描述")
                return@setOnClickListener
            }
            submit.isEnabled = false
            val result = requestHomeModel.problemFeedbackAddResult
            result.observeForever(object : Observer<ResultState<Boolean>> {
                override fun onChanged(state: ResultState<Boolean>) {
                    when (state) {
                        is ResultState.Success -> {
                            result.removeObserver(this)
                            ToastUtils.showShort("提交成功")
                            dismiss()
                        }
                        is ResultState.Error -> {
                            result.removeObserver(this)
                            submit.isEnabled = true
                            ToastUtils.showShort(state.error.errorMsg)
                        }
                        else -> {}
                    }
                }
            })
            requestHomeModel.problemFeedbackAdd(
                fileType = "0",
                detailContent = content,
                memberId = CacheUtil.getUserId(),
                problemClass = "支付问题",
                ossIds = ""
            )
        }
    }
}
