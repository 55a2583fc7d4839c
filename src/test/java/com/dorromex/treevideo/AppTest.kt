package com.dorromex.treevideo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.utils.LoginUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lzy.okgo.OkGo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import okhttp3.FormBody
import org.greenrobot.eventbus.EventBus
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer

/**
 * Base of the app's tests: the server stand-in runs once, reached through the JVM's HTTP proxy as
 * the app's own base URLs name it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {

    companion object {
        lateinit var server: StubServer
        private var nextMobile = 13800000000L + (System.nanoTime() % 1000000) * 100

        @BeforeClass
        @JvmStatic
        fun startServer() {
            if (!::server.isInitialized) {
                server = StubServer.start(0)
            }
            System.setProperty("http.proxyHost", "127.0.0.1")
            System.setProperty("http.proxyPort", server.port().toString())
        }

        fun newMobile(): String = (nextMobile++).toString()
    }

    /**
     * Lets this test's requests end and drops its screens' event subscriptions, so no late reply
     * (a "not logged in" logs out) and no screen of this test reacts in the next one.
     */
    @After
    fun letRequestsEnd() {
        val calls = OkGo.client().dispatcher()
        val end = System.currentTimeMillis() + 5000
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(20)
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the network threads answer and the main thread run their callbacks, up to 10 s. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        idle()
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
            idle()
        }
    }

    /** Waits until every request, and every request its reply makes, is answered and its callback has run. */
    fun repliesIn() = waitFor("every reply") { idle(); OkGo.client().dispatcher().let { it.runningCallsCount() + it.queuedCallsCount() == 0 } }

    /** Runs [block] while the server can't be reached, as with no network, and lets its requests fail. */
    fun offline(block: () -> Unit) {
        OkGo.client().connectionPool().evictAll()
        System.setProperty("http.proxyPort", "1")
        try {
            block()
            repliesIn()
        } finally {
            System.setProperty("http.proxyPort", server.port().toString())
        }
    }

    /** Pulls [refresh] while the server can't be reached: the failed load must end its spinner. */
    fun assertAFailedRefreshEnds(refresh: SmartRefreshLayout, what: String = "a failed refresh ends") {
        offline { refresh.autoRefresh() }
        assertFalse(what, refresh.isRefreshing)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun <T : Activity> waitForStart(activity: Class<T>): Intent {
        var intent: Intent? = null
        waitFor("start of ${activity.simpleName}") {
            intent = nextStarted()
            intent?.component?.className == activity.name
        }
        return intent!!
    }

    /** A call straight to the server stand-in, as the app would make it. */
    fun post(path: String, vararg params: Pair<String, String>): JsonObject {
        val form = FormBody.Builder()
        params.forEach { form.add(it.first, it.second) }
        val request = Request.Builder().url("http://server-b.example/$path").post(form.build()).build()
        OkHttpClient().newCall(request).execute().use {
            return Gson().fromJson(it.body()!!.string(), JsonObject::class.java)
        }
    }

    /** What the app would load at [url] (a page, a picture), through the same proxy: its content type and bytes. */
    fun fetch(url: String): Pair<String, ByteArray> =
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.header("Content-Type")!! to it.body()!!.bytes() }

    /** Registers a user with the SMS code the server made. */
    fun register(mobile: String, password: String): JsonObject {
        post("api/PublicApi/smsCode", "mobile" to mobile, "type" to "1")
        return post("api/PublicApi/register", "mobile" to mobile, "code" to server.lastSmsCode(mobile),
            "password" to password, "password_confirm" to password, "invitation_code" to "")
    }

    /** Registers a user and keeps its login in the app, as a finished login does. */
    fun loggedIn(mobile: String = newMobile()): UserInfoBean {
        register(mobile, "pw123456")
        val data = post("api/PublicApi/login", "mobile" to mobile, "password" to "pw123456").getAsJsonObject("data")
        val user = Gson().fromJson(data, UserInfoBean::class.java)
        LoginUtils.saveToken(user.token)
        LoginUtils.saveUserInfo(user)
        return user
    }

    /** The texts a user sees in [view]'s tree. */
    fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
