package com.cybevia

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.cybevia.bean.RadioDramaBean
import com.cybevia.bean.RadioDramaSeriesBean
import com.cybevia.databinding.ActivityLoginMainBinding
import com.cybevia.databinding.DramaDetailsV3LayoutBinding
import com.cybevia.viewmodel.music.DramaDetailModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** PLAN job 20: the two given bindings inflate through DataBindingUtil and clicks reach their variable. */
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

    @Test
    fun detailBindingShowsModelAndSendsClicks() {
        val binding = DataBindingUtil.inflate<DramaDetailsV3LayoutBinding>(inflater, R.layout.drama_details_v3_layout, null, false)
        val model = DramaDetailModel()
        model.detail.set(RadioDramaBean(name = "剧名", stateFlag = "完结",
            dramaSeriesList = arrayListOf(RadioDramaSeriesBean(), RadioDramaSeriesBean())))
        val clicked = mutableListOf<View>()
        binding.model = model
        binding.click = View.OnClickListener { clicked += it }
        binding.executePendingBindings()
        assertEquals("剧名", binding.tvTitle.text.toString())
        assertEquals("完结", binding.tvState.text.toString())
        assertEquals("选集（共2集）", binding.tvTotal.text.toString())
        binding.btnPlay.performClick()
        assertEquals(listOf<View>(binding.btnPlay), clicked)
    }
}
