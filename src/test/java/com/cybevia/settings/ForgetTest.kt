package com.cybevia.settings

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cybevia.AppTest
import com.cybevia.R
import com.cybevia.ui.user.ForgetActivity
import com.cybevia.viewmodel.request.RequestUserModel
import me.hgj.jetpackmvvm.state.ResultState
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric

class ForgetTest : AppTest() {
    private val phone = "13800138000"
    private lateinit var a: ForgetActivity

    private fun open() { a = Robolectric.buildActivity(ForgetActivity::class.java).setup().get() }
    private fun type(id: Int, text: String) = a.findViewById<EditText>(id).setText(text)
    private fun tap(id: Int) = a.findViewById<View>(id).performClick()
    private fun form(code: String, pwd: String, pwd1: String) {
        type(R.id.login_code, code); type(R.id.login_pwd, pwd); type(R.id.login_pwd1, pwd1)
        tap(R.id.login_submit)
    }

    private fun model() = lazyValue<RequestUserModel>(a, "userRequest")

    /** The last reset result posted by the screen's model; null while nothing was sent. */
    private fun reset(): Any? = model().loginPasswordSetResult.value

    @Test
    fun smsCodeResetsPasswordAndCloses() {
        // A number the server refuses is not told as sent.
        open()
        type(R.id.login_phone, phone + "1")
        tap(R.id.login_get)
        await(20000) { model().userVerifyCodeData.value is ResultState.Error }
        assertNotEquals("验证码已发送", toast())
        open()
        type(R.id.login_phone, phone)
        tap(R.id.login_get)
        await(20000) { backend.lastSmsCode(phone) != null && toast() == "验证码已发送" }
        val get = a.findViewById<TextView>(R.id.login_get)
        assertEquals("60s", get.text.toString())
        assertFalse(get.isEnabled)
        val code = backend.lastSmsCode(phone)!!
        form(if (code == "000000") "111111" else "000000", "newpass99", "newpass99")
        await(20000) { reset() is ResultState.Error }
        assertFalse(a.isFinishing)
        form(code, "newpass99", "newpass99")
        await(20000) { a.isFinishing }
        val m = RequestUserModel()
        m.passwordLogin(phone, "newpass99")
        await(20000) { m.passwordLoginResult.value is ResultState.Success }
    }

    @Test
    fun fieldChecksToastAndSendNothing() {
        open()
        type(R.id.login_phone, "1380013800")
        tap(R.id.login_get)
        await(20000) { toast() == "请正确填写手机号" }
        assertTrue(a.findViewById<TextView>(R.id.login_get).isEnabled) // no captcha, no countdown
        type(R.id.login_phone, phone)
        form("", "abc123", "abc123")
        await(20000) { toast() == "请输入验证码" }
        form("123456", "", "")
        await(20000) { toast() == "请输入密码" }
        form("123456", "abc123", "abc124")
        await(20000) { toast() == "两次输入密码不一致，请重新输入" }
        assertNull(reset())
    }
}
