package com.cybevia.bean

/**
 * 收货地址
 */
data class AddressBean(
    var addrId: String? = null,
    var province: String? = null,
    var city: String? = null,
    var area: String? = null,
    var detailAddr: String? = null,
    var fullName: String? = null,
    var phonenumber: String? = null,
    var isDefault: String = "0",
)
