package com.cybevia.bean

/**
 * 会员广播/权益 texts
 */
class VipTipsBean1 : ArrayList<String>()
