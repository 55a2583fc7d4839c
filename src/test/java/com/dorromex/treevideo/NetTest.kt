/*
 * Drives Net.post and MainPresent through a logged-in session to check two ways a request can
 * fail. In the first, the server no longer accepts the token, and the session ends and the login
 * screen opens. In the second, the server refuses the request, and the app only shows the server's
 * message while the user stays logged in.
 */
package com.dorromex.treevideo

import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.main.MainPresent
import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.liuniukeji.viscumcoloratum.http.exception.ApiException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The request rules every job rests on: the token sent, refusals, and a lapsed login. */
class NetTest : AppTest() {

    @Test
    fun lapsedTokenLogsOutAndOpensLogin() {
        loggedIn()
        // Overwrites the saved token, so the next request carries one the server does not know.
        LoginUtils.saveToken("lapsed")
        var error: Throwable? = null
        Net.post(RuntimeEnvironment.getApplication(), UrlUtils.userSign, HashMap(), object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {}
            override fun onError(apiException: Throwable?) {
                error = apiException
            }
        })
        waitFor("refusal") { error != null }
        // A lapsed token reaches onError as an ApiException with code -1.
        assertEquals(-1, (error as ApiException).code)
        assertFalse(LoginUtils.isLogin())
        assertEquals(null, LoginUtils.getUserInfo())
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun refusalShowsTheServersMessage() {
        loggedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val presenter = MainPresent().apply { attachView(main) }
        presenter.userSign()
        waitFor("first sign-in") { toast() == "签到成功" }
        presenter.userSign()
        waitFor("second sign-in refused") { toast() == "今天已经签到过了" }
        // Unlike the lapsed token, a plain refusal must leave the login in place.
        assertTrue(LoginUtils.isLogin())
    }
}
