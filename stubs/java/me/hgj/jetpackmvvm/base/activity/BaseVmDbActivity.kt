// Stand-in for the JetpackMvvm library (me.hgj.jetpackmvvm): only the members this app calls.
package me.hgj.jetpackmvvm.base.activity

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import me.hgj.jetpackmvvm.base.typeArgument
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * Activity base with a data binding: mDatabind comes from the static DB.inflate(LayoutInflater)
 * of the DB type argument, and its root becomes the content view.
 */
abstract class BaseVmDbActivity<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmActivity<VM>() {

    lateinit var mDatabind: DB

    @Suppress("UNCHECKED_CAST")
    override fun initDataBind(): View {
        val type = typeArgument(this, ViewDataBinding::class.java)
        mDatabind = type.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as DB
        return mDatabind.root
    }
}
