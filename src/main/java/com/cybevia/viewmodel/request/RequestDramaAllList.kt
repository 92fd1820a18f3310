/*
 * Builds the query map for the paged drama list call and returns the API response. Each filter is
 * sent only when it is non-empty, while pageNum, pageSize and isRecommend are always sent. The
 * page number comes from SearchController, using a ticket captured at the start of the call.
 */
package com.cybevia.viewmodel.request

import com.cybevia.bean.ApiPagerResponse
import com.cybevia.bean.RadioDramaBean
import com.cybevia.network.apiService
import com.cybevia.owner.SearchController
import me.hgj.jetpackmvvm.network.BaseResponse

suspend fun requestDramaAllList(
    subjectId: String,
    relatedName: String,
    name: String,
    state: String,
    classId: String,
    memberId: String,
    orderByColumn: String,
    isAsc: String,
    listenPermission: String,
    firstLetter: String,
    isSubtitleFile: String,
    labelIds: String,
    publishDate: String,
    model: RequestHomeModel,
    pageSize: Int,
    isRecommend : Boolean
): BaseResponse<ApiPagerResponse<ArrayList<RadioDramaBean>>> {
    // A ticket for the model's current search, used below by requestPage.
    val ownerSearchTicket = SearchController.capture(model)
    val hashMap = HashMap<String, String>()
    // A subjectId that starts with '-' is left out. For example, "-1" sends no subjectId, while
    // "12" sends it.
    if (subjectId.isNotEmpty() && !subjectId.startsWith("-")) {
        hashMap["subjectId"] = subjectId
    }
    if (relatedName.isNotEmpty()) {
        hashMap["relatedName"] = relatedName
    }
    if (name.isNotEmpty()) {
        hashMap["name"] = name
    }
    if (state.isNotEmpty()) {
        hashMap["state"] = state
    }
    if (classId.isNotEmpty()) {
        hashMap["classId"] = classId
    }
    if (memberId.isNotEmpty()) {
        hashMap["memberId"] = memberId
    }
    if (orderByColumn.isNotEmpty()) {
        hashMap["orderByColumn"] = orderByColumn
    }
    if (isAsc.isNotEmpty()) {
        hashMap["isAsc"] = isAsc
    }
    if (listenPermission.isNotEmpty()) {
        hashMap["listenPermission"] = listenPermission
    }
    if (firstLetter.isNotEmpty()) {
        hashMap["firstLetter"] = firstLetter
    }
    if (isSubtitleFile.isNotEmpty()) {
        hashMap["isSubtitleFile"] = isSubtitleFile
    }
    if (labelIds.isNotEmpty()) {
        hashMap["labelIds"] = labelIds
    }
    if (publishDate.isNotEmpty()) {
        hashMap["publishDate"] = publishDate
    }
    // The page is resolved from the ticket together with model.dramaAllListNo, rather than read
    // from dramaAllListNo alone.
    hashMap["pageNum"] = SearchController.requestPage(ownerSearchTicket, model.dramaAllListNo).toString()
    hashMap["pageSize"] = pageSize.toString()
    // Boolean.toString gives "true" or "false".
    hashMap["isRecommend"] = isRecommend.toString()
    return apiService.dramaAllList(hashMap)
}
