/*
 * Runs a password reset by phone. A GeeTest captcha gates the request for an SMS code, and the
 * code plus a new password typed twice are then sent through RequestUserModel. onCreate builds the
 * captcha client and onDestroy frees it. onClick drives both actions, and createObserver reacts to
 * the two LiveData results. Passing the captcha starts a 60-second countdown that locks the send
 * button; it runs as a flow bound to lifecycleScope.
 */
package com.cybevia.ui.user

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.geetest.captcha.GTCaptcha4Client
import com.geetest.captcha.GTCaptcha4Config
import com.gyf.immersionbar.ImmersionBar
import com.cybevia.R
import com.cybevia.base.BaseActivity
import com.cybevia.databinding.ActivityForgetMainBinding
import com.cybevia.viewmodel.request.RequestUserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.parseState
import org.json.JSONArray
import org.json.JSONObject

class ForgetActivity : BaseActivity<BaseViewModel, ActivityForgetMainBinding>(), View.OnClickListener {
    /**
     * Built on first access; both requests and both observers use this single instance, so results
     * reach the observers set up in createObserver.
     */
    private val userRequest: RequestUserModel by lazy { RequestUserModel() }
    var version: String = "3.6.0"
    var gtcClient: GTCaptcha4Client? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Display options for the captcha window, handed to GTCaptcha4Config.Builder as a raw
        // key-value map.
        val paramMap = HashMap<String?, Any?>()
        paramMap["displayMode"] = 0
        paramMap["bgColor"] = "#00000000"
        paramMap["rem"] = 0.6
        paramMap["hideBar"] = JSONArray().put("close").put("refresh")
        paramMap["nextWidth"] = "500px"
        paramMap["hideSuccess"] = true
        val config = GTCaptcha4Config.Builder().setParams(paramMap).build()
        // The client is created and initialized when the activity starts, before any click can
        // reach verifyWithCaptcha in onClick.
        gtcClient = GTCaptcha4Client.getClient(this)
        gtcClient?.init("YOUR_GEETEST_CAPTCHA_ID", config)

    }

    override fun onDestroy() {
        super.onDestroy()
        gtcClient?.destroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val bar = ImmersionBar.with(this, false)
        bar.statusBarDarkFont(true)
        bar.titleBar(mDatabind.loginToolbar)
        bar.init()
        mDatabind.click = this
        mDatabind.loginToolbar.setNavigationOnClickListener { finish() }
    }

    override fun createObserver() {
        // "Sent" is told only once the server has sent the code.
        userRequest.userVerifyCodeData.observe(this) {
            parseState(it, { Toast.makeText(this@ForgetActivity, "验证码已发送", Toast.LENGTH_LONG).show() })
        }
        // On success the screen closes; the error handler passed here is empty.
        userRequest.loginPasswordSetResult.observe(this) {
            parseState(it, {
                finish()
            }, {
            })
        }
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        // Taps on input fields only show the cursor and return before the field reads and button
        // handling below.
        if (v is EditText) {
            v.isCursorVisible = true
            return
        }
        // All four fields are read on every button click, though each branch uses only some of
        // them.
        val phone = mDatabind.loginPhone.text.toString()
        val pwd = mDatabind.loginPwd.text.toString()
        val pwd1 = mDatabind.loginPwd1.text.toString()
        val code = mDatabind.loginCode.text.toString()
        when (v?.id) {
            R.id.login_get -> {
                if (checkPhone(phone)) {
                    gtcClient?.run {
                        // The captcha result arrives as a JSON string. Its five fields are sent,
                        // together with the phone number, to getUserVerifyCode. The countdown
                        // starts at once, before the server answers. A false isSuccess does
                        // nothing.
                        addOnSuccessListener { isSuccess, data ->
                            //成功回调
                            if (isSuccess) {
                                val jsonObject = JSONObject(data)
                                verifyTimer()
                                val captcha_id = jsonObject.optString("captcha_id")
                                val lot_number = jsonObject.optString("lot_number")
                                val pass_token = jsonObject.optString("pass_token")
                                val gen_time = jsonObject.optString("gen_time")
                                val captcha_output = jsonObject.optString("captcha_output")
                                userRequest.getUserVerifyCode(
                                    phone,
                                    captcha_id,
                                    lot_number,
                                    pass_token,
                                    gen_time,
                                    captcha_output
                                )
                            }
                        }

                        addOnFailureListener {
                            //失败回调
                        }
                        verifyWithCaptcha()//执行form表单验证（弹出验证窗口）
                    }

                }
            }

            R.id.login_submit -> {
                // Checks stop at the first failure: empty code, then empty password, then
                // mismatch. For example, pwd "abc" with pwd1 "abd" shows only the mismatch toast.
                if (code.isEmpty()) {
                    ToastUtils.showShort("请输入验证码")
                } else if (pwd.isEmpty()) {
                    ToastUtils.showShort("请输入密码")
                } else if (pwd != pwd1) {
                    ToastUtils.showShort("两次输入密码不一致，请重新输入")
                } else {
                    userRequest.loginPasswordSet(phone, pwd, code)
                }
            }

        }

    }

    fun checkPhone(phone: String): Boolean {
        // Only the length is tested: 11 or more characters pass. For example, a 10-character entry
        // shows a toast and returns false.
        return if (phone.isNotEmpty() && phone.length >= 11) true
        else {
            Toast.makeText(this@ForgetActivity, "请正确填写手机号", Toast.LENGTH_LONG).show()
            false
        }
    }

    fun checkCode(code: String): Boolean {
        // The same rule with a minimum of 6 characters.
        return if (code.isNotEmpty() && code.length >= 6) true
        else {
            Toast.makeText(this@ForgetActivity, "请正确填写验证码", Toast.LENGTH_LONG).show()
            false
        }
    }

    fun verifyTimer() {
        // Each tick disables the button and shows the seconds left ("60s", "59s", ...). onFinish
        // re-enables it and restores its label and background.
        countDownCoroutines(
            total = 60,
            onTick = {
                mDatabind.loginGet.isEnabled = false
                mDatabind.loginGet.setBackgroundResource(R.drawable.login_back_05)
                mDatabind.loginGet.text = "${it}s"
            },
            onFinish = {
                mDatabind.loginGet.isEnabled = true
                mDatabind.loginGet.setBackgroundResource(R.drawable.login_back_02)
                mDatabind.loginGet.text = "发送验证码"
            })

    }

    // Counts down from total to 0, one tick per second, on the main thread
    fun countDownCoroutines(
        total: Int,
        onTick: (Int) -> Unit,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ): Job {
        // The returned Job can stop the countdown, and launchIn(lifecycleScope) cancels it when
        // the activity is destroyed. onCompletion also fires on cancellation, so onFinish runs
        // then too.
        return flow {
            // downTo includes 0, so total 60 emits 61 values, 60 down to 0. Each is followed by a
            // one-second delay, the last included, before completion.
            for (i in total downTo 0) {
                emit(i)
                delay(1000)
            }
        }.flowOn(Dispatchers.Main)
            .onStart { onStart?.invoke() }
            .onCompletion { onFinish?.invoke() }
            .onEach { onTick.invoke(it) }
            .launchIn(lifecycleScope)
    }

}
