package com.dorromex.treevideo.utils

import android.content.Context
import android.content.SharedPreferences
import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.google.gson.Gson

/**
 * The logged-in user, kept in the app's preferences: the token (key "token", read by
 * PreferencesUtils too), the user info as JSON, and the first-launch flag. Callers read the token,
 * the user and the login state both as calls and as properties.
 */
object LoginUtils {

    const val PREFS = "treevideo"

    private fun prefs(): SharedPreferences =
        MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun getToken(): String = prefs().getString("token", "") ?: ""

    val token: String
        @JvmName("token") get() = getToken()

    @JvmStatic
    fun saveToken(token: String?) = prefs().edit().putString("token", token).apply()

    @JvmStatic
    fun getUserInfo(): UserInfoBean? =
        prefs().getString("userinfo", null)?.let { Gson().fromJson(it, UserInfoBean::class.java) }

    val userInfo: UserInfoBean?
        @JvmName("userInfo") get() = getUserInfo()

    @JvmStatic
    fun saveUserInfo(bean: UserInfoBean?) =
        prefs().edit().putString("userinfo", bean?.let { Gson().toJson(it) }).apply()

    @JvmStatic
    fun isLogin(): Boolean = getToken().isNotEmpty()

    val isLogin: Boolean
        @JvmName("isLoginValue") get() = isLogin()

    /**
     * True until a guide page has been shown once.
     */
    var isFirstLogin: Boolean
        get() = prefs().getBoolean("isFirstLogin", true)
        set(value) = prefs().edit().putBoolean("isFirstLogin", value).apply()

    @JvmStatic
    fun logout() {
        saveToken("")
        saveUserInfo(null)
    }
}
