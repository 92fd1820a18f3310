package com.cybevia.bean

/**
 * One page of a paged list: rows of this page (an ArrayList) and the total row count.
 */
@Suppress("UNCHECKED_CAST")
class ApiPagerResponse<T : Collection<*>>(
    var rows: T = ArrayList<Any?>() as T,
    var total: Int = 0,
) {
    fun isEmpty(): Boolean = rows.isEmpty()
}
