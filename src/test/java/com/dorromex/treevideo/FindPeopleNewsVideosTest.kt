/*
 * Robolectric tests that drive the find tab's screens and then check what the views show against
 * what the stub server stored. Most tests sign in through loggedIn(), open a screen either through
 * a page of the find pager via findPage or directly with intent extras, and click views. They then
 * poll with waitFor until toasts, view text or adapter data settle. Assertions compare the UI with
 * FindApi.last (the stub's stored news, likes and accounts) or with a direct post to the same
 * endpoints, so the screen and the stub's state must agree.
 */
package com.dorromex.treevideo

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.main.find.information.NearPeopleFragment
import com.dorromex.treevideo.ui.main.find.information.details.SInformationDetailsActivity
import com.dorromex.treevideo.ui.main.find.information.releaseconsulting.ReleaseConsultingActivity
import com.dorromex.treevideo.ui.main.find.reply.ReplyActivity
import com.dorromex.treevideo.ui.main.find.trumpet.TrumpetActivity
import com.dorromex.treevideo.ui.main.find.trumpet.broadcast.BroadcastFragment
import com.dorromex.treevideo.ui.main.find.trumpet.notice.NoticeFragment
import com.dorromex.treevideo.ui.main.find.video.videoplay.SignleVideoPlayActivity
import com.dorromex.treevideo.ui.main.find.video.videoplay.VideoPlayActivity
import com.dorromex.treevideo.ui.main.find.video.videoplay.VideoPlayFragment
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.ui.main.mine.wallet.account.addaccount.AddAccountActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.app.album.AlbumActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.FindApi
import java.io.File

/** The find tab: nearby people, news, swipe cards, the broadcast, videos. */
class FindPeopleNewsVideosTest : FindScreens() {

    /**
     * Opens the article details screen by id, passed as a string extra named commentid, the same
     * extra the list and editor flows are checked to set.
     */
    private fun news(id: Int) = open(SInformationDetailsActivity::class.java, "commentid" to id.toString())

    @Test
    fun nearbyPeopleWithAFilter() {
        loggedIn()
        // Index 1 of the find pager must be the nearby-people page, because its fragment is cast
        // to NearPeopleFragment below.
        val (main, page) = findPage(1)
        val list = page.view!!.findViewById<RecyclerView>(R.id.recycler_view).rows("people") { it > 0 }
        assertTrue(list.texts().contains("译员阿兰"))
        // Opening the filter, choosing men and confirming reloads the fragment's dataList.
        main.click(R.id.iv_select)
        main.click(R.id.ll_man)
        main.click(R.id.btn_confrim)
        val people = (page as NearPeopleFragment).dataList
        // Requiring a non-empty list keeps an empty result from passing the all-sex-equals-1 check
        // vacuously.
        waitFor("men only") { people.isNotEmpty() && people.all { it.sex == 1 } }
        // The shown row count must match dataList before the first portrait is tapped, so row 0
        // and people[0] refer to the same person.
        list.rows("men") { it == people.size }.row(0).click(R.id.item_information_iv_portrait)
        // The started detail screen carries the uid as a string extra, so the stored uid is
        // converted before comparing.
        assertEquals(people[0].uid.toString(), waitForStart(UserDetailActivity::class.java).getStringExtra("uid"))
    }

    @Test
    fun readANewsArticleAndComment() {
        loggedIn()
        val article = news(651)
        // Both the author name and commentBean must be loaded before the comment buttons are used.
        waitFor("article and its comments") { article.text(R.id.tv_name) == "译员阿兰" && article.commentBean != null }
        article.click(R.id.ll_comment)
        article.click(R.id.tv_comment)
        comment("写得真好")
        waitFor("comment") { toast() == "评论成功" }
        assertTrue(article.rv(R.id.recycler_comment).rows("comments") { it > 0 }.texts().contains("写得真好"))
    }

    @Test
    fun anotherAuthorsArticleOpensFromTheNewsPage() {
        val author = loggedIn()
        // The article is posted by one account, and the next loggedIn() switches to another, so
        // the viewer is not the author and the tip area stays visible.
        post("api/NewsApi/addNews", "token" to author.token, "title" to "北京游记", "content" to "长城")
        loggedIn()
        val (_, page) = findPage(5)
        // The new article must be the first row, and the list must hold more than one row.
        val list = page.view!!.findViewById<RecyclerView>(R.id.recycler_view).rows("news") { it > 1 }
        assertEquals("北京游记", list.texts()[0])
        list.row(0).performClick()
        val article = start(SInformationDetailsActivity::class.java)
        // The id that the stub assigned to the newest news entry must reach the details screen
        // unchanged.
        assertEquals(FindApi.last.news.last()["id"].toString(), article.intent.getStringExtra("commentid"))
        waitFor("article") { article.text(R.id.tv_name) == author.nickname }
        assertEquals(View.VISIBLE, article.findViewById<View>(R.id.ll_apply).visibility)
    }

    @Test
    fun tipTheAuthorWithAGift() {
        // The balance is set to 10 both in the local user and in the stub account, so both checks
        // after the tip start from the same number.
        val me = user { diamond_amount = 10 }
        account(me)["diamond_amount"] = 10
        val article = news(651)
        waitFor("article and gift list") { article.informationDetailsBean != null && article.dynamicRewardDialog != null }
        article.click(R.id.ll_apply)
        article.click(R.id.tv_give)
        // Give with no gift chosen is refused at once, so no waitFor is needed.
        assertEquals("请选择打赏礼物", toast())
        val gifts = article.window.decorView.findViewById<RecyclerView>(R.id.recyclerView_Reward).rows("gifts") { it == 3 }
        gifts.row(2).performClick()
        article.click(R.id.tv_give)
        // The gift in row 2 costs more than 10.
        assertEquals("打赏余额不足", toast())
        // The row predicate is always true, so this only re-reads the current list before picking
        // row 1.
        gifts.rows("gifts") { true }.row(1).performClick()
        article.window.decorView.findViewById<EditText>(R.id.ed_num).setText("2")
        // Two of the row-1 gift take the balance from 10 to 0, so each costs 5.
        article.click(R.id.tv_give)
        waitFor("tip") { toast() == "打赏成功" }
        // The stub account and the cached login user must both show the deduction.
        assertEquals(0, account(me)["diamond_amount"])
        assertEquals(0, LoginUtils.getUserInfo()!!.diamond_amount)
        waitFor("the tip listed") { article.rv(R.id.recycler_list).rows("rewards") { it > 0 }.texts().contains(me.nickname) }
    }

    @Test
    fun ownArticleCannotBeTipped() {
        val me = loggedIn()
        post("api/NewsApi/addNews", "token" to me.token, "title" to "我的游记", "content" to "很好玩")
        // The stub stores ids as Int, so the newest id is cast before being passed on.
        val article = news(FindApi.last.news.last()["id"] as Int)
        waitFor("article") { article.text(R.id.tv_name) == me.nickname }
        assertEquals(View.GONE, article.findViewById<View>(R.id.ll_apply).visibility)
        // Even with the tip area hidden, a click on it must produce the refusal toast.
        article.click(R.id.ll_apply)
        assertEquals("不能打赏自己", toast())
    }

    @Test
    fun publishANewsArticleWithTextAndAPicture() {
        val me = loggedIn()
        val (main, _) = findPage(0)
        main.click(R.id.tv_news)
        val editor = start(ReleaseConsultingActivity::class.java)
        editor.type(R.id.ed_title, "河内美食")
        editor.click(R.id.tv_add_img)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.performItemClick(null, 1, 1)
        waitForStart(AlbumActivity::class.java)
        val picture = File.createTempFile("news", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // A three-byte temp file is handed back through the picker's result callback as if the
        // user had chosen it.
        AlbumActivity.sResult.onAction(arrayListOf(AlbumFile().apply { path = picture.path }))
        val blocks = editor.rv(R.id.recycler_view)
        // Row 0 is a text block, since it has a delete button; adding the picture gives 2 blocks.
        blocks.rows("picture block") { it == 2 }
        editor.click(R.id.tv_add_text)
        // Adding text gives 3 blocks, and deleting the text block in row 0 leaves 2, with the new
        // text block in row 1.
        blocks.rows("three blocks") { it == 3 }.row(0).click(R.id.btn_delete_text)
        blocks.rows("two blocks") { it == 2 }.row(1).findViewById<EditText>(R.id.et_text).setText("河粉和春卷")
        editor.click(R.id.tv_submint)
        val details = start(SInformationDetailsActivity::class.java)
        val posted = FindApi.last.news.last()
        assertEquals(posted["id"].toString(), details.intent.getStringExtra("commentid"))
        assertEquals(listOf(me.uid, "河内美食"), listOf(posted["uid"], posted["title"]))
        // The submitted content keeps block order: the picture tag first, then the text ending in
        // a br tag.
        assertTrue((posted["content"] as String).let { it.startsWith("<img src=") && it.endsWith("河粉和春卷<br>") })
        val body = details.findViewById<WebView>(R.id.webView)
        waitFor("the article's page") { shadowOf(body).lastLoadedUrl != null }
        // fetch returns the content type and the body bytes of the URL the WebView loaded, which
        // must hold the title heading followed by the image.
        val page = fetch(shadowOf(body).lastLoadedUrl)
        assertTrue(page.first.startsWith("text/html") && String(page.second).contains("<h3>河内美食</h3><img src="))
    }

    @Test
    fun swipeCardsToLikeOrPass() {
        val me = loggedIn()
        val (_, page) = findPage(4)
        val view = page.view!!
        waitFor("a card") { view.findViewById<View>(R.id.card_user_name) != null }
        val first = view.findViewById<View>(R.id.card_user_name)
        // The first card's uid is read from the same pointUserList endpoint, page 1, so the like
        // can be checked in the stub.
        val uid = post("api/PointApi/pointUserList", "token" to me.token, "p" to "1").getAsJsonArray("data")[0].asJsonObject.get("uid").asInt
        view.click(R.id.image_right)
        waitFor("liked") { FindApi.last.likes(me.uid, uid) }
        // Identity comparison shows that the top card view was replaced after the like.
        assertFalse(first === view.findViewById<View>(R.id.card_user_name))
        // After logout, a pass must send the user to the login screen.
        LoginUtils.logout()
        view.click(R.id.image_left)
        waitForStart(LoginActivity::class.java)
    }

    @Test
    fun worldBroadcastAndGiftNotices() {
        val me = loggedIn()
        account(me)["diamond_amount"] = 5
        // A gift posted straight to the stub creates a broadcast and a gift notice to find later.
        post("api/NewsApi/newsRewardGift", "token" to me.token, "id" to "651", "gift_id" to "2", "gift_type" to "1", "gift_num" to "1", "is_anonymous" to "0")
        val (main, _) = findPage(0)
        // The banner text must contain a full-width colon.
        waitFor("latest broadcast") { main.text(R.id.tv_trumpet).contains("：") }
        main.click(R.id.tv_trumpet)
        val trumpet = start(TrumpetActivity::class.java)
        assertTrue(trumpet.rv(R.id.recycler_view).rows("broadcasts") { it > 0 }.texts().any { it.contains("欢迎来河内玩") })
        assertAFailedRefreshEnds(trumpet.supportFragmentManager.fragments.single { it is BroadcastFragment }.view!!.findViewById(R.id.refresh_layout))
        trumpet.click(R.id.tv_old_activity)
        // idle() lets the notice tab's fragment attach before it is looked up.
        idle()
        val notices = trumpet.supportFragmentManager.fragments.single { it is NoticeFragment }.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(notices.rows("notices") { it > 0 }.texts().containsAll(listOf(me.nickname, "赠送咖啡×1", "译员阿兰")))
    }

    @Test
    fun videoGridOpensTheFeedPager() {
        loggedIn()
        val (_, page) = findPage(3)
        val grid = page.view!!.findViewById<RecyclerView>(R.id.recycler_view).rows("videos") { it > 1 }
        grid.row(1).performClick()
        val player = start(VideoPlayActivity::class.java)
        // The grid passes the tapped position as index and 0 as uid.
        assertEquals(listOf(1, 0), listOf(player.intent.getIntExtra("index", -1), player.intent.getIntExtra("uid", -1)))
        val pager = player.findViewById<ViewPager>(R.id.vvp_back_play)
        waitFor("the tapped video") { pager.adapter != null && pager.currentItem == 1 }
    }

    @Test
    fun videoPagerLikeFollowAndComment() {
        loggedIn()
        // Opening the pager directly at index 0 for uid 20001 bypasses the grid.
        val player = open(VideoPlayActivity::class.java, "index" to 0, "uid" to 20001)
        val pager = player.findViewById<ViewPager>(R.id.vvp_back_play)
        waitFor("page") { pager.adapter != null }
        waitFor("video") { player.findViewById<View>(R.id.tv_content)?.let { (it as android.widget.TextView).text == "河内老街" } == true }
        player.click(R.id.ll_like)
        waitFor("like") { toast() == "点赞成功" }
        player.click(R.id.image_follow)
        waitFor("follow") { toast() == "关注成功" }
        // Only the fragment with userVisibleHint set is the page on screen; its comment dialog
        // exists only once the video has loaded.
        val page = player.supportFragmentManager.fragments.filterIsInstance<VideoPlayFragment>().first { it.userVisibleHint }
        waitFor("comments") { page.videoPlayCommentDialog != null }
        page.view!!.click(R.id.ll_comment)
        // The dialog's own ll_comment opens the input that comment() fills.
        page.videoPlayCommentDialog!!.click(R.id.ll_comment)
        comment("好想去")
        waitFor("comment") { toast() == "评论成功" }
        val comments = page.videoPlayCommentDialog!!.findViewById<RecyclerView>(R.id.recyclerView).rows("comments") { it == 1 }
        comments.row(0).click(R.id.ll_dianzan)
        waitFor("comment like") { toast() == "点赞成功" }
        // The stub's comment list for video 301 must mark the new comment as liked.
        assertEquals(1, post("api/DynamicApi/getCommentList", "token" to LoginUtils.getToken(), "id" to "301", "p" to "1")
            .getAsJsonObject("data").getAsJsonArray("comment_list")[0].asJsonObject.get("is_like").asInt)
    }

    @Test
    fun singleVideo() {
        loggedIn()
        val video = open(SignleVideoPlayActivity::class.java, "videoid" to 611)
        waitFor("video") { video.text(R.id.tv_content) == "河内街头小吃" }
        assertEquals("译员阿兰", video.text(R.id.tv_name))
        video.click(R.id.ll_like)
        // Either toast is accepted, because the earlier like state of video 611 is not fixed.
        waitFor("like") { toast() == "点赞成功" || toast() == "已取消点赞" }
    }

    @Test
    fun replyListOffersAddingAnAccount() {
        loggedIn()
        val replies = open(ReplyActivity::class.java)
        assertEquals("回复详情", replies.text(R.id.tv_title))
        // The reply list's add-account action must start AddAccountActivity.
        replies.click(R.id.tv_account_add)
        waitForStart(AddAccountActivity::class.java)
    }
}
