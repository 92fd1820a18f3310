/*
 * The home tab's container: the search entry, which opens SearchActivity, above the home feed
 * (HomeChildFragment).
 */
package com.cybevia.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.cybevia.R
import com.cybevia.ui.drama.SearchActivity

class HomeRadioFragment : Fragment(R.layout.fragment_home_radio) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_search).setOnClickListener {
            startActivity(Intent(requireContext(), SearchActivity::class.java))
        }
        // A recreated tab already holds its restored child.
        if (childFragmentManager.findFragmentById(R.id.fl_home) == null) {
            childFragmentManager.beginTransaction().add(R.id.fl_home, HomeChildFragment()).commit()
        }
    }
}
