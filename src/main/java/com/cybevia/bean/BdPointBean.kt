package com.cybevia.bean

/**
 * 榜单页指示点
 */
data class BdPointBean(
    var position: Int = 0,
    var choose: Boolean = false,
)
