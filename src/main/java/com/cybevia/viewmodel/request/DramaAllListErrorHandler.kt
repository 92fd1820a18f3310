/*
 * Error callback for the drama list request. It publishes a failed state with an empty list,
 * unless SearchController reports that the failure no longer applies to the search captured when
 * this handler was built.
 */
package com.cybevia.viewmodel.request

import com.cybevia.bean.RadioDramaBean
import com.cybevia.network.ListDataUiState
import com.cybevia.owner.SearchController
import me.hgj.jetpackmvvm.network.AppException

class DramaAllListErrorHandler(
    private val isRefresh: Boolean,
    private val subjectId: String,
    private val model: RequestHomeModel,
) : Function1<AppException, Unit> {
    /**
     * Taken when the handler is constructed, not when the error arrives.
     */
    private val ownerSearchTicket = SearchController.capture(model)

    override fun invoke(it: AppException) {
        // A false result drops the error without touching dramaAllListResult.
        val stillApplies = SearchController.failure(model, ownerSearchTicket)
        if (!stillApplies) {
            return
        }
        val state = ListDataUiState(
            isSuccess = false,
            isRefresh = isRefresh,
            errMessage = it.errorMsg,
            sub = subjectId,
            listData = arrayListOf<RadioDramaBean>()

        )
        model.dramaAllListResult.value = state
    }

}
