/*
 * The launcher: three bottom tabs (0 home, 1 listen, 2 mine) whose fragments share one container
 * and are shown or hidden; mainBottomPositionEvent switches the tab. It also fetches the H5 link
 * and stores it in CacheUtil, where the search and settings screens read it.
 */
package com.cybevia.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cybevia.R
import com.cybevia.eventViewModel
import com.cybevia.ui.fragment.HomeRadioFragment
import com.cybevia.ui.fragment.ListenFragment
import com.cybevia.ui.fragment.MineFragment
import com.cybevia.utils.CacheUtil
import com.cybevia.viewmodel.request.RequestUserModel
import me.hgj.jetpackmvvm.state.ResultState

class MainActivity : AppCompatActivity() {
    private val requestUserModel: RequestUserModel by lazy { RequestUserModel() }
    private lateinit var tabs: List<TextView>

    /** The tab on screen. */
    var position = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabs = listOf(R.id.tab_home, R.id.tab_listen, R.id.tab_mine).mapIndexed { index, id ->
            findViewById<TextView>(id).apply { setOnClickListener { select(index) } }
        }
        select(0)
        // The value held before this screen existed is an old event, not a request to switch.
        val held = eventViewModel.mainBottomPositionEvent.value
        eventViewModel.mainBottomPositionEvent.observe(this) {
            if (it !== held) select(it.position)
        }
        requestUserModel.getH5UrlResult.observe(this) {
            if (it is ResultState.Success) CacheUtil.setH5(it.data)
        }
        requestUserModel.getH5Url()
    }

    /** Shows the fragment of tab [index], adding it on first use, and hides the others. */
    fun select(index: Int) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        for (i in tabs.indices) {
            // Tagged by index, so fragments restored after a recreation are found again.
            val fragment = manager.findFragmentByTag("tab$i")
            if (i == index) {
                if (fragment == null) transaction.add(R.id.fl_main, create(i), "tab$i")
                else transaction.show(fragment)
            } else if (fragment != null) transaction.hide(fragment)
            tabs[i].setTextColor(ContextCompat.getColor(this,
                if (i == index) R.color.color_ff4374 else R.color.color_text_gray))
        }
        transaction.commitNow()
        position = index
    }

    private fun create(index: Int): Fragment = when (index) {
        0 -> HomeRadioFragment()
        1 -> ListenFragment()
        else -> MineFragment()
    }
}
