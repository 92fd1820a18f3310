/*
 * Centered dialog that lists sign entries in a four-column grid, capped at 80% of screen width.
 * onCreate attaches a lazily built adapter to the list, shows the first entry's day count, and
 * makes both the close icon and the cancel text dismiss the dialog. It then passes itself to
 * SignUi.popup.
 */
package com.cybevia.view.pop

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.cybevia.R
import com.cybevia.base.BaseCenterDialogViewModel
import com.cybevia.bean.SignListBean
import com.cybevia.ext.init
import com.cybevia.owner.SignUi
import com.cybevia.ui.adapter.SignListAdapter1
import com.cybevia.utils.ScreenUtil
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class SignListPop(context: AppCompatActivity , var datas : ArrayList<SignListBean>) :
        BaseCenterDialogViewModel<BaseViewModel>(context) {

    /**
     * Each view is found by findViewById on first access, which onCreate only does after
     * super.onCreate().
     */
    val tv_day : TextView by lazy { findViewById(R.id.tv_day)  }
    val tv_cancel : SuperTextView by lazy { findViewById(R.id.tv_cancel)  }
    val rv_list : RecyclerView by lazy { findViewById(R.id.rv_list) }
    val iv_close : ImageView by lazy { findViewById(R.id.iv_close) }

    private val signListAdapter: SignListAdapter1 by lazy { SignListAdapter1() }

    override fun onCreate() {
        super.onCreate()

        rv_list.init(GridLayoutManager(context, 4),signListAdapter)
        signListAdapter.setList(datas)
        signListAdapter.notifyDataSetChanged()

        // With an empty list, tv_day keeps whatever text the layout gives it.
        if(datas.size > 0){
            tv_day.setText(datas[0].dayNum)
        }
        iv_close.setOnClickListener {
            dismiss()
        }
        tv_cancel.setOnClickListener {
            dismiss()
        }

        // Runs last, once the list, texts and click listeners are already set.
        SignUi.popup(this)
    }

    override fun getMaxWidth(): Int {
        val screenWidth = ScreenUtil.getScreenWidth(context)
        // Example: a screen 1080 px wide gives a maximum width of 864 px.
        return (screenWidth*0.8f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.sign_list_pop
    }



}
