/*
 * Robolectric tests for the mine tab's lists and account screens, run against the stub server.
 * Each test seeds data either through the server API (`post`) or straight into the server's
 * per-user lists with `MineListsApi.set` and `add`. It then opens the screen, acts by tapping
 * views or texts, and checks toasts, visible texts and the server's stored user map. Extra users
 * come from `other`, which registers through the SMS-code flow. Screens started by a tap are
 * caught as intents with `waitForStart` and built with Robolectric, so each step depends on the
 * one before it having started the next screen.
 */
package com.dorromex.treevideo

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorromex.treevideo.ui.main.mine.fans.FansActivity
import com.dorromex.treevideo.ui.main.mine.focus.FocusActivity
import com.dorromex.treevideo.ui.main.mine.help.HelpActivity
import com.dorromex.treevideo.ui.main.mine.help.helpdetail.HelpDetailActivity
import com.dorromex.treevideo.ui.main.mine.medalwall.MedalWallActivity
import com.dorromex.treevideo.ui.main.mine.medalwall.medaldetail.MedalDetailActivity
import com.dorromex.treevideo.ui.main.mine.member.MemberActivity
import com.dorromex.treevideo.ui.main.mine.member.dredge.DredgeActivity
import com.dorromex.treevideo.ui.main.mine.message.MessageActivity
import com.dorromex.treevideo.ui.main.mine.mycollect.MyCollectActivity
import com.dorromex.treevideo.ui.main.mine.mycontract.MyContractActivity
import com.dorromex.treevideo.ui.main.mine.mygift.MyGiftActivity
import com.dorromex.treevideo.ui.main.mine.mygift.traceinfo.TraceInfoActivity
import com.dorromex.treevideo.ui.main.mine.myinvitation.MyInvitationActivity
import com.dorromex.treevideo.ui.main.mine.myinvitation.myteam.MyTeamActivity
import com.dorromex.treevideo.ui.main.mine.myneed.MyNeedActivity
import com.dorromex.treevideo.ui.main.mine.mywallet.MyWalletActivity
import com.dorromex.treevideo.ui.main.mine.mywallet.recharge.MyRechargeActivity
import com.dorromex.treevideo.ui.main.mine.posttask.appeal.AppealActivity
import com.dorromex.treevideo.ui.main.mine.posttask.back.BackActivity
import com.dorromex.treevideo.ui.main.mine.service.ServiceActivity
import com.dorromex.treevideo.ui.main.mine.share.ShareActivity
import com.dorromex.treevideo.ui.main.mine.share.convertvip.ConvertVipActivity
import com.dorromex.treevideo.ui.main.mine.share.invitedrecord.InvitedRecordActivity
import com.dorromex.treevideo.ui.main.mine.share.invitelist.InvitedListActivity
import com.dorromex.treevideo.ui.main.mine.verified.VerifiedActivity
import com.dorromex.treevideo.ui.huanxin.ChatActivity
import com.dorromex.treevideo.utils.LoginUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import stub.server.MineListsApi
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO

/** The mine tab's lists (follows, membership, collections, contracts, tasks ...), each job from the screen its starter opens, with the starter's extras. */
class MineListsTest : AppTest() {

    /**
     * `Int` extras keep their type, and any other value is put as its `toString()`, so `"orderid"
     * to "$taken"` arrives as a string while `"type" to 3` arrives as an int.
     */
    private fun <T : Activity> open(c: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), c)
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        return Robolectric.buildActivity(c, intent).setup().get().also { repliesIn() }
    }

    private fun texts(a: Activity) = visibleTexts(a.window.decorView)

    /**
     * Pre-order list of a view and all its descendants, so views attached later sort after the
     * screen's own.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** Taps the topmost visible view showing [text] (popups lie over the screen), or the row holding it. */
    private fun tap(a: Activity, text: String) {
        var v = views(a.window.decorView).last { it is TextView && it.text.toString() == text && it.isShown }
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
    }

    /**
     * Expects the row to be laid out already; an unbound position makes `!!` throw.
     */
    private fun row(a: Activity, position: Int, id: Int, list: Int = R.id.recycler_view): View =
        a.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)

    private fun waitText(a: Activity, text: String) = waitFor("\"$text\" shown") { texts(a).any { it.contains(text) } }

    /** Registers another user; returns its uid, token and mobile. */
    private fun other(nick: String, invite: String = ""): Triple<String, String, String> {
        val mobile = newMobile()
        post("api/PublicApi/smsCode", "mobile" to mobile)
        val data = post("api/PublicApi/register", "mobile" to mobile, "code" to server.lastSmsCode(mobile), "password" to "pw1",
            "password_confirm" to "pw1", "invitation_code" to invite).getAsJsonObject("data")
        MineListsApi.set(server, mobile, "nickname", nick)
        return Triple(data["uid"].asString, data["token"].asString, mobile)
    }

    @Test
    fun fansAndFollowsFollowBackAndUnfollow() {
        val me = loggedIn()
        val (bob, bobToken, _) = other("Bob")
        assertEquals("关注成功", post("api/UserApi/attentionUser", "token" to bobToken, "uid" to "${me.uid}")["info"].asString)
        val fans = open(FansActivity::class.java)
        waitText(fans, "Bob")
        assertTrue(texts(fans).contains("关注"))
        row(fans, 0, R.id.ll_guanzhu).performClick()
        waitFor("followed back") { toast() == "关注成功" && texts(fans).contains("互相关注") }

        val focus = open(FocusActivity::class.java)
        waitText(focus, "互相关注")
        row(focus, 0, R.id.ll_guanzhu).performClick()
        waitFor("unfollowed") { toast() == "已取消关注" }
        assertEquals(0, server.user(me.mobile)["attention_nums"])
        assertTrue((server.user(me.mobile)["follows"] as Set<*>).isEmpty() && bob.isNotEmpty())
    }

    @Test
    fun helpCentreAndOneAnswer() {
        loggedIn()
        val help = open(HelpActivity::class.java)
        waitText(help, "如何提现？")
        help.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = waitForStart(HelpDetailActivity::class.java)
        // Built without `repliesIn()`, so the answer is waited for with `waitText` instead.
        val detail = Robolectric.buildActivity(HelpDetailActivity::class.java, intent).setup().get()
        waitText(detail, "在“我的”页点击头像进入个人资料即可修改。")
    }

    @Test
    fun medalWallAndMedalDetail() {
        loggedIn()
        val wall = open(MedalWallActivity::class.java)
        waitText(wall, "1个")
        assertEquals(listOf("已解锁", "待解锁", "待解锁"), (0..2).map { (row(wall, it, R.id.tv_medal_state) as TextView).text.toString() })
        wall.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(MedalDetailActivity::class.java, waitForStart(MedalDetailActivity::class.java)).setup().get()
        waitText(detail, "注册即可获得")
        assertTrue(texts(detail).contains("已解锁"))
    }

    @Test
    fun memberCentreBuysVipWithTheBalance() {
        val me = loggedIn()
        MineListsApi.set(server, me.mobile, "now_money", "100.00")
        LoginUtils.saveUserInfo(LoginUtils.getUserInfo()!!.apply { now_money = "100.00" })
        val member = open(MemberActivity::class.java)
        // The dialog field is non-null only once the plans have loaded, so taps before that would
        // find no dialog.
        waitFor("plans loaded") { member.vipOpenDialog != null }
        assertTrue(texts(member).contains("开通会员"))
        tap(member, "开通会员")
        tap(member, "立即开通")
        assertEquals("请选择开通套餐", toast())
        waitText(member, "1个月")
        tap(member, "1个月")
        tap(member, "立即开通")
        waitFor("VIP bought") { toast() == "开通成功" && texts(member).contains("VIP1") }
        assertEquals(1, server.user(me.mobile)["level"])
        assertEquals("70.00", server.user(me.mobile)["now_money"])
    }

    @Test
    fun membershipByWechatOrAlipayStaysUnpaid() {
        val me = loggedIn()
        val dredge = open(DredgeActivity::class.java)
        waitText(dredge, "30元")
        dredge.findViewById<View>(R.id.btn_submit).performClick()
        waitFor("no WeChat") { toast() == "您还未安装微信，请先安装微信客户端" }
        dredge.findViewById<View>(R.id.ll_ali_pay).performClick()
        dredge.findViewById<View>(R.id.btn_submit).performClick()
        waitFor("Alipay unpaid") { toast() == "支付失败" }
        assertEquals(0, server.user(me.mobile)["level"])
    }

    @Test
    fun notificationsListNewFollowers() {
        val me = loggedIn()
        val (_, token, _) = other("Carol")
        post("api/UserApi/attentionUser", "token" to token, "uid" to "${me.uid}")
        val notices = open(MessageActivity::class.java)
        waitText(notices, "Carol关注了你")
        assertAFailedRefreshEnds(notices.findViewById(R.id.refresh_layout))
    }

    @Test
    fun savedPostsRemoveOneThenClearAll() {
        val me = loggedIn()
        val (_, dan, danMobile) = other("Dan")
        listOf("第一条", "第二条").forEach { post("api/DynamicApi/addDynamic", "token" to dan, "dynamic_type" to "1", "dynamic_content" to it) }
        (server.user(danMobile)["dynamics"] as List<*>).forEach { post("api/DynamicApi/dynamicCollection", "token" to me.token, "id" to "${(it as Map<*, *>)["id"]}") }
        val saved = open(MyCollectActivity::class.java)
        waitText(saved, "第二条")
        row(saved, 0, R.id.iv_more).performClick()
        // The "more" button opens a dialog, so its text is searched in the dialog's own window
        // rather than the activity's.
        val bubble = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        views(bubble.window!!.decorView).last { it is TextView && it.text == "取消收藏" }.performClick()
        tap(saved, "确定")
        waitFor("one removed") { toast() == "已取消收藏" && !texts(saved).contains("第二条") }
        tap(saved, "清空")
        tap(saved, "确定")
        waitFor("cleared") { toast() == "已清空" && texts(saved).contains("暂无数据") }
        assertEquals(0, post("api/UserCollectionApi/userCollectionList", "token" to me.token)["data"].asJsonArray.size())
    }

    @Test
    fun contractRequestsAcceptedOrRefused() {
        val me = loggedIn()
        val (eve, _, _) = other("Eve")
        val first = MineListsApi.add(server, me.mobile, "contract_applies", mapOf("uid" to eve.toInt(), "nickname" to "Eve", "contract_name" to "闺蜜", "status" to 0))
        MineListsApi.add(server, me.mobile, "contract_applies", mapOf("uid" to eve.toInt(), "nickname" to "Eve", "contract_name" to "师徒", "status" to 0))
        val requests = open(MyContractActivity::class.java)
        waitText(requests, "Eve申请与你绑定师徒契约关系")
        assertAFailedRefreshEnds(requests.findViewById(R.id.refresh_layout))
        row(requests, 1, R.id.tv_right).performClick()
        waitFor("accepted") { toast() == "已同意" && texts(requests).contains("已同意") }
        row(requests, 0, R.id.tv_left).performClick()
        waitFor("refused") { toast() == "已拒绝" && texts(requests).contains("已拒绝") }
        val applies = server.user(me.mobile)["contract_applies"] as List<*>
        assertEquals(listOf(1, 2), applies.map { (it as Map<*, *>)["status"] })
        assertEquals(first, (applies[0] as Map<*, *>)["id"])
        assertEquals("闺蜜", ((server.user(me.mobile)["contracts"] as List<*>)[0] as Map<*, *>)["contract_name"])
    }

    @Test
    fun giftsReceivedAndSentRealGiftLogisticsAndReceipt() {
        val me = loggedIn()
        val (fay, _, fayMobile) = other("Fay")
        MineListsApi.add(server, fayMobile, "gifts", mapOf("type" to 1, "from_uid" to fay.toInt(), "to_uid" to me.uid, "gift_name" to "玫瑰", "gift_img" to "", "gift_num" to 3, "status" to 0))
        MineListsApi.add(server, me.mobile, "gifts", mapOf("type" to 1, "from_uid" to me.uid, "to_uid" to fay.toInt(), "gift_name" to "跑车", "gift_img" to "", "gift_num" to 1, "status" to 0))
        MineListsApi.add(server, fayMobile, "gifts", mapOf("type" to 2, "from_uid" to fay.toInt(), "to_uid" to me.uid, "gift_name" to "手表",
            "gift_img" to "", "status" to 1, "delivery_name" to "顺丰", "delivery_id" to "SF1001"))
        val gifts = open(MyGiftActivity::class.java)
        waitText(gifts, "收到Fay赠送的玫瑰")
        waitText(gifts, "赠送Fay跑车")
        waitText(gifts, "待收货")
        tap(gifts, "收到Fay赠送的手表")
        val trace = Robolectric.buildActivity(TraceInfoActivity::class.java, waitForStart(TraceInfoActivity::class.java)).setup().get()
        waitText(trace, "运单编号：SF1001")
        assertTrue(texts(trace).contains("物流状态: 待收货"))
        trace.findViewById<View>(R.id.ll_submit).performClick()
        waitFor("received") { toast() == "已确认收货" && texts(trace).contains("物流状态: 已完成") }
    }

    @Test
    fun invitationCodeCopiedAndTeamOnTwoLevels() {
        val me = loggedIn()
        val (_, _, gus) = other("Gus", me.invitation_code)
        other("Hal", server.user(gus)["invitation_code"] as String)
        val invite = open(MyInvitationActivity::class.java)
        waitText(invite, me.invitation_code)
        val qr = fetch(invite.shareBean!!.qr)
        val image = ImageIO.read(ByteArrayInputStream(qr.second))
        // `getRGB` fills a row-major ARGB array of the whole image, which is the input
        // `RGBLuminanceSource` needs to give the reader grey levels.
        val pixels = RGBLuminanceSource(image.width, image.height, image.getRGB(0, 0, image.width, image.height, null, 0, image.width))
        assertEquals("http://server-b.example/share?code=${me.invitation_code}", QRCodeReader().decode(BinaryBitmap(HybridBinarizer(pixels))).text)
        assertEquals(listOf("image/png", invite.shareBean!!.qr), listOf(qr.first, invite.shareBean!!.share_img))
        tap(invite, "复制邀请码")
        assertEquals("复制成功", toast())
        val cm = invite.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(me.invitation_code, cm.primaryClip!!.getItemAt(0).text.toString())
        tap(invite, "我的团队")
        val team = Robolectric.buildActivity(MyTeamActivity::class.java, waitForStart(MyTeamActivity::class.java)).setup().get()
        waitText(team, "Gus")
        team.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val second = Robolectric.buildActivity(MyTeamActivity::class.java, waitForStart(MyTeamActivity::class.java)).setup().get()
        waitText(second, "Hal")
        for (level in listOf(team, second)) assertAFailedRefreshEnds(level.findViewById(R.id.refresh_layout))
    }

    @Test
    fun customerServiceContacts() {
        loggedIn()
        val need = open(MyNeedActivity::class.java, "type" to 3)
        waitText(need, "4000000000")
        assertTrue(texts(need).containsAll(listOf("客服电话", "客服工作时间 9:00-18:00")))
    }

    @Test
    fun customerServiceByPhoneAndOnlineChat() {
        loggedIn()
        val service = open(ServiceActivity::class.java)
        waitText(service, "4000000000")
        service.findViewById<View>(R.id.ll_tel).performClick()
        assertEquals("tel:4000000000", nextStarted()!!.data.toString())
        service.findViewById<View>(R.id.ll_online).performClick()
        assertEquals("请安装QQ客户端", toast())
        shadowOf(service.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        waitFor("online contact") { service.onlineServiceBean != null }
        service.findViewById<View>(R.id.ll_online).performClick()
        val chat = waitForStart(ChatActivity::class.java)
        assertEquals(listOf("kefu", "在线客服"), listOf(chat.getStringExtra("userId"), chat.getStringExtra("nickname")))
        assertTrue(chat.getBooleanExtra("isserverchat", false))
    }

    @Test
    fun walletTopUpStaysUnpaidAndWithdrawIsBilled() {
        val me = loggedIn()
        MineListsApi.set(server, me.mobile, "now_money", "100.00")
        val wallet = open(MyWalletActivity::class.java)
        waitText(wallet, "100.00")
        tap(wallet, "充值")
        val recharge = Robolectric.buildActivity(MyRechargeActivity::class.java, waitForStart(MyRechargeActivity::class.java)).setup().get()
        tap(recharge, "确认充值")
        assertEquals("请输入充值金额", toast())
        recharge.findViewById<TextView>(R.id.ed_money).text = "10"
        tap(recharge, "确认充值")
        waitFor("no WeChat") { toast() == "您还未安装微信，请先安装微信客户端" }
        tap(recharge, "支付宝")
        tap(recharge, "确认充值")
        waitFor("Alipay unpaid") { toast() == "支付失败" }

        tap(wallet, "提现")
        val intent = waitForStart(MyRechargeActivity::class.java)
        assertEquals("100.00", intent.getStringExtra("balance"))
        val withdraw = Robolectric.buildActivity(MyRechargeActivity::class.java, intent).setup().get()
        withdraw.findViewById<TextView>(R.id.ed_money).text = "30"
        tap(withdraw, "确认提现")
        assertEquals("请输入真实姓名", toast())
        withdraw.findViewById<TextView>(R.id.ed_name).text = "张三"
        withdraw.findViewById<TextView>(R.id.ed_account).text = "zs@example.com"
        tap(withdraw, "确认提现")
        waitFor("withdrawn") { toast() == "提现申请已提交" && withdraw.isFinishing }
        assertEquals("70.00", server.user(me.mobile)["now_money"])
        waitText(open(MyWalletActivity::class.java), "-30.00")
    }

    @Test
    fun returnAndAppealATask() {
        val me = loggedIn()
        val (ivy, _, _) = other("Ivy")
        val taken = MineListsApi.add(server, me.mobile, "tasks", mapOf("uid" to me.uid, "status" to 2, "sign_status" to 2, "sign_uid" to ivy.toInt(), "complaint_status" to 0))
        val failed = MineListsApi.add(server, me.mobile, "tasks", mapOf("uid" to me.uid, "status" to 8, "sign_status" to 8, "sign_uid" to 0, "complaint_status" to 0))
        val back = open(BackActivity::class.java, "orderid" to "$taken")
        back.findViewById<View>(R.id.ll_submit).performClick()
        assertEquals("请输入退回原因", toast())
        back.findViewById<TextView>(R.id.et_content).text = "资料不全"
        back.findViewById<View>(R.id.ll_submit).performClick()
        waitFor("returned") { toast() == "已退回" && back.isFinishing }

        val appeal = open(AppealActivity::class.java, "orderid" to "$failed")
        appeal.findViewById<TextView>(R.id.et_content).text = "对方未完成"
        appeal.findViewById<TextView>(R.id.ed_mobile).text = "123"
        appeal.findViewById<View>(R.id.ll_submit).performClick()
        assertEquals("请输入有效手机号", toast())
        appeal.findViewById<TextView>(R.id.ed_mobile).text = "13912345678"
        appeal.findViewById<View>(R.id.ll_submit).performClick()
        waitFor("appealed") { toast() == "申诉已提交" }
        val tasks = (server.user(me.mobile)["tasks"] as List<*>).map { it as Map<*, *> }
        assertEquals(listOf(1, 1), listOf(tasks[0]["status"], tasks[1]["complaint_status"]))
        assertEquals("资料不全", tasks[0]["sign_reason"])
    }

    @Test
    fun invitationRewardsPointsVipExchangeAndInvitedUsers() {
        val me = loggedIn()
        other("Jon", me.invitation_code)
        val share = open(ShareActivity::class.java)
        waitText(share, "1/人")
        assertTrue(texts(share).contains(me.invitation_code))
        tap(share, "积分兑换会员")
        val vip = Robolectric.buildActivity(ConvertVipActivity::class.java, waitForStart(ConvertVipActivity::class.java)).setup().get()
        waitText(vip, "会员/7天")
        tap(share, "我的积分")
        val points = Robolectric.buildActivity(InvitedRecordActivity::class.java, waitForStart(InvitedRecordActivity::class.java)).setup().get()
        waitText(points, "邀请好友")
        assertTrue(texts(points).contains("当前积分：10"))
        tap(share, "已邀请")
        waitText(Robolectric.buildActivity(InvitedListActivity::class.java, waitForStart(InvitedListActivity::class.java)).setup().get(), "Jon")
    }

    @Test
    fun verificationNeedsNameAndFrontPhotoAndARejectedOneIsResubmitted() {
        val me = loggedIn()
        // apply_status as the mine tab's profile load leaves it: 3 never applied, 2 rejected
        LoginUtils.saveUserInfo(LoginUtils.getUserInfo()!!.apply { apply_status = 3 })
        val verified = open(VerifiedActivity::class.java)
        verified.findViewById<View>(R.id.ll_submit).performClick()
        assertEquals("请输入真实姓名", toast())
        verified.findViewById<TextView>(R.id.et_name).text = "张三"
        verified.findViewById<TextView>(R.id.et_id).text = "110101199001011234"
        verified.findViewById<View>(R.id.ll_submit).performClick()
        assertEquals("请选择身份证正面照片", toast())

        // Writes the rejected state and prior details into the saved user info, which the screen
        // uses to prefill the form.
        LoginUtils.saveUserInfo(LoginUtils.getUserInfo()!!.apply { apply_status = 2; realname = "张三"; idcard = "1101"; idimgzm = "http://img/z.jpg"; idimgfm = "http://img/f.jpg" })
        val again = open(VerifiedActivity::class.java)
        assertTrue(texts(again).contains("未通过"))
        again.findViewById<TextView>(R.id.et_id).text = "110101199001011234"
        again.findViewById<View>(R.id.ll_submit).performClick()
        waitFor("resubmitted") { toast() == "提交成功，请等待审核" && again.isFinishing }
        val u = server.user(me.mobile)
        assertEquals(listOf("110101199001011234", "http://img/z.jpg", 0), listOf(u["idcard"], u["idimgzm"], u["apply_status"]))
    }
}
