// Stand-in for the JetpackMvvm library (me.hgj.jetpackmvvm): only the members this app calls.
package me.hgj.jetpackmvvm.callback.livedata.event

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * LiveData for one-off events: an observer added through observeInFragment receives only values
 * set after it was added, never the one already held.
 */
open class EventLiveData<T> : MutableLiveData<T>() {

    private var version = 0

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    /** Observes for the fragment's view lifecycle, skipping the value held at this moment. */
    fun observeInFragment(fragment: Fragment, observer: Observer<T>) {
        val since = version
        observe(fragment.viewLifecycleOwner) { value ->
            if (version > since) observer.onChanged(value)
        }
    }
}
