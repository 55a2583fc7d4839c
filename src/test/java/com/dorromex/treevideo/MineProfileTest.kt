/*
 * Robolectric tests that drive the mine tab and the settings, profile, album, QR card and address
 * screens reached from it, most of them as a freshly logged-in user. A test seeds state by posting
 * to the server's api paths or through MineApi, opens a screen with open or
 * Robolectric.buildActivity, taps views, and uses waitFor to wait out the asynchronous replies
 * before asserting. Outcomes are checked in three places: the toast shown, the next intent
 * started, and the user record the server holds afterwards, read back by mobile with user or rows.
 */
package com.dorromex.treevideo

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.ImageView
import android.widget.TextView
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.ui.main.SystemParamsBean
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.pay.OrderPayActivity
import com.dorromex.treevideo.ui.main.mine.MineFragment
import com.dorromex.treevideo.ui.main.mine.help.HelpActivity
import com.dorromex.treevideo.ui.main.mine.medalwall.MedalWallActivity
import com.dorromex.treevideo.ui.main.mine.member.dredge.DredgeActivity
import com.dorromex.treevideo.ui.main.mine.mycollect.MyCollectActivity
import com.dorromex.treevideo.ui.main.mine.mycontract.ContractListActivity
import com.dorromex.treevideo.ui.main.mine.mygift.MyGiftActivity
import com.dorromex.treevideo.ui.main.mine.service.ServiceActivity
import com.dorromex.treevideo.ui.main.mine.share.ShareActivity
import com.dorromex.treevideo.ui.main.mine.visit.VisitActivity
import com.dorromex.treevideo.ui.main.mine.mydynamics.MyDynamicActivity
import com.dorromex.treevideo.ui.main.mine.myorder.MyOrderActivity
import com.dorromex.treevideo.ui.main.mine.setting.SettingActivity
import com.dorromex.treevideo.ui.main.mine.wallet.WalletActivity
import com.dorromex.treevideo.ui.main.mine.wallet.invitationcode.InvitationCodeActivity
import com.dorromex.treevideo.ui.main.mine.setting.about.AboutActivity
import com.dorromex.treevideo.ui.main.mine.setting.about.AboutUsActivity
import com.dorromex.treevideo.ui.main.mine.setting.accountsetting.AccountSettingActivity
import com.dorromex.treevideo.ui.main.mine.setting.accountsetting.changephone.ChangePhoneActivity
import com.dorromex.treevideo.ui.main.mine.setting.blacklist.BlackListActivity
import com.dorromex.treevideo.ui.main.mine.setting.changepwd.ChangePwdActivity
import com.dorromex.treevideo.ui.main.mine.setting.language.LanguageActivity
import com.dorromex.treevideo.ui.main.mine.setting.newmessage.NewMessageActivity
import com.dorromex.treevideo.ui.main.mine.setting.privacy.PrivacyActivity
import com.dorromex.treevideo.ui.main.mine.setting.suggestion.SuggestionActivity
import com.dorromex.treevideo.ui.account.adduserinfo.AddressAreaAdapter
import com.dorromex.treevideo.ui.account.adduserinfo.HobbyBean
import com.dorromex.treevideo.ui.account.adduserinfo.InputActivity
import com.dorromex.treevideo.ui.main.mine.userinfo.UserInfoActivity
import com.dorromex.treevideo.ui.main.mine.userinfo.address.AddressActivity
import com.dorromex.treevideo.ui.main.mine.userinfo.address.editaddress.EditAddressActivity
import com.dorromex.treevideo.ui.main.mine.userinfo.album.AlbumActivity
import com.dorromex.treevideo.ui.main.mine.userinfo.ercode.ErCodeActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.eventbus.Event
import com.dorromex.treevideo.utils.utilcode.language.MultiLanguageUtil
import com.dorromex.treevideo.widget.webview.CustomWebViewActivity
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.suke.widget.SwitchButton
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.find
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.MineApi

/** The mine tab's settings, profile editing, album, QR card and address. */
class MineProfileTest : MineAreaTest() {

    /**
     * Reads a view's current text as a String, looked up by id with Anko's typed find.
     */
    private fun Activity.textOf(id: Int) = find<TextView>(id).text.toString()
    /**
     * Flattens a view tree depth-first, each parent before its children; a view that is not a
     * ViewGroup ends the recursion. editMyProfile uses it to find the date dialog's NumberPickers
     * and confirm button by type and text.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun profileSummaryOnTheMineTab() {
        // The signature and birth date are saved before MainActivity is built, so the mine tab's
        // first profile load already carries them.
        val user = loggedIn()
        post("api/UserApi/saveUserInfo", "token" to user.token, "signature" to "你好", "birth" to "2000-01-02")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.rb_mine)
        idle()
        // The fragment is found by type after the tab click and idle, so its view exists for the
        // lookups below.
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first().view!!
        // Waiting on the signature means the profile reply has arrived before the other summary
        // fields are read.
        waitFor("summary") { mine.find<TextView>(R.id.tv_sign).text == "你好" }
        // This user has no follows or fans yet, so both counters read 0; the ID row puts its label
        // in front of the uid.
        assertEquals(listOf(user.nickname, "友树ID：${user.uid}", "0 关注", "0 粉丝"),
            listOf(R.id.tv_name, R.id.tv_y_id, R.id.tv_focus, R.id.tv_fans).map { mine.find<TextView>(it).text.toString() })
        // ll_no_code is shown for this user, which lets the loop below tap it to reach
        // InvitationCodeActivity.
        assertEquals(View.VISIBLE, mine.find<View>(R.id.ll_no_code).visibility)
        // Each row is clicked in turn, and the next started intent must name its paired activity;
        // a row that starts nothing fails on the !!.
        for ((row, next) in listOf(R.id.tv_setting to SettingActivity::class.java, R.id.tv_userinfo to UserInfoActivity::class.java,
                R.id.ll_no_code to InvitationCodeActivity::class.java, R.id.ll_wallet to WalletActivity::class.java,
                R.id.ll_my_order to MyOrderActivity::class.java, R.id.ll_my_dynamic to MyDynamicActivity::class.java,
                R.id.ll_my_gifts to MyGiftActivity::class.java, R.id.ll_my_contracts to ContractListActivity::class.java, R.id.ll_my_collect to MyCollectActivity::class.java,
                R.id.ll_medal to MedalWallActivity::class.java, R.id.ll_dredge to DredgeActivity::class.java, R.id.ll_visit to VisitActivity::class.java,
                R.id.ll_share to ShareActivity::class.java, R.id.ll_customer_service to ServiceActivity::class.java, R.id.ll_help_center to HelpActivity::class.java)) {
            mine.find<View>(row).performClick()
            assertEquals(next.name, nextStarted()!!.component!!.className)
        }
    }

    @Test
    fun vipRowTappedBeforeTheProfileArrivesAsksForNoPlans() {
        loggedIn()
        // repliesIn after setup lets the main screen's startup replies finish, so they are not
        // among the replies held back below.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { repliesIn() }
        val fragment = synchronized(server) { // the profile's reply waits for the server's lock; the plans' would not
            main.click(R.id.rb_mine)
            idle()
            // The VIP row is tapped while the profile reply is still held, so the tap happens
            // before any profile has arrived.
            main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first().also { it.view!!.find<View>(R.id.ll_vip).performClick(); idle() }
        }
        // Leaving the synchronized block lets the held reply through, and repliesIn waits for it.
        // The dialog must still be absent, because the tap came too early to request plans.
        repliesIn()
        assertEquals(null, fragment.vipOpenDialog)
    }

    @Test
    fun buyVipFromTheBalance() {
        val user = loggedIn()
        // The 100.0 credited here pays for the plan. After the first plan is bought the balance
        // reads 70.00, so that plan costs 30.
        MineApi.credit(server, user.mobile, 100.0)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.rb_mine)
        idle()
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first()
        // The row is tapped only after the nickname shows, that is, after the profile has arrived,
        // the opposite of the test above.
        waitFor("summary") { fragment.view!!.find<TextView>(R.id.tv_name).text == user.nickname }
        fragment.view!!.find<View>(R.id.ll_vip).performClick()
        waitFor("plans") { fragment.vipOpenDialog != null }
        val dialog = fragment.vipOpenDialog!!
        // Submitting with no plan selected toasts no_vip_select and leaves the dialog open for the
        // next steps.
        dialog.find<View>(R.id.tv_submint).performClick()
        assertEquals(main.getString(R.string.no_vip_select), toast())
        row(dialog.find(R.id.recyclerView), 0).performClick()
        dialog.find<View>(R.id.tv_submint).performClick()
        waitFor("member") { toast() == "开通成功" }
        // level 1 marks the user as a member on the server; now_money is compared as the formatted
        // string 100 - 30 = 70.00.
        assertEquals(1, user(user.mobile)["level"])
        assertEquals("70.00", user(user.mobile)["now_money"])
    }

    @Test
    fun settingsHub() {
        loggedIn()
        val screen = open(SettingActivity::class.java)
        // The language row shows the simplified Chinese label before any language is chosen.
        assertEquals("简体中文", screen.textOf(R.id.tv_language))
        // Each settings row must start its paired screen; note that the privacy row opens
        // CustomWebViewActivity, not PrivacyActivity.
        for ((row, next) in listOf(R.id.ll_account_setting to AccountSettingActivity::class.java, R.id.ll_changePwd to ChangePwdActivity::class.java,
                R.id.ll_new_message to NewMessageActivity::class.java, R.id.ll_black_list to BlackListActivity::class.java,
                R.id.ll_change_lang to LanguageActivity::class.java, R.id.ll_feedback to SuggestionActivity::class.java,
                R.id.ll_about to AboutActivity::class.java, R.id.ll_about_us to AboutUsActivity::class.java, R.id.ll_private to CustomWebViewActivity::class.java)) {
            screen.click(row)
            assertEquals(next.name, nextStarted()!!.component!!.className)
        }
        // Clearing the cache asks for confirmation in a popup; after tv_enter the size label reads
        // 0.00MB.
        screen.click(R.id.ll_cache)
        popup(screen, R.id.tv_enter).performClick()
        assertEquals("0.00MB", screen.textOf(R.id.tv_cache_size))
    }

    @Test
    fun logOut() {
        val user = loggedIn()
        // The chat client is logged in first so that sign-out has a chat session to end; the
        // callbacks do nothing because the check below only reads currentUser.
        EMClient.getInstance().login(user.emchat_username, user.emchat_password, object : EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) {}
            override fun onProgress(progress: Int, status: String?) {}
        })
        val screen = open(SettingActivity::class.java)
        // Sign-out opens an AlertDialog list; choosing item 0 goes on with the logout.
        screen.click(R.id.ll_signout)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.performItemClick(null, 0, 0)
        // Logout restarts MainActivity. After it, the local login flag, the chat user and the
        // server session are all gone.
        waitForStart(MainActivity::class.java)
        assertFalse(LoginUtils.isLogin())
        assertEquals(null, EMClient.getInstance().currentUser)
        // The old token now gets status -1 back, so logout also ended the session on the server.
        assertEquals(-1, post("api/UserApi/getUserInfo", "token" to user.token).get("status").asInt)
    }

    @Test
    fun taskNoticesOnAndOff() {
        val user = loggedIn()
        // open_task_fee is set to 1 so that the pay intent below must carry it as its price.
        MyApplication.getInstance().systemParamsBean = SystemParamsBean().apply { open_task_fee = "1" }
        val screen = open(SettingActivity::class.java)
        val switch = screen.find<SwitchButton>(R.id.sw_button)
        assertFalse(switch.isChecked)
        // Turning the switch on asks first; cancelling must turn it back off. That happens
        // asynchronously, hence the waitFor.
        switch.isChecked = true
        popup(screen, R.id.tv_cancle).performClick()
        waitFor("unchecked") { !switch.isChecked }
        switch.isChecked = true
        // Confirming sends the user to OrderPayActivity to pay the fee instead of switching on
        // directly.
        popup(screen, R.id.tv_confirm).performClick()
        val pay = nextStarted()!!
        assertEquals(OrderPayActivity::class.java.name, pay.component!!.className)
        assertEquals("1", pay.getStringExtra("price"))
        // is_task is saved into the stored user info so a fresh SettingActivity starts with the
        // switch on. Switching it off then calls the server, which sets is_task to 0.
        LoginUtils.saveUserInfo(LoginUtils.getUserInfo()!!.apply { is_task = 1 })
        val open = open(SettingActivity::class.java)
        open.find<SwitchButton>(R.id.sw_button).isChecked = false
        waitFor("closed") { toast() == "关闭成功" }
        assertEquals(0, user(user.mobile)["is_task"])
    }

    @Test
    fun changePassword() {
        val user = loggedIn()
        val screen = open(ChangePwdActivity::class.java)
        // With every field empty, the first check to fail is the old password.
        screen.click(R.id.ll_submit)
        assertEquals("请输入原密码", toast())
        screen.type(R.id.et_oldpsw, "pw123456")
        screen.type(R.id.ec_new_pwd, "next123")
        // The new and confirm fields differ by one character, so the mismatch check fires once the
        // old password passes.
        screen.type(R.id.ec_verify_pwd, "next124")
        screen.click(R.id.ll_submit)
        assertEquals("两次输入的密码不一致", toast())
        screen.type(R.id.ec_verify_pwd, "next123")
        screen.click(R.id.ll_submit)
        // A successful change finishes the screen, and the server then holds the new password.
        waitFor("password saved") { screen.isFinishing }
        assertEquals("next123", user(user.mobile)["password"])
    }

    @Test
    fun sendFeedback() {
        val user = loggedIn()
        val screen = open(SuggestionActivity::class.java)
        // Content made only of whitespace counts as empty and is refused.
        screen.type(R.id.et_content, "   ")
        screen.click(R.id.ll_submit)
        assertEquals("请输入您的意见或建议", toast())
        // 230 characters are typed, but the field keeps 200 and the counter shows 200/200. The
        // limit is applied on input, before any submit.
        screen.type(R.id.et_content, "x".repeat(230))
        assertEquals(200, screen.textOf(R.id.et_content).length)
        assertEquals("200/200", screen.textOf(R.id.tv_content_num))
        screen.click(R.id.ll_submit)
        waitFor("feedback sent") { screen.isFinishing }
        assertEquals("感谢您的反馈", toast())
        // The stored feedback is the cut-down 200-character text.
        assertEquals("x".repeat(200), rows(user.mobile, "feedbacks")[0]["content"])
    }

    @Test
    fun changeTheBoundPhone() {
        val user = loggedIn()
        // The account screen shows the bound mobile.
        val account = open(AccountSettingActivity::class.java)
        assertEquals(user.mobile, account.textOf(R.id.tv_phone))
        account.click(R.id.ll_login_phone)
        // The row's intent is checked after a ChangePhoneActivity with type 2 has been opened
        // directly; the rest of the test drives that directly opened screen.
        val screen = open(ChangePhoneActivity::class.java, "type" to 2)
        assertEquals(ChangePhoneActivity::class.java.name, nextStarted()!!.component!!.className)
        // A three-digit number fails the mobile check before any code is requested.
        screen.type(R.id.et_phone, "123")
        screen.click(R.id.tv_get_code)
        assertEquals("请输入有效的手机号", toast())
        val mobile = newMobile()
        screen.type(R.id.et_phone, mobile)
        screen.click(R.id.tv_get_code)
        // Both the server's recorded code and the button's countdown text, which ends in s, must
        // appear before the code is typed.
        waitFor("code sent") { server.lastSmsCode(mobile) != null && screen.textOf(R.id.tv_get_code).endsWith("s") }
        screen.type(R.id.et_code, server.lastSmsCode(mobile))
        screen.click(R.id.ll_submit)
        waitFor("phone bound") { screen.isFinishing }
        assertEquals(mobile, LoginUtils.getUserInfo()!!.mobile)
        // The server record under the new mobile keeps the old uid, so the same account was
        // rebound to the new number.
        assertEquals(user.uid, user(mobile)["uid"])
    }

    @Test
    fun blacklistViewAndRemove() {
        val user = loggedIn()
        val other = newMobile()
        register(other, "pw123456")
        val name = user(other)["emchat_username"] as String
        // Another registered user goes on this user's server blacklist with its chat name, so the
        // list has one row and the chat side can be checked by that name.
        MineApi.addRow(server, user.mobile, "blacklist", mapOf("black_id" to user(other)["uid"], "nickname" to user(other)["nickname"], "emchat_username" to name))
        val chat = EMClient.getInstance()
        // Logging out of chat first makes the first removal fail.
        chat.logout(true)
        val screen = open(BlackListActivity::class.java)
        val list = screen.find<RecyclerView>(R.id.recycler_view)
        waitFor("blacklist") { list.adapter!!.itemCount == 1 }
        assertAFailedRefreshEnds(screen.find(R.id.refresh_layout))
        row(list, 0).findViewById<View>(R.id.ll_jiechu).performClick()
        waitFor("refused while logged out of chat") { toast() == screen.getString(R.string.Removed_from_the_failure) }
        chat.login(user.emchat_username, user.emchat_password, object : EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) {}
            override fun onProgress(progress: Int, status: String?) {}
        })
        // Now logged in, with the other user also on the chat blacklist.
        chat.contactManager().addUserToBlackList(name, false)
        // The toast history is reset so the next wait cannot match the identical failure toast
        // shown earlier.
        ShadowToast.reset()
        // With the network off the server call fails; the same failure toast shows and the row
        // stays.
        offline {
            row(list, 0).findViewById<View>(R.id.ll_jiechu).performClick()
            waitFor("the release failed") { toast() == screen.getString(R.string.Removed_from_the_failure) }
        }
        assertEquals(1, list.adapter!!.itemCount)
        // Online and logged in, the removal succeeds on both sides: the row goes, the server table
        // is empty, and so is the chat blacklist.
        row(list, 0).findViewById<View>(R.id.ll_jiechu).performClick()
        waitFor("removed") { toast() == "已移出黑名单" && list.adapter!!.itemCount == 0 }
        assertTrue(rows(user.mobile, "blacklist").isEmpty())
        assertTrue(chat.contactManager().blackListUsernames.isEmpty())
    }

    @Test
    fun newMessageSwitches() {
        val user = loggedIn()
        val screen = open(NewMessageActivity::class.java)
        val push = screen.find<SwitchButton>(R.id.sw_button_message)
        // Both switches start off for this user.
        assertFalse(push.isChecked)
        push.isChecked = true
        waitFor("push on") { toast() == "设置成功" }
        // The push switch is written to the server as message_push 1.
        assertEquals(1, user(user.mobile)["message_push"])
        // The system notices switch is saved as system_notice 1; the test waits only for that
        // server field, not for a toast.
        screen.find<SwitchButton>(R.id.sw_button_system).isChecked = true
        waitFor("notices on") { user(user.mobile)["system_notice"] == 1 }
    }

    @Test
    fun whoCanSeeAPost() {
        // No login is used here. The screen opens with index 2, which shows the friends tick.
        val screen = open(PrivacyActivity::class.java, "index" to 2)
        assertEquals(View.VISIBLE, screen.find<View>(R.id.image_friend).visibility)
        // Choosing nearby hides the friends tick.
        screen.click(R.id.ll_nearby)
        assertEquals(View.GONE, screen.find<View>(R.id.image_friend).visibility)
        screen.click(R.id.tv_address_save)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Saving returns RESULT_OK with index 3 for the nearby choice, so the choice goes back to
        // the caller in the result intent.
        assertEquals(3, shadowOf(screen).resultIntent.getIntExtra("index", 0))
    }

    @Test
    fun aboutUsBothScreens() {
        val screen = open(AboutUsActivity::class.java)
        // The contact fields load asynchronously; the phone field filling in marks the load as
        // done.
        waitFor("contacts") { screen.textOf(R.id.tv_phone).isNotEmpty() }
        assertEquals("service@treevideo.example", screen.textOf(R.id.tv_emil))
        screen.click(R.id.ll_about_yy)
        val web = nextStarted()!!
        assertEquals(CustomWebViewActivity::class.java.name, web.component!!.className)
        // The link from this screen appends lang=2, while AboutActivity below loads the bare URL
        // in its WebView.
        assertEquals(UrlUtils.getAboutUs + "?lang=2", web.getStringExtra("url"))
        val about = open(AboutActivity::class.java)
        assertEquals(UrlUtils.getAboutUs, shadowOf(about.find<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        // fetch returns the content type and the body bytes; the page must be HTML and contain the
        // service phone line.
        val page = fetch(UrlUtils.getAboutUs + "?lang=2")
        assertTrue(page.first.startsWith("text/html") && String(page.second).contains("客服电话 4000000000"))
    }

    @Test
    fun changeTheLanguage() {
        val screen = open(LanguageActivity::class.java)
        // Choosing English and saving stores language type 1, restarts MainActivity in a cleared
        // new task and finishes this screen.
        screen.click(R.id.ll_english)
        screen.click(R.id.tv_address_save)
        assertEquals("保存成功", toast())
        assertEquals(1, MultiLanguageUtil.getInstance().languageType)
        val main = nextStarted()!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, main.flags)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun editMyProfile() {
        val user = loggedIn()
        // The controller is kept so that this screen can be destroyed before the profile is
        // reopened.
        val controller = Robolectric.buildActivity(UserInfoActivity::class.java).setup()
        val screen = controller.get()
        waitFor("profile") { screen.textOf(R.id.tv_nickname) == user.nickname }
        // Nickname and occupation both go through an InputActivity built from the intent the row
        // started; each value is then checked on the server under its field name.
        for ((row, text, field) in listOf(Triple(R.id.ll_nickname, "小明", "nickname"), Triple(R.id.ll_occupation, "工程师", "profession"))) {
            screen.click(row)
            val input = Robolectric.buildActivity(InputActivity::class.java, nextStarted()).setup().get()
            input.type(R.id.ed_input, text)
            input.click(R.id.tv_address_save)
            waitFor("$field saved") { user(user.mobile)[field] == text }
        }
        // Emotion and sex are picked from popups. tv_three saves emotion 3 and tv_man saves sex 1,
        // which the reopened screen shows as text.
        screen.click(R.id.ll_tropism)
        popup(screen, R.id.tv_three).performClick()
        waitFor("emotion saved") { user(user.mobile)["emotion"] == 3 }
        screen.click(R.id.ll_sex)
        popup(screen, R.id.tv_man).performClick()
        waitFor("sex saved") { user(user.mobile)["sex"] == 1 }
        // The star sign is set by posting an Event with code 1 and a HobbyBean on the default
        // EventBus; the screen saves the bean's title as constellation_name.
        EventBus.getDefault().post(Event(1, HobbyBean().apply { id = 3; title = "双子座" }))
        waitFor("star sign saved") { user(user.mobile)["constellation_name"] == "双子座" }
        screen.click(R.id.ll_age)
        // The age row opens a date dialog. Its NumberPickers, in tree order, take year, month and
        // day, so 2000, 5 and 6 save as 2000-05-06.
        val wheels = views(screen.window.decorView).filterIsInstance<NumberPicker>()
        wheels[0].value = 2000
        wheels[1].value = 5
        wheels[2].value = 6
        // The dialog's confirm button is found by its text.
        views(screen.window.decorView).filterIsInstance<Button>().first { it.text == "确定" }.performClick()
        waitFor("birthday saved") { user(user.mobile)["birth"] == "2000-05-06" }
        screen.click(R.id.iv_image)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.performItemClick(null, 1, 1)
        pick(screen)
        waitFor("avatar saved") { (user(user.mobile)["avatar"] as String).startsWith("http") }
        for ((row, next) in listOf(R.id.ll_album to AlbumActivity::class.java, R.id.ll_er_code to ErCodeActivity::class.java, R.id.ll_address to AddressActivity::class.java)) {
            screen.click(row)
            assertEquals(next.name, nextStarted()!!.component!!.className)
        }
        // Destroying the first screen and opening a new one shows values loaded back from the
        // server, not ones left in the old views.
        controller.destroy()
        val again = open(UserInfoActivity::class.java)
        waitFor("saved profile shown") { again.textOf(R.id.tv_occupation) == "工程师" }
        assertEquals(listOf("小明", "男", "2000-05-06", "恋爱中", "双子座"),
            listOf(R.id.tv_nickname, R.id.tv_sex, R.id.tv_age, R.id.tv_sex_to, R.id.tv_attr).map { again.textOf(it) })
    }

    @Test
    fun photoAlbumAddAndDelete() {
        val user = loggedIn()
        val screen = open(AlbumActivity::class.java)
        screen.click(R.id.ll_submit)
        // Two images are picked. Both rows must reach the server and the total must read 2.
        pick(screen, 2)
        waitFor("photos saved") { rows(user.mobile, "album").size == 2 && screen.textOf(R.id.tv_total) == "共2张" }
        // Delete mode is entered before a row's check is tapped; the first photo is checked and
        // removed, which leaves 1.
        screen.click(R.id.tv_delete)
        val list = screen.find<RecyclerView>(R.id.recycler_view)
        row(list, 0).findViewById<View>(R.id.image_checked).performClick()
        screen.click(R.id.tv_delete_all)
        waitFor("photo deleted") { rows(user.mobile, "album").size == 1 && screen.textOf(R.id.tv_total) == "共1张" }
        assertEquals("删除成功", toast())
    }

    @Test
    fun albumHoldsNinePhotos() {
        val user = loggedIn()
        // Nine photos are seeded straight into the server's album, which is the upload limit.
        repeat(9) { MineApi.addRow(server, user.mobile, "album", mapOf("pic_url" to "http://server-a.example/p$it.jpg")) }
        val screen = open(AlbumActivity::class.java)
        waitFor("album") { screen.textOf(R.id.tv_total) == "共9张" }
        // Adding at the limit toasts the limit and starts no picker.
        screen.click(R.id.ll_submit)
        assertEquals("最多上传9张图片", toast())
        assertEquals(null, shadowOf(screen).nextStartedActivityForResult)
    }

    @Test
    fun myQrCard() {
        val user = loggedIn()
        val screen = open(ErCodeActivity::class.java)
        waitFor("card") { screen.textOf(R.id.tv_nickname) == user.nickname }
        // The sex icon is checked by the resource it was created from; for this user it is the
        // women icon.
        assertEquals(R.mipmap.myqr_sex_women, shadowOf(screen.find<ImageView>(R.id.image_sex).drawable).createdFromResId)
    }

    @Test
    fun shippingAddress() {
        val user = loggedIn()
        val list = open(AddressActivity::class.java)
        list.click(R.id.tv_address_add)
        // The add button passes countryId 1 on; the edit screen is then opened with the same
        // extra.
        val start = nextStarted()!!
        assertEquals("1", start.getStringExtra("countryId"))
        val screen = open(EditAddressActivity::class.java, "countryId" to "1")
        screen.type(R.id.ec_name, "王五")
        // Saving with a name but no phone is refused with the phone prompt.
        screen.click(R.id.tv_address_save)
        assertEquals("请输入手机号", toast())
        screen.type(R.id.ec_phone, "13800001111")
        // The area row opens a dialog whose list steps through three region levels.
        screen.click(R.id.ll_address)
        val dialog = ShadowDialog.getLatestDialog()
        val regions = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        for (level in 0..2) {
            // Each level's rows load asynchronously, so the test waits until the first row's type
            // equals the level before tapping it.
            waitFor("regions of level $level") { (regions.adapter as AddressAreaAdapter).data.firstOrNull()?.type == level }
            row(regions, 0).performClick()
        }
        screen.type(R.id.ec_address, "建国路1号")
        screen.type(R.id.ec_postcode, "100000")
        screen.click(R.id.tv_address_save)
        waitFor("address saved") { screen.isFinishing }
        @Suppress("UNCHECKED_CAST")
        val saved = user(user.mobile)["address"] as Map<String, Any?>
        assertEquals("王五", saved["real_name"])
        // The saved address string equals the area text that the region picks built.
        assertEquals(screen.textOf(R.id.ec_area), saved["address"])
        // A new edit screen loads the saved address back from the server.
        val again = open(EditAddressActivity::class.java, "countryId" to "1")
        waitFor("address loaded") { again.textOf(R.id.ec_address) == "建国路1号" }
    }
}
