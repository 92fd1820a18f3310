/*
 * The rank list opened from the "more" of the home rank row: the dramas of rank index "subjectId"
 * (dramaMainBangDanList) in a list; tapping one opens DramaDetailActivity.
 */
package com.cybevia.ui.drama

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cybevia.ext.init
import com.cybevia.ext.setNbOnItemClickListener
import com.cybevia.ui.adapter.DramaVerticalAdapter1
import com.cybevia.viewmodel.request.RequestHomeModel

class DramaMainBdListActivity : AppCompatActivity() {
    private val requestHomeModel: RequestHomeModel by lazy { RequestHomeModel() }
    private val adapter: DramaVerticalAdapter1 by lazy { DramaVerticalAdapter1() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(RecyclerView(this).init(LinearLayoutManager(this), adapter))
        adapter.setNbOnItemClickListener { _, _, position ->
            startActivity(Intent(this, DramaDetailActivity::class.java).putExtra("dramaId", adapter.data[position].dramaId))
        }
        requestHomeModel.dramaMainBangDanListResult.observe(this) { adapter.setList(it.listData) }
        requestHomeModel.dramaMainBangDanList(true, hashMapOf("subjectId" to intent.getStringExtra("subjectId").orEmpty()))
    }
}
