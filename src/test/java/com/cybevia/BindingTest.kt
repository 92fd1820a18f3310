package com.cybevia

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.cybevia.databinding.ActivityLoginMainBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The login binding inflates through DataBindingUtil and clicks reach its onClick variable. */
class BindingTest : AppTest() {
    private val inflater: LayoutInflater
        get() = LayoutInflater.from(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())

    @Test
    fun loginBindingSendsClicksToOnClick() {
        val binding = DataBindingUtil.inflate<ActivityLoginMainBinding>(inflater, R.layout.activity_login_main, null, false)
        val clicked = mutableListOf<View>()
        binding.onClick = View.OnClickListener { clicked += it }
        binding.executePendingBindings()
        binding.loginSubmit.performClick()
        binding.toForget.performClick()
        assertEquals(listOf<View>(binding.loginSubmit, binding.toForget), clicked)
    }
}
