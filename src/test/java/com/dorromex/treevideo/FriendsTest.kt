/*
 * Tests the message tab's friend, group and notice screens and the push path. Most tests create
 * other accounts through post, save the intended login again with use, reach a screen by tapping a
 * message-tab row, then check lists, toasts and started intents. Push tests call setAlias with
 * "me", pass a JSON payload to JPushInterface.deliver for that alias, then inspect what was
 * started, shown in the banner or posted on the EventBus. The group test also drives EMClient
 * directly to create a group and read its members.
 */
package com.dorromex.treevideo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.dorromex.treevideo.db.DemoDBManager
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.huanxin.ConversationListFragment
import com.dorromex.treevideo.ui.huanxin.group.create.CreateGroupNameActivity
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupSettingDescActivity
import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.ui.main.addfriend.AddFriendActivity
import com.dorromex.treevideo.ui.main.addfriend.ZxingScanActivity
import com.dorromex.treevideo.ui.main.addfriend.add.AddActivity
import com.dorromex.treevideo.ui.main.addfriend.add.friend.FindFriendFragment
import com.dorromex.treevideo.ui.main.addfriend.add.group.FindGroupFragment
import com.dorromex.treevideo.ui.main.addfriend.newfriends.NewGroupApplyJoinActivity
import com.dorromex.treevideo.ui.main.find.dynamic.details.SDynamicDetailsActivity
import com.dorromex.treevideo.ui.main.home.recommend.search.SearchActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.ui.main.message.alllike.AllLikeActivity
import com.dorromex.treevideo.ui.main.message.systemmsg.SystemMsgActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.eventbus.Event
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMGroupOptions
import com.luck.picture.lib.config.PictureConfig
import cn.jpush.android.api.JPushInterface
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Friends, notices and push: adding friends, QR scan, join requests, notice lists, the push receiver. */
class FriendsTest : FindScreens() {

    /** The main screen's message tab with its row [row] tapped: the screen that row starts. */
    private fun <T : Activity> fromMessageTab(row: Int, cls: Class<T>): T {
        // idle after the tab click lets the tab switch finish, so single() finds the
        // ConversationListFragment.
        val main = open(MainActivity::class.java).apply { click(R.id.rb_message) }.also { idle() }
        main.supportFragmentManager.fragments.single { it is ConversationListFragment }.view!!.click(row)
        return start(cls)
    }

    /**
     * Sends only the key-up half of an Enter press to edit_note. The tests use it to submit the
     * search box.
     */
    private fun Activity.enter() = findViewById<View>(R.id.edit_note).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))

    /**
     * Saves both token and user info, so screens opened afterwards act as this user even after
     * later loggedIn calls.
     */
    private fun use(user: UserInfoBean) = user.also { LoginUtils.saveToken(it.token); LoginUtils.saveUserInfo(it) }

    private fun newestPost(author: UserInfoBean, text: String): Int {
        post("api/DynamicApi/addDynamic", "token" to author.token, "dynamic_type" to "1", "dynamic_content" to text)
        // The new id is the last entry of the author's dynamics record, not the API reply.
        return (account(author)["dynamics"] as List<*>).filterIsInstance<Map<*, *>>().last()["id"] as Int
    }

    /**
     * Uses json as both message and extras, and returns deliver's result, which pushRules checks.
     * idle runs the work the delivery queued, so its effects can be checked right away.
     */
    private fun push(kind: String, json: String) = JPushInterface.deliver(RuntimeEnvironment.getApplication(), "me", kind, json, json).also { idle() }

    @Test
    fun searchUsersAndAskOneToBeAFriend() {
        // Both accounts are created, with me second. The later check expects me's uid on bob's
        // friend_applies.
        val (bob, me) = listOf(loggedIn(), loggedIn())
        val screen = fromMessageTab(R.id.ll_add_friend, AddFriendActivity::class.java)
        // Enter with an empty box only shows a prompt toast.
        screen.enter()
        assertEquals("请输入搜索信息", toast())
        screen.type(R.id.edit_note, bob.mobile)
        screen.enter()
        val list = screen.rv(R.id.recyclerView).rows("found") { it == 1 }
        assertTrue(list.texts().containsAll(listOf(bob.nickname, "添加好友")))
        // tv_delete is the row's add button here. After the request, the list reloads with
        // friend_state 2 and the label 已申请.
        list.row(0).click(R.id.tv_delete)
        waitFor("asked") { toast() == "好友申请已发送" }
        waitFor("reloaded") { screen.dataList.single().friend_state == 2 }
        assertTrue(list.rows("row") { it == 1 }.texts().contains("已申请"))
        // The request is stored on bob's record as a list holding only me's uid.
        assertEquals(listOf(me.uid), account(bob)["friend_applies"])
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun scanAQrCodeFromTheAlbumToOpenAProfile() {
        val bob = loggedIn()
        loggedIn()
        val add = fromMessageTab(R.id.ll_add_friend, AddFriendActivity::class.java)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        add.click(R.id.image_scan)
        val scan = start(ZxingScanActivity::class.java)
        // Even with the camera permission granted, the scan screen reports that the camera failed
        // to open, and the album path is used instead.
        assertEquals("打开相机失败", toast())
        for (code in listOf("你好", "UID：${bob.uid}")) {
            // Each code encodes into a 240 by 240 matrix. Set cells become black (0), the rest
            // white (0xFFFFFF), written as a PNG temp file.
            val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
            val image = BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 240) for (y in 0 until 240) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
            val file = File.createTempFile("qrcode", ".png").also { ImageIO.write(image, "png", it) }
            // tv_address_edit starts the album picker for a result, answered with the PNG's path.
            scan.click(R.id.tv_address_edit)
            val pick = shadowOf(scan).nextStartedActivityForResult
            shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK,
                Intent().putStringArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(file.path)))
            // A plain text code is shown as a toast and scanning goes on. The UID code opens that
            // user's profile with the uid extra and finishes the scan screen.
            if (code == "你好") waitFor("a plain code shown") { ShadowToast.showedToast("你好") }
        }
        assertEquals(bob.uid.toString(), waitForStart(UserDetailActivity::class.java).getStringExtra("uid"))
        assertTrue(scan.isFinishing)
    }

    @Test
    fun theAddHubFindsPeopleAndGroups() {
        loggedIn()
        val hub = fromMessageTab(R.id.ll_add, AddActivity::class.java)
        assertTrue(visibleTexts(hub.window.decorView).containsAll(listOf("添加", "找人", "找群")))
        // Find people searches with type 0. After switching to 找群, the group search uses type 1,
        // and create opens CreateGroupNameActivity.
        hub.supportFragmentManager.fragments.single { it is FindFriendFragment }.view!!.click(R.id.ll_search)
        assertEquals(0, waitForStart(SearchActivity::class.java).getIntExtra("type", -1))
        hub.window.decorView.clickText("找群")
        idle()
        val groups = hub.supportFragmentManager.fragments.single { it is FindGroupFragment }.view!!
        groups.click(R.id.ll_search)
        assertEquals(1, waitForStart(SearchActivity::class.java).getIntExtra("type", -1))
        groups.click(R.id.ll_create)
        waitForStart(CreateGroupNameActivity::class.java)
    }

    @Test
    fun theOwnerApprovesOneJoinRequestAndRefusesAnother() {
        // a, b and the owner are created in that order, and a applies before b.
        val (a, b, owner) = listOf(loggedIn(), loggedIn(), loggedIn())
        DemoDBManager.getInstance().closeDB()
        // A failed chat login ends the test through fail in the callback; success and progress do
        // nothing.
        EMClient.getInstance().login(owner.emchat_username, owner.emchat_password, object : EMCallBack {
            override fun onSuccess() {}; override fun onProgress(progress: Int, status: String?) {}
            override fun onError(code: Int, error: String?) = fail(error) })
        // The group is created in the chat client first. Its groupId registers it with addGroup,
        // and groupInfo returns the server group_id that the join requests use.
        val id = EMClient.getInstance().groupManager().createGroup("茶友会", "", arrayOf(), "", EMGroupOptions()).groupId
        post("api/GroupApi/addGroup", "token" to owner.token, "group_name" to "茶友会", "group_emchat_id" to id)
        val groupId = post("api/GroupApi/groupInfo", "token" to owner.token, "group_emchat_id" to id)["data"].asJsonObject["group_id"].asString
        for (u in listOf(a, b)) post("api/ChatApi/applyJoinGroup", "token" to u.token, "group_id" to groupId)

        val settings = open(GroupSettingDescActivity::class.java, "chatid" to id)
        // ll_new_apply is waited for until visible, since only then is tapping it checked.
        waitFor("owner rows") { settings.findViewById<View>(R.id.ll_new_apply).visibility == View.VISIBLE }
        settings.click(R.id.ll_new_apply)
        val screen = start(NewGroupApplyJoinActivity::class.java)
        val list = screen.rv(R.id.recyclerView).rows("requests") { it == 2 }
        // Requests are listed latest first: b, who applied last, is row 0 and a is row 1.
        assertEquals(listOf(b.uid, a.uid), screen.dataList.map { it.uid })
        // At least one row shows a time as four-digit year, month, day, hour and minute.
        assertTrue(list.texts().any { it.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")) })
        // Approving row 1 (a) with tv_left gives statuses [0, 1]. Refusing row 0 (b) with tv_right
        // then gives [2, 1], labelled 已拒绝 and 已同意.
        list.row(1).click(R.id.tv_left)
        waitFor("approved") { toast() == "已同意入群申请" }
        waitFor("reloaded") { screen.dataList.map { it.status } == listOf(0, 1) }
        list.rows("rows") { it == 2 }.row(0).click(R.id.tv_right)
        waitFor("refused") { toast() == "已拒绝入群申请" }
        waitFor("reloaded") { screen.dataList.map { it.status } == listOf(2, 1) }
        assertTrue(list.rows("rows") { it == 2 }.texts().containsAll(listOf("已拒绝", "已同意")))
        // The chat group's members then include a and not b.
        val members = EMClient.getInstance().groupManager().getGroup(id).members
        assertTrue(a.emchat_username in members && b.emchat_username !in members)
    }

    @Test
    fun likeCommentAndFanNoticesThenFollowBack() {
        val me = loggedIn()
        val id = newestPost(me, "今天的晚霞")
        val fan = loggedIn()
        post("api/DynamicApi/dynamicLike", "token" to fan.token, "id" to "$id")
        post("api/DynamicApi/addCommentDynamic", "token" to fan.token, "id" to "$id", "content" to "真好看")
        post("api/UserApi/attentionUser", "token" to fan.token, "uid" to "${me.uid}")
        // The fan's actions come after me posts. use(me) then makes me the saved login again.
        use(me)

        // Likes, comments and fans each open AllLikeActivity from a different message-tab row,
        // each listing the one action by fan.
        val likes = fromMessageTab(R.id.ll_like, AllLikeActivity::class.java)
        val liked = likes.rv(R.id.recycler_view).rows("likes") { it == 1 }
        assertTrue(liked.texts().containsAll(listOf(fan.nickname, "${fan.nickname}赞了你的动态")))
        liked.row(0).performClick()
        // Tapping a like row opens the liked post's details with its id as commentid.
        assertEquals("$id", waitForStart(SDynamicDetailsActivity::class.java).getStringExtra("commentid"))

        val comments = fromMessageTab(R.id.ll_comment, AllLikeActivity::class.java)
        assertTrue(comments.rv(R.id.recycler_view).rows("comments") { it == 1 }.texts().contains("真好看"))

        val fans = fromMessageTab(R.id.ll_fans, AllLikeActivity::class.java)
        val list = fans.rv(R.id.recycler_view).rows("fans") { it == 1 }
        assertTrue(list.texts().containsAll(listOf(fan.nickname, "+关注")))
        list.row(0).click(R.id.tv_follow)
        waitFor("followed back") { toast() == "关注成功" }
        // rows inside waitFor lays the list out on each check, until the reloaded row reads 互相关注
        // instead of +关注.
        waitFor("mutual") { list.rows("fans") { it == 1 }.texts().contains("互相关注") }
        list.row(0).click(R.id.image_head)
        assertEquals("${fan.uid}", waitForStart(UserDetailActivity::class.java).getStringExtra("uid"))
    }

    @Test
    fun systemNoticesTellOfPostsByWhomIFollow() {
        val (author, me) = listOf(loggedIn(), loggedIn())
        // me follows before the author posts, so exactly one notice row is expected.
        post("api/UserApi/attentionUser", "token" to me.token, "uid" to "${author.uid}")
        val id = newestPost(author, "新开的咖啡馆")
        use(me)
        val screen = fromMessageTab(R.id.ll_notice, SystemMsgActivity::class.java)
        val list = screen.rv(R.id.recycler_view).rows("notices") { it == 1 }
        assertTrue(list.texts().containsAll(listOf("已关注${author.nickname}发新动态了", "新开的咖啡馆")))
        assertAFailedRefreshEnds(screen.findViewById(R.id.refresh_layout))
        list.row(0).performClick()
        val details = waitForStart(SDynamicDetailsActivity::class.java)
        // getBooleanExtra defaults to true here, so false shows ismine was put in the intent as
        // false.
        assertEquals("$id" to false, details.getStringExtra("commentid") to details.getBooleanExtra("ismine", true))
    }

    @Test
    fun pushNoticesOpenTheirScreensAndRaiseBanners() {
        val me = loggedIn()
        account(me)["now_money"] = "10.00"
        post("api/TaskApi/add_task", "token" to me.token, "type" to "1", "content" to "代购奶粉", "task_time" to "2030-01-01",
            "money" to "5", "images" to "", "pay_type" to "3")
        val task = (account(me)["tasks"] as List<*>).filterIsInstance<Map<*, *>>().single()["id"]
        val helper = loggedIn()
        // The helper signing up to the 5-money task gives the task notice listed after the type
        // 100 push.
        post("api/TaskApi/task_signup", "token" to helper.token, "task_id" to "$task")
        use(me)
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 1, "me")

        // A type 9 notice starts the join-request screen with both group ids from data, flagged
        // FLAG_ACTIVITY_NEW_TASK.
        push(JPushInterface.KIND_NOTIFICATION_OPENED, """{"type":9,"data":{"group_id":"7","group_emchat_id":"g7"}}""")
        val join = waitForStart(NewGroupApplyJoinActivity::class.java)
        assertEquals(listOf("7", "g7"), listOf(join.getStringExtra("groupid"), join.getStringExtra("groupEmchatid")))
        assertTrue(join.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // A type 5 notice opens the main screen with currentindex 2. A type 100 notice opens
        // AllLikeActivity listing the task notice.
        push(JPushInterface.KIND_NOTIFICATION_OPENED, """{"type":5,"data":{}}""")
        assertEquals(2, waitForStart(MainActivity::class.java).getIntExtra("currentindex", 0))
        push(JPushInterface.KIND_NOTIFICATION_OPENED, """{"type":100,"data":{}}""")
        assertTrue(start(AllLikeActivity::class.java).rv(R.id.recycler_view).rows("task notices") { it == 1 }.texts()
            .containsAll(listOf("任务助手", "${helper.nickname}报名了你的任务：代购奶粉")))

        // Banners are checked on an opened main screen. Type 12 shows nickname：content. Type 13
        // shows form_name送给to_name, then gift_name×gift_num, e.g. 小林送给阿美玫瑰×3.
        val main = open(MainActivity::class.java)
        push(JPushInterface.KIND_MESSAGE, """{"type":12,"data":{"content":"今晚八点直播","nickname":"小林","show_time":30,"topoff_time":10,"type":1}}""")
        assertEquals("小林：今晚八点直播", main.text(R.id.tv_push_banner))
        push(JPushInterface.KIND_MESSAGE, """{"type":13,"data":{"form_name":"小林","to_name":"阿美","gift_name":"玫瑰","gift_num":3}}""")
        assertEquals("小林送给阿美玫瑰×3", main.text(R.id.tv_push_banner))

        val events = ArrayList<Pair<Int, Any?>>()
        // The subscriber is registered only around two arrivals and records each event's code and
        // payload. Type 10 gives code 16 with g7, type 1 gives code 1 with null.
        val listener = object { @Subscribe fun on(e: Event) { events.add(e.code to e.t) } }.also { EventBus.getDefault().register(it) }
        push(JPushInterface.KIND_NOTIFICATION_ARRIVED, """{"type":10,"data":{"emchat_username":"g7"}}""")
        push(JPushInterface.KIND_NOTIFICATION_ARRIVED, """{"type":1,"data":{}}""")
        EventBus.getDefault().unregister(listener)
        assertEquals(listOf(16 to "g7", 1 to null), events)
    }

    @Test
    fun pushRules() {
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 1, "me")
        // A type 100 notice with no data starts nothing.
        push(JPushInterface.KIND_NOTIFICATION_OPENED, """{"type":100}""")
        assertNull(nextStarted())
        // Built and paused outside open, so it is not in the list the base class tears down and is
        // destroyed here. A type 12 message leaves its banner hidden.
        val behind = Robolectric.buildActivity(MainActivity::class.java).setup().pause()
        push(JPushInterface.KIND_MESSAGE, """{"type":12,"data":{"content":"不在前台","nickname":"小林","show_time":30,"topoff_time":10,"type":1}}""")
        assertFalse(behind.get().findViewById<View>(R.id.tv_push_banner).isShown)
        behind.stop().destroy()
        JPushInterface.stopPush(RuntimeEnvironment.getApplication())
        // After stopPush, deliver returns false. resumePush then turns push back on.
        assertFalse(push(JPushInterface.KIND_NOTIFICATION_OPENED, """{"type":5,"data":{}}"""))
        JPushInterface.resumePush(RuntimeEnvironment.getApplication())
    }
}
