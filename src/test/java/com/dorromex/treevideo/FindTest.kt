/*
 * Drives the find tab end to end under Robolectric. Each test seeds server-side data through post
 * calls or by editing an account record, opens screens with the FindScreens helpers, taps views,
 * then checks toasts, list rows, started intents and the server's records. A list is read only
 * after rows has waited for its adapter count and laid it out. rows is called again after each
 * change because row(i) only finds views made by that layout. Screens the app starts are picked up
 * with start or waitForStart in the order the app launches them. Several tests use records they
 * never create, such as dynamics 601 and 603 and user 20001.
 */
package com.dorromex.treevideo

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.dorromex.treevideo.ui.account.BenefitsBean
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.huanxin.ChatActivity
import com.dorromex.treevideo.ui.main.SystemParamsBean
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicFragment
import com.dorromex.treevideo.ui.main.find.dynamic.details.CommentDetails.CommentDetailsActivity
import com.dorromex.treevideo.ui.main.find.dynamic.details.SDynamicDetailsActivity
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.RealGiftActivity
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.confirmorder.ConfirmOrderActivity
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.pay.OrderPayActivity
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.pay.OrderPaySuccessActivity
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.searchgoods.SearchGoodsActivity
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.selectformat.SelectFormatActivity
import com.dorromex.treevideo.ui.main.find.dynamic.releasedynamic.ReleaseDynamicActivity
import com.dorromex.treevideo.ui.main.find.dynamic.releasetask.ReleaseTaskActivity
import com.dorromex.treevideo.ui.main.find.dynamic.report.ReportActivity
import com.dorromex.treevideo.ui.main.find.dynamic.report.reportresult.ReportResultActivity
import com.dorromex.treevideo.ui.main.find.video.videoplay.VideoPlayFragment
import com.dorromex.treevideo.ui.main.home.findtrans.inputtrans.InputTransActivity
import com.dorromex.treevideo.ui.main.home.recommend.RecommendBean
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.ui.main.mine.MineFragment
import com.dorromex.treevideo.ui.main.mine.mycollect.MyCollectActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.xpopupdialog.DynamicSelectDialog
import com.luck.picture.lib.config.PictureConfig
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stub.server.FindApi
import java.io.File

/** The find tab: the square, a dynamic's details, reports, real gifts, tasks, publishing. */
class FindTest : FindScreens() {

    /**
     * The activity's content root, so its visible texts include the find tab's top labels as well
     * as the current page's.
     */
    private fun squareOf(main: android.app.Activity) = main.findViewById<View>(android.R.id.content)

    /**
     * Opens a dynamic's details screen with the id passed as the string extra commentid, the same
     * extra the notice and like rows put on the intents they start.
     */
    private fun details(id: Int) = open(SDynamicDetailsActivity::class.java, "commentid" to id.toString())

    /**
     * Posts a plain text dynamic (dynamic_type 1) as the owner of the given token. Callers get the
     * new id from newest or from the account record, not from this reply.
     */
    private fun publish(token: String, text: String) =
        post("api/DynamicApi/addDynamic", "token" to token, "dynamic_type" to "1", "dynamic_content" to text)

    /**
     * Takes the id of the first entry on page 1 of the dynamic list. The tests treat it as the
     * post just made, which holds only while that list is ordered newest first.
     */
    private fun newest(token: String) = post("api/DynamicApi/dynamicList", "token" to token, "p" to "1")
        .getAsJsonArray("data")[0].asJsonObject.get("id").asInt

    @Test
    fun followTabShowsTheVideosOfWhomIFollowNewestFirst() {
        // The followed account posts two video dynamics (dynamic_type 3), in order first then
        // second. Each has an image and a video URL.
        val star = loggedIn()
        for (title in listOf("第一支视频", "第二支视频")) post("api/DynamicApi/addDynamic", "token" to star.token, "dynamic_type" to "3",
            "dynamic_content" to title, "dynamic_img" to "http://server-b.example/img/c.png", "dynamic_video_url" to "http://server-b.example/video/c.mp4")
        val me = loggedIn()
        // The follow is made through the API before the main screen opens, so page 0 loads with
        // both of star's videos.
        post("api/UserApi/attentionUser", "token" to me.token, "uid" to "${star.uid}")
        val (main, page) = findPage(0)
        // The square's five top labels show together with the follow page.
        assertTrue(visibleTexts(squareOf(main)).containsAll(listOf("关注", "附近", "动态", "视频", "牵手")))
        val pager = page.view!!.findViewById<ViewPager>(R.id.vvp_back_play)
        // The pager has one page per followed video, so its count reaches 2 only when both have
        // loaded.
        waitFor("followed videos") { pager.adapter?.count == 2 }
        val video = page.fragmentManager!!.fragments.filterIsInstance<VideoPlayFragment>().first { it.userVisibleHint }
        // The visible video page shows the second title, so the one posted last comes first.
        waitFor("the video") { video.view?.findViewById<TextView>(R.id.tv_content)?.text == "第二支视频" }
    }

    @Test
    fun squareFeedPagesRefreshesAndFilters() {
        val poster = loggedIn()
        // Posts 第0条动态 to 第10条动态, eleven in all. The first page stops at 10 rows and row 0 holds
        // 第10条动态, the last one posted.
        repeat(11) { publish(poster.token, "第${it}条动态") }
        // A further loggedIn call comes before the tab opens; its result is not kept.
        loggedIn()
        val (main, page) = findPage(2)
        val list = page.view!!.findViewById<RecyclerView>(R.id.recycler_view).rows("first page") { it == 10 }
        assertTrue(visibleTexts(list.row(0)).contains("第10条动态"))
        // autoLoadMore fetches the next page, which must lift the count above 10 because there is
        // at least the eleventh post. autoRefresh then reloads only page 1, so the count falls
        // back to exactly 10.
        page.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        list.rows("second page") { it > 10 }
        page.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        list.rows("refreshed") { it == 10 }

        // Opens the filter dialog and picks men, both through the main window where the dialog
        // lives.
        main.click(R.id.iv_select)
        main.click(R.id.ll_man)
        // Walks up the parent chain from the confirm button to the dialog's own view. It is
        // captured before the click closes the dialog, so the test can then check that the dialog
        // left the event bus.
        val filter = generateSequence(main.findViewById<View>(R.id.btn_confrim)) { it.parent as? View }.first { it is DynamicSelectDialog }
        main.click(R.id.btn_confrim)
        assertFalse("the closed filter takes no more city events", EventBus.getDefault().isRegistered(filter))
        // Waits on the fragment's data, not the views. At least one entry is required because
        // all() on an empty list is true, and every entry must have sex 1.
        waitFor("men only") { (page as DynamicFragment).dataList.let { d -> d.isNotEmpty() && d.all { it.sex == 1 } } }
        list.rows("men") { it > 0 }
        // 胡志明市的夜景 is not posted by this test, while this test's own posts must be gone once the
        // filter applies.
        assertTrue(list.texts().contains("胡志明市的夜景"))
        assertTrue(!list.texts().contains("第10条动态"))
    }

    @Test
    fun followedSquareNeedsLogin() {
        // Logged out, tapping the follow label on the square starts the login screen.
        LoginUtils.logout()
        val (_, page) = findPage(2)
        page.view!!.click(R.id.tv_follow)
        waitForStart(LoginActivity::class.java)
    }

    @Test
    fun dynamicDetailsLikeAndComment() {
        val me = loggedIn()
        val screen = details(601)
        // Waits for the content first, so the name and the two comments are read only after the
        // detail reply has been bound.
        waitFor("details") { screen.text(R.id.tv_content) == "周末去了还剑湖，风景很好" }
        assertEquals("译员阿兰", screen.text(R.id.tv_name))
        assertEquals(2, screen.rv(R.id.recycler_view).adapter!!.itemCount)

        // The like category is chosen before liking, so the likers list is the one shown. After
        // the like, it holds the current user's nickname.
        screen.click(R.id.ll_like_cate)
        screen.click(R.id.ll_click_like)
        waitFor("like") { toast() == "点赞成功" }
        screen.rv(R.id.recycler_like).rows("likers") { it > 0 }
        assertTrue(screen.rv(R.id.recycler_like).texts().contains(me.nickname))

        // ll_comment opens the comment dialog. comment() fills whichever dialog ShadowDialog saw
        // last, so it must follow this click directly.
        screen.click(R.id.ll_comment)
        comment("真美")
        waitFor("comment") { toast() == "评论成功" }
        assertTrue(screen.rv(R.id.recycler_comment).rows("comments") { it > 0 }.texts().contains("真美"))
    }

    @Test
    fun replyToACommentLikeItAndSeeAllReplies() {
        val author = loggedIn()
        // publish's reply is dropped; the id comes from newest, the top of page 1. The author then
        // adds the single comment the next account replies to.
        val id = publish(author.token, "求推荐河粉店").let { newest(author.token) }
        post("api/DynamicApi/addCommentDynamic", "token" to author.token, "id" to "$id", "content" to "我先来")
        val me = loggedIn()
        val screen = details(id)
        val comments = screen.rv(R.id.recycler_comment).rows("comment") { it == 1 }
        // Tapping the comment's content opens the reply box. Success shows in the screen's
        // commentList, where reply_num goes from 0 to 1.
        comments.row(0).click(R.id.ll_content)
        comment("老街那家")
        waitFor("reply") { screen.commentList.firstOrNull()?.reply?.reply_num == 1 }
        assertEquals("回复成功", toast())
        // A condition that is always true makes rows only lay the list out again, so the new
        // reply's text is in the row views.
        comments.rows("reply shown") { true }
        assertTrue(comments.texts().any { it.contains("老街那家") })

        comments.row(0).click(R.id.ll_dianzan)
        waitFor("comment liked") { toast() == "点赞成功" }
        // The comment is read back with me's token. is_like 1 shows the like was stored for this
        // account, and its comment_id is used for the direct replies below.
        val commentId = post("api/DynamicApi/getCommentList", "token" to me.token, "id" to "$id", "p" to "1")
            .getAsJsonObject("data").getAsJsonArray("comment_list")[0].asJsonObject
        assertEquals(1, commentId.get("is_like").asInt)

        // Two more replies from the author bring reply_num to 1 + 2 = 3 after the refresh. The
        // link text then carries that count: 加载全部3条回复 >>.
        repeat(2) { post("api/DynamicApi/replyComment", "token" to author.token, "comment_id" to commentId.get("comment_id").asString, "content" to "谢谢$it") }
        screen.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        waitFor("three replies") { screen.commentList.firstOrNull()?.reply?.reply_num == 3 }
        comments.rows("three replies") { true }
        waitFor("all replies link") { comments.row(0).findViewById<TextView>(R.id.tv_all_comment).text == "加载全部3条回复 >>" }
        comments.row(0).click(R.id.tv_all_comment)
        // The all-replies screen lists 3 rows and tv_num shows 3. One more reply sent from there
        // makes tv_num 4.
        val all = start(CommentDetailsActivity::class.java)
        all.rv(R.id.recyclerCommentView).rows("replies") { it == 3 }
        assertEquals("3", all.text(R.id.tv_num))
        all.click(R.id.ll_reply)
        comment("一起去")
        waitFor("reply from all replies") { all.text(R.id.tv_num) == "4" }
    }

    @Test
    fun greetThePosterThenChat() {
        // user() saves the changed info, so the details screen sees 3 greets left. Tapping the
        // greeting icon then opens a chat with the poster of 601, whose userId extra is tv20001.
        user { member_benefits = BenefitsBean().apply { greet_nums = 3 } }
        val screen = details(601)
        waitFor("details") { screen.text(R.id.tv_name) == "译员阿兰" }
        screen.click(R.id.image_hi)
        assertEquals("tv20001", waitForStart(ChatActivity::class.java).getStringExtra("userId"))

        // With greet_nums 0 the same tap starts nothing checked here and shows the no_hi_num
        // string as a toast.
        user { member_benefits = BenefitsBean().apply { greet_nums = 0 } }
        screen.click(R.id.image_hi)
        assertEquals(screen.getString(R.string.no_hi_num), toast())
    }

    @Test
    fun moreMenuNotInterestedDeleteAndReport() {
        val me = loggedIn()
        publish(me.token, "我的第一条动态")
        val (main, page) = findPage(2)
        // The feed must hold more than one row so that, after this account's own post is deleted,
        // rows remain for not interested and report.
        val list = page.view!!.findViewById<RecyclerView>(R.id.recycler_view).rows("feed") { it > 1 }
        assertTrue(visibleTexts(list.row(0)).contains("我的第一条动态"))
        // tv_hide_dynamic opens the more menu in the main activity's window, so its options are
        // clicked through main.
        list.row(0).click(R.id.tv_hide_dynamic)
        main.click(R.id.ll_delete)
        main.click(R.id.tv_confirm)
        waitFor("deleted") { toast() == "删除成功" }
        // After the delete, the account record lists no dynamics, because this account had posted
        // only the one.
        assertEquals(0, account(me)["dynamics"].let { it as List<*> }.size)

        // The count is taken before the menu opens. Not interested removes exactly one row, so the
        // count drops by one.
        val before = list.adapter!!.itemCount
        list.rows("rows") { true }.row(0).click(R.id.tv_hide_dynamic)
        main.click(R.id.ll_nolike)
        waitFor("not interested") { list.adapter!!.itemCount == before - 1 }

        list.rows("rows") { true }.row(0).click(R.id.tv_hide_dynamic)
        main.click(R.id.ll_report)
        // Report from the menu starts ReportActivity with type 3, the same type the report test
        // below opens it with.
        assertEquals("3", waitForStart(ReportActivity::class.java).getIntExtra("type", 0).toString())
    }

    @Test
    fun saveAnotherUsersPostFromTheSquareThenFindItAmongSavedPosts() {
        val poster = loggedIn()
        publish(poster.token, "值得收藏的动态")
        loggedIn()
        val (main, page) = findPage(2)
        val list = page.view!!.findViewById<RecyclerView>(R.id.recycler_view).rows("feed") { it > 0 }
        // A row by another account offers 收藏. After collecting, the same row shows 已收藏 once it is
        // laid out again.
        assertTrue(visibleTexts(list.row(0)).containsAll(listOf("值得收藏的动态", "收藏")))
        list.row(0).click(R.id.tv_collection)
        waitFor("saved") { toast() == "收藏成功" }
        assertTrue(visibleTexts(list.rows("row") { true }.row(0)).contains("已收藏"))

        // The mine tab's collect entry opens MyCollectActivity, which must list the post just
        // saved.
        main.click(R.id.rb_mine)
        repliesIn()
        main.supportFragmentManager.fragments.single { it is MineFragment }.view!!.click(R.id.ll_my_collect)
        val saved = start(MyCollectActivity::class.java)
        waitFor("the saved post") { visibleTexts(saved.window.decorView).contains("值得收藏的动态") }
    }

    @Test
    fun reportADynamicAndSeeTheResult() {
        val me = loggedIn()
        // Opened with type 3 and dynamic 603, the screen titles itself 举报动态.
        val report = open(ReportActivity::class.java, "type" to 3, "dynamicid" to "603")
        assertEquals("举报动态", report.text(R.id.tv_title))
        report.click(R.id.ll_ad)
        // ll_ad picks the reason. Sent offline, the report fails with some toast and starts no
        // result screen; the same tap online starts the result screen.
        offline { report.click(R.id.tv_report) }
        assertNotNull("a report that can't be sent says so", toast())
        report.click(R.id.tv_report)
        val result = start(ReportResultActivity::class.java)
        assertEquals("举报成功", toast())
        assertEquals("举报已受理，我们会在24小时内核实处理", result.text(R.id.tv_result))
        val row = FindApi.last.reports.last()
        // The stored row holds the reporter's uid, type 3, reason 3 from the ll_ad choice, and
        // related id 603, which was passed as a string extra but stored as a number.
        assertEquals(listOf(me.uid, 3, 3, 603), listOf(row["uid"], row["type"], row["reason"], row["related_id"]))
    }

    @Test
    fun hireThePosterAsATranslator() {
        loggedIn()
        val (main, page) = findPage(2)
        val list = page.view!!.findViewById<RecyclerView>(R.id.recycler_view).rows("feed") { it > 0 }
        val feed = (page as DynamicFragment).dataList
        // User 20001's entry may not be on page 1, so pages load until the feed holds one. Each
        // round waits for the data to grow before checking again.
        while (feed.none { it.uid == 20001 }) {
            val had = feed.size
            page.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
            waitFor("next page") { feed.size > had }
        }
        val i = feed.indexOfFirst { it.uid == 20001 }
        // Scrolling to i before rows lays out makes a view for row i exist even when it lies below
        // the height rows measures.
        list.layoutManager!!.scrollToPosition(i)
        list.rows("row") { true }.row(i).click(R.id.ll_trans)
        // ll_trans shows a translator card in the main window. Its submit starts
        // InputTransActivity with uid 20001.
        waitFor("translator card") { main.window.decorView.findViewById<View>(R.id.tv_submit) != null }
        main.click(R.id.tv_submit)
        assertEquals("20001", waitForStart(InputTransActivity::class.java).getStringExtra("uid"))
    }

    @Test
    fun buyARealGiftUpToPayment() {
        val me = loggedIn()
        val shop = open(RealGiftActivity::class.java, "dynamicId" to "601", "uid" to "20001")
        val pages = shop.findViewById<ViewPager>(R.id.viewPage)
        // The shop for dynamic 601 and recipient 20001 has three category pages. The visible one
        // lists three goods.
        waitFor("categories") { pages.adapter?.count == 3 }
        idle()
        val all = shop.supportFragmentManager.fragments.first { it.userVisibleHint }
        val goods = all.view!!.findViewById<RecyclerView>(R.id.recycler_view).rows("goods") { it == 3 }
        goods.row(0).click(R.id.btn_select)
        val format = start(SelectFormatActivity::class.java)
        // The base price is 99.00. Picking the first spec's second value (index 1) changes it to
        // 259.00, which carries through to the confirm screen (￥259.00) and to the stored order's
        // pay_price.
        assertEquals("99.00", format.text(R.id.tv_goods_price))
        format.rv(R.id.myrecycleview).rows("specs") { it == 2 }.row(0)
            .findViewById<RecyclerView>(R.id.recyclerView).rows("values") { it == 2 }.row(1).performClick()
        assertEquals("259.00", format.text(R.id.tv_goods_price))
        format.click(R.id.rel_bottom)
        val confirm = start(ConfirmOrderActivity::class.java)
        waitFor("preview") { confirm.text(R.id.tv_price) == "￥259.00" }
        assertEquals("译员阿兰", confirm.text(R.id.tv_nickname))
        confirm.click(R.id.tv_submint)
        val pay = start(OrderPayActivity::class.java)
        // The order is recorded by the time the pay screen starts: from me to 20001 for 259.00.
        val order = FindApi.last.orders.last()
        assertEquals(listOf(me.uid, 20001, "259.00"), listOf(order["from_uid"], order["to_uid"], order["pay_price"]))
        pay.click(R.id.ll_ali)
        pay.click(R.id.tv_submint)
        // Paying with Alipay ends in 支付失败 and leaves paid false on the order. WeChat ends in the
        // client-not-installed message.
        waitFor("alipay answers") { toast() == "支付失败" }
        assertEquals(false, FindApi.last.orders.last()["paid"])
        pay.click(R.id.ll_wechat)
        pay.click(R.id.tv_submint)
        waitFor("wechat") { toast() == "您还未安装微信，请先安装微信客户端" }
    }

    @Test
    fun searchGiftProducts() {
        loggedIn()
        val search = open(SearchGoodsActivity::class.java, "dynamicId" to "601", "uid" to "20001")
        search.findViewById<EditText>(R.id.ed_content).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("请输入您想要搜索的商品", toast())
        search.type(R.id.ed_content, "手链")
        search.findViewById<EditText>(R.id.ed_content).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val goods = search.rv(R.id.recycler_view).rows("found") { it == 1 }
        assertTrue(goods.texts().contains("银手链"))
        goods.row(0).click(R.id.btn_select)
        search.window.decorView.clickText("确定")
        val order = waitForStart(ConfirmOrderActivity::class.java)
        assertEquals(listOf("3", ""), listOf(order.getStringExtra("proid"), order.getStringExtra("spce_key")))
    }

    @Test
    fun payToSwitchOnTasks() {
        loggedIn()
        // Opened with type 0 and price 1, the screen shows ￥1. Alipay ends unpaid as in the gift
        // purchase.
        val pay = open(OrderPayActivity::class.java, "type" to 0, "price" to "1")
        assertEquals("￥1", pay.text(R.id.tv_price))
        pay.click(R.id.ll_ali)
        pay.click(R.id.tv_submint)
        waitFor("alipay answers unpaid") { toast() == "支付失败" }
    }

    @Test
    fun publishAPaidTaskFromTheWallet() {
        // fan_nums 100 meets the fans_num threshold of 100 set next. The wallet starts at 50.00
        // for the payment below.
        val me = user { fan_nums = 100; apply_status = 1 }
        MyApplication.getInstance().systemParamsBean = SystemParamsBean().apply { fans_num = 100 }
        account(me)["now_money"] = "50.00"
        val (main, _) = findPage(0)
        main.click(R.id.iv_release)
        main.click(R.id.ll_task)
        val task = start(ReleaseTaskActivity::class.java)
        // Row 1 of the three task types is the one later stored with type 2.
        task.rv(R.id.recyclerView_type).rows("types") { it == 3 }.row(1).performClick()
        task.type(R.id.ed_task_desc, "带我逛夜市")
        task.type(R.id.ed_task_time, "2030-01-02")
        task.type(R.id.ed_task_price, "20")
        task.click(R.id.tv_submit)
        // Submitting starts payment for ￥20. Paying from the balance (ll_yue) reaches the success
        // screen and finishes the task screen, and 50.00 − 20 leaves now_money at 30.00.
        val pay = start(OrderPayActivity::class.java)
        assertEquals("￥20", pay.text(R.id.tv_price))
        pay.click(R.id.ll_yue)
        pay.click(R.id.tv_submint)
        start(OrderPaySuccessActivity::class.java)
        assertTrue(task.isFinishing)
        val posted = (account(me)["tasks"] as List<*>).single() as Map<*, *>
        assertEquals(listOf("带我逛夜市", 2, "30.00"), listOf(posted["content"], posted["type"], account(me)["now_money"]))
    }

    @Test
    fun taskPublishingRules() {
        // fan_nums 0 is below the threshold of 100, so submit shows a dialog starting 您的粉丝数量不足
        // instead of checking the form.
        user { fan_nums = 0 }
        MyApplication.getInstance().systemParamsBean = SystemParamsBean().apply { fans_num = 100 }
        val task = open(ReleaseTaskActivity::class.java, "taskType" to 0)
        task.click(R.id.tv_submit)
        assertTrue(visibleTexts(task.window.decorView).any { it.startsWith("您的粉丝数量不足") })
        // The saved info is raised to 100 fans before the dialog is cancelled. The next submit
        // passes the fan check and stops at the empty description.
        user { fan_nums = 100; apply_status = 1 }
        task.click(R.id.tv_cancle)
        task.click(R.id.tv_submit)
        assertEquals("请输入任务描述", toast())
    }

    @Test
    fun editATask() {
        val me = user { fan_nums = 100; apply_status = 1 }
        // 10.00 in the wallet covers the task's money of 5, posted through add_task with pay_type
        // 3.
        account(me)["now_money"] = "10.00"
        post("api/TaskApi/add_task", "token" to me.token, "type" to "1", "content" to "翻译合同", "task_time" to "2030-01-01",
            "money" to "5", "images" to "", "pay_type" to "3")
        val posted = (account(me)["tasks"] as List<*>).single() as Map<*, *>
        // The bean copies the stored task's fields. taskType 1 puts the screen in edit mode,
        // titled 编辑任务.
        val bean = RecommendBean().apply { id = posted["id"] as Int; type = 1; content = "翻译合同"; task_time = "2030-01-01"; money = "5" }
        val edit = open(ReleaseTaskActivity::class.java, "taskType" to 1, "recommendBean" to bean)
        assertEquals("编辑任务", edit.text(R.id.tv_title))
        edit.rv(R.id.recyclerView_type).rows("types") { it == 3 }
        edit.type(R.id.ed_task_desc, "翻译两份合同")
        edit.click(R.id.tv_submit)
        waitFor("edited") { toast() == "修改成功" }
        // posted is the map read before the edit, so this check passes only if the edit changes
        // that stored record in place.
        assertEquals("翻译两份合同", posted["content"])
    }

    @Test
    fun publishADynamicWithTextOrPictures() {
        val me = loggedIn()
        val (main, _) = findPage(0)
        main.click(R.id.iv_release)
        main.click(R.id.ll_dynamic)
        val text = start(ReleaseDynamicActivity::class.java)
        // An empty submit only shows the content prompt. After text is typed, publishing succeeds
        // and the screen finishes.
        text.click(R.id.tv_submit)
        assertEquals("这一刻的想法…", toast())
        text.type(R.id.ed_content, "今天天气真好")
        text.click(R.id.tv_submit)
        waitFor("published") { toast() == "发布成功" }
        assertTrue(text.isFinishing)

        // Three bytes are enough because only the file's path goes back through the picker result.
        val picture = File.createTempFile("dyn", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val pictures = open(ReleaseDynamicActivity::class.java, "type" to 1)
        // The picture grid starts with just the add tile. Tapping it starts the picker for a
        // result, and answering with the path under EXTRA_RESULT_SELECTION adds a picture tile,
        // making 2.
        pictures.rv(R.id.recycler_view).rows("add tile") { it == 1 }.row(0).performClick()
        val pick = shadowOf(pictures).nextStartedActivityForResult
        shadowOf(pictures).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
            Intent().putStringArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(picture.path)))
        pictures.rv(R.id.recycler_view).rows("picture and add tile") { it == 2 }
        pictures.type(R.id.ed_content, "发张图")
        pictures.click(R.id.tv_submit)
        // The account now has two dynamics, the text one and this one, and the last one carries
        // one image.
        waitFor("published with a picture") { (account(me)["dynamics"] as List<*>).size == 2 }
        val posted = (account(me)["dynamics"] as List<*>).last() as Map<*, *>
        assertEquals(1, (posted["dynamic_img"] as List<*>).size)
    }
}
