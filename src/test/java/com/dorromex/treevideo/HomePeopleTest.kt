/*
 * Drives the home-area screens under Robolectric against the server that post and server reach: it
 * logs users in, launches activities with string extras and reads what they lay out. Each screen
 * is built with start or open, which wait for its first replies through repliesIn. shown then
 * forces a 720 by 4000 layout so RecyclerView and ListView rows exist before texts, withText,
 * tapRow or filter search the view tree. Tests that switch accounts call demo first, because
 * screens read the token and user saved through LoginUtils. Balances are set with MineListsApi
 * before a purchase, and results are checked by posting to the API directly.
 */
package com.dorromex.treevideo

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ImageView
import android.widget.TextView
import com.dorromex.treevideo.db.DemoDBManager
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.huanxin.ChatActivity
import com.dorromex.treevideo.ui.main.home.matching.MatchingFragment
import com.dorromex.treevideo.ui.main.home.findtrans.transdetail.socre.TransScoreActivity
import com.dorromex.treevideo.ui.main.home.phone.RechargePhoneActivity
import com.dorromex.treevideo.ui.main.home.phone.order.PhoneOrderActivity
import com.dorromex.treevideo.ui.main.home.userdetail.bindcontract.BindContractActivity
import com.dorromex.treevideo.ui.main.home.userdetail.buycontractgift.BuyContractGiftActivity
import com.dorromex.treevideo.ui.main.home.userdetail.signcalendar.SignCalendarActivity
import com.dorromex.treevideo.ui.main.mine.mycontract.ContractListActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_bind_contract.*
import kotlinx.android.synthetic.main.activity_mine_nomal.*
import kotlinx.android.synthetic.main.activity_sign_calendar.*
import kotlinx.android.synthetic.main.activity_trans_score.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.MineListsApi
import org.robolectric.annotation.GraphicsMode

/** Home: translators, phone top-up, profiles, contracts, matching, nearby, the city picker. */
class HomePeopleTest : AppTest() {

    /**
     * ALAN, MING and QIANG are uids, passed as uid extras and request fields. ZHOU is a mobile
     * number, because demo, MineListsApi.set and server.user look users up by mobile.
     */
    companion object {
        /** Demo users of the server stand-in: two translators, a local, and a traveller (none with money or diamonds). */
        const val ALAN = "20001"
        const val MING = "20002"
        const val QIANG = "20003"
        const val ZHOU = "13900020004"
    }

    /**
     * Logs in with the shared demo password and returns only the token, without saving it. A test
     * can therefore act as a second user while the app stays logged in as another.
     */
    private fun token(mobile: String): String =
        post("api/PublicApi/login", "mobile" to mobile, "password" to "demo1234").getAsJsonObject("data")["token"].asString

    /**
     * The bean parsed from the login data is saved as both token and user info, so screens started
     * afterwards act as this user. The same saved bean is returned.
     */
    private fun demo(mobile: String): UserInfoBean {
        val data = post("api/PublicApi/login", "mobile" to mobile, "password" to "demo1234").getAsJsonObject("data")
        return Gson().fromJson(data, UserInfoBean::class.java).also {
            LoginUtils.saveToken(it.token)
            LoginUtils.saveUserInfo(it)
        }
    }

    /**
     * setup() runs the lifecycle through resume. repliesIn() then lets the requests made on
     * creation answer before the test reads the screen.
     */
    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(cls, intent).setup().get().also { repliesIn() }
    }

    /**
     * Builds the activity named by an intent another screen tried to start, usually one returned
     * by waitForStart, so a flow can continue into it. The cast is unchecked because the class is
     * loaded by name.
     */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get().also { repliesIn() }

    /** Lays the screen out, as a frame would, so that list rows exist. */
    private fun shown(activity: Activity): View {
        // Runs pending main-thread work first, so data already delivered to adapters is bound
        // before measuring.
        idle()
        val root = activity.window.decorView
        // The exact 720 by 4000 specs give a tall window, so lists create rows for more items than
        // a phone-sized height would.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 4000)
        return root
    }

    /** The first view in the tree showing [text]. */
    private fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        // Children are searched depth first in index order, and the search stops at the first hit,
        // so an earlier duplicate wins. The match is on the whole text, not a substring.
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { withText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps the list row showing [text]. */
    private fun tapRow(activity: Activity, text: String) {
        // The !! fails the test right here if no laid-out view shows the text.
        var row = withText(shown(activity), text)!!
        // Climbs from the matched text to the RecyclerView's direct child, the item view that
        // carries the row's click listener. A text outside any RecyclerView ends in a
        // ClassCastException once the chain reaches the window's non-View parent.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }

    /** Hosts a tab fragment as its screen would. */
    private fun host(fragment: Fragment): AppCompatActivity {
        // A bare AppCompatActivity is enough because the fragment goes straight into the content
        // frame. commitNow() attaches it synchronously, so its view exists on return.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    /** Opens a drop-down filter tab and picks the row showing [row]. */
    private fun filter(activity: Activity, tab: String, row: String) {
        // Clicking the tab opens its drop-down. shown() runs again below so the popup list is laid
        // out too.
        withText(shown(activity), tab)!!.performClick()
        // Walks the tree breadth first, one level per step, until a level is empty. It then takes
        // the first visible ListView, meaning the opened drop-down rather than any hidden list.
        val list = generateSequence(listOf(shown(activity))) { level -> level.flatMap { v -> if (v is ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() } }
            .takeWhile { it.isNotEmpty() }.flatten().filterIsInstance<ListView>().first { it.isShown }
        // Builds each row's view from the adapter and compares its text, which assumes every row
        // is a TextView. first throws if no row shows [row].
        val position = (0 until list.adapter.count).first { (list.adapter.getView(it, null, list) as TextView).text == row }
        list.performItemClick(list, position, position.toLong())
    }

    /**
     * Returns only the attached children, the rows currently laid out, not every adapter item.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    private fun texts(activity: Activity) = visibleTexts(shown(activity))

    /**
     * Lays out the whole activity so rows inside [part] exist, then reads only that part, for
     * example one tab fragment's view.
     */
    private fun texts(activity: Activity, part: View): List<String> {
        shown(activity)
        return visibleTexts(part)
    }

    /**
     * Counts how many of the star views named prefix1 to prefix5, looked up by name at run time,
     * show the filled-star drawable. A 2.4 average is expected to give 2.
     */
    private fun stars(activity: Activity, prefix: String) = (1..5).count {
        val id = activity.resources.getIdentifier("$prefix$it", "id", activity.packageName)
        shadowOf((activity.findViewById<ImageView>(id)).drawable).createdFromResId == R.mipmap.icon_star_s
    }

    /** The tab title [title] shows whole: its text fits its view, the view its strip (text has a size in native graphics). */
    private fun titleShown(activity: Activity, title: String) = (withText(shown(activity), title) as TextView).let {
        // Layout is the TextView's text layout, which exists only after measuring, so shown() must
        // run first. The check passes only if the view is tall enough for top padding plus text
        // plus bottom padding and does not reach below its parent.
        it.height >= it.paddingTop + it.layout.height + it.paddingBottom && it.bottom <= (it.parent as View).height
    }

    @Test
    fun translatorRatingsRoundTheAverageAndCountThePageLoaded() {
        loggedIn()
        val ming = start(TransScoreActivity::class.java, "uid" to MING)
        waitFor("ratings") { ming.tv_all_num.text.isNotEmpty() }
        assertEquals("综合评分/2.4分", ming.tv_score.text.toString())
        assertEquals(2, stars(ming, "m_star"))
        assertEquals("用户评价(5)", ming.tv_all_num.text.toString())

        val alan = start(TransScoreActivity::class.java, "uid" to ALAN)
        waitFor("first page") { alan.tv_all_num.text.isNotEmpty() }
        assertEquals(5, stars(alan, "m_star"))
        assertEquals("用户评价(10)", alan.tv_all_num.text.toString())
        alan.refresh_layout.autoLoadMore()
        waitFor("second page") { alan.recyclerView.adapter!!.itemCount == 12 }
        assertEquals("用户评价(2)", alan.tv_all_num.text.toString())
        assertFalse("comments need the benefit", texts(alan).contains("翻译很专业"))
    }

    @Test
    fun phoneTopUpTabsShowAmountsOperatorsCardsAndDataPackages() {
        val phone = start(RechargePhoneActivity::class.java)
        waitFor("online amounts") { texts(phone).contains("50000.0(VND)") }
        assertTrue(texts(phone).containsAll(listOf("在线充值", "购买充值卡", "购买流量包", "售价:15.5元", "充值10分钟内到账")))
        phone.findViewById<View>(R.id.tv_buy).performClick()
        assertEquals("请输入充值手机号", toast())
        phone.findViewById<View>(R.id.btn_all_recharge).performClick()
        assertTrue(texts(phone).containsAll(listOf("客服微信：vn_topup", "客服电话：0901234567")))
    }

    @Test
    fun rechargeCardsFollowTheOperatorPicked() {
        val phone = start(RechargePhoneActivity::class.java)
        // Switching the pager makes the second tab create its fragment and request cards.
        // fragments[1] relies on the manager listing tab fragments in page order.
        phone.viewPager.currentItem = 1
        val card = phone.supportFragmentManager.fragments[1].view!!
        waitFor("Viettel cards") { texts(phone, card).contains("100000.0(VND)") }
        val operators = card.findViewById<RecyclerView>(R.id.recyclerView_shop)
        assertEquals(listOf("Viettel", "Mobifone", "Vinaphone"), rows(operators).map { visibleTexts(it).first() })
        // Tapping the third operator row must replace the cards, so the first operator's 100000
        // amount disappears.
        rows(operators)[2].performClick()
        waitFor("Vinaphone cards") { texts(phone, card).contains("200000.0(VND)") }
        assertFalse(visibleTexts(card).contains("100000.0(VND)"))
        // With requests inside offline, switching to the second operator must leave the card list
        // empty instead of keeping the third operator's cards.
        offline { rows(operators)[1].performClick() }
        assertEquals("no Vinaphone cards under Mobifone", 0, card.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun dataPackagesShowVolumeAndDaysAndKeepAtLeastOne() {
        val phone = start(RechargePhoneActivity::class.java)
        phone.viewPager.currentItem = 2
        val traffic = phone.supportFragmentManager.fragments[2].view!!
        waitFor("packages") { texts(phone, traffic).contains("1.5GB/30天") }
        // The count starts at 1, so decrementing gives a toast and incrementing gives 2. Clearing
        // the field and incrementing gives 1, so an empty field counts as 0.
        traffic.findViewById<View>(R.id.ll_re).performClick()
        assertEquals("不能再少了", toast())
        traffic.findViewById<View>(R.id.ll_add).performClick()
        assertEquals("2", traffic.findViewById<TextView>(R.id.ed_num).text.toString())
        traffic.findViewById<TextView>(R.id.ed_num).text = ""
        traffic.findViewById<View>(R.id.ll_add).performClick()
        assertEquals("1", traffic.findViewById<TextView>(R.id.ed_num).text.toString())
        offline { rows(traffic.findViewById(R.id.recyclerView_shop))[1].performClick() }
        assertEquals("no packages of another operator", 0, traffic.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun aFailedRefreshOfAPhoneTopUpTabEndsItsSpinner() {
        val phone = start(RechargePhoneActivity::class.java)
        // Each tab is shown in turn and its replies awaited before checking that a failed refresh
        // stops that tab's spinner.
        for (tab in 0..2) {
            phone.viewPager.currentItem = tab
            repliesIn()
            assertAFailedRefreshEnds(phone.supportFragmentManager.fragments[tab].view!!.findViewById(R.id.refresh_layout), "tab $tab")
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun phoneOrdersOpenFromTheTopUpScreen() {
        val phone = start(RechargePhoneActivity::class.java)
        phone.tv_address_save.performClick()
        // waitForStart returns the intent the top-up screen fired from tv_address_save, and open
        // builds that order screen from it.
        val orders = open(waitForStart(PhoneOrderActivity::class.java)) as PhoneOrderActivity
        assertTrue(texts(orders).containsAll(listOf("我的订单", "在线充值", "购买充值卡", "购买流量包", "充值订单")))
        assertTrue(titleShown(phone, "在线充值") && titleShown(orders, "在线充值"))
        val list = orders.supportFragmentManager.fragments[0].view!!.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(10, list.adapter!!.itemCount)
    }

    @Test
    fun randomMatchOpensAChatWithTheMatchedUser() {
        loggedIn()
        val matching = MatchingFragment.newInstance(null)
        val screen = host(matching)
        filter(screen, "性别", "女")
        withText(shown(screen), "开始匹配")!!.performClick()
        val chat = waitForStart(ChatActivity::class.java)
        assertEquals(listOf("tv$ALAN", "译员阿兰", "true"), listOf(chat.getStringExtra("userId"), chat.getStringExtra("nickname"), chat.getBooleanExtra("isfindfriend", false).toString()))
        assertEquals("译员阿兰", DemoDBManager.getInstance().getFindFriend("tv$ALAN").nickname)

        // As the user with mobile 13900020001, the same filter finds no one. A toast appears and
        // the start button stays clickable for another try.
        demo("13900020001")
        val alone = host(MatchingFragment.newInstance(null))
        filter(alone, "性别", "女")
        val begin = withText(shown(alone), "开始匹配")!!
        begin.performClick()
        waitFor("no match") { toast() == "没有找到合适的人，换个条件试试" }
        assertTrue(begin.isClickable)
    }

    @Test
    fun bindAContractAndBuyItsGift() {
        // ZHOU is given 520 diamonds, the price the gift screen is expected to show. An empty
        // typed name and no picked row are both refused, even after a re-layout.
        demo(ZHOU)
        MineListsApi.set(server, ZHOU, "diamond_amount", 520) // the operator's credit
        val bind = start(BindContractActivity::class.java, "uid" to QIANG)
        waitFor("contract kinds") { texts(bind).contains("兄弟") }
        bind.et_contract_name.setText("饭搭子")
        bind.et_contract_name.setText("")   // a name typed, then cleared, chooses nothing
        bind.btn_submit.performClick()
        assertEquals("请选择或填写一种契约关系", toast())
        shown(bind)   // lays the list out again after the edits
        bind.btn_submit.performClick()
        assertEquals("请选择或填写一种契约关系", toast())
        // Picking the third kind lets submit open the gift purchase. Buying spends all 520, closes
        // both screens, gives QIANG the gift and adds the contract kind to the apply list of the
        // user with mobile 13900020003.
        rows(bind.recycler_view)[2].performClick()
        bind.btn_submit.performClick()
        val buy = open(waitForStart(BuyContractGiftActivity::class.java))
        waitFor("the gift") { texts(buy).contains("契约之戒") }
        assertTrue(texts(buy).containsAll(listOf("520", "兄弟")))
        buy.findViewById<View>(R.id.btn_submit).performClick()
        waitFor("bought") { toast() == "购买成功，已向TA发出契约申请" }
        assertTrue(buy.isFinishing && bind.isFinishing)
        assertEquals(0, server.user(ZHOU)["diamond_amount"])
        val gifts = post("api/GiftApi/userGiftList", "uid" to QIANG).getAsJsonArray("data")
        assertEquals("契约之戒", gifts[0].asJsonObject["gift_name"].asString)
        val applies = post("api/ContractApi/contractApplyList", "token" to token("13900020003")).getAsJsonArray("data")
        assertEquals("兄弟", applies[0].asJsonObject["contract_name"].asString)
    }

    @Test
    fun aDemoUserHasNoDiamondsSoAGiftPurchaseShowsWhyAndClosesBothScreens() {
        // With no diamonds set, ZHOU types a custom name instead of picking a row. The purchase is
        // refused, and both screens still close.
        demo(ZHOU)
        val bind = start(BindContractActivity::class.java, "uid" to ALAN)
        waitFor("contract kinds") { texts(bind).contains("守护") }
        bind.et_contract_name.setText("饭搭子")
        bind.btn_submit.performClick()
        val buy = open(waitForStart(BuyContractGiftActivity::class.java))
        waitFor("the gift") { texts(buy).contains("饭搭子") }
        buy.findViewById<View>(R.id.btn_submit).performClick()
        waitFor("refusal") { toast() == "钻石不足" }
        assertTrue(buy.isFinishing && bind.isFinishing)
    }

    @Test
    fun contractSignInThenDissolve() {
        demo(ZHOU)
        MineListsApi.set(server, ZHOU, "diamond_amount", 520)
        // Builds the contract through the API in order: ZHOU buys contract_id 1 for MING with an
        // empty name, then MING's token accepts the first pending apply with status 1. The apply
        // must exist before it can be handled, and the contract must exist before the list screen
        // opens.
        post("api/ContractApi/confirmPurchase", "token" to LoginUtils.getToken(), "uid" to MING, "contract_id" to "1", "contract_name" to "")
        val ming = token("13900020002")
        val apply = post("api/ContractApi/contractApplyList", "token" to ming).getAsJsonArray("data")[0].asJsonObject["id"].asString
        post("api/ContractApi/doHandleApply", "token" to ming, "apply_id" to apply, "status" to "1")
        val contracts = start(ContractListActivity::class.java)
        waitFor("contracts") { texts(contracts).contains("译员小明") }
        tapRow(contracts, "译员小明")
        val calendar = open(waitForStart(SignCalendarActivity::class.java)) as SignCalendarActivity
        // The button reads 签到 once the sign log loads. One sign-in sets both the continuous and
        // the total count to 1.
        waitFor("sign log") { calendar.tv_signed.text == "签到" }
        assertEquals("契约关系：守护", calendar.tv_guanxi.text.toString())
        calendar.view_circle_1.performClick()
        waitFor("signed") { calendar.tv_signed.text == "已签到" }
        assertEquals(listOf("签到成功", "1次", "1次"), listOf(toast(), calendar.tv_continuous_num.text.toString(), calendar.tv_total_num.text.toString()))
        calendar.ll_relieve.performClick()
        // The confirmation is the latest dialog shown. Confirming ends the contract and closes the
        // calendar, after which the server reports no contract with MING.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        waitFor("dissolved") { toast() == "已解除契约关系" }
        assertTrue(calendar.isFinishing)
        assertEquals("你们还没有契约关系", post("api/ContractApi/contractSignList", "token" to LoginUtils.getToken(), "uid" to MING)["info"].asString)
    }
}
