/*
 * Robolectric tests for the mine tab's lists and jobs: friends, circle, collected videos, own
 * videos, posted and accepted tasks, horn broadcasts and visitors. Other users are made with
 * other, which registers, names and logs them in. Their follows, posts, groups and tasks are
 * seeded by posting to the server or through MineListsApi. fromMineTab opens MainActivity,
 * switches to the mine tab, lets pending replies finish, taps a row and builds the started
 * activity from its intent. Tests then tap rows found by their visible texts and wait for both the
 * toast and the server's stored values.
 */
package com.dorromex.treevideo

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.treevideo.ui.huanxin.ChatActivity
import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.ui.main.find.dynamic.details.SDynamicDetailsActivity
import com.dorromex.treevideo.ui.main.find.trumpet.TrumpetActivity
import com.dorromex.treevideo.ui.main.home.recommend.search.SearchActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.ui.main.find.video.videoplay.VideoPlayActivity
import com.dorromex.treevideo.ui.main.mine.MineFragment
import com.dorromex.treevideo.ui.main.mine.mycircle.MyCircleActivity
import com.dorromex.treevideo.ui.main.mine.mycollect2.MyCollect2Activity
import com.dorromex.treevideo.ui.main.mine.myfriend.MyFriendActivity
import com.dorromex.treevideo.ui.main.mine.myfriend.fragment.NomalFragment
import com.dorromex.treevideo.ui.main.mine.mytree.MyTreeActivity
import com.dorromex.treevideo.ui.main.mine.posttask.PostTaskActivity
import com.dorromex.treevideo.ui.main.find.dynamic.releasetask.ReleaseTaskActivity
import com.dorromex.treevideo.ui.main.mine.posttask.appeal.AppealActivity
import com.dorromex.treevideo.ui.main.mine.posttask.back.BackActivity
import com.dorromex.treevideo.ui.main.mine.posttask.fragment.PostTaskItemFragment
import com.dorromex.treevideo.ui.main.mine.receivetask.ReceiveTaskActivity
import com.dorromex.treevideo.ui.main.mine.receivetask.fragment.ReceiveTaskItemFragment
import com.dorromex.treevideo.ui.main.mine.releaseradio.ReleaseRadioActivity
import com.dorromex.treevideo.ui.main.mine.releaseradio.buyhorn.BuyHornActivity
import com.dorromex.treevideo.ui.main.mine.visit.VisitActivity
import com.dorromex.treevideo.utils.LoginUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import stub.server.MineListsApi

/** The mine tab's jobs that came into the build last, each from the row or button that starts it. */
class MineTabTest : MineAreaTest() {

    /**
     * Gives a row's texts as visibleTexts reports them; rows and rowWith match on these.
     */
    private fun texts(v: View) = visibleTexts(v)

    /**
     * Builds the activity from the intent that waitForStart returns for class c, so the screen
     * runs with the extras its caller sent, then lets its first replies finish.
     */
    private fun <T : Activity> started(c: Class<T>): T = Robolectric.buildActivity(c, waitForStart(c)).setup().get().also { repliesIn() }

    /** The screen a mine-tab [row] opens, from the program's main screen. */
    private fun <T : Activity> fromMineTab(row: Int, c: Class<T>): T {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.rb_mine).performClick()
        repliesIn() // the main screen's loads (a video's details among them) end before the row is used
        // The row is tapped on the mine fragment's own view; started then builds whatever activity
        // that tap launched.
        main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first().view!!.findViewById<View>(row).performClick()
        return started(c)
    }

    /**
     * Flattens the view tree depth-first, parent before children, so the last match in tap is the
     * one drawn on top.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Taps the topmost shown view with [text] (popups lie over the screen). */
    private fun tap(a: Activity, text: String) = views(a.window.decorView).last { it is TextView && it.text.toString() == text && it.isShown }.performClick()

    /** The rows of [list], each as the texts it shows. */
    private fun rows(list: RecyclerView): List<List<String>> = (0 until (list.adapter?.itemCount ?: 0)).map { texts(row(list, it)) }

    /** The row of [list] showing [text]. */
    private fun rowWith(list: RecyclerView, text: String): View =
        row(list, (0 until list.adapter!!.itemCount).first { texts(row(list, it)).any { t -> t.contains(text) } })

    /** Registers another user called [nick]; returns its mobile, token and uid. */
    private fun other(nick: String): Triple<String, String, Int> {
        val mobile = newMobile()
        // The uid comes from the register reply. The nickname is set on the server record before
        // the login that gives the token.
        val uid = register(mobile, "pw123456").getAsJsonObject("data")["uid"].asInt
        MineListsApi.set(server, mobile, "nickname", nick)
        return Triple(mobile, loginToken(mobile), uid)
    }

    /**
     * Makes the user behind token follow uid.
     */
    private fun follow(token: String, uid: Int) = post("api/UserApi/attentionUser", "token" to token, "uid" to "$uid")

    /**
     * dynamic_type 3 with a video URL makes a video post; type 1 with empty media makes a text
     * post.
     */
    private fun publish(token: String, content: String, video: Boolean = false) = post("api/DynamicApi/addDynamic", "token" to token,
        "dynamic_type" to if (video) "3" else "1", "dynamic_content" to content, "dynamic_img" to "", "dynamic_video_url" to if (video) "v.mp4" else "")

    @Test
    fun friendsHubFriendsFollowsFansAndGroups() {
        val me = loggedIn()
        val (_, bobToken, bob) = other("Bob")
        val (_, carolToken, _) = other("Carol")
        val (_, _, dan) = other("Dan")
        follow(me.token, bob); follow(bobToken, me.uid); follow(carolToken, me.uid); follow(me.token, dan)
        // Bob's group lists me as its member; with Bob that is 2, shown in the groups tab as the
        // name followed by (2).
        post("api/GroupApi/addGroup", "token" to bobToken, "group_name" to "登山队", "group_emchat_id" to "g$bob", "group_members" to "${me.uid}")
        val hub = open(MyFriendActivity::class.java, "type" to 1)
        // The tab fragments are sorted by index so that list(t) picks a tab by position.
        val tabs = hub.supportFragmentManager.fragments.filterIsInstance<NomalFragment>().sortedBy { it.index }
        fun list(tab: Int) = tabs[tab].view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Each tab loads on its own, and all four must have rows before any is read.
        waitFor("the four tabs") { (0..3).all { list(it).adapter?.itemCount ?: 0 > 0 } }
        // Only each row's first text is compared, sorted, so the check does not depend on row
        // order.
        assertEquals(listOf(listOf("Bob"), listOf("Bob", "Dan"), listOf("Bob", "Carol"), listOf("登山队(2)")),
            (0..3).map { t -> rows(list(t)).map { it.first() }.sorted() })
        // Tapping a friend's avatar opens their detail screen with the uid as a string.
        row(list(0), 0).findViewById<View>(R.id.img_head).performClick()
        assertEquals("$bob", waitForStart(UserDetailActivity::class.java).getStringExtra("uid"))
        // A group row opens chat with the group's chat id.
        row(list(3), 0).performClick()
        assertEquals("g$bob", waitForStart(ChatActivity::class.java).getStringExtra("userId"))
        // Search from the groups tab passes type 1.
        tabs[3].view!!.findViewById<View>(R.id.ll_search).performClick()
        assertEquals(1, waitForStart(SearchActivity::class.java).getIntExtra("type", -1))
        assertAFailedRefreshEnds(tabs[0].view!!.findViewById(R.id.refresh_layout))
    }

    @Test
    fun myCircleShowsFriendsPostsWithLikeCommentAndAvatar() {
        val me = loggedIn()
        val (_, bobToken, bob) = other("Bob")
        val (_, carolToken, _) = other("Carol")
        // Only Bob is a mutual friend, so his post must appear and Carol's must not.
        follow(me.token, bob); follow(bobToken, me.uid)
        publish(bobToken, "今天爬山"); publish(carolToken, "陌生人的动态")
        // My circle is reached from the ll_service row.
        val circle = fromMineTab(R.id.ll_service, MyCircleActivity::class.java)
        val list = circle.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("friend's post") { rows(list).flatten().any { it.contains("今天爬山") } }
        assertTrue(rows(list).flatten().none { it.contains("陌生人") })
        row(list, 0).findViewById<View>(R.id.tv_praise).performClick()
        // Liking shows a toast and sets is_like in the activity's dataList.
        waitFor("liked") { toast() == "点赞成功" && circle.dataList[0].is_like == 1 }
        row(list, 0).findViewById<View>(R.id.iv_comment).performClick()
        val detail = waitForStart(SDynamicDetailsActivity::class.java)
        // The comment icon opens the detail screen with iscomment true.
        assertTrue(detail.getBooleanExtra("iscomment", false))
        row(list, 0).findViewById<View>(R.id.iv_user_icon).performClick()
        assertEquals("$bob", waitForStart(UserDetailActivity::class.java).getStringExtra("uid"))
    }

    @Test
    fun collectedVideosBatchRemove() {
        val me = loggedIn()
        val (bobMobile, bobToken, _) = other("Bob")
        publish(bobToken, "视频一", true); publish(bobToken, "视频二", true)
        server.user(bobMobile)["videos"].let { it as List<*> }.forEach { post("api/DynamicApi/dynamicLike", "token" to me.token, "id" to "${(it as Map<*, *>)["id"]}") }
        val saved = fromMineTab(R.id.ll_my_contract, MyCollect2Activity::class.java)
        val list = saved.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("two videos") { list.adapter!!.itemCount == 2 }
        // Deleting with nothing checked toasts the select prompt.
        saved.findViewById<View>(R.id.tv_delete).performClick()
        assertEquals("请选择要删除的项", toast())
        // tv_address_add is tapped before a row's check is used; one checked video is then
        // removed.
        saved.findViewById<View>(R.id.tv_address_add).performClick()
        row(list, 0).findViewById<View>(R.id.iv_check).performClick()
        saved.findViewById<View>(R.id.tv_delete).performClick()
        waitFor("one removed") { toast() == "取消成功" && list.adapter!!.itemCount == 1 }
        row(list, 0).performClick()
        // The remaining row opens playback with isMyCollect set.
        assertTrue(waitForStart(VideoPlayActivity::class.java).getBooleanExtra("isMyCollect", false))
        // The server's list of liked videos has one left.
        assertEquals(1, post("api/UserApi/userLikeVideo", "token" to me.token)["data"].asJsonObject["video_list"].asJsonArray.size())
    }

    @Test
    fun myTreeVideosBatchDelete() {
        val me = loggedIn()
        publish(me.token, "我的视频一", true); publish(me.token, "我的视频二", true)
        // Two of my own videos; the list is reached from the ll_my_gift row.
        val tree = fromMineTab(R.id.ll_my_gift, MyTreeActivity::class.java)
        val list = tree.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("two videos") { list.adapter!!.itemCount == 2 }
        // After tv_address_add, select-all and delete, a popup asks for confirmation. Both the
        // adapter and the server's video list must end empty.
        tree.findViewById<View>(R.id.tv_address_add).performClick()
        tree.findViewById<View>(R.id.iv_select_all).performClick()
        tree.findViewById<View>(R.id.tv_delete).performClick()
        tap(tree, "确定")
        waitFor("deleted") { toast() == "删除成功" && (list.adapter as BaseQuickAdapter<*, *>).data.isEmpty() }
        assertTrue((user(me.mobile)["videos"] as List<*>).isEmpty())
    }

    @Test
    fun tasksIPostedByStatusCancelConfirmAndDelete() {
        val me = loggedIn()
        val (_, _, ivy) = other("Ivy")
        // Tasks are seeded into my list with equal status and sign_status; signUid names the
        // taker, or 0 for none.
        fun task(content: String, status: Int, signUid: Int = 0) = MineListsApi.add(server, me.mobile, "tasks", mapOf("uid" to me.uid, "status" to status,
            "sign_status" to status, "sign_uid" to signUid, "complaint_status" to 0, "content" to content, "type_name" to "跑腿", "money" to "20"))
        // Three tasks: status 0 awaiting review, 3 awaiting my confirmation (taken by Ivy), and 4
        // done.
        task("待审核的任务", 0); task("待确认的任务", 3, ivy); task("完成的任务", 4, ivy)
        val host = fromMineTab(R.id.ll_release_radio, PostTaskActivity::class.java)
        val tabs = host.supportFragmentManager.fragments.filterIsInstance<PostTaskItemFragment>()
        // Each tab fragment holds one status, and -1 is the tab showing all of them.
        fun list(status: Int) = tabs.first { it.status == status }.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // The all tab has all three tasks, and the status-3 tab has only the one awaiting
        // confirmation, whose row offers reject and confirm.
        waitFor("all and by status") { list(-1).adapter!!.itemCount == 3 && list(3).adapter!!.itemCount == 1 }
        assertTrue(texts(row(list(3), 0)).containsAll(listOf("待确认的任务", "待确认", "驳回", "确认完成")))
        assertAFailedRefreshEnds(tabs.first { it.status == 3 }.view!!.findViewById(R.id.refresh_layout))
        // Cancel on the pending task, confirm on the awaiting one and delete on the done one, each
        // confirmed in a popup.
        rowWith(list(-1), "待审核的任务").findViewById<View>(R.id.tv_task_button_left).performClick()
        tap(host, "确定")
        waitFor("cancelled") { texts(rowWith(list(-1), "待审核的任务")).contains("已取消") }
        rowWith(list(-1), "待确认的任务").findViewById<View>(R.id.tv_task_button_right).performClick()
        tap(host, "确定")
        waitFor("confirmed") { texts(rowWith(list(-1), "待确认的任务")).contains("已完成") }
        rowWith(list(-1), "完成的任务").findViewById<View>(R.id.tv_task_button_left).performClick()
        tap(host, "确定")
        waitFor("deleted") { list(-1).adapter!!.itemCount == 2 }
        // Server statuses in seed order: cancelled 0→6, confirmed 3→4, deleted 4→-9. The deleted
        // task drops out of the list.
        assertEquals(listOf(6, 4, -9), rows(me.mobile, "tasks").map { it["status"] })
    }

    @Test
    fun postATaskOpensTheTaskForm() {
        loggedIn()
        val host = fromMineTab(R.id.ll_release_radio, PostTaskActivity::class.java)
        host.findViewById<View>(R.id.tv_right).performClick()
        assertEquals("发布任务", started(ReleaseTaskActivity::class.java).findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun tasksIAcceptedFinishDeleteReturnAndAppeal() {
        val me = loggedIn()
        val (ivyMobile, _, ivy) = other("Ivy")
        // Tasks are posted by Ivy and taken by me; task returns the new row's id, which is used as
        // orderid below.
        fun task(content: String, status: Int) = MineListsApi.add(server, ivyMobile, "tasks", mapOf("uid" to ivy, "status" to status,
            "sign_status" to status, "sign_uid" to me.uid, "complaint_status" to 0, "content" to content, "type_name" to "跑腿", "money" to "20"))
        // sign_status 2 is in progress, 4 is done and 8 is failed.
        val doing = task("在做的任务", 2); task("做完的任务", 4); val failed = task("失败的任务", 8)
        val host = fromMineTab(R.id.ll_medal_wall, ReceiveTaskActivity::class.java)
        val list = host.supportFragmentManager.fragments.filterIsInstance<ReceiveTaskItemFragment>().first { it.status == -1 }.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("accepted tasks") { list.adapter!!.itemCount == 3 }
        // The left button on the in-progress task opens BackActivity with its id and type 2.
        rowWith(list, "在做的任务").findViewById<View>(R.id.tv_task_button_left).performClick()
        val back = waitForStart(BackActivity::class.java)
        assertEquals(listOf("$doing", 2), listOf(back.getStringExtra("orderid"), back.getIntExtra("type", 0)))
        // The right button on the failed task opens an appeal with type 1.
        rowWith(list, "失败的任务").findViewById<View>(R.id.tv_task_button_right).performClick()
        val appeal = waitForStart(AppealActivity::class.java)
        assertEquals(listOf("$failed", 1), listOf(appeal.getStringExtra("orderid"), appeal.getIntExtra("type", 0)))
        // The right button on the in-progress task, once confirmed, marks it finished and waiting
        // for the poster's confirmation.
        rowWith(list, "在做的任务").findViewById<View>(R.id.tv_task_button_right).performClick()
        tap(host, "确定")
        waitFor("finished") { texts(rowWith(list, "在做的任务")).contains("待确认完成") }
        rowWith(list, "做完的任务").findViewById<View>(R.id.tv_task_button_left).performClick()
        tap(host, "确定")
        waitFor("deleted") { list.adapter!!.itemCount == 2 }
        // sign_status in seed order: finished 2→3, deleted 4→-9, and the failed task stays 8.
        assertEquals(listOf(3, -9, 8), rows(ivyMobile, "tasks").map { it["sign_status"] })
    }

    @Test
    fun worldBroadcastWithHornsBoughtWithDiamonds() {
        val me = loggedIn()
        // The 50 diamonds on the server pay for the horns below.
        MineListsApi.set(server, me.mobile, "diamond_amount", 50)
        val trumpet = open(TrumpetActivity::class.java)
        idle()
        trumpet.findViewById<View>(R.id.ll_issue).performClick()
        val radio = started(ReleaseRadioActivity::class.java)
        // Empty content is refused first; then, with content but no golden horn, the submit is
        // refused for lack of horns.
        radio.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("请输入广播内容", toast())
        radio.findViewById<TextView>(R.id.ed_content).text = "大家好"
        radio.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("可使用金喇叭数量不足", toast())
        radio.findViewById<View>(R.id.tv_buy).performClick()
        val buy = started(BuyHornActivity::class.java)
        val gold = buy.findViewById<RecyclerView>(R.id.recycler_view)
        // Two gold items and one silver item load asynchronously.
        waitFor("horns") { gold.adapter!!.itemCount == 2 && buy.findViewById<RecyclerView>(R.id.recycler_view_yin).adapter!!.itemCount == 1 }
        row(gold, 0).performClick()   // unchecks the preselected first gold item
        buy.findViewById<View>(R.id.btn_submit).performClick()
        waitFor("none chosen") { toast() == "请选择喇叭" }
        // The refused purchase spends no diamonds.
        assertEquals(50, user(me.mobile)["diamond_amount"])
        row(gold, 0).performClick()
        buy.findViewById<View>(R.id.btn_submit).performClick()
        waitFor("bought") { toast() == "购买成功" && buy.isFinishing }
        // The first gold item cost 10 of the 50 diamonds and added 1 golden horn to the stored
        // user info.
        assertEquals(listOf(40, 1), listOf(user(me.mobile)["diamond_amount"], LoginUtils.getUserInfo()!!.golden_horn))
        // Back on the broadcast screen, submit now succeeds and spends the horn, which leaves 0 on
        // the server.
        radio.findViewById<View>(R.id.btn_submit).performClick()
        waitFor("published") { toast() == "发布成功" && radio.isFinishing }
        assertEquals(listOf(0, "大家好"), listOf(user(me.mobile)["golden_horn"], rows(me.mobile, "broadcasts").last()["content"]))
    }

    @Test
    fun whoVisitedMe() {
        val me = loggedIn()
        val (_, bobToken, bob) = other("Bob")
        // Bob reading my user info records a visit from him.
        post("api/UserApi/userInfoData", "token" to bobToken, "uid" to "${me.uid}")
        val visits = fromMineTab(R.id.ll_visit, VisitActivity::class.java)
        val list = visits.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("Bob's visit") { rows(list).flatten().contains("Bob") }
        assertAFailedRefreshEnds(visits.findViewById(R.id.refresh_layout))
        // Each visit row holds its own nested list; the portrait in its first item opens Bob's
        // detail screen.
        row(list, 0).findViewById<RecyclerView>(R.id.recyclerView).let { row(it, 0) }.findViewById<View>(R.id.item_information_iv_portrait).performClick()
        assertEquals("$bob", waitForStart(UserDetailActivity::class.java).getStringExtra("uid"))
    }
}
