/*
 * Robolectric tests that drive the mine area's wallet, recharge, withdrawal, account,
 * translator-application, my-posts, media and order screens against a stub server. Each test
 * checks what the screens show and also what the server stores, read back through post, user and
 * rows. The private helpers build shared fixtures: loginAs puts a server login into LoginUtils,
 * translator registers and approves a translator, and book creates an order and reads it back from
 * the customer's list. Most tests seed server data first, then open an activity, let asynchronous
 * replies land through waitFor, and assert toasts, started intents and server rows.
 */
package com.dorromex.treevideo

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.main.find.dynamic.details.SDynamicDetailsActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.ui.main.mine.mydynamics.ImageActivity
import com.dorromex.treevideo.ui.main.mine.mydynamics.MyDynamicActivity
import com.dorromex.treevideo.ui.main.mine.mydynamics.dynamicdetail.DynamicDetailsActivity
import com.dorromex.treevideo.ui.main.mine.mydynamics.video.VideoPlayerActivity
import com.dorromex.treevideo.ui.main.mine.myorder.ContentBean
import com.dorromex.treevideo.ui.main.mine.myorder.MyOrderActivity
import com.dorromex.treevideo.ui.main.mine.myorder.comment.CommentActivity
import com.dorromex.treevideo.ui.main.mine.myorder.complaint.ComplaintActivity
import com.dorromex.treevideo.ui.main.mine.myorder.fragment.NomalTaskFragment
import com.dorromex.treevideo.ui.main.mine.myorder.orderdetail.OrderDetailsActivity
import com.dorromex.treevideo.ui.main.mine.myorder.applycomplaint.ApplyComplaintActivity
import com.dorromex.treevideo.ui.main.mine.wallet.IndustryActivity
import com.dorromex.treevideo.ui.main.mine.wallet.IndustryingActivity
import com.dorromex.treevideo.ui.main.mine.wallet.WalletActivity
import com.dorromex.treevideo.ui.main.mine.wallet.account.AccountActivity
import com.dorromex.treevideo.ui.main.mine.wallet.account.AccountBean
import com.dorromex.treevideo.ui.main.mine.wallet.account.addaccount.AddAccountActivity
import com.dorromex.treevideo.ui.main.mine.wallet.account.banklist.BankBean
import com.dorromex.treevideo.ui.main.mine.wallet.account.banklist.BankListActivity
import com.dorromex.treevideo.ui.main.mine.wallet.invitationcode.InvitationCodeActivity
import com.dorromex.treevideo.ui.main.mine.wallet.recharge.RechargeActivity
import com.dorromex.treevideo.ui.main.mine.wallet.translate.TranslateInputActivity
import com.dorromex.treevideo.ui.main.mine.wallet.translate.translateinfo.TranslateInfoActivity
import com.dorromex.treevideo.ui.main.mine.wallet.translateorder.TranslateOrderActivity
import com.dorromex.treevideo.ui.main.mine.wallet.walletdetail.WalletDetailActivity
import com.dorromex.treevideo.ui.main.mine.wallet.withdraw.WithdrawActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.wxapi.WXPayEntryActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.meiqia.meiqiasdk.activity.MQConversationActivity
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tencent.mm.opensdk.modelpay.PayResp
import org.jetbrains.anko.find
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.MineApi
import java.time.LocalDate

/** The mine tab's wallet, withdrawals, translator applications, my posts, orders and complaints. */
class MineWalletAndOrdersTest : MineAreaTest() {

    /**
     * Returns the TextView's current text as a String, so assertions can compare it with plain
     * string literals instead of a CharSequence.
     */
    private fun Activity.textOf(id: Int) = find<TextView>(id).text.toString()

    /** Taps the view showing [text] in [activity]'s window (popup buttons without ids). */
    private fun clickText(activity: Activity, text: String) {
        // Depth-first search of the tree. A TextView whose text matches exactly is returned
        // without looking further. Otherwise every child is searched and the last match is kept,
        // so when several views carry the same text, the one latest in child order wins. Views
        // that are neither a match nor a ViewGroup yield null.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.lastOrNull() }
        // The search starts at the window's decor view, so it covers the activity's whole view
        // tree. If no view shows the text, the !! makes the test fail there.
        find(activity.window.decorView)!!.performClick()
    }

    /** Logs the app in as the user of [mobile]. */
    private fun loginAs(mobile: String) {
        // Uses the same password that every register call in this file uses, then maps the reply's
        // "data" object onto UserInfoBean with Gson.
        val user = Gson().fromJson(post("api/PublicApi/login", "mobile" to mobile, "password" to "pw123456").getAsJsonObject("data"), UserInfoBean::class.java)
        // Both the token and the user info are stored, because the screens opened afterwards read
        // the current user from LoginUtils.
        LoginUtils.saveToken(user.token)
        LoginUtils.saveUserInfo(user)
    }

    /** A registered user made a translator of price 0 by the operator's review; returns the mobile. */
    private fun translator(): String {
        // Each call registers a new mobile, so the translator is a separate account from the
        // customer created by loggedIn in the same test.
        val mobile = newMobile()
        register(mobile, "pw123456")
        // The application is posted with the new user's own token. Its study_time "3年" and
        // refuse_type "1" are what editTranslatorProfileAndSwitchOrderTaking later reads back as
        // "3年" and "陪同翻译".
        post("api/TranslatorApplyApi/add", "token" to loginToken(mobile), "realname" to "阮兰", "sex" to "2", "study_time" to "3年",
            "industry" to "外贸", "residence" to "河内", "familiar_places" to "河内", "good_industry" to "电子", "refuse_type" to "1",
            "mobile" to mobile, "zalo" to "z9", "wx" to "w9", "qq" to "9", "idcard" to "C123", "idimgzm" to "f.jpg", "idimgfm" to "b.jpg", "scidimg" to "h.jpg")
        // After the application alone, the server reports translatorapplystatus 0, as
        // applyToBecomeATranslator shows. The tests that book or edit this translator run only
        // after this MineApi review.
        MineApi.review(server, mobile, 1, 0)
        // Returns the mobile rather than a bean, because callers either log in with it (loginAs)
        // or look the account up with user(mobile).
        return mobile
    }

    /** customer books translator from..to; returns the order as the customer's list shows it. */
    private fun book(customer: UserInfoBean, translator: String, from: LocalDate, to: LocalDate): JsonObject {
        // Dates are written year/month/day without zero padding, so month 3, day 2 ends in "/3/2".
        fun day(d: LocalDate) = "${d.year}/${d.monthValue}/${d.dayOfMonth}"
        // The translator is addressed by the uid the server holds for that mobile. The booking
        // uses the customer's token, so the order belongs to the customer's list.
        val booked = post("api/TranslatorOrderApi/add", "token" to customer.token, "uid" to user(translator)["uid"].toString(),
            "username" to "张先生", "mobile" to customer.mobile, "w_time" to day(from), "e_time" to day(to),
            "address" to "河内", "industry" to "外贸", "type" to "1", "translation" to "1")
        // Status 1 marks success. The whole reply is the failure message, so a rejected booking
        // shows its cause.
        assertEquals(booked.toString(), 1, booked.get("status").asInt)
        // Takes the first row of page 1 with order_status 0. In every test that uses the returned
        // value, this is the customer's only order. The row carries server-filled fields such as
        // id, suid and order_status.
        return post("api/TranslatorOrderApi/getmyorderlist", "token" to customer.token, "order_status" to "0", "p" to "1")
            .getAsJsonArray("data")[0].asJsonObject
    }

    @Test
    fun walletBalanceAndBills() {
        val user = loggedIn()
        // 88.5 + 11.5 = 100, so the wallet must show the sum, and the bill list gets exactly two
        // rows.
        MineApi.credit(server, user.mobile, 88.5)
        MineApi.credit(server, user.mobile, 11.5)
        val wallet = open(WalletActivity::class.java)
        // The screen formats to two decimals ("100.00"), while the saved user keeps the server's
        // number as "100.0". This shows that opening the wallet also updates the user stored in
        // LoginUtils.
        waitFor("balance") { wallet.textOf(R.id.tv_money) == "100.00" }
        assertEquals("100.0", LoginUtils.getUserInfo()!!.now_money)
        // Each button is clicked and then checked against the next started intent, one pair at a
        // time, so each intent is matched to the button that launched it.
        for ((button, screen) in listOf(R.id.tv_address_save to WalletDetailActivity::class.java, R.id.ll_recharge to RechargeActivity::class.java,
                R.id.ll_order to TranslateOrderActivity::class.java)) {
            wallet.click(button)
            assertEquals(screen.name, nextStarted()!!.component!!.className)
        }
        val bills = open(WalletDetailActivity::class.java)
        val list = bills.find<RecyclerView>(R.id.recycler_view)
        // Row 0 shows "11.50", the second credit, so the bill list is newest first. Row 1 is the
        // earlier recharge.
        waitFor("bills") { list.adapter!!.itemCount == 2 }
        assertEquals("11.50", row(list, 0).find<TextView>(R.id.tv_data).text)
        assertEquals("余额充值", row(list, 1).find<TextView>(R.id.tv_nickname).text)
    }

    @Test
    fun walletOpensTheTranslatorScreenOfTheApplicationsState() {
        loggedIn()
        val wallet = open(WalletActivity::class.java)
        // Each triple is the saved translatorapplystatus, the screen expected and the "status"
        // extra expected. Statuses 3 and 2 go to IndustryActivity (2 also passes status 2), 0 goes
        // to IndustryingActivity, and 1 goes to TranslateInfoActivity.
        for ((status, screen, extra) in listOf(Triple(3, IndustryActivity::class.java, 0), Triple(0, IndustryingActivity::class.java, 0),
                Triple(2, IndustryActivity::class.java, 2), Triple(1, TranslateInfoActivity::class.java, 0))) {
            // Only the locally saved user is changed, with no server call, so the wallet's choice
            // follows LoginUtils.
            LoginUtils.saveUserInfo(LoginUtils.getUserInfo()!!.apply { translatorapplystatus = status })
            wallet.click(R.id.ll_fanyi)
            val started = nextStarted()!!
            assertEquals(screen.name, started.component!!.className)
            // Because getIntExtra defaults to 0, a missing extra also reads 0. For the three rows
            // expecting 0, this only checks that no other status is passed.
            assertEquals(extra, started.getIntExtra("status", 0))
        }
        val rejected = open(IndustryActivity::class.java, "status" to 2)
        // Opened with status 2, the intro's submit button reads as a reapply.
        assertEquals(rejected.getString(R.string.trans_reapply), rejected.textOf(R.id.btn_submit))
    }

    @Test
    fun rechargeByWeChatOrAlipay() {
        loggedIn()
        val screen = open(RechargeActivity::class.java)
        // Asserted without waiting, so the empty-amount check happens right away, before any
        // request.
        screen.click(R.id.btn_submit)
        assertEquals("请输入充值金额", toast())
        screen.type(R.id.ed_money, "12.345")
        // "12.345" becomes "12.34": the field keeps two decimals by cutting the rest, not by
        // rounding.
        assertEquals("12.34", screen.textOf(R.id.ed_money))
        screen.click(R.id.btn_submit)
        // No method was picked, so this is the default WeChat path. No WeChat client is installed
        // under Robolectric, so the screen reports that.
        waitFor("WeChat missing") { toast() == "您还未安装微信，请先安装微信客户端" }
        screen.click(R.id.ll_ali_pay)
        screen.click(R.id.btn_submit)
        // After switching to Alipay, the payment cannot complete here and ends as 支付失败.
        waitFor("Alipay unpaid") { toast() == "支付失败" }
        // The entry activity is built directly so a PayResp can be fed to it. In the WeChat SDK,
        // errCode -2 is the user-cancel code.
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, Intent()).setup().get()
        entry.onResp(PayResp().apply { errCode = -2 })
        // Lets posted work run, so the toast and the finish call have happened before the asserts.
        idle()
        assertEquals("支付取消", toast())
        assertTrue(entry.isFinishing)
    }

    @Test
    fun withdrawToAPickedAccount() {
        val user = loggedIn()
        MineApi.credit(server, user.mobile, 100.0)
        val wallet = open(WalletActivity::class.java)
        wallet.click(R.id.ll_withdraw)
        // The wallet button only yields an intent, so the withdraw screen is opened separately
        // below.
        assertEquals(WithdrawActivity::class.java.name, nextStarted()!!.component!!.className)
        waitFor("balance") { wallet.textOf(R.id.tv_money) == "100.00" }
        val screen = open(WithdrawActivity::class.java)
        // The available amount is shown unformatted as "100.0", unlike the wallet's "100.00".
        assertEquals("可提现金额：100.0元", screen.textOf(R.id.tv_can_num))
        screen.click(R.id.tv_select_account)
        // The account is chosen through startActivityForResult. receiveResult below plays
        // AccountActivity's reply.
        val pickAccount = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AccountActivity::class.java.name, pickAccount.intent.component!!.className)
        // The bean passed back is shown as 支付宝, with its account string in et_name.
        shadowOf(screen).receiveResult(pickAccount.intent, 0, Intent().putExtra("accountBean", AccountBean(1, 2, "lan@pay.example", "阮兰", "")))
        assertEquals("支付宝", screen.textOf(R.id.et_bank_name))
        assertEquals("lan@pay.example", screen.textOf(R.id.et_name))
        screen.type(R.id.ed_money, "300")
        screen.click(R.id.btn_submit)
        // 300 exceeds the balance of 100, so it is refused at once, with no waiting.
        assertEquals("账户余额不足，请到“余额充值”模块充值", toast())
        screen.type(R.id.ed_money, "30")
        screen.click(R.id.btn_submit)
        waitFor("withdrawn") { screen.isFinishing }
        // 100 − 30 = 70, stored by the server and formatted here as "70.00". The newest bill is
        // titled 提现.
        assertEquals("70.00", user(user.mobile)["now_money"])
        assertEquals("提现", rows(user.mobile, "bills").last()["title"])
    }

    @Test
    fun listDeleteAndPickWithdrawalAccounts() {
        val user = loggedIn()
        for (n in listOf("6222001", "6222002")) {
            // Two bank accounts are created through the API before the list opens, so the screen
            // must load both.
            post("api/UserApi/addUserBank", "token" to user.token, "type" to "1", "account_number" to n, "real_name" to "王五", "bank" to "招商银行")
        }
        val screen = open(AccountActivity::class.java)
        val list = screen.find<RecyclerView>(R.id.recycler_view)
        waitFor("accounts") { list.adapter!!.itemCount == 2 }
        row(list, 0).findViewById<View>(R.id.iv_account_delete).performClick()
        // The confirm button has no id, so it is found by its text.
        clickText(screen, "确定")
        // Both the server rows and the list must drop to one, proving the delete reached the
        // server and the list updated.
        waitFor("account deleted") { rows(user.mobile, "banks").size == 1 && list.adapter!!.itemCount == 1 }
        row(list, 0).performClick()
        // The remaining row is 6222002, so the deleted row 0 was 6222001: the list keeps insertion
        // order. Tapping a row returns it as the result and finishes the screen.
        assertEquals("6222002", (shadowOf(screen).resultIntent.getSerializableExtra("accountBean") as AccountBean).account_number)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun addABankCardPickingTheBank() {
        val user = loggedIn()
        val banks = open(BankListActivity::class.java)
        val list = banks.find<RecyclerView>(R.id.recycler_view)
        // Six banks load asynchronously. Row 4 is 招商银行, which is returned as bankBean when tapped.
        waitFor("banks") { list.adapter!!.itemCount == 6 }
        row(list, 4).performClick()
        val picked = shadowOf(banks).resultIntent.getSerializableExtra("bankBean") as BankBean
        assertEquals("招商银行", picked.bank_name)

        val screen = open(AddAccountActivity::class.java)
        screen.click(R.id.ll_submit)
        // The card number is checked first, so this message appears while every field is empty.
        assertEquals("请输入银行卡号", toast())
        screen.type(R.id.et_bank_num, "6222003")
        screen.click(R.id.ll_bank_type)
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(BankListActivity::class.java.name, pick.intent.component!!.className)
        // The bank picked in the first half is fed back as the list screen's result.
        shadowOf(screen).receiveResult(pick.intent, 0, Intent().putExtra("bankBean", picked))
        screen.type(R.id.et_name, "王五")
        screen.click(R.id.ll_submit)
        waitFor("account added") { screen.isFinishing }
        // The stored row carries the bank name from the returned bean.
        assertEquals("招商银行", rows(user.mobile, "banks")[0]["bank"])
        val alipay = open(AddAccountActivity::class.java)
        // Switching to Alipay changes which field is required, and so changes the empty-form
        // message.
        alipay.click(R.id.ll_ali_pay)
        alipay.click(R.id.ll_submit)
        assertEquals("请输入支付宝帐号", toast())
    }

    @Test
    fun applyToBecomeATranslator() {
        val user = loggedIn()
        val intro = open(IndustryActivity::class.java)
        intro.click(R.id.btn_submit)
        // A default of -1 tells a missing extra apart from the status 0 the intro passes.
        assertEquals(0, nextStarted()!!.getIntExtra("status", -1))
        val form = open(TranslateInputActivity::class.java, "status" to 0)
        // Every text field is filled first, so the submit attempts below fail only on sex and then
        // on refuse type, in that order.
        for ((id, text) in listOf(R.id.ed_name to "李雷", R.id.ed_address to "中文", R.id.ed_time to "4年", R.id.ed_edu to "外贸",
                R.id.ed_location to "河内", R.id.ed_know_area to "河内", R.id.ed_know_hy to "电子", R.id.ed_phone to user.mobile,
                R.id.ed_zalo to "z1", R.id.ed_wx to "w1", R.id.ed_qq to "10001", R.id.ed_idcard_num to "C234")) form.type(id, text)
        form.click(R.id.btn_submit)
        assertEquals(form.getString(R.string.usersex_hint), toast())
        form.click(R.id.tv_select_sex)
        popup(form, R.id.tv_man).performClick()
        form.click(R.id.btn_submit)
        assertEquals(form.getString(R.string.reject_type_hint), toast())
        form.click(R.id.tv_select_type)
        val types = popup(form, R.id.recyclerView) as RecyclerView
        // The order types load asynchronously. Row 1 is picked and then reads 商务翻译 on the form.
        waitFor("order types") { types.adapter!!.itemCount == 3 }
        row(types, 1).performClick()
        // Each ID photo slot opens an AlertDialog list. The item at position 1 is chosen, and pick
        // then supplies the image.
        for (id in listOf(R.id.ll_idcard_f, R.id.ll_idcard_b, R.id.ll_idcard_h)) {
            form.click(id)
            val sheet = ShadowDialog.getLatestDialog() as android.app.AlertDialog
            sheet.listView.performItemClick(null, 1, 1)
            pick(form)
        }
        assertEquals("商务翻译", form.textOf(R.id.tv_select_type))
        // Uploads finish asynchronously. Submit is pressed only after all three upload paths are
        // set.
        waitFor("pictures uploaded") { listOf(form.idCardOssPathF, form.idCardOssPathB, form.idCardOssPathH).none { it.isEmpty() } }
        form.click(R.id.btn_submit)
        waitFor("application sent") { form.isFinishing }
        // A successful submit finishes the form and starts IndustryingActivity. Status 0 is saved
        // both on the server and locally.
        assertEquals(IndustryingActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals(0, user(user.mobile)["translatorapplystatus"])
        assertEquals(0, LoginUtils.getUserInfo()!!.translatorapplystatus)
        // The text typed into ed_address is stored as the application's "native" field.
        assertEquals("中文", (user(user.mobile)["translator_apply"] as Map<*, *>)["native"])
    }

    @Test
    fun editTranslatorProfileAndSwitchOrderTaking() {
        val mobile = translator()
        loginAs(mobile)
        val screen = open(TranslateInfoActivity::class.java)
        // The profile loads from the server. "3年" and refuse_type "1" (shown as 陪同翻译) come from
        // translator().
        waitFor("profile") { screen.textOf(R.id.ed_edu_time) == "3年" }
        assertEquals("陪同翻译", screen.textOf(R.id.tv_select_type))
        screen.type(R.id.ed_edu_time, "5年")
        screen.click(R.id.btn_submit)
        waitFor("saved") { toast() == "保存成功" }
        // The edit lands on the translator record, not on the application.
        assertEquals("5年", (user(mobile)["translator"] as Map<*, *>)["study_time"])
        screen.click(R.id.ll_isopen)
        // One tap on the switch turns order taking off, stored on the server as status 0.
        waitFor("orders off") { toast() == "已关闭接单" }
        assertEquals(0, (user(mobile)["translator"] as Map<*, *>)["status"])
    }

    @Test
    fun orderTakingSwitchWithoutATranslatorProfileDoesNothing() {
        loginAs(newMobile().also { register(it, "pw123456") })
        val screen = open(TranslateInfoActivity::class.java)
        // The message is already set when open returns.
        assertEquals("还没有提交申请", toast())
        screen.click(R.id.ll_isopen)
        // After pending replies arrive, the switch leaves the same message and changes nothing.
        repliesIn()
        assertEquals("还没有提交申请", toast())
    }

    @Test
    fun enterAnInvitationCode() {
        val inviter = loggedIn()
        // The second login replaces the first, so the screen acts for user while inviter only
        // supplies the code.
        val user = loggedIn()
        val screen = open(InvitationCodeActivity::class.java)
        screen.click(R.id.tv_address_save)
        assertEquals("请输入邀请码", toast())
        screen.type(R.id.et_content, inviter.invitation_code)
        screen.click(R.id.tv_address_save)
        waitFor("code saved") { screen.isFinishing }
        assertEquals("邀请码填写成功", toast())
        // The saved code links user to inviter through pid.
        assertEquals(inviter.uid, user(user.mobile)["pid"])
        val again = post("api/UserApi/saveUserInfo", "token" to user.token, "invite_code" to inviter.invitation_code)
        // A second code for the same user is refused by the server.
        assertEquals("您已填写过邀请码", again.get("info").asString)
    }

    @Test
    fun myPostsLikeDeleteAndOpen() {
        val user = loggedIn()
        // Rows are inserted straight into the stub store, so the list shows them without any
        // posting screen.
        for (text in listOf("第一条", "第二条")) MineApi.addRow(server, user.mobile, "dynamics", mapOf("dynamic_content" to text, "dynamic_type" to 1))
        val screen = open(MyDynamicActivity::class.java)
        val list = screen.find<RecyclerView>(R.id.recycler_view)
        waitFor("posts") { list.adapter!!.itemCount == 2 }
        // "第二条", the later row, comes first, so the list is newest first.
        assertEquals("第二条", row(list, 0).find<TextView>(R.id.tvContent).text)
        row(list, 0).find<View>(R.id.rl_dianzan).performClick()
        // Both the toast and a count of 1 are needed, since the count updates only after the like
        // reply arrives.
        waitFor("liked") { toast() == "点赞成功" && row(list, 0).find<TextView>(R.id.tv_zan_num).text == "1" }
        // The comment area opens SDynamicDetailsActivity and the avatar opens UserDetailActivity.
        // A tap on the row itself opens DynamicDetailsActivity.
        for ((view, next) in listOf(R.id.rl_comment to SDynamicDetailsActivity::class.java, R.id.iv_head to UserDetailActivity::class.java)) {
            row(list, 0).find<View>(view).performClick()
            assertEquals(next.name, nextStarted()!!.component!!.className)
        }
        row(list, 0).performClick()
        assertEquals(DynamicDetailsActivity::class.java.name, nextStarted()!!.component!!.className)
        row(list, 0).find<View>(R.id.tvDongtaiDel).performClick()
        // Deleting takes two popup steps: the delete choice, then the confirm.
        popup(screen, R.id.ll_delete).performClick()
        popup(screen, R.id.tv_confirm).performClick()
        waitFor("deleted") { toast() == "删除成功" && list.adapter!!.itemCount == 1 }
        // Only the first post remains on the server.
        assertEquals(listOf("第一条"), rows(user.mobile, "dynamics").map { it["dynamic_content"] })
    }

    @Test
    fun myPostsDetailWithLikersAndCollectors() {
        val author = loggedIn()
        val fan = newMobile()
        register(fan, "pw123456")
        val images = listOf("http://server-a.example/a.jpg", "http://server-a.example/b.jpg")
        val id = MineApi.addRow(server, author.mobile, "dynamics", mapOf("dynamic_content" to "河粉推荐", "dynamic_type" to 2, "dynamic_img" to images))["id"].toString()
        // The ten extra users plus fan make eleven likers and eleven collectors, which the wait
        // label says spans more than one page.
        val more = List(10) { newMobile().also { register(it, "pw123456") } }
        for (mobile in more + fan) for (action in listOf("dynamicLike", "dynamicCollection")) post("api/DynamicApi/$action", "token" to loginToken(mobile), "id" to id)
        val screen = open(DynamicDetailsActivity::class.java, "commentid" to id)
        waitFor("post") { screen.textOf(R.id.tv_content) == "河粉推荐" }
        val people = screen.find<RecyclerView>(R.id.recycler_list)
        // Each tab is paired with a lambda that reads the activity's own list, so the names are
        // read only after that tab has loaded.
        for ((tab, names) in listOf(R.id.ll_like_top to { screen.dataLikeList.map { it.nickname } }, R.id.ll_collect_top to { screen.dataCollectList.map { it.nickname } })) {
            screen.click(tab)
            waitFor("all eleven, past the first page") { screen.textOf(R.id.tv_all_count) == "11" && people.adapter!!.itemCount == 11 }
            assertTrue(names().contains(user(fan)["nickname"]))
        }
        row(screen.find(R.id.recycler_view), 1).performClick()
        val pager = nextStarted()!!
        assertEquals(ImageActivity::class.java.name, pager.component!!.className)
        // Tapping image row 1 starts ImageActivity with index 1.
        assertEquals(1, pager.getIntExtra("index", 0))
        screen.click(R.id.ll_zan)
        waitFor("liked") { toast() == "点赞成功" }
        screen.click(R.id.ll_delete)
        waitFor("deleted") { screen.isFinishing }
        // Deleting from the details screen finishes it and empties the author's posts on the
        // server.
        assertTrue(rows(author.mobile, "dynamics").isEmpty())
    }

    @Test
    fun myPostsHoldAPublishedVideoThatPlaysFromTheListAndTheDetails() {
        val me = loggedIn()
        // Type "3" carries both a cover image and a video URL.
        post("api/DynamicApi/addDynamic", "token" to me.token, "dynamic_type" to "3", "dynamic_content" to "我的旅行视频",
            "dynamic_img" to "http://server-a.example/c.jpg", "dynamic_video_url" to "http://server-a.example/v.mp4")
        val list = open(MyDynamicActivity::class.java).find<RecyclerView>(R.id.recycler_view)
        waitFor("the video") { list.adapter!!.itemCount == 1 }
        row(list, 0).find<View>(R.id.ivPlay).performClick()
        // The play icon starts the player with the video URL.
        assertEquals("http://server-a.example/v.mp4", nextStarted()!!.getStringExtra("url"))
        row(list, 0).performClick()
        // The intent started by the row tap is used to build a real details activity, so it loads
        // from that intent's extras.
        val detail = Robolectric.buildActivity(DynamicDetailsActivity::class.java, nextStarted()).setup().get()
        waitFor("its details") { detail.textOf(R.id.tv_content) == "我的旅行视频" }
        detail.click(R.id.iv_player)
        // The details player passes the cover image as thumbImage.
        assertEquals("http://server-a.example/c.jpg", nextStarted()!!.getStringExtra("thumbImage"))
    }

    @Test
    fun playAVideo() {
        val screen = open(VideoPlayerActivity::class.java, "url" to "http://server-a.example/v.mp4", "thumbImage" to "")
        val player = screen.find<StandardGSYVideoPlayer>(R.id.video_player)
        assertEquals("http://server-a.example/v.mp4", player.url)
        assertEquals("视频", player.titleTextView.text)
        player.fullscreenButton.performClick()
        // The fullscreen button switches to landscape. Back returns to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.requestedOrientation)
        screen.onBackPressed()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.requestedOrientation)
    }

    @Test
    fun imagePager() {
        val images = arrayListOf("http://server-a.example/a.jpg", "http://server-a.example/b.jpg", "http://server-a.example/c.jpg")
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), ImageActivity::class.java)
            .putExtra("index", 1).putStringArrayListExtra("images", images)
        val screen = Robolectric.buildActivity(ImageActivity::class.java, intent).setup().get()
        // Index 1 is shown as "2/3": the counter is 1-based over the three images.
        assertEquals("2/3", screen.textOf(R.id.tv_num))
        screen.find<ViewPager>(R.id.view_pager).currentItem = 2
        // Moving the pager to item 2 updates the counter to "3/3".
        assertEquals("3/3", screen.textOf(R.id.tv_num))
    }

    @Test
    fun translatorsReceivedOrders() {
        val customer = loggedIn()
        val translator = translator()
        // Both dates are in the future, so the order has not started yet.
        val order = book(customer, translator, LocalDate.now().plusDays(2), LocalDate.now().plusDays(3))
        loginAs(translator)
        val screen = open(TranslateOrderActivity::class.java)
        val list = screen.find<RecyclerView>(R.id.recyclerView)
        waitFor("orders") { list.adapter!!.itemCount == 1 }
        assertEquals(customer.nickname, row(list, 0).find<TextView>(R.id.tv_nickname).text)
        // In the translator's own list, the action button is hidden.
        assertEquals(View.GONE, row(list, 0).find<View>(R.id.tv_right).visibility)
        row(list, 0).performClick()
        val start = nextStarted()!!
        assertEquals(OrderDetailsActivity::class.java.name, start.component!!.className)
        // The list marks the detail as a translator's order with isTransOrder.
        assertTrue(start.getBooleanExtra("isTransOrder", false))
        val detail = open(OrderDetailsActivity::class.java, "id" to order.get("id").asString, "isTransOrder" to true)
        waitFor("detail") { detail.textOf(R.id.tv_username) == "张先生" }
        // With isTransOrder set, the detail also hides its action button.
        assertEquals(View.GONE, detail.find<View>(R.id.tv_right).visibility)
    }

    @Test
    fun myOrdersByStatusAndCancel() {
        val customer = loggedIn()
        val translator = translator()
        // One order is fully past and one fully ahead, so the tabs can split them by status.
        book(customer, translator, LocalDate.now().minusDays(3), LocalDate.now().minusDays(2))
        book(customer, translator, LocalDate.now().plusDays(2), LocalDate.now().plusDays(3))
        val host = open(MyOrderActivity::class.java)
        val pager = host.find<ViewPager>(R.id.view_pager)
        // Finds a page's fragment by its index. The result is null until the pager has created
        // that page.
        fun list(index: Int): RecyclerView? = host.supportFragmentManager.fragments.filterIsInstance<NomalTaskFragment>()
            .firstOrNull { it.index == index }?.view?.findViewById(R.id.recyclerView)
        /** Waits for the pages around [index] to load, as many rows as [rows] says for each. */
        fun show(index: Int, rows: Map<Int, Int>) {
            pager.currentItem = index
            for ((page, n) in rows) waitFor("page $page") {
                val l = list(page)
                // An empty page counts as loaded only when ll_empty, found two parents above the
                // list, is visible.
                l != null && l.adapter!!.itemCount == n && (n > 0 || (l.parent.parent as View).findViewById<View>(R.id.ll_empty).visibility == View.VISIBLE)
            }
        }
        // Tab 0 lists both orders and tab 1 lists one.
        show(0, mapOf(0 to 2, 1 to 1))
        val all = list(0)!!
        val ordered = row(all, 0).find<TextView>(R.id.tv_right)
        // Row 0 of the full list offers cancel.
        assertEquals(host.getString(R.string.cancle_order), ordered.text)
        ordered.performClick()
        popup(host, R.id.tv_confirm).performClick()
        waitFor("cancelled") { toast() == "订单已取消" }
        // After confirming, the same row turns to the cancelled text without reopening the screen.
        waitFor("cancelled shown") { row(all, 0).find<TextView>(R.id.tv_status).text == host.getString(R.string.cancled) }
        host.click(R.id.tv_address_save)
        // The host's tv_address_save opens the complaints list.
        assertEquals(ComplaintActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun orderDetail() {
        val customer = loggedIn()
        val translator = translator()
        val order = book(customer, translator, LocalDate.now().plusDays(1), LocalDate.now().plusDays(2))
        val detail = open(OrderDetailsActivity::class.java, "id" to order.get("id").asString)
        waitFor("detail") { detail.textOf(R.id.tv_name) == user(translator)["nickname"] }
        // The order runs from one day ahead to two days ahead, one day apart, and is shown as "2"
        // days. The span counts both end days.
        assertEquals("2" + detail.getString(R.string.day), detail.textOf(R.id.tv_time_span))
        assertEquals("陪同翻译", detail.textOf(R.id.tv_trans_type))
        detail.click(R.id.ll_online_server)
        assertEquals(MQConversationActivity::class.java.name, nextStarted()!!.component!!.className)
        detail.click(R.id.ll_link_server)
        // The link-server button starts a screen with type 2.
        assertEquals(2, nextStarted()!!.getIntExtra("type", 0))
        assertEquals(detail.getString(R.string.cancle_order), detail.textOf(R.id.tv_right))
        detail.click(R.id.tv_right)
        popup(detail, R.id.tv_confirm).performClick()
        waitFor("cancelled") { detail.textOf(R.id.tv_status) == detail.getString(R.string.cancled) }
        // Once cancelled, the action button is hidden.
        assertEquals(View.GONE, detail.find<View>(R.id.tv_right).visibility)
    }

    @Test
    fun fileAComplaintWithPictures() {
        val customer = loggedIn()
        val order = book(customer, translator(), LocalDate.now().minusDays(1), LocalDate.now().plusDays(1))
        // An order that began yesterday and ends tomorrow comes back with order_status 2, so the
        // detail offers a complaint.
        assertEquals(2, order.get("order_status").asInt)
        val detail = open(OrderDetailsActivity::class.java, "id" to order.get("id").asString)
        waitFor("in service") { detail.textOf(R.id.tv_right) == detail.getString(R.string.appley) }
        detail.click(R.id.tv_right)
        val start = nextStarted()!!
        assertEquals(ApplyComplaintActivity::class.java.name, start.component!!.className)
        // The complaint screen receives the order id as a String extra.
        assertEquals(order.get("id").asString, start.getStringExtra("id"))
        val screen = open(ApplyComplaintActivity::class.java, "id" to order.get("id").asString, "suid" to order.get("suid").asString)
        screen.click(R.id.submit)
        assertEquals(screen.getString(R.string.toast_complaint), toast())
        screen.type(R.id.et_content, "翻译迟到两小时")
        screen.type(R.id.ed_phone, customer.mobile)
        screen.click(R.id.submit)
        // The content is checked first and the pictures after it, so the second submit fails on
        // the missing picture.
        assertEquals("请选择图片", toast())
        // Picture row 0 opens the picker. pick then supplies the image.
        row(screen.find(R.id.recyclerView_Pic), 0).performClick()
        pick(screen, 2)
        screen.click(R.id.submit)
        waitFor("complaint filed") { screen.isFinishing }
        assertEquals("申诉已提交，请等待处理", toast())
        val complaints = open(ComplaintActivity::class.java)
        val list = complaints.find<RecyclerView>(R.id.recyclerView)
        waitFor("complaint listed") { list.adapter!!.itemCount == 1 }
        // The complaints screen's refresh layout is then checked by the shared helper.
        assertAFailedRefreshEnds(complaints.find(R.id.refresh_layout))
        assertEquals(complaints.getString(R.string.shensu), row(list, 0).find<TextView>(R.id.tv_right).text)
    }

    @Test
    fun rateATranslator() {
        val customer = loggedIn()
        val translator = translator()
        val order = book(customer, translator, LocalDate.now().minusDays(3), LocalDate.now().minusDays(1))
        // An order that ended yesterday comes back with order_status 3, so the detail offers
        // rating.
        assertEquals(3, order.get("order_status").asInt)
        val detail = open(OrderDetailsActivity::class.java, "id" to order.get("id").asString)
        waitFor("finished") { detail.textOf(R.id.tv_right) == detail.getString(R.string.comment_now) }
        detail.click(R.id.tv_right)
        val bean = nextStarted()!!.getSerializableExtra("bean") as ContentBean
        val screen = open(CommentActivity::class.java, "bean" to bean)
        screen.click(R.id.tv_address_save)
        // The comment text is required. Without it, submit is refused at once.
        assertEquals(screen.getString(R.string.input_comment_content), toast())
        screen.click(R.id.m_star3)
        screen.type(R.id.et_content, "准时专业")
        screen.click(R.id.tv_address_save)
        waitFor("rated") { screen.isFinishing }
        assertEquals("评价成功", toast())
        val rating = rows(translator, "evaluations").last()
        // Tapping the third star stores a rating num of 3.
        assertEquals(3, rating["num"])
        // The rating is filed under the translator, with the customer as suid.
        assertEquals(customer.uid, rating["suid"])
        val again = post("api/TranslatorApplyApi/tEvaluateAdd", "token" to customer.token, "uid" to bean.uid.toString(),
            "info" to "再评", "num" to "5", "oid" to bean.id.toString())
        // Rating the same order again is refused.
        assertEquals("该订单不能评价", again.get("info").asString)
    }
}
