package com.cybevia.bean

/**
 * 评论. isLink 1 means liked by the current user.
 */
data class DramaCommentBean(
    var commentId: String? = null,
    var memberId: String? = null,
    var userName: String? = null,
    var avatar: String? = null,
    var memberIdentity: Int = 0,
    var isForeverVip: Int = 0,
    var content: String? = null,
    var createTime: String? = null,
    var likeCount: Int = 0,
    var isLink: Int = 0,
    var replyNum: Int = 0,
    var replyList: ArrayList<DramaCommentBean>? = arrayListOf(),
)
