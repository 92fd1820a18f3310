package com.cybevia.bean

/**
 * 用户信息. memberIdentity: 0/1 registered, 2 VIP, 3 SVIP; isForeverVip 1 means lifetime.
 */
data class UserInfoBean(
    var memberId: String = "",
    var userName: String? = null,
    var avatar: String? = null,
    var phonenumber: String? = null,
    var email: String? = null,
    var inviteCode: String = "",
    var memberIdentity: Int = 0,
    var isForeverVip: Int = 0,
    var validTime: String? = null,
    var svipValidTime: String? = null,
    var bambooBeanBalance: String? = null,
    var commissionBalance: String? = null,
    var integralAmount: String? = null,
    var isReceiveGold: Int = 0,
)
