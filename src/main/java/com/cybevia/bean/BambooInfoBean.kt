package com.cybevia.bean

/**
 * 竹豆充值档位
 */
data class BambooInfoBean(
    var bambooBeanId: String? = null,
    var bambooBeanNum: String = "0",
    var price: String = "0",
)
