// Stand-in for the JetpackMvvm library (me.hgj.jetpackmvvm): only the members this app calls.
package me.hgj.jetpackmvvm.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * Fragment base: mActivity is set on attach; once the view exists, initView, createObserver and
 * initData run in that order. lazyLoadData runs once, on the first onResume.
 */
abstract class BaseVmFragment<VM : BaseViewModel> : Fragment() {

    lateinit var mActivity: AppCompatActivity

    private var lazyLoaded = false

    abstract fun initView(savedInstanceState: Bundle?)

    open fun createObserver() {}

    open fun initData() {}

    open fun lazyLoadData() {}

    /** Returns the root view of this fragment. */
    protected abstract fun initDataBind(inflater: LayoutInflater, container: ViewGroup?): View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = initDataBind(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (!lazyLoaded) {
            lazyLoaded = true
            lazyLoadData()
        }
    }
}
