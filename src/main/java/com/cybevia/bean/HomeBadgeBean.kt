package com.cybevia.bean

/**
 * 首页角标
 */
data class HomeBadgeBean(
    var badgeNum: Int = 0,
)
