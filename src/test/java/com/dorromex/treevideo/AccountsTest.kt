/*
 * Robolectric tests that drive the account screens end to end against AppTest's server. They type
 * and click in real activities, follow each activity a screen starts, and check both what the
 * screens show and the server's user records. Top-level helpers find views by text or class, wait
 * for list rows to be bound, and read an SMS code from the server once the screen reports it was
 * sent. A toast checked right after a click is expected at once. Answers that arrive later are
 * awaited with waitFor.
 */
package com.dorromex.treevideo

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.NumberPicker
import android.widget.TextView
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.account.adduserinfo.AddUserInfoActivity
import com.dorromex.treevideo.ui.account.adduserinfo.InputActivity
import com.dorromex.treevideo.ui.account.adduserinfo.InputSignActivity
import com.dorromex.treevideo.ui.account.adduserinfo.country.CountryActivity
import com.dorromex.treevideo.ui.account.adduserinfo.hobby.HobbyActivity
import com.dorromex.treevideo.ui.account.adduserinfo.occupation.OccupationActivity
import com.dorromex.treevideo.ui.account.forget.ForgetPwdActivity
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.account.register.RegisterActivity
import com.dorromex.treevideo.ui.account.register.SelectAreaActivity
import com.dorromex.treevideo.ui.account.register.bindphone.BindPhoneActivity
import com.dorromex.treevideo.ui.account.register.selectcountry.SelectCountryActivity
import com.dorromex.treevideo.ui.huanxin.ServiceCheckActivity
import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.ui.main.mine.setting.accountsetting.AccountSettingActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.widget.webview.CustomWebViewActivity
import com.dorromex.treevideo.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Builds the activity the app has just started, as the system would. */
fun <T : Activity> AppTest.follow(activity: Class<T>): T =
    Robolectric.buildActivity(activity, waitForStart(activity)).setup().get().also { repliesIn() }

/** The view in [root]'s tree showing [text]. */
fun viewWithText(root: View, text: String): View? = when {
    // The root is checked before its children, so the search is depth-first in child order;
    // buttons match too, since they are TextViews.
    root is TextView && root.text.toString() == text -> root
    // asSequence keeps the search lazy, so firstOrNull stops at the first subtree that yields a
    // match.
    root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { viewWithText(root.getChildAt(it), text) }.firstOrNull()
    else -> null
}

/** Asks for an SMS code on [screen] and waits for the server's answer; returns the code it made. */
fun AppTest.smsCode(screen: Activity, mobile: String): String {
    ShadowToast.reset() // the toast of an earlier code must not pass for this one
    screen.click(R.id.tv_get_code)
    // The screen's own toast marks the server's answer, so lastSmsCode reads the code just issued.
    waitFor("sms code") { toast() == "验证码已发送" }
    return AppTest.server.lastSmsCode(mobile)
}

/** The row at [position] of [list], once the list shows it. */
fun AppTest.row(list: RecyclerView, position: Int): View {
    // A position has a view holder only once the list has laid out and bound it, so this waits
    // until that has happened.
    waitFor("row $position") { list.findViewHolderForAdapterPosition(position) != null }
    // The holder is looked up again because waitFor receives only the condition, not the view it
    // found.
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** The row of [list] showing just [text], once the list shows it. */
fun AppTest.rowWithText(list: RecyclerView, text: String): View {
    var hit: View? = null
    waitFor("row $text") {
        // Only bound positions are searched. A row matches when visibleTexts gives exactly one
        // string equal to text, so a row showing "中国香港" and "+852" never matches "中国".
        hit = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .firstOrNull { visibleTexts(it) == listOf(text) }
        hit != null
    }
    return hit!!
}

/** The first view of class [type] in [root]'s tree. */
fun <T : View> firstOf(root: View, type: Class<T>): T? = when {
    // The root is tested before its children; type.cast keeps the result typed as T.
    type.isInstance(root) -> type.cast(root)
    root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { firstOf(root.getChildAt(it), type) }.firstOrNull()
    else -> null
}

/**
 * Sets the text directly on the field, with no key events.
 */
fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

/**
 * performClick runs the view's click listener synchronously.
 */
fun Activity.click(id: Int) = findViewById<View>(id).performClick()

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()


/** Accounts: sign-up and sign-in with a phone, QQ and WeChat, passwords and the bound phone. */
class AccountsTest : AppTest() {

    // Builds a successful auth reply for WXEntryActivity. The tests below show that its state
    // decides whether the reply signs in ("treevideo_wx_login") or binds ("treevideo_wxbinding").
    private fun wxReply(code: String, state: String) = SendAuth.Resp().also {
        it.errCode = BaseResp.ErrCode.ERR_OK
        it.code = code
        it.state = state
    }

    @Test
    fun loginScreenPicksDialingCodeAndOpensServiceCheck() {
        // setup() takes the activity through create, start and resume.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.click(R.id.tv_account)
        val pick = follow(SelectCountryActivity::class.java)
        idle()
        // Position 1 of the dialing-code list is expected to be Hong Kong with "+852".
        val hongKong = pick.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(listOf("中国香港", "+852"), visibleTexts(hongKong))
        hongKong.performClick()
        assertTrue(pick.isFinishing)
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed back to the login screen, matched to the request it started.
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivityForResult.intent,
            shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        assertEquals("+852", login.text(R.id.tv_account))

        viewWithText(login.window.decorView, "服务检测")!!.performClick()
        val check = follow(ServiceCheckActivity::class.java)
        val texts = visibleTexts(check.window.decorView)
        // Only the labels of the network line and the chat-service line are checked, not their
        // values.
        assertTrue(texts.any { it.startsWith("网络：") } && texts.any { it.startsWith("聊天服务：") })
    }

    @Test
    fun registerFormGoesOnToTheProfileAndShowsTheAgreement() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.click(R.id.tv_register)
        val register = follow(RegisterActivity::class.java)
        assertEquals("注册", register.text(R.id.tv_title))
        // With the agreement box unticked, next is refused before any field is checked.
        register.click(R.id.btn_next)
        assertEquals("请同意友树视频注册协议", toast())
        register.findViewById<CheckBox>(R.id.cb_check).isChecked = true
        register.click(R.id.btn_next)
        // An empty phone is reported with the phone field's own hint as the toast text.
        assertEquals(register.findViewById<TextView>(R.id.et_phone).hint.toString(), toast())
        // Asking for a code without a phone number is refused at once.
        register.click(R.id.tv_get_code)
        assertEquals("请输入手机号", toast())

        register.click(R.id.tv_xieyi)
        val agreement = follow(CustomWebViewActivity::class.java)
        assertEquals("《用户注册协议》", agreement.text(R.id.tv_title))
        // lastLoadedUrl shows the agreement url reached the WebView. fetch then returns the
        // content type and body, which must be HTML with the agreement heading.
        assertEquals(UrlUtils.getUserAgreement, shadowOf(agreement.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        val page = fetch(UrlUtils.getUserAgreement)
        assertTrue(page.first.startsWith("text/html") && String(page.second).contains("<h3>用户注册协议</h3>"))

        val mobile = newMobile()
        register.type(R.id.et_phone, mobile)
        val code = smsCode(register, mobile)
        register.type(R.id.et_code, code)
        register.type(R.id.et_new_pwd, "reg123")
        // The second password is one character off, so the match check fails.
        register.type(R.id.et_new_pwd2, "reg124")
        register.click(R.id.btn_next)
        assertEquals("两次输入的密码不一致", toast())
        register.type(R.id.et_new_pwd2, "reg123")
        register.type(R.id.et_vercode, "ABC123")
        register.click(R.id.btn_next)
        // The profile screen only receives the form's values as extras. The account does not exist
        // yet, so the server has no user for the number.
        val profile = waitForStart(AddUserInfoActivity::class.java)
        assertEquals(listOf(mobile, code, "reg123", "ABC123"),
            listOf("phone", "code", "password", "invitecode").map { profile.getStringExtra(it) })
        assertNull(server.user(mobile))
    }

    @Test
    fun profileIsFilledInWithItsPickersAndRegistersTheAccount() {
        val inviter = newMobile()
        // The new account's pid must end up as this inviter's uid, via the invitation code passed
        // below.
        register(inviter, "pw")
        val mobile = newMobile()
        // Requests a type 1 code straight from the API, so the profile can be opened directly with
        // the extras the register screen would pass.
        post("api/PublicApi/smsCode", "mobile" to mobile, "type" to "1")
        val intent = Intent(application(), AddUserInfoActivity::class.java).putExtra("phone", mobile)
            .putExtra("code", server.lastSmsCode(mobile)).putExtra("password", "me1234")
            .putExtra("invitecode", server.user(inviter)["invitation_code"] as String)
        val profile = Robolectric.buildActivity(AddUserInfoActivity::class.java, intent).setup().get()
        // Each empty field is reported in turn on submit: first the nickname, then, once it is
        // set, the sex.
        profile.click(R.id.btn_submit)
        assertEquals("请填写昵称", toast())

        profile.click(R.id.ll_nickname)
        val nickname = follow(InputActivity::class.java)
        assertEquals("昵称", nickname.text(R.id.tv_title))
        // Saving an empty input is refused on the input screen itself.
        nickname.click(R.id.tv_address_save)
        assertEquals("请输入昵称", toast())
        nickname.type(R.id.ed_input, "小树苗")
        nickname.click(R.id.tv_address_save)
        // No receiveResult is needed here, unlike the dialing-code picker; the typed name is
        // already on the profile.
        assertEquals("小树苗", profile.text(R.id.tv_nickname))
        profile.click(R.id.btn_submit)
        assertEquals("请选择性别", toast())
        profile.click(R.id.ll_sex)
        // Sex is picked from a popup on the profile itself, found by its text.
        viewWithText(profile.window.decorView, "女")!!.performClick()
        assertEquals("女", profile.text(R.id.tv_sex))

        // City depends on country, so it is refused until a country is chosen.
        profile.click(R.id.ll_city)
        assertEquals("请选择国家", toast())
        profile.click(R.id.ll_country)
        val country = follow(CountryActivity::class.java)
        rowWithText(country.findViewById(R.id.recycler_view), "中国").performClick()
        assertEquals("中国", profile.text(R.id.tv_country))
        profile.click(R.id.ll_city)
        // The region picker is a dialog with one list; each name is looked for in that same list
        // after the previous pick.
        val regions = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        for (name in listOf("广东", "广州市", "天河区")) {
            rowWithText(regions, name).performClick()
        }
        // The regions are shown joined by two spaces, and the server check below expects province
        // "44" and city "4401".
        assertEquals("广东  广州市  天河区", profile.text(R.id.tv_city))

        profile.click(R.id.ll_age)
        // The first NumberPicker in the tree; lowering it by 25 is expected to give an age of 25.
        val year = firstOf(profile.window.decorView, NumberPicker::class.java)!!
        year.value -= 25
        viewWithText(profile.window.decorView, "确定")!!.performClick()
        assertEquals("25岁", profile.text(R.id.tv_birthday))

        profile.click(R.id.ll_hobbies)
        val hobby = follow(HobbyActivity::class.java)
        // Hobbies at positions 0 and 2 are stored as "1,3", one above each position.
        row(hobby.findViewById(R.id.recycler_view), 0).performClick()
        row(hobby.findViewById(R.id.recycler_view), 2).performClick()
        hobby.click(R.id.tv_address_save)
        assertEquals(2, profile.findViewById<RecyclerView>(R.id.recycler_view_hobby).adapter!!.itemCount)

        profile.click(R.id.ll_occupation)
        val star = follow(OccupationActivity::class.java)
        assertEquals("星座", star.text(R.id.tv_title))
        // Fetching row 4 without clicking only waits for the list to show it, so saving still
        // finds nothing selected.
        row(star.findViewById(R.id.recycler_view), 4)
        star.click(R.id.tv_address_save)
        assertEquals("请选择星座", toast())
        // Row 4 is "狮子座", stored as profession "5".
        row(star.findViewById(R.id.recycler_view), 4).performClick()
        star.click(R.id.tv_address_save)
        assertEquals("狮子座", profile.text(R.id.tv_occupation))
        // Each of these rows opens an AlertDialog list. Items 1, 1 and 2 are stored as "2", "2"
        // and "3", again one above the index.
        for ((row, at) in listOf(R.id.ll_tropism to 1, R.id.ll_attribute to 1, R.id.ll_education to 2)) {
            profile.click(row)
            (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.performItemClick(null, at, at.toLong())
        }
        assertEquals(listOf("同性", "内向", "本科"), listOf(R.id.tv_tropism, R.id.tv_attribute, R.id.tv_education).map { profile.text(it) })

        profile.click(R.id.ll_signature)
        val sign = follow(InputSignActivity::class.java)
        sign.type(R.id.ed_input, "每天都开心")
        sign.click(R.id.tv_address_save)
        assertEquals("每天都开心", profile.text(R.id.tv_sign))

        profile.click(R.id.btn_submit)
        waitForStart(MainActivity::class.java)
        assertEquals("注册成功", toast())
        val user = server.user(mobile)
        // "女" is stored as sex 2, "中国" as country "1", and the age set above as the number 25.
        assertEquals(listOf("小树苗", 2, "1", "44", "4401", 25, "1,3", "5", "2", "2", "3", "每天都开心", server.user(inviter)["uid"]),
            listOf("nickname", "sex", "country", "province", "city", "age", "hobby", "profession", "orientation", "attributes",
                "education", "signature", "pid").map { user[it] })
        // Waits until the token saved on the device matches the one the server holds for the new
        // user.
        waitFor("the token kept") { user["token"] == LoginUtils.getToken() }
    }

    @Test
    fun qqSignsUpWithAreaSexAndPhoneThenLogsIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.click(R.id.image_qq)
        // Robolectric has no QQ package installed, so the button only shows a toast.
        assertEquals("您还未安装QQ", toast())
        // What the QQ sign-in hands back once authorised.
        login.userId = "qq-" + newMobile()
        login.userName = "小树"
        login.userAvatar = "http://img.example/qq.png"
        // Message 1 on the login's handler sends the user fields set above into the sign-up flow:
        // the login closes and the area picker opens.
        login.handle.sendEmptyMessage(1)
        val area = follow(SelectAreaActivity::class.java)
        assertTrue(login.isFinishing)
        // "越南" is stored as area "2" and "女" as sex 2, as the check below expects.
        viewWithText(area.window.decorView, "越南")!!.performClick()
        viewWithText(area.window.decorView, "女")!!.performClick()
        viewWithText(area.window.decorView, "下一步")!!.performClick()
        val bind = follow(BindPhoneActivity::class.java)
        val mobile = newMobile()
        bind.type(R.id.et_phone, mobile)
        bind.type(R.id.et_code, smsCode(bind, mobile))
        bind.click(R.id.btn_next)
        // A missing password is reported with that field's hint as the toast.
        assertEquals(bind.findViewById<TextView>(R.id.et_new_pwd).hint.toString(), toast())
        bind.type(R.id.et_new_pwd, "qq123456")
        bind.click(R.id.btn_next)
        // Both the bind screen closing and the logged-in flag follow the server's reply, so both
        // are awaited.
        waitFor("sign-up finished") { bind.isFinishing && LoginUtils.isLogin() }
        assertTrue(area.isFinishing)
        val user = server.user(mobile)
        assertEquals(listOf(login.userId, "小树", 2, "2"), listOf(user["openid"], user["nickname"], user["sex"], user["area"]))

        LoginUtils.logout()
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        again.userId = login.userId
        // The same openid again: the account now exists, so this login goes straight to the main
        // screen with the server's token.
        again.handle.sendEmptyMessage(1)
        waitForStart(MainActivity::class.java)
        assertEquals(server.user(mobile)["token"], LoginUtils.getToken())
    }

    @Test
    fun weChatSignsUpWithPhoneThenLogsIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.click(R.id.image_wx)
        assertEquals("您还未安装微信客户端", toast())
        // WeChat answers the auth request sent with the login's state.
        val code = "c" + newMobile()
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // onResp is called directly on the entry activity with the built reply.
        entry.onResp(wxReply(code, "treevideo_wx_login"))
        val register = follow(RegisterActivity::class.java)
        assertTrue(entry.isFinishing)
        // An unknown WeChat code leads to the register screen, retitled for binding a phone.
        assertEquals("绑定手机号", register.text(R.id.tv_title))
        val mobile = newMobile()
        register.type(R.id.et_phone, mobile)
        val code2 = smsCode(register, mobile)
        // A leading 0 makes the code wrong while keeping it a string of digits.
        register.type(R.id.et_code, "0$code2")
        register.type(R.id.et_new_pwd, "wx123456")
        register.type(R.id.et_new_pwd2, "wx123456")
        register.findViewById<CheckBox>(R.id.cb_check).isChecked = true
        register.click(R.id.btn_next)
        waitFor("wrong code refused") { toast() == "验证码错误" }
        register.type(R.id.et_code, code2)
        register.click(R.id.btn_next)
        waitForStart(MainActivity::class.java)
        // The stored openid is expected to be "wx-" followed by the auth code.
        assertEquals("wx-$code", server.user(mobile)["openid"])

        LoginUtils.logout()
        // The same code again finds the now-bound account and logs straight in.
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get().onResp(wxReply(code, "treevideo_wx_login"))
        waitForStart(MainActivity::class.java)
        assertEquals(server.user(mobile)["token"], LoginUtils.getToken())
    }

    @Test
    fun weChatBindsToTheAccountAndShareOrRefusalCloses() {
        val user = loggedIn()
        val settings = Robolectric.buildActivity(AccountSettingActivity::class.java).setup().get()
        settings.click(R.id.ll_wx)
        assertEquals("您还未安装微信客户端", toast())
        // WeChat answers the auth request sent with the binding's state.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // This state binds WeChat to the signed-in account instead of signing in.
        entry.onResp(wxReply("b" + user.mobile, "treevideo_wxbinding"))
        waitFor("bound") { toast() == "绑定成功" }
        assertTrue(entry.isFinishing)
        assertEquals("wx-b" + user.mobile, server.user(user.mobile)["openid"])

        val shared = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // A share reply is not an auth result; the entry only closes.
        shared.onResp(SendMessageToWX.Resp())
        assertTrue(shared.isFinishing)
        val refused = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // A denied authorisation shows a toast and closes the entry.
        refused.onResp(SendAuth.Resp().also { it.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        assertEquals("用户拒绝授权登录", toast())
        assertTrue(refused.isFinishing)
    }

    @Test
    fun forgottenPasswordIsResetWithAnSmsCode() {
        val mobile = newMobile()
        register(mobile, "old123")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.click(R.id.tv_forget_pwd)
        val forget = follow(ForgetPwdActivity::class.java)
        assertEquals("忘记密码", forget.text(R.id.tv_title_content))
        forget.type(R.id.ec_phone, mobile)
        val code = smsCode(forget, mobile)
        forget.type(R.id.ec_code, "0$code")
        forget.type(R.id.ec_new_pwd, "new123")
        forget.type(R.id.ec_new_pwd2, "new124")
        forget.click(R.id.btn_submit)
        // The mismatch is caught before any request is made, so its toast is there at once.
        assertEquals("两次输入的密码不一致", toast())
        forget.type(R.id.ec_new_pwd2, "new123")
        forget.click(R.id.btn_submit)
        // A wrong code is only refused in the server's answer, hence the wait.
        waitFor("wrong code refused") { toast() == "验证码错误" }
        forget.type(R.id.ec_code, code)
        forget.click(R.id.btn_submit)
        waitFor("reset") { toast() == "密码重置成功" }
        assertTrue(forget.isFinishing)
        // The server's record now holds the new password.
        assertEquals("new123", server.user(mobile)["password"])
    }

    @Test
    fun loggedInUserChangesPassword() {
        val user = loggedIn()
        // From the account settings, the same ForgetPwdActivity opens as a change-password screen.
        Robolectric.buildActivity(AccountSettingActivity::class.java).setup().get().click(R.id.ll_password)
        val change = follow(ForgetPwdActivity::class.java)
        assertEquals("修改密码", change.text(R.id.tv_title_content))
        change.type(R.id.ec_phone, user.mobile)
        change.type(R.id.ec_code, smsCode(change, user.mobile))
        // Only the first new-password field is filled, and the change still goes through.
        change.type(R.id.ec_new_pwd, "changed1")
        change.click(R.id.btn_submit)
        waitFor("changed") { toast() == "密码修改成功" }
        assertTrue(change.isFinishing)
        assertEquals("changed1", server.user(user.mobile)["password"])
    }

    @Test
    fun phoneIsChangedAfterVerifyingTheOldOne() {
        val user = loggedIn()
        val taken = newMobile()
        register(taken, "pw")
        // Type 2 turns the screen into a check of the current phone, with the password row hidden.
        val intent = Intent(application(), ForgetPwdActivity::class.java).putExtra("type", 2)
        val verify = Robolectric.buildActivity(ForgetPwdActivity::class.java, intent).setup().get()
        assertEquals(View.GONE, verify.findViewById<View>(R.id.ll_psw).visibility)
        verify.type(R.id.ec_phone, user.mobile)
        verify.type(R.id.ec_code, smsCode(verify, user.mobile))
        verify.click(R.id.btn_submit)
        // Once the old phone is verified, the bind screen opens and the verify screen closes.
        val bind = follow(BindPhoneActivity::class.java)
        assertTrue(verify.isFinishing)
        assertEquals(listOf("绑定新手机号", View.GONE), listOf(bind.text(R.id.tv_title_content), bind.findViewById<View>(R.id.ll_password).visibility))
        bind.type(R.id.et_phone, taken)
        bind.type(R.id.et_code, smsCode(bind, taken))
        bind.click(R.id.btn_next)
        // A number that already has an account is refused in the server's answer.
        waitFor("refused") { toast() == "该手机号已注册" }
        // idle() runs the work left after the refusal before the latest dialog is checked to be
        // closed.
        idle()
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)

        val mobile = newMobile()
        bind.type(R.id.et_phone, mobile)
        bind.type(R.id.et_code, smsCode(bind, mobile))
        bind.click(R.id.btn_next)
        waitFor("bound") { toast() == "绑定成功" }
        assertTrue(bind.isFinishing)
        // The account moves to the new number: the old number has no record and the uid stays the
        // same.
        assertNull(server.user(user.mobile))
        assertEquals(user.uid, server.user(mobile)["uid"])
    }

    // The Robolectric application, used as the context for intents built directly in the tests.
    private fun application() = RuntimeEnvironment.getApplication()
}
