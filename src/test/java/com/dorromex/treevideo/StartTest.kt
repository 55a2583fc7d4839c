/*
 * Checks the app's start against the test server: the first-run guide and its permission request,
 * a later launch through the splash, and logging in by phone or by QQ. It also covers the main
 * screen's parameter load, daily sign-in and online status. Each test builds activities with
 * Robolectric and follows each screen change through nextStarted() or waitForStart(). Each test
 * checks the session that LoginUtils stores, and several also check the user record on the server,
 * so a change has to keep the two in step.
 */
package com.dorromex.treevideo

import android.Manifest
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.ui.splash.SplashActivity
import com.dorromex.treevideo.ui.welcom.WelcomeActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.hyphenate.chat.EMClient
import com.luck.picture.lib.permissions.RxPermissions
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_welcome.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.MineListsApi
import java.time.Duration

/** The program's start: the guide, the splash, logging in and the main screen's own jobs. */
class StartTest : AppTest() {

    @Test
    fun firstLaunchShowsGuideAsksPermissionsAndOpensMain() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        assertEquals(3, welcome.recyclerView.adapter!!.count)
        // The framework asks for permissions through startActivityForResult, so the permission
        // names are read from the request intent's extra.
        val request = shadowOf(welcome).nextStartedActivityForResult.intent
        val asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.toList()
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION), asked)
        val permissions = welcome.fragmentManager.findFragmentByTag(RxPermissions.TAG)
        // Denies every permission (-1 is PackageManager.PERMISSION_DENIED) by calling the
        // RxPermissions fragment directly; the app must answer by showing the refusal toast.
        permissions.onRequestPermissionsResult(42, asked.toTypedArray(), IntArray(asked.size) { -1 })
        assertEquals("权限被拒绝，无法使用app", toast())

        welcome.recyclerView.currentItem = 2
        // idle() lets the pager create the third page's view before its image is looked up and
        // clicked.
        idle()
        val page = (welcome.recyclerView.adapter as WelcomeActivity.MyAdapter).getItem(2)
        page.view!!.findViewById<ImageView>(R.id.image).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun laterLaunchGoesThroughSplashToMain() {
        // With the first-run flag cleared, the welcome screen finishes at once and opens the
        // splash.
        LoginUtils.isFirstLogin = false
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        assertEquals(SplashActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(welcome.isFinishing)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Advances the main looper's clock by 2 seconds, which runs what the splash posted with a
        // delay; by then it has started the main screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun logInWithPhoneAndPassword() {
        val mobile = newMobile()
        register(mobile, "secret1")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.btn_login.performClick()
        // With both fields empty, the toast repeats the account field's hint.
        assertEquals(login.ed_account.hint.toString(), toast())

        login.ed_account.setText(mobile)
        login.ed_password.setText("wrong")
        login.btn_login.performClick()
        // The server's refusal text reaches the toast, and no session is stored.
        waitFor("wrong password refused") { toast() == "密码错误" }
        assertFalse(LoginUtils.isLogin())

        login.ed_password.setText("secret1")
        login.btn_login.performClick()
        waitForStart(MainActivity::class.java)
        val user = server.user(mobile)
        // A successful login stores the server's token and uid, and signs in to EMClient as the
        // server's emchat_username.
        assertEquals(user["token"], LoginUtils.getToken())
        assertEquals(user["uid"], LoginUtils.getUserInfo()!!.uid)
        assertEquals(user["emchat_username"], EMClient.getInstance().currentUser)
        assertTrue(login.isFinishing)
    }

    @Test
    fun mainScreenLoadsParamsSignsInAndSetsOnlineStatus() {
        val user = loggedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("system params") { MyApplication.getInstance().systemParamsBean != null }
        assertEquals(100, MyApplication.getInstance().systemParamsBean.fans_num)

        // The gift list comes as a dialog with seven rows, and its positive button performs the
        // sign-in.
        waitFor("sign-in gifts") { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(7, dialog.listView.adapter.count)
        assertEquals("第1天  鲜花", dialog.listView.adapter.getItem(0))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("sign-in") { toast() == "签到成功" }
        // The label then counts signed days, 1 here, matching the server's sign_num.
        waitFor("signed days shown") { main.tv_sign.text == "已签到1天" }
        assertEquals("1", server.user(user.mobile)["sign_num"])

        main.tv_online_status.performClick()
        // tv_hide sits in the status picker that the previous click opened, so it is looked up
        // through the window's decor view. That choice is saved as status 2 on the server and in
        // the stored user.
        main.window.decorView.findViewById<View>(R.id.tv_hide).performClick()
        waitFor("online status saved") { toast() == "设置成功" }
        assertEquals("2", server.user(user.mobile)["online_status"])
        assertEquals("隐身", main.tv_online_status.text)
        assertEquals("2", LoginUtils.getUserInfo()!!.online_status)
    }

    @Test
    fun mainScreenChecksAQqAccountAgainAndKeepsItsUser() {
        val mobile = newMobile()
        register(mobile, "pw123456")
        // Links the QQ openid to the new account, then feeds it to LoginActivity through handler
        // message 1.
        MineListsApi.set(server, mobile, "openid", "qq-$mobile")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.userId = "qq-$mobile"
        login.handle.sendEmptyMessage(1)
        waitForStart(MainActivity::class.java)
        val first = LoginUtils.getToken()
        // Changes the server record after login. MainActivity's check must then bring back a new
        // token and status 3, shown as 离线.
        MineListsApi.set(server, mobile, "online_status", "3")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the account checked") { LoginUtils.getToken() != first }
        assertEquals(listOf(server.user(mobile)["token"], "3", "离线"),
            listOf(LoginUtils.getToken(), LoginUtils.getUserInfo()!!.online_status, main.tv_online_status.text))
    }

    @Test
    fun guestTappingSignInIsSentToLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Discards any start the screen made on creation, so the next check sees only the start
        // caused by the click.
        nextStarted()
        main.tv_sign.performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
