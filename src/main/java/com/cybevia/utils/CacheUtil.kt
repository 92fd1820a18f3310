/*
 * Small values kept across launches in the app's SharedPreferences: the session token, the
 * signed-in user and its ids, the H5 site address and the playback speed.
 */
package com.cybevia.utils

import android.content.Context
import android.content.SharedPreferences

import com.cybevia.bean.UserInfoBean
import com.google.gson.Gson

import me.hgj.jetpackmvvm.base.appContext

object CacheUtil {

    private val prefs: SharedPreferences
        get() = appContext.getSharedPreferences("cache_util", Context.MODE_PRIVATE)

    /**
     * Sent as the Authorization header; "" before any token is stored.
     */
    fun getToken(): String = prefs.getString("token", "") ?: ""

    /**
     * Stores the session token, a user's or, after logout, the device's.
     */
    fun setToken(token: String) {
        prefs.edit().putString("token", token).apply()
    }

    fun getUserId(): String = prefs.getString("userId", "") ?: ""

    fun setUserId(userId: String) {
        prefs.edit().putString("userId", userId).apply()
    }

    /**
     * Logged in means both a token and a user id are stored.
     */
    fun isLogin(): Boolean = getToken().isNotEmpty() && getUserId().isNotEmpty()

    /**
     * The last saved user, or an empty bean when none was saved.
     */
    fun getUser(): UserInfoBean {
        val json = prefs.getString("user", null) ?: return UserInfoBean()
        return Gson().fromJson(json, UserInfoBean::class.java) ?: UserInfoBean()
    }

    fun saveUser(user: UserInfoBean) {
        prefs.edit().putString("user", Gson().toJson(user)).apply()
    }

    fun setInviteId(inviteId: String) {
        prefs.edit().putString("inviteId", inviteId).apply()
    }

    /**
     * Id of the invite this install came through, null when there was none.
     */
    fun getOutInviteId(): String? = prefs.getString("outInviteId", null)

    fun setMemberIdentity(memberIdentity: String) {
        prefs.edit().putString("memberIdentity", memberIdentity).apply()
    }

    /**
     * Address of the H5 site, null until one is stored with setH5.
     */
    fun getH5(): String? = prefs.getString("h5", null)

    fun setH5(h5: String) {
        prefs.edit().putString("h5", h5).apply()
    }

    fun setSpeed(speed: Float) {
        prefs.edit().putFloat("speed", speed).apply()
    }
}
