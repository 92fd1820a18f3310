package com.cybevia.settings

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.cybevia.AppTest
import com.cybevia.R
import com.cybevia.owner.UpdateController
import com.cybevia.ui.other.WebMainActivity
import com.cybevia.ui.user.*
import com.cybevia.ui.welfare.AddressListActivity
import com.cybevia.utils.CacheUtil
import com.cybevia.bean.UpdateInfoBean
import com.cybevia.viewmodel.request.RequestHomeModel
import com.cybevia.viewmodel.request.RequestUserModel
import me.hgj.jetpackmvvm.state.ResultState
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class SettingsTest : AppTest() {
    private fun open(): UserSetMainActivity {
        login()
        return Robolectric.buildActivity(UserSetMainActivity::class.java).setup().get()
    }

    @Test
    fun versionAndRowsOpenTheirScreens() {
        CacheUtil.setH5("https://h5.test")
        val a = open()
        assertEquals("v" + UpdateController.versionName(), a.findViewById<TextView>(R.id.set_update_code).text.toString())
        // An update list with no Android entry offers nothing.
        lazyValue<RequestHomeModel>(a, "requestHomeModel").queryUpdateResult.value = ResultState.Success(arrayListOf(UpdateInfoBean(deviceType = 1, versionCode = 999)))
        assertEquals("最新版本", a.findViewById<TextView>(R.id.set_update_tips).text.toString())
        fun tap(id: Int) = a.findViewById<View>(id).performClick().let { shadowOf(a).nextStartedActivity }
        val web = tap(R.id.set_hide)
        assertEquals(WebMainActivity::class.java.name, web.component!!.className)
        assertEquals("隐私政策", web.getStringExtra("title"))
        assertEquals("https://h5.test/#/pages/protocol/privacy", web.getStringExtra("url"))
        assertEquals("https://h5.test/#/pages/protocol/user", tap(R.id.set_user).getStringExtra("url"))
        val address = tap(R.id.tv_address)
        assertEquals(AddressListActivity::class.java.name, address.component!!.className)
        assertEquals("show", address.getStringExtra("type"))
        assertEquals(SetPwdOneActivity::class.java.name, tap(R.id.v_pwd).component!!.className)
        assertEquals(EmailBandActivity::class.java.name, tap(R.id.tv_email).component!!.className)
        assertEquals(NewUserEditActivity::class.java.name, tap(R.id.v_info).component!!.className)
        // The opened screens show what their extras carry.
        val shown = Robolectric.buildActivity(WebMainActivity::class.java, web).setup().get()
        assertTrue((shown.findViewById<View>(android.R.id.content) as android.view.ViewGroup)
            .getChildAt(0).let { (it as TextView).text.contains("https://h5.test/#/pages/protocol/privacy") })
    }

    @Test
    fun deletionAsksThenDeletesAccountAndCloses() {
        val a = open()
        a.findViewById<View>(R.id.set_zhuxiao).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertFalse(a.isFinishing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await(20000) { a.isFinishing }
        assertEquals("", CacheUtil.getUserId()) // the deleted account is logged out
        val m = RequestUserModel()
        m.passwordLogin("13800138000", "abc12345")
        await(20000) { m.passwordLoginResult.value is ResultState.Error }
    }

    @Test
    fun logoutStoresNewDeviceTokenAndCloses() {
        val a = open()
        a.findViewById<View>(R.id.set_exit).performClick()
        await(20000) { a.isFinishing }
        assertTrue(CacheUtil.getToken().isNotEmpty() && CacheUtil.getToken() != "standin-token-10001")
        assertEquals("", CacheUtil.getUserId())
    }
}
