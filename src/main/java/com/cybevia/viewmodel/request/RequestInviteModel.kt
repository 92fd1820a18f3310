package com.cybevia.viewmodel.request

import androidx.lifecycle.MutableLiveData

import com.cybevia.network.apiService

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState

/**
 * 邀请
 */
class RequestInviteModel : BaseViewModel() {

    /**
     * Address of the invite poster image.
     */
    val inviteImageData = MutableLiveData<ResultState<String>>()
    fun getInviteImage() {
        request({ apiService.getInviteImage() }, inviteImageData)
    }
}
