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

    /** The QQ (2) or WeChat (1) sign-in's kind and id, which the main screen checks again; none after a phone login. */
    @JvmStatic
    fun saveThreeParty(threeParty: Int, uniqueId: String?) =
        prefs().edit().putInt("three_party", threeParty).putString("unique_id", uniqueId).apply()

    fun getThreeParty(): Int = prefs().getInt("three_party", 0)

    fun getUniqueId(): String = prefs().getString("unique_id", "") ?: ""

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
        saveThreeParty(0, "")
    }
}
