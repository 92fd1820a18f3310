package com.cybevia.network

/**
 * State of one load of a paged list. The constructor also takes the alias names the view models
 * use; each alias is folded into one stored property:
 * errorMsg -> errMessage, isFistEmpty -> isFirstEmpty, isLoadMore -> hasMore,
 * data / list -> listData. The second positional argument is errMessage.
 */
class ListDataUiState<T>(
    val isSuccess: Boolean = true,
    errMessage: String? = null,
    val isRefresh: Boolean = false,
    val isEmpty: Boolean = false,
    isFirstEmpty: Boolean = false,
    hasMore: Boolean = false,
    val totalPages: Int = 0,
    listData: ArrayList<T>? = null,
    val errCode: Int = 0,
    val actionType: String = "",
    val sub: String = "",
    errorMsg: String? = null,
    isFistEmpty: Boolean = false,
    isLoadMore: Boolean = false,
    data: ArrayList<T>? = null,
    list: ArrayList<T>? = null,
) {
    /** Error text on failure; some successful loads carry a caller tag here instead. */
    val errMessage: String = errMessage ?: errorMsg ?: ""

    /** True when a refresh came back empty. */
    val isFirstEmpty: Boolean = isFirstEmpty || isFistEmpty

    /** True when a load-more page came back with rows. */
    val hasMore: Boolean = hasMore || isLoadMore

    /** Rows of this page; empty on failure. */
    val listData: ArrayList<T> = listData ?: data ?: list ?: arrayListOf()
}
