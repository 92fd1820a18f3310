package com.cybevia.viewmodel.request

import androidx.lifecycle.MutableLiveData

import com.cybevia.bean.TokenBean
import com.cybevia.bean.UserInfoBean
import com.cybevia.network.apiService
import com.cybevia.utils.CacheUtil

import java.util.HashMap

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState

/**
 * 设备登录
 */
class RequestLoginModel : BaseViewModel() {

    /**
     * Holds the device token of the last getToken call.
     */
    val getTokenResult = MutableLiveData<ResultState<TokenBean>>()

    /**
     * Gets a token for this device alone, as after logout. On success the token is stored and the
     * signed-in user is forgotten before the result is posted. The invite id is sent only when it
     * is not empty.
     */
    fun getToken(deviceId: String?, channelId: String, inviteId: String) {
        val map = HashMap<String, String>()
        map["deviceCode"] = deviceId ?: ""
        map["channelId"] = channelId
        if (inviteId.isNotEmpty()) {
            map["inviteId"] = inviteId
        }
        request({ apiService.getToken(map) }, {
            CacheUtil.setToken(it.token)
            CacheUtil.setUserId("")
            CacheUtil.saveUser(UserInfoBean())
            getTokenResult.value = ResultState.Success(it)
        }, {
            getTokenResult.value = ResultState.Error(it)
        })
    }
}
