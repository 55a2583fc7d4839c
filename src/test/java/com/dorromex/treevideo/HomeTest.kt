/*
 * Robolectric tests that drive the home tab and the screens reached from it against the stub
 * server, asserting on visible texts, toasts and the intents each tap starts. Every test builds
 * real activities: either `MainActivity`, whose `HomeFragment` and child tabs are looked up by
 * type, or a single screen opened from an intent. The started intent is caught with `waitForStart`
 * and fed back into `open` to continue the flow. Guest or logged-in state comes from whether
 * `loggedIn()` ran before `home()`, so that call has to come first. Server data is seeded through
 * `post` and `MineListsApi`.
 */
package com.dorromex.treevideo

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.ui.main.home.HomeFragment
import com.dorromex.treevideo.ui.main.home.goods.GoodsActivity
import com.dorromex.treevideo.ui.main.home.goods.goodsdetail.GoodsDetailsActivity
import com.dorromex.treevideo.ui.main.home.logistics.CustomActivity
import com.dorromex.treevideo.ui.main.home.recommend.cooperationdetail.CooperationDetailsActivity
import com.dorromex.treevideo.ui.main.home.recommend.RecommendFragment
import com.dorromex.treevideo.ui.main.home.recommend.giftranking.GiftRankingActivity
import com.dorromex.treevideo.ui.main.home.recommend.newsdetail.NewsDetailsActivity
import com.dorromex.treevideo.ui.main.home.recommend.ranking.RankingActivity
import com.dorromex.treevideo.ui.main.home.recommend.search.SearchActivity
import com.dorromex.treevideo.ui.main.home.recommend.special.SpecialActivity
import com.dorromex.treevideo.ui.main.home.recommend.special.specialdetail.SpecialDetailActivity
import com.dorromex.treevideo.ui.main.home.releasecoop.ReleaseCoopActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.ui.main.home.videolist.VideoListFragment
import com.dorromex.treevideo.ui.main.mine.mydynamics.video.VideoPlayerActivity
import com.dorromex.treevideo.ui.main.mine.setting.SettingActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.widget.webview.CustomWebViewActivity
import com.luck.picture.lib.config.PictureConfig
import com.lzy.okgo.OkGo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.MineListsApi
import java.io.File

/** The home tab's topics, tasks, goods and cooperation posts: each job from the screen its starter opens, with the starter's extras. */
class HomeTest : AppTest() {

    /**
     * Builds the activity named by the intent's component and runs it through `setup()`, then
     * calls `repliesIn()`. The intent must be explicit or `component!!` throws. The unchecked cast
     * lets callers pick `T` from the declared variable type, as in `val post: NewsDetailsActivity
     * = open(...)`.
     */
    private fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get().also { repliesIn() }

    /**
     * Only `Int` extras can be passed this way, for example `"cateid" to 2`; the intent then goes
     * through the intent overload above.
     */
    private fun <T : Activity> open(c: Class<T>, vararg extras: Pair<String, Int>): T =
        open(Intent(RuntimeEnvironment.getApplication(), c).apply { extras.forEach { putExtra(it.first, it.second) } })

    private fun texts(a: Activity) = visibleTexts(a.window.decorView)

    /**
     * Passes once any visible text contains `text` as a substring, so a longer line holding it
     * also counts.
     */
    private fun waitText(a: Activity, text: String) = waitFor("\"$text\" shown") { texts(a).any { it.contains(text) } }

    /**
     * Runs `idle()` first so the list has laid out its rows; without a view holder at `position`,
     * the `!!` throws instead of the click landing on nothing.
     */
    private fun tapRow(list: RecyclerView, position: Int) {
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Counts adapter items, not rows on screen, so it can be non-zero before layout.
     */
    private fun rows(list: RecyclerView) = list.adapter!!.itemCount

    /** The main screen as a guest or the given user, on its home tab. */
    private fun home(): Pair<MainActivity, HomeFragment> {
        // Each call builds a fresh `MainActivity`, which lets a test switch from guest to
        // logged-in by calling `loggedIn()` and then `home()` again.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // `single()` fails the test if the main screen holds no `HomeFragment` or more than one.
        return main to main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    /**
     * Child fragments of the home pager are found by type; `single()` also fails on zero or on
     * duplicates.
     */
    private inline fun <reified T : Fragment> HomeFragment.tab(): T = childFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * Needs the fragment's view to exist; a fragment without a view throws at `view!!`.
     */
    private fun tap(f: Fragment, id: Int) = f.view!!.findViewById<View>(id).performClick()

    @Test
    fun homeHubShowsTopicsShortcutsAndTabs() {
        val (main, home) = home()
        val top = home.view!!.findViewById<RecyclerView>(R.id.recyclerView_top)
        waitFor("topics on the strip") { rows(top) == 3 }
        assertTrue(texts(main).containsAll(listOf("越南美食", "任务", "推荐", "广场", "汇率查询", "财富榜")))
        assertEquals(1, home.view!!.findViewById<ViewPager>(R.id.viewPager).currentItem)

        tapRow(top, 0)
        assertEquals(1, waitForStart(SpecialDetailActivity::class.java).getIntExtra("cateid", 0))
        tap(home, R.id.ll_huilv)
        val rate = waitForStart(CustomWebViewActivity::class.java)
        assertEquals("http://qq.ip138.com/hl.asp" to "汇率查询", rate.getStringExtra("url") to rate.getStringExtra("title"))
        // Each guarded shortcut is tapped in turn, and each must start `LoginActivity`; the guest
        // state comes from this test never calling `loggedIn()`.
        for (guarded in listOf(R.id.ll_fanyi, R.id.ll_release, R.id.ll_release_top)) {
            tap(home, guarded)
            waitForStart(LoginActivity::class.java)
        }
        tap(home, R.id.ll_more)
        waitForStart(SpecialActivity::class.java)
        tap(home, R.id.ll_vi_goods)
        waitForStart(GoodsActivity::class.java)
    }

    @Test
    fun topicsPostsAndArticles() {
        val topics = open(SpecialActivity::class.java)
        val list = topics.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("all topics") { rows(list) == 4 }
        assertTrue(texts(topics).contains("#学越南语"))
        tapRow(list, 0)
        // The intent caught by `waitForStart` is opened as a real activity, so the next checks run
        // against the detail screen itself.
        val topic: SpecialDetailActivity = open(waitForStart(SpecialDetailActivity::class.java))
        waitText(topic, "河内的米粉")
        assertTrue(texts(topic).containsAll(listOf("#越南美食", "越南咖啡怎么喝")))
        assertAFailedRefreshEnds(topic.findViewById(R.id.refresh_layout))
        tapRow(topic.findViewById(R.id.recyclerView), 0)
        val post: NewsDetailsActivity = open(waitForStart(NewsDetailsActivity::class.java))
        waitText(post, "清晨的一碗牛肉米粉。")
        assertTrue(texts(post).contains("36阅读"))

        // `home()` builds a new main screen here, separate from the topic screens opened above.
        val (_, home) = home()
        tap(home, R.id.ll_qianzheng)
        val visas: CustomActivity = open(waitForStart(CustomActivity::class.java))
        waitText(visas, "商务签证所需材料")
        assertTrue(texts(visas).containsAll(listOf("中越签证", "越南旅游签证办理", "66 | 5")))
        tapRow(visas.findViewById(R.id.recycler_view), 0)
        val article: NewsDetailsActivity = open(waitForStart(NewsDetailsActivity::class.java))
        waitText(article, "电子签证三个工作日出签。")
        // Articles reached from the visa list must not offer the apply action that task details
        // show.
        assertTrue(!article.findViewById<View>(R.id.tv_apply).isShown)
    }

    @Test
    fun taskListNearbyAllThenApply() {
        val (_, guestHome) = home()
        val guestTasks = guestHome.tab<RecommendFragment>()
        tap(guestTasks, R.id.tv_change)
        waitForStart(LoginActivity::class.java)

        loggedIn()
        val (main, home) = home()
        // Page 0 of the home pager is the task tab; the test moves there before reading it.
        home.view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        val tasks = home.tab<RecommendFragment>()
        val list = tasks.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // every nearby request (the page's load and its resume) answered before switching
        waitFor("nearby tasks") { OkGo.client().dispatcher().runningCallsCount() == 0 &&
            (tasks.view!!.findViewById<View>(R.id.layout_empty).visibility == View.VISIBLE || rows(list) > 0) }
        // Settles the main looper so the nearby list's final state is on screen before asserting
        // the task is absent.
        idle()
        assertTrue(!texts(main).contains("陪同去河内批发市场，需要中越翻译"))
        tap(tasks, R.id.tv_change)
        // The adapter is captured once so the wait below reads its data without repeated fragment
        // lookups.
        val adapter = tasks.adapter
        waitFor("all tasks") { texts(main).contains("全部任务") && adapter.data.map { it.nickname }.containsAll(listOf("译员阿兰", "译员小明")) }
        assertTrue(visibleTexts(list.findViewHolderForAdapterPosition(0)!!.itemView).containsAll(listOf("译员阿兰", "陪同去河内批发市场，需要中越翻译", "300.00")))
        // The row is located by nickname, because the two tasks' order in the list is not fixed by
        // this test.
        tapRow(list, adapter.data.indexOfFirst { it.nickname == "译员小明" })
        val detail: NewsDetailsActivity = open(waitForStart(NewsDetailsActivity::class.java))
        assertTrue(texts(detail).containsAll(listOf("任务详情", "译员小明", "翻译一份越南语合同")))

        detail.findViewById<View>(R.id.tv_apply).performClick()
        tapText(detail, "立即开启")
        waitForStart(SettingActivity::class.java)
        // Changes only the locally saved user info; the app's apply check must read this flag for
        // the second tap to pass.
        LoginUtils.saveUserInfo(LoginUtils.getUserInfo()!!.apply { is_task = 1 })
        detail.findViewById<View>(R.id.tv_apply).performClick()
        waitFor("applied") { toast() == "报名成功" && detail.isFinishing }
        // A repeat signup for task 302 through the API returns an "already applied" message, which
        // proves the tap above was recorded on the server.
        assertEquals("您已报名该任务", post("api/TaskApi/task_signup", "token" to LoginUtils.getToken(), "task_id" to "302")["info"].asString)
    }

    @Test
    fun goodsAndOneProduct() {
        val goods = open(GoodsActivity::class.java)
        val list = goods.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("goods") { rows(list) == 3 }
        assertTrue(texts(goods).containsAll(listOf("越南腰果", "¥59.00", "¥79.00", "热卖")))
        tapRow(list, 1)
        val product: GoodsDetailsActivity = open(waitForStart(GoodsDetailsActivity::class.java))
        waitText(product, "45.00")
        assertTrue(texts(product).containsAll(listOf("¥52.00", "1/1", "微信:vn_goods", "Zalo:0901234567")))
        // Compares the whole flag set, so any other paint flag on the old-price view would also
        // fail this check.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, product.findViewById<TextView>(R.id.tv_old_price).paintFlags)
        // Fetches the URL the WebView last loaded through its shadow; `fetch` yields the content
        // type first and the body bytes second.
        val page = fetch(shadowOf(product.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(page.first.startsWith("text/html") && String(page.second).contains("<h3>G7咖啡</h3>"))
        product.findViewById<View>(R.id.image_play).performClick()
        assertEquals("http://server-b.example/video/g402.mp4", waitForStart(VideoPlayerActivity::class.java).getStringExtra("url"))
    }

    @Test
    fun aFailedRefreshOfGoodsArticlesOrGiftRankingEndsItsSpinner() {
        for (screen in listOf(open(GoodsActivity::class.java), open(CustomActivity::class.java, "cateid" to 2), open(GiftRankingActivity::class.java))) {
            assertAFailedRefreshEnds(screen.findViewById(R.id.refresh_layout), screen.javaClass.simpleName)
        }
    }

    @Test
    fun publishACooperationPostThenOpenIt() {
        val user = loggedIn()
        val publish = open(ReleaseCoopActivity::class.java)
        val release = publish.findViewById<View>(R.id.tv_release)
        release.performClick()
        assertEquals("请上传视频", toast())
        pick(publish, R.id.image_video_add, "coop.mp4")
        release.performClick()
        assertEquals("请上传图片", toast())
        // The first child of the image grid is the add button; `idle()` first so that child exists
        // before it is clicked.
        publish.findViewById<RecyclerView>(R.id.recycler_view).let { idle(); it.getChildAt(0).performClick() }
        // Passing `null` answers the picker opened by the grid tap above rather than clicking
        // another button.
        pick(publish, null, "a.jpg", "b.jpg")
        release.performClick()
        assertEquals("请输入标题", toast())
        publish.findViewById<TextView>(R.id.ed_title).text = "招越南语翻译"
        publish.findViewById<TextView>(R.id.ed_content).text = "长期合作，按天结算"
        publish.findViewById<TextView>(R.id.ed_wx).text = "coop_wx"
        release.performClick()
        waitFor("published") { texts(publish).contains("发布成功") }
        tapText(publish, "确定")
        assertTrue(publish.isFinishing)

        // The home screen is built after publishing so its cooperation list loads with the new
        // post.
        val (_, home) = home()
        home.view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        val coop = home.tab<RecommendFragment>().view!!.findViewById<RecyclerView>(R.id.recycler_view_coop)
        waitFor("the new post") { rows(coop) == 1 }
        tapRow(coop, 0)
        val post: CooperationDetailsActivity = open(waitForStart(CooperationDetailsActivity::class.java))
        waitText(post, "长期合作，按天结算")
        assertTrue(texts(post).containsAll(listOf("招越南语翻译", user.nickname, "微信:coop_wx", "1/2", "1")))
        assertEquals(View.VISIBLE, post.findViewById<View>(R.id.image_play).visibility)
    }

    /** Answers the picker [button] opened (or the last one) with new local files. */
    private fun pick(a: Activity, button: Int?, vararg names: String) {
        button?.let { a.findViewById<View>(it).performClick() }
        val request = shadowOf(a).nextStartedActivityForResult
        val paths = names.map { File(a.cacheDir, it).apply { writeText(it) }.path }
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, ArrayList(paths)))
    }

    @Test
    fun leaderboardsAndGiftFeedShowTheGiftsGiven() {
        val giver = loggedIn()
        MineListsApi.set(server, giver.mobile, "diamond_amount", 1000) // the operator's credit
        // `is_anonymous` "0" is sent first and "1" second; the feed check below expects the
        // anonymous row on top.
        for (anonymous in listOf("0", "1")) post("api/NewsApi/newsRewardGift", "token" to giver.token, "id" to "651", "gift_id" to "3",
            "gift_type" to "1", "gift_num" to "5", "is_anonymous" to anonymous)
        val (_, home) = home()
        tap(home, R.id.ll_ranking_fortune)
        val today: RankingActivity = open(waitForStart(RankingActivity::class.java))
        waitText(today, giver.nickname)
        assertTrue(texts(today).containsAll(listOf("财富榜", "24h累计充值钻石", "1000")))
        tap(home, R.id.ll_ranking_charm)
        waitText(open(waitForStart(RankingActivity::class.java)), "译员阿兰")

        tap(home, R.id.ll_gift_ranking)
        val gifts: GiftRankingActivity = open(waitForStart(GiftRankingActivity::class.java))
        val list = gifts.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("gift rows") { rows(list) > 1 }
        idle()
        // Reads the first visible text of rows 0 and 1, which hold the sender name.
        assertEquals(listOf("匿名用户", giver.nickname), (0..1).map { visibleTexts(list.findViewHolderForAdapterPosition(it)!!.itemView)[0] })
        assertTrue(texts(gifts).containsAll(listOf("礼物榜", "赠送跑车×5")))
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ll_rel_from_head).performClick()
        assertEquals("${giver.uid}", waitForStart(UserDetailActivity::class.java).getStringExtra("uid"))
    }

    @Test
    fun searchAUserAndFollow() {
        val mobile = newMobile()
        register(mobile, "pw1")
        val found = server.user(mobile)!!
        loggedIn()
        val search = open(SearchActivity::class.java, "type" to 0)
        val box = search.findViewById<TextView>(R.id.ed_content)
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        assertEquals("输入ID、昵称搜索", toast())
        // Logs that account in through the API before it is searched for, so its search row has
        // the distance and sign-in time checked below.
        post("api/PublicApi/login", "mobile" to "13900020001", "password" to "demo1234")
        box.text = "译员阿兰"
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        // Matches a line such as "1.5km· 2020-01-02 03:04": decimal kilometres, a dot, then a date
        // and time to the minute.
        waitFor("her place and last sign-in") { texts(search).any { it.matches(Regex("[\\d.]+km· \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")) } }
        assertTrue(texts(search).contains("中越互译，陪同与商务"))
        box.text = found["uid"].toString()
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        val list = search.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the user found") { rows(list) == 1 && texts(search).contains(found["nickname"].toString()) }
        assertTrue(texts(search).containsAll(listOf(found["nickname"].toString(), "关注")))
        idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_follow).performClick()
        waitFor("followed") { toast() == "关注成功" && search.isFinishing }
        // The server-side fan count, not only the toast, confirms the follow.
        assertEquals(1, server.user(mobile)!!["fan_nums"])
    }

    @Test
    fun recommendedVideoFeedShowsTheNewestVideoAndNotices() {
        post("api/DynamicApi/addDynamic", "token" to loggedIn().token, "dynamic_type" to "3", "dynamic_content" to "会安古镇夜景",
            "dynamic_img" to "http://server-b.example/img/c.png", "dynamic_video_url" to "http://server-b.example/video/c.mp4")
        val (main, home) = home()
        val feed = home.tab<VideoListFragment>()
        val pager = feed.view!!.findViewById<ViewPager>(R.id.vvp_back_play)
        // A pager without an adapter counts as zero videos, so the wait keeps polling instead of
        // throwing.
        waitFor("videos") { pager.adapter?.count ?: 0 > 1 }
        waitText(main, "会安古镇夜景")
        waitText(main, "欢迎来到树视频")
        tapText(main, "欢迎来到树视频")
        assertTrue(waitForStart(CustomWebViewActivity::class.java).getStringExtra("url").endsWith("getArticleinfo?id=1"))
        feed.view!!.findViewById<View>(R.id.image_close).performClick()
        assertEquals(View.GONE, feed.view!!.findViewById<View>(R.id.ll_top_anim).visibility)
    }

    /** Taps the topmost shown view with [text], or the nearest clickable parent. */
    private fun tapText(a: Activity, text: String) {
        fun all(v: View): List<View> = listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        var v = all(a.window.decorView).last { it is TextView && it.text.toString() == text && it.isShown }
        // Climbs from the matched text to the nearest ancestor with a click listener, stopping at
        // the root, so texts inside clickable rows still work.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
        // Settles the looper so whatever the click started is visible to the next check.
        idle()
    }
}
