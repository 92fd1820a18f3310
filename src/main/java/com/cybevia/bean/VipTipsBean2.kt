package com.cybevia.bean

/**
 * 会员权益 list
 */
class VipTipsBean2 : ArrayList<VipTipsBean2.Item>() {
    data class Item(
        var icon: String? = null,
        var name: String? = null,
    )
}
