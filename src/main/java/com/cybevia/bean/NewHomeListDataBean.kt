package com.cybevia.bean

/**
 * 首页栏目. type 0: drama grid (data), 1: ranks (ranksVos), 2: labels (labelVoList).
 */
data class NewHomeListDataBean(
    var columnId: String? = null,
    var title: String? = null,
    var icon: String? = null,
    var miniText: String? = null,
    var total: Int = 0,
    var type: Int = 0,
    var data: ArrayList<RadioDramaBean>? = null,
    var ranksVos: ArrayList<HomeRankList>? = null,
    var labelVoList: ArrayList<HomeLabelBean>? = null,
)
