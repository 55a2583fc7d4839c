/*
 * Runs home-area flows that begin at MainActivity's home tab or at a user's profile, under
 * Robolectric, against the server that post and server reach. Each screen is reached from the
 * previous one's click with follow, so steps depend on order. Lists are read through rowShowing,
 * which waits until a bound row shows the wanted text. server.user is read before and after
 * actions to check balances, follower counts and stored orders.
 */
package com.dorromex.treevideo

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ListView
import android.widget.TextView
import com.dorromex.treevideo.ui.account.BenefitsBean
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.huanxin.ChatActivity
import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.ui.main.home.HomeFragment
import com.dorromex.treevideo.ui.main.home.findtrans.FindTransActivity
import com.dorromex.treevideo.ui.main.home.findtrans.TransPaySuccessActivity
import com.dorromex.treevideo.ui.main.home.findtrans.inputtrans.InputTransActivity
import com.dorromex.treevideo.ui.main.home.findtrans.transdetail.TransDetailActivity
import com.dorromex.treevideo.ui.main.home.matching.MatchingFragment
import com.dorromex.treevideo.ui.main.home.nearby.NearbyFragment
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.ui.main.home.userdetail.userinfo.userdynamic.UserDynamicFragment
import com.dorromex.treevideo.ui.main.home.userdetail.alldynamic.AllDynamicActivity
import com.dorromex.treevideo.ui.main.home.userdetail.alltask.AllTaskActivity
import com.dorromex.treevideo.ui.main.home.userdetail.allvideo.AllVideoActivity
import com.dorromex.treevideo.ui.main.home.userdetail.giftlist.GiftListActivity
import com.dorromex.treevideo.ui.main.select.SelectCityActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stub.server.MineApi
import java.text.SimpleDateFormat
import java.util.Date

/** Home, reached through the hosted home tab: translators, profiles and the home tab's matching and nearby pages. */
class HomeTabTest : AppTest() {

    private val alan = "20001"

    /**
     * Logs in by mobile and saves both the token and the user info, so the app acts as that user.
     * Nothing is returned.
     */
    private fun demo(mobile: String) {
        val data = post("api/PublicApi/login", "mobile" to mobile, "password" to "demo1234").getAsJsonObject("data")
        Gson().fromJson(data, UserInfoBean::class.java).also { LoginUtils.saveToken(it.token); LoginUtils.saveUserInfo(it) }
    }

    /**
     * Runs pending work after setup so the main screen's fragments are attached. single() throws
     * unless exactly one HomeFragment exists.
     */
    private fun home(): HomeFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    /**
     * Opens the profile for [uid] and waits for the requests made on start to answer.
     */
    private fun profile(uid: String): UserDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), UserDetailActivity::class.java).putExtra("uid", uid)
        return Robolectric.buildActivity(UserDetailActivity::class.java, intent).setup().get().also { repliesIn() }
    }

    /**
     * Reads the decor view without forcing a layout, so only views already created count.
     */
    private fun texts(a: Activity) = visibleTexts(a.window.decorView)

    /** The row of [list] showing [text], once the list shows it. */
    private fun rowShowing(list: RecyclerView, text: String): View {
        var hit: View? = null
        waitFor("row $text") {
            // Only positions with a bound view holder are checked, so rows not yet laid out count
            // as absent and the wait goes on. hit keeps the match found by the last run of the
            // lambda.
            hit = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { text in visibleTexts(it) }
            hit != null
        }
        return hit!!
    }

    /** Taps the view showing [text], or its nearest clickable parent. */
    private fun tap(root: View, text: String) {
        var v = viewWithText(root, text)!!
        // Climbs to the nearest ancestor with a click listener; if none has one, the topmost View
        // is clicked. idle() then runs the work the click posted.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
        idle()
    }

    private fun pickCity(name: String) {
        // The city list is opened by the caller's click, and picking a row must finish it.
        val cities = follow(SelectCityActivity::class.java)
        rowShowing(cities.findViewById(R.id.recycler_view), name).performClick()
        assertTrue(cities.isFinishing)
    }

    @Test
    fun findATranslatorByNameAndCityThenBookAndPayFromTheWallet() {
        // The traveller account is credited 200 and its balance read first, so the payment can be
        // checked as exactly 200 less.
        MineApi.credit(server, "13900020004", 200.0) // a paid top-up
        demo("13900020004")
        val money = server.user("13900020004")["now_money"].toString().toDouble()
        home().view!!.findViewById<View>(R.id.ll_fanyi).performClick()
        val find = follow(FindTransActivity::class.java)
        val list = find.findViewById<RecyclerView>(R.id.recyclerView)
        rowShowing(list, "译员小明")
        find.type(R.id.ed_content, "译员")
        find.findViewById<TextView>(R.id.ed_content).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The filter is opened only once rejustDialog exists, after the search reply. Narrowing to
        // the city 河内 must leave one translator.
        waitFor("the filter's type list") { find.rejustDialog != null }
        find.click(R.id.ll_select)
        idle()
        find.click(R.id.ll_address)
        pickCity("河内")
        waitFor("city in the filter") { find.text(R.id.tv_city) == "河内" }
        find.click(R.id.btn_confrim)
        waitFor("translators in 河内") { list.adapter!!.itemCount == 1 }

        rowShowing(list, "译员阿兰").performClick()
        val detail = follow(TransDetailActivity::class.java)
        waitFor("profile") { texts(detail).containsAll(listOf("译员阿兰", "服装、电子")) }
        detail.click(R.id.tv_submit)
        val book = follow(InputTransActivity::class.java)
        assertEquals("预约翻译", book.text(R.id.tv_title))
        book.click(R.id.tv_submit)
        // Submitting with no contact name is refused. Name, phone, trade, city and type are then
        // filled before submitting again.
        assertEquals("请输入联系人姓名", toast())
        book.type(R.id.ed_username, "老周")
        book.type(R.id.ed_phone, "0901112222")
        book.type(R.id.tv_hy, "外贸")
        book.click(R.id.ll_address)
        pickCity("岘港")
        assertEquals("岘港", book.text(R.id.tv_city))
        waitFor("the booking's type list") { book.rejustList.isNotEmpty() }
        book.click(R.id.ll_trans_type)
        waitFor("types") { viewWithText(book.window.decorView, "商务翻译") != null }
        tap(book.window.decorView, "商务翻译")
        assertEquals("商务翻译", book.text(R.id.tv_trans_type))
        book.click(R.id.tv_submit)
        idle()
        // After tv_submit, the separate tv_submint control completes the booking and pays from the
        // wallet.
        book.click(R.id.tv_submint)
        val done = follow(TransPaySuccessActivity::class.java)
        assertEquals("预约成功", toast())
        assertTrue(done.text(R.id.tv_money).startsWith("¥200"))
        assertEquals(money - 200, server.user("13900020004")["now_money"].toString().toDouble(), 0.001)
        @Suppress("UNCHECKED_CAST")
        val order = (server.user("13900020004")["trans_orders"] as List<Map<String, Any?>>).last()
        // The order's w_time is expected to be tomorrow, 86400000 ms ahead, in year/month/day with
        // no zero padding. The stored tuid, address and type are compared as the app sends them.
        val tomorrow = SimpleDateFormat("yyyy/M/d").format(Date(System.currentTimeMillis() + 86400000L))
        assertEquals(listOf(alan, "1003", "2", tomorrow), listOf(order["tuid"].toString(), order["address"], order["type"], order["w_time"]))
        done.click(R.id.tv_back)
        // Back on the success screen must finish all four screens of the flow.
        assertTrue(done.isFinishing && book.isFinishing && detail.isFinishing && find.isFinishing)
    }

    @Test
    fun aProfileFollowUnfollowGreetAndChat() {
        // The user is given exactly one greeting. Following raises the profile owner's fan count
        // by 1, and unfollowing after confirming the dialog restores it.
        val me = loggedIn().apply { member_benefits = BenefitsBean().apply { greet_nums = 1 } }
        LoginUtils.saveUserInfo(me)
        val fans = server.user("13900020001")["fan_nums"] as Int
        val user = profile(alan)
        waitFor("profile") { texts(user).containsAll(listOf("译员阿兰", "友树ID：20001", "中越互译，陪同与商务", "+ 关注", "展会陪同翻译三天")) }
        user.click(R.id.tv_follow)
        waitFor("followed") { user.text(R.id.tv_follow) == "取消关注" }
        assertEquals(fans + 1, server.user("13900020001")["fan_nums"])
        user.click(R.id.tv_follow)
        tap(user.window.decorView, "确定")
        waitFor("unfollowed") { user.text(R.id.tv_follow) == "+" + user.getString(R.string.fllow) }
        assertEquals(fans, server.user("13900020001")["fan_nums"])

        // The greeting opens a chat, and the saved greeting count must then equal the server's.
        // With 0 greetings left, the button shows a toast instead, while tv_chat still opens the
        // chat.
        user.click(R.id.image_hi)
        assertEquals("tv$alan", waitForStart(ChatActivity::class.java).getStringExtra("userId"))
        assertEquals(server.user(me.mobile)["greet_nums"], LoginUtils.getUserInfo()!!.member_benefits!!.greet_nums)
        LoginUtils.saveUserInfo(me.apply { member_benefits!!.greet_nums = 0 })
        user.click(R.id.image_hi)
        assertEquals(user.getString(R.string.no_hi_num), toast())
        user.click(R.id.tv_chat)
        assertEquals("tv$alan", waitForStart(ChatActivity::class.java).getStringExtra("userId"))
    }

    @Test
    fun aUsersVideosDynamicsTasksGiftsAndProfileTabs() {
        loggedIn()
        val user = profile(alan)
        waitFor("profile") { texts(user).contains("TA的任务(3)") }
        // Each profile row opens its list screen, which must show an expected entry. Only the gift
        // list is also checked for ending its spinner after a failed refresh.
        for ((row, screen, text) in listOf(Triple(R.id.ll_video, AllVideoActivity::class.java, "120"),
                Triple(R.id.ll_dynamic, AllDynamicActivity::class.java, "今天陪客户谈成一单"),
                Triple(R.id.ll_task, AllTaskActivity::class.java, "展会陪同翻译三天"),
                Triple(R.id.ll_gift, GiftListActivity::class.java, "鲜花"))) {
            user.click(row)
            val all = follow(screen)
            waitFor("$text on ${screen.simpleName}") { texts(all).any { it.contains(text) } }
            if (screen == GiftListActivity::class.java) assertAFailedRefreshEnds(all.findViewById(R.id.refresh_layout))
        }
        // The profile pager has three titled tabs, and the third hosts the user's dynamics
        // fragment.
        val tabs = user.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(listOf("资料", "视频", "动态"), (0..2).map { tabs.adapter!!.getPageTitle(it).toString() })
        tabs.currentItem = 2
        idle()
        val dynamics = user.supportFragmentManager.fragments.filterIsInstance<UserDynamicFragment>().single()
        rowShowing(dynamics.view!!.findViewById(R.id.recycler_view), "今天陪客户谈成一单")
    }

    @Test
    fun matchingAndNearbyAreHomeTabsAndNearbyFilters() {
        loggedIn()
        val home = home()
        val pager = home.view!!.findViewById<ViewPager>(R.id.viewPager)
        assertTrue(visibleTexts(home.view!!).containsAll(listOf("匹配", "附近")))
        // Page 3 of the home pager hosts matching and page 4 hosts nearby, as the fragment checks
        // below expect.
        pager.currentItem = 3
        idle()
        assertTrue(home.childFragmentManager.fragments.any { it is MatchingFragment && it.isVisible })
        pager.currentItem = 4
        idle()
        val nearby = home.childFragmentManager.fragments.filterIsInstance<NearbyFragment>().single()
        val list = nearby.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        rowShowing(list, "译员小明")
        // The page is loaded twice on showing; the later unfiltered reply must not follow the filtered one.
        waitFor("every nearby reply") { OkGo.client().dispatcher().runningCallsCount() == 0 }
        tap(nearby.view!!, "性别")
        val sexes = firstOf(nearby.view!!, ListView::class.java)!!
        // Picks the third row of the gender list at position 2, passing a view from the adapter as
        // the clicked row.
        sexes.performItemClick(sexes.adapter.getView(2, null, sexes), 2, 2L)
        // Waits until no row shows 译员小明. A position without a bound holder counts as failing, so
        // every row must also be bound.
        waitFor("women only") { (0 until list.adapter!!.itemCount).none { list.findViewHolderForAdapterPosition(it)?.itemView?.let { v -> "译员小明" in visibleTexts(v) } ?: true } }
        rowShowing(list, "译员阿兰").performClick()
        assertEquals(alan, waitForStart(UserDetailActivity::class.java).getStringExtra("uid"))
        // After the tap, the filtered list must still hold items.
        assertFalse(list.adapter!!.itemCount == 0)
    }
}
