/*
 * One page of the home rank row: the dramas of its "dramaInfoVos" argument (a JSON list) in a
 * vertical list; tapping one opens DramaDetailActivity.
 */
package com.cybevia.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.cybevia.bean.RadioDramaBean
import com.cybevia.ext.init
import com.cybevia.ext.setNbOnItemClickListener
import com.cybevia.ui.adapter.DramaVerticalAdapter1
import com.cybevia.ui.drama.DramaDetailActivity

class HomeNewBdPageFragment : Fragment() {
    companion object {
        fun newInstance(args: Bundle): Fragment = HomeNewBdPageFragment().apply { arguments = args }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = DramaVerticalAdapter1()
        // A rank without dramas was written as "null", which reads back as no list.
        adapter.setList(Gson().fromJson(arguments?.getString("dramaInfoVos"), Array<RadioDramaBean>::class.java)?.toList())
        adapter.setNbOnItemClickListener { _, _, position ->
            startActivity(Intent(requireContext(), DramaDetailActivity::class.java)
                .putExtra("dramaId", adapter.data[position].dramaId))
        }
        return RecyclerView(inflater.context).init(LinearLayoutManager(inflater.context), adapter).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
