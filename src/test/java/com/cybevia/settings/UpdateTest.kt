// In the owner package (file kept with the settings tests) to reach the package-private update rules.
package com.cybevia.owner

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.cybevia.AppTest
import com.cybevia.R
import com.cybevia.ui.other.WebMainActivity
import com.cybevia.ui.user.UserSetMainActivity
import com.cybevia.viewmodel.request.RequestHomeModel
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.util.UUID

class UpdateTest : AppTest() {
    private val apk = ByteArray(3000) { it.toByte() }
    private fun offer(cert: String = UpdatePolicy.CERT) =
        backend.offerUpdate(361, "3.6.1", apk, "com.cybevia", cert, "修复若干问题", false)
    private fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
    private fun settings() = Robolectric.buildActivity(UserSetMainActivity::class.java).setup()

    @Test
    fun manualCheckToastsOrOffers() {
        login()
        val c = settings()
        val row = c.get().findViewById<View>(R.id.set_update)
        row.performClick()
        await(20000) { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" }
        offer("0".repeat(64))
        row.performClick()
        await(20000) { ShadowToast.getTextOfLatestToast() == "检查更新失败，请稍后重试" }
        offer()
        row.performClick()
        await(20000) { dialog() != null }
        c.destroy()
    }

    @Test
    fun dialogDownloadsCancelsRetriesAndFailsVerification() {
        offer()
        login()
        val c = settings()
        c.get().findViewById<View>(R.id.set_update).performClick()
        await(20000) { dialog() != null }
        val d = dialog()!!
        val all = views(d.window!!.decorView)
        val text = all.filterIsInstance<TextView>().first { it.text.contains("MB") }
        assertTrue(text.text.contains("修复若干问题"))
        val bar = all.filterIsInstance<ProgressBar>().first()
        val yes = d.getButton(AlertDialog.BUTTON_POSITIVE)
        yes.performClick()
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertEquals("下载已取消，可重新下载", text.text.toString())
        assertTrue(d.isShowing && yes.isEnabled)
        yes.performClick()
        await(20000) { text.text.toString() == "下载或校验失败，请重试" }
        assertEquals(100, bar.progress)
        assertFalse(File(c.get().cacheDir, "owner-update").listFiles()!!.any { it.name.endsWith(".apk") })
        c.destroy()
        assertFalse(d.isShowing)
    }

    @Test
    fun automaticCheckWaitsForResumedActivityAndStaysSilent() {
        offer()
        login()
        settings().destroy() // its check was requested while no activity stays resumed
        settle(300)
        assertNull(dialog())
        val web = Robolectric.buildActivity(WebMainActivity::class.java).setup()
        await(20000) { dialog() != null }
        dialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        await(20000) { dialog() == null }
        offer("0".repeat(64))
        RequestHomeModel().queryUpdate()
        settle(300)
        val end = System.currentTimeMillis() + 1500
        await(20000) { System.currentTimeMillis() > end }
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(dialog())
        web.destroy()
    }

    private val sha = "a".repeat(64)
    private val base = "http://127.0.0.1:8080/prod-api/"
    private fun good() = UpdatePolicy.Offer(UUID.randomUUID().toString(), 361, "3.6.1",
        "http://127.0.0.1:8080/api/app/releases/artifacts/$sha.apk", sha, 1000, "com.cybevia", UpdatePolicy.CERT, "n", false)
    private fun ok(change: UpdatePolicy.Offer.() -> Unit, b: String = base) =
        UpdatePolicy.accept(good().apply(change), 360, b, "com.cybevia")

    @Test
    fun policyAcceptsOnlyWellFormedNewerOffers() {
        assertTrue(ok({}))
        assertFalse(ok({ code = 360 }))
        assertFalse(ok({ code = Int.MAX_VALUE + 1L }))
        assertFalse(ok({ bytes = 0 }))
        assertTrue(ok({ bytes = 120L * 1024 * 1024 }))
        assertFalse(ok({ bytes = 120L * 1024 * 1024 + 1 }))
        assertFalse(ok({ pkg = "com.other" }))
        assertFalse(ok({ cert = "b".repeat(64) }))
        assertFalse(ok({ sha = "A".repeat(64); url = url.replace("a", "A") }))
        assertFalse(ok({ id = id.uppercase() }))
        assertFalse(ok({ id = "release-1" }))
        assertFalse(ok({ url = url.replace("127.0.0.1", "127.0.0.2") }))
        assertFalse(ok({ url = url.replace("8080", "8081") }))
        assertFalse(ok({ url = url.replace("http:", "https:") }))
        assertFalse(ok({ url = url.replace("artifacts/", "artifacts/x") }))
        assertFalse(ok({ url = "$url?x=1" }))
        assertFalse(ok({ url = url.replace("//", "//u@") }))
        assertTrue(ok({ url = url.replace(":8080", "") }, "http://127.0.0.1:80/"))
        val o = good()
        val pin = listOf(UpdatePolicy.CERT)
        assertTrue(UpdatePolicy.archive(o, 360, "com.cybevia", 361, pin, pin))
        assertFalse(UpdatePolicy.archive(o, 360, "com.cybevia", 362, pin, pin))
        assertFalse(UpdatePolicy.archive(o, 361, "com.cybevia", 361, pin, pin))
        assertFalse(UpdatePolicy.archive(o, 360, "com.other", 361, pin, pin))
        assertFalse(UpdatePolicy.archive(o, 360, "com.cybevia", 361, pin, pin + "b".repeat(64)))
        assertFalse(UpdatePolicy.archive(o, 360, "com.cybevia", 361, listOf("b".repeat(64)), pin))
    }

    @Test
    fun parseTakesIntegralNumbersOnly() {
        fun data(code: Any, bytes: Any) = JSONObject().put("releaseId", "r").put("versionCode", code)
            .put("versionName", "n").put("apkUrl", "u").put("sha256", "s").put("bytes", bytes)
            .put("packageName", "p").put("certificateSha256", "c").put("updateContent", "t").put("forceUpdate", false)
        val o = UpdateController.parse(data(361, 10.0))
        assertEquals(361L, o.code)
        assertEquals(10L, o.bytes)
        for (bad in listOf(data("361", 10), data(361.5, 10), data(361, 10.5))) {
            assertThrows(Exception::class.java) { UpdateController.parse(bad) }
        }
    }

    @Test
    fun transferCopiesExactlyTheDeclaredSize() {
        val t = UpdateTransfer()
        val f = File(app.cacheDir, "t.part")
        val ten = ByteArray(10)
        var last = 0L
        assertTrue(t.copy(t.begin(), ByteArrayInputStream(ten), f, 10) { done, _ -> last = done })
        assertEquals(10L, f.length())
        assertEquals(10L, last)
        assertFalse(t.copy(t.begin(), ByteArrayInputStream(ten), f, 11, null))
        assertFalse(f.exists())
        assertFalse(t.copy(t.begin(), ByteArrayInputStream(ten), f, 9, null))
        assertFalse(f.exists())
        assertFalse(t.copy(t.begin(), ByteArrayInputStream(ten), f, 0, null))
        assertFalse(t.copy(t.begin(), ByteArrayInputStream(ten), f, 120L * 1024 * 1024 + 1, null))
        val stale = t.begin()
        t.begin()
        assertFalse(t.copy(stale, ByteArrayInputStream(ten), f, 10, null))
        val k = t.begin()
        val cancelling = object : InputStream() {
            override fun read() = 0
            override fun read(b: ByteArray) = 5.also { t.cancel() }
        }
        assertFalse(t.copy(k, cancelling, f, 10, null))
        assertFalse(f.exists())
    }

    @Test
    fun verifierRejectsWrongSizeOrHash() {
        val f = File(app.cacheDir, "v.apk").apply { writeBytes(apk) }
        val sha = UpdateTransfer.sha(f)
        fun offer(bytes: Long, hash: String) = good().apply { this.bytes = bytes; this.sha = hash }
        assertFalse(ApkVerifier.verify(app, f, offer(apk.size + 1L, sha)))
        assertFalse(ApkVerifier.verify(app, f, offer(apk.size.toLong(), "0".repeat(64))))
        assertFalse(ApkVerifier.verify(app, f, offer(apk.size.toLong(), sha))) // not a signed archive
    }
}
