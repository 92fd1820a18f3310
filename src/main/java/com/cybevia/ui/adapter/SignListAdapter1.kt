/*
 * Binds one sign-in row. The reward text, state icon and row background all switch on isSign.
 * SignUi builds the reward and day texts.
 */
package com.cybevia.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybevia.R
import com.cybevia.bean.SignListBean
import com.cybevia.owner.SignUi

/**
 * 签到列表 Adapter
 */
class SignListAdapter1 : BaseQuickAdapter<SignListBean, BaseViewHolder>(R.layout.item_sign_list_layout1) {

    override fun convert(holder: BaseViewHolder, item: SignListBean) {
        
        //积分/畅听卡
        holder.setText(R.id.tv_state, SignUi.reward(item.integralNum, item.rewardCurrency, item.isSign))
        
        holder.setBackgroundResource(R.id.iv_state, if (item.isSign) R.drawable.ic_sign_suc else R.mipmap.ic_welfare_jb1)
        
        // The day label is told the day can be repaired only when it is unsigned and isRepair is
        // set.
        holder.setText(R.id.tv_day, SignUi.rowLabel(item.signDate, !item.isSign && item.isRepair))
        holder.setBackgroundResource(R.id.item_root,
            if (item.isSign) R.drawable.shape_sign_list_bg1
            else R.drawable.shape_sign_list_bg)
    }
}
