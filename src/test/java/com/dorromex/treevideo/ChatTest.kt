/*
 * Drives the chat and group screens under Robolectric against the stub server and the chat SDK,
 * then checks what each screen shows and what the server and SDK hold afterwards. chatUser
 * registers a user and logs it in to both the app and chat. use switches the current identity, so
 * a message sent as one user can be read as another. account and seed write straight into the
 * server's user records to set balances the app has no screen for. Screens built through open are
 * kept in opened and destroyed after each test; forResult hands a child screen's result back to
 * the screen that started it.
 */
package com.dorromex.treevideo

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import android.support.v4.widget.SwipeRefreshLayout
import com.dorromex.treevideo.db.DemoDBManager
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.huanxin.ChatActivity
import com.dorromex.treevideo.ui.huanxin.ConversationListFragment
import com.dorromex.treevideo.ui.huanxin.GroupChangeOwnerActivity
import com.dorromex.treevideo.ui.huanxin.GroupEditAnnouncementActivity
import com.dorromex.treevideo.ui.huanxin.GroupNameActivity
import com.dorromex.treevideo.ui.huanxin.GroupPickContactsActivity
import com.dorromex.treevideo.ui.huanxin.group.GroupsActivity
import com.dorromex.treevideo.ui.huanxin.group.applymember.ApplyMembersActivity
import com.dorromex.treevideo.ui.huanxin.group.create.CreateGroupDescActivity
import com.dorromex.treevideo.ui.huanxin.group.create.CreateGroupNameActivity
import com.dorromex.treevideo.ui.huanxin.group.create.NewGroupActivity
import com.dorromex.treevideo.ui.huanxin.group.create.groupcard.GroupCardActivity
import com.dorromex.treevideo.ui.huanxin.group.groupavatar.GroupAvatarActivity
import com.dorromex.treevideo.ui.huanxin.group.groupinfo.GroupInfoActivity
import com.dorromex.treevideo.ui.huanxin.group.groupmember.GroupMembersActivity
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupInputActivity
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupSettingDescActivity
import com.dorromex.treevideo.ui.huanxin.red.nomal.NomalRedActivity
import com.dorromex.treevideo.ui.huanxin.red.reddetail.RedDetailActivity
import com.dorromex.treevideo.ui.huanxin.userset.UserSettingActivity
import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.widget.message.InputEvent
import com.google.gson.JsonObject
import com.hyphenate.EMCallBack
import com.luck.picture.lib.config.PictureConfig
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMGroupOptions
import com.hyphenate.chat.EMMessage
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import java.io.File

/** Chat and groups: conversations, groups and their settings, red packets and gifts. */
class ChatTest : AppTest() {

    /** A registered user, now logged in to the app and to chat. */
    private fun chatUser(): UserInfoBean = loggedIn().also { use(it) }

    /** Makes [user] the app's and the chat's logged-in user, as a login does. */
    private fun use(user: UserInfoBean) {
        // Saves the token first, then the user info, the same order loggedIn uses, so screens that
        // read LoginUtils see the switched user.
        LoginUtils.saveToken(user.token)
        LoginUtils.saveUserInfo(user)
        // Closes the local database before the chat login switches user, so a handle opened for
        // the previous user is not kept open across the switch.
        DemoDBManager.getInstance().closeDB()
        // Any login error fails the test with the SDK's message; success and progress are ignored.
        EMClient.getInstance().login(user.emchat_username, user.emchat_password, object : EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) = fail(error)
            override fun onProgress(progress: Int, status: String?) {}
        })
    }

    /** The server stand-in's record of [user], to seed what the app cannot: balances. */
    @Suppress("UNCHECKED_CAST")
    private fun account(user: UserInfoBean): MutableMap<String, Any?> {
        // Reads the stub server's private users field by reflection. The record returned is the
        // live map, not a copy, so writes such as account(a)["diamond_amount"] = 0 change what the
        // server answers from then on.
        val users = StubServer::class.java.getDeclaredField("users").apply { isAccessible = true }.get(server)
        // Records are keyed by mobile, and !! throws if the user was never registered on this
        // server.
        return (users as Map<String, MutableMap<String, Any?>>)[user.mobile]!!
    }

    /** Makes [user] friends with [others] as the app does: each follows the other. */
    private fun friends(user: UserInfoBean, vararg others: UserInfoBean) = others.forEach {
        // Two follow calls, each made with the follower's own token; both sides must follow before
        // a screen lists the other as a friend.
        post("api/UserApi/attentionUser", "token" to user.token, "uid" to "${it.uid}")
        post("api/UserApi/attentionUser", "token" to it.token, "uid" to "${user.uid}")
    }

    /**
     * Writes while holding the server object's monitor. If the seeded user is the app's current
     * user, the saved user info is updated as well, so screens that show a balance from LoginUtils
     * (NomalRedActivity shows "20.00") agree with the server.
     */
    private fun seed(user: UserInfoBean, vararg values: Pair<String, Any?>) = synchronized(server) {
        account(user).putAll(values)
        // Only diamond_amount (cast to Int) and now_money (cast to String) are mirrored locally.
        // Other keys reach only the server record, and a value of another type throws
        // ClassCastException.
        if (LoginUtils.getUserInfo()?.uid == user.uid) LoginUtils.saveUserInfo(user.apply {
            values.forEach { (k, v) -> if (k == "diamond_amount") diamond_amount = v as Int else if (k == "now_money") now_money = v as String }
        })
    }

    /** A group made as the app makes one (in chat, then on the server) by the current user. */
    private fun group(name: String, vararg members: UserInfoBean): String {
        // Creates the chat group first, with members given by their chat usernames, an empty
        // description and default options. Its groupId is then the key the server record uses.
        val id = EMClient.getInstance().groupManager().createGroup(name, "", members.map { it.emchat_username }.toTypedArray(),
            "", EMGroupOptions()).groupId
        // The creator is whoever use() made current last. Members are sent as comma-joined uids,
        // so uids 7 and 9 become "7,9", and no members gives an empty string.
        post("api/GroupApi/addGroup", "token" to LoginUtils.getToken(), "group_name" to name, "group_emchat_id" to id,
            "group_members" to members.joinToString(",") { it.uid.toString() })
        return id
    }

    /**
     * The default token is read at each call, so it follows the current user unless a token is
     * passed, as groupProfileApplyThenChat does for the owner.
     */
    private fun groupInfo(id: String, token: String = LoginUtils.getToken()): JsonObject =
        post("api/GroupApi/groupInfo", "token" to token, "group_emchat_id" to id)

    /**
     * Sends as the current user. group switches the message to a group chat, and each pair in
     * attrs becomes a string attribute. Callers that pass attrs must also pass group, as the
     * red-packet test passes false.
     */
    private fun send(to: String, text: String, group: Boolean = false, vararg attrs: Pair<String, String>) =
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, to).apply {
            if (group) chatType = EMMessage.ChatType.GroupChat
            attrs.forEach { setAttribute(it.first, it.second) }
        })

    /**
     * Every screen built by open, in build order, kept so closeScreens can tear them all down.
     */
    private val opened = ArrayList<ActivityController<*>>()

    /** Builds a screen as the system would start it; every one is destroyed after the test. */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get().also { repliesIn() }

    @After
    fun closeScreens() = opened.reversed().forEach { it.pause().stop().destroy() }

    /**
     * Waits for the intent a click started, then builds the screen from that intent, so it gets
     * the same extras the app passed.
     */
    private fun <T : Activity> start(cls: Class<T>): T = open(cls, waitForStart(cls))

    /**
     * chatType 2 marks a group chat and 1 a single chat; myGroupsSearchAndOpen checks that the
     * groups screen passes 2 for a group.
     */
    private fun chat(id: String, group: Boolean): ChatActivity = open(ChatActivity::class.java,
        Intent().putExtra("userId", id).putExtra("chatType", if (group) 2 else 1))

    /** Runs the screen [parent] started for a result through [act] and hands the result back. */
    private fun <T : Activity> forResult(parent: Activity, cls: Class<T>, act: (T) -> Unit) {
        // Takes the parent's next start-for-result and checks it targets cls before building the
        // child from the same intent.
        val started = shadowOf(parent).nextStartedActivityForResult
        assertEquals(cls.name, started.intent.component!!.className)
        val child = open(cls, started.intent)
        act(child)
        // Feeds the child's result code and intent back to the parent, keyed by the original
        // request intent, so the parent's result handler runs.
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    /**
     * Waits until the adapter holds exactly count items, then measures 720 px wide and up to 4000
     * px high and lays out. Without the layout no view holders exist, and row(i) would fail its
     * !!.
     */
    private fun RecyclerView.rows(count: Int, what: String): RecyclerView {
        waitFor(what) { adapter!!.itemCount == count }
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 720, measuredHeight)
        return this
    }

    /**
     * Returns only rows laid out by rows(); a position beyond the laid-out area throws.
     */
    private fun RecyclerView.row(i: Int): View = findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * The confirm button sits on the activity's window decor, not in its content view, so it is
     * looked up there.
     */
    private fun confirm(activity: Activity) = activity.window.decorView.findViewById<View>(R.id.tv_confirm).performClick()

    /**
     * Builds every row fresh with a null convertView, so rows scrolled off screen are counted too,
     * then collects their visible texts in order.
     */
    private fun texts(list: ListView) = (0 until list.adapter.count).flatMap { visibleTexts(list.adapter.getView(it, null, list)) }

    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.rv(id: Int = R.id.recycler_view): RecyclerView = findViewById(id)
    /**
     * The chat screen's message list, read through texts(ListView).
     */
    private fun ChatActivity.texts() = texts(findViewById(R.id.list))

    @Test
    fun chatsFromTheMessageTab() {
        val a = chatUser()
        val b = chatUser()
        // b is current, so this message goes from b to a.
        send(a.emchat_username, "你好")
        val hike = group("周末爬山", a)
        send(hike, "九点集合", group = true)
        // Back to a, so the message tab lists what a received.
        use(a)

        val main = open(MainActivity::class.java)
        main.click(R.id.rb_message)
        idle()
        val tab = main.supportFragmentManager.fragments.single { it is ConversationListFragment }
        val list = tab.view!!.findViewById<RecyclerView>(R.id.recycler_view).rows(2, "conversations")
        assertEquals(listOf("周末爬山", "九点集合"), visibleTexts(list.row(0)).take(2))
        // The last visible text in a single-chat row is the unread count: one unread message from
        // b.
        assertEquals(listOf(b.emchat_username, "你好", "1"), visibleTexts(list.row(1)).let { it.take(2) + it.last() })

        list.row(0).performClick()
        val groupChat = start(ChatActivity::class.java)
        assertEquals("周末爬山", groupChat.text(R.id.tv_title))
        groupChat.type(R.id.et_sendmessage, "收到")
        groupChat.click(R.id.btn_send)
        assertEquals(listOf("九点集合", "收到"), groupChat.texts())

        list.row(1).performClick()
        val single = start(ChatActivity::class.java)
        single.type(R.id.et_sendmessage, "在吗")
        single.click(R.id.btn_send)
        assertEquals(listOf("你好", "在吗"), single.texts())
        // onResume is called directly so the tab relists; the single chat now has the latest
        // message and moves to row 0.
        tab.onResume()
        assertEquals(listOf(b.emchat_username, "在吗"), visibleTexts(list.rows(2, "list").row(0)).take(2))

        // As b, the last message of each conversation shows that both of a's replies arrived.
        use(b)
        assertEquals("在吗", ChatActivity.text(EMClient.getInstance().chatManager().getConversation(a.emchat_username).lastMessage))
        assertEquals("收到", ChatActivity.text(EMClient.getInstance().chatManager().getConversation(hike).lastMessage))
    }

    /** The main screen on its message tab, and the tab's conversation list. */
    private fun messageTab(main: MainActivity): RecyclerView {
        main.click(R.id.rb_message)
        idle()
        return main.supportFragmentManager.fragments.single { it is ConversationListFragment }.view!!.findViewById(R.id.recycler_view)
    }

    /** [from] sends [text] to [to] (on another device), and [to] is this device's user again. */
    private fun arrives(from: UserInfoBean, to: UserInfoBean, text: String) {
        use(from)
        send(to.emchat_username, text)
        use(to)
    }

    /**
     * The message tab and an open chat pick up incoming messages while they are shown, with no
     * resume or reopen.
     */
    @Test
    fun messagesArriveInTheShownTabAndChat() {
        val a = chatUser()
        val b = chatUser()
        use(a)
        val list = messageTab(open(MainActivity::class.java))
        arrives(b, a, "你好")
        assertEquals(listOf(b.emchat_username, "你好", "1"), visibleTexts(list.rows(1, "conversation").row(0)).let { it.take(2) + it.last() })
        list.row(0).performClick()
        val chat = start(ChatActivity::class.java)
        arrives(b, a, "在吗")
        waitFor("message in the chat") { chat.texts() == listOf("你好", "在吗") }
    }

    @Test
    fun aPushArrivingRelistsTheMessageTab() {
        // A push arriving while the tab is paused still makes the tab relist its conversations.
        val a = chatUser()
        val b = chatUser()
        use(a)
        // Registers the alias that deliver targets below.
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 1, "me")
        // Built directly, not through open, so this test stops and destroys it itself at the end.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val list = messageTab(main.get())
        main.pause() // another screen over it: the tab does not listen
        arrives(b, a, "你好")
        // Delivers a notification push to the alias registered above; the payload has type 1 and
        // empty data.
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), "me", JPushInterface.KIND_NOTIFICATION_ARRIVED, "", """{"type":1,"data":{}}""")
        assertEquals(listOf(b.emchat_username, "你好", "1"), visibleTexts(list.rows(1, "conversation").row(0)).let { it.take(2) + it.last() })
        main.stop().destroy()
    }

    /**
     * The groups screen lists the user's groups, ends a failed refresh with a toast, filters by
     * query and opens the chosen group's chat.
     */
    @Test
    fun myGroupsSearchAndOpen() {
        val a = chatUser()
        val hike = group("周末爬山")
        group("读书会")
        val main = open(MainActivity::class.java)
        main.click(R.id.rb_message)
        idle()
        main.findViewById<View>(R.id.ll_groups).performClick()
        val groups = start(GroupsActivity::class.java)
        groups.rv(R.id.list).rows(2, "my groups")
        // The listed groups are also saved to the local database under their chat id.
        assertEquals("周末爬山", DemoDBManager.getInstance().getGroup(hike).groupname)
        val swipe = groups.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
        // Setting isRefreshing does not call the refresh listener, so the private listener is read
        // by reflection and called directly, as a pull would.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        offline { swipe.isRefreshing = true; pull.onRefresh() }
        assertEquals(listOf(false, groups.getString(R.string.Failed_to_get_group_chat_information)), listOf(swipe.isRefreshing, toast()))

        // Typing the query narrows the two groups to the one whose name matches.
        groups.type(R.id.query, "周末")
        groups.rv(R.id.list).rows(1, "found").row(0).performClick()
        val open = shadowOf(groups).nextStartedActivityForResult.intent
        assertEquals(ChatActivity::class.java.name, open.component!!.className)
        assertEquals(hike, open.getStringExtra("userId"))
        assertEquals(2, open.getIntExtra("chatType", 0))
        // The failed refresh did not log the user out.
        assertEquals(a.uid, LoginUtils.getUserInfo()!!.uid)
    }

    /**
     * Creating a public group checks for an avatar and a description, caps the description length
     * and creates the group on both the server and in chat.
     */
    @Test
    fun createPublicGroup() {
        chatUser()
        val name = open(CreateGroupNameActivity::class.java)
        name.click(R.id.btn_next)
        assertEquals("请上传群头像", toast())

        val desc = open(CreateGroupDescActivity::class.java, Intent()
            .putExtra("name", "摄影同好").putExtra("avatar", "http://img.example/a.png"))
        desc.click(R.id.btn_next)
        assertEquals("请输入群简介", toast())
        // The text typed has 16 characters, and the counter shows 15/15, so the field keeps only
        // the first 15.
        desc.type(R.id.et_content, "一二三四五六七八九十一二三四五六")
        assertEquals("15/15", desc.findViewById<TextView>(R.id.tv_content_num).text.toString())
        desc.type(R.id.et_content, "一起拍照")
        desc.click(R.id.btn_next)
        // Waits for the confirm view the successful creation shows.
        waitFor("group created") { desc.window.decorView.findViewById<View>(R.id.tv_confirm) != null }
        confirm(desc)
        assertTrue(desc.isFinishing)
        val groups = post("api/GroupApi/groupList", "token" to LoginUtils.getToken()).getAsJsonArray("data")
        val made = groups.single().asJsonObject
        assertEquals("摄影同好", made["group_name"].asString)
        assertEquals("一起拍照", EMClient.getInstance().groupManager().getGroup(made["group_emchat_id"].asString).description)
    }

    /**
     * Creating a private group needs a name and members, and charges diamonds for the chosen card.
     */
    @Test
    fun createPrivateGroupWithMembersAndACard() {
        val b = chatUser()
        val a = chatUser()
        friends(a, b)
        seed(a, "diamond_amount" to 30)
        val newGroup = open(NewGroupActivity::class.java)
        newGroup.click(R.id.ll_group_name)
        forResult(newGroup, GroupNameActivity::class.java) {
            it.type(R.id.et_group_name, "家人群")
            it.click(R.id.tv_save)
        }
        // Saving with a name but no members is refused with a toast.
        newGroup.save(newGroup.window.decorView)
        assertEquals("请选择群成员", toast())

        newGroup.click(R.id.ll_member)
        forResult(newGroup, GroupPickContactsActivity::class.java) {
            it.rv().rows(1, "friends").row(0).performClick()
            it.click(R.id.tv_address_add)
        }
        newGroup.save(newGroup.window.decorView)
        val card = start(GroupCardActivity::class.java)
        card.rv().rows(3, "cards")
        // Written to the server record only, not through seed, so the local user info still shows
        // 30 and only the server refuses the card.
        account(a)["diamond_amount"] = 0
        card.click(R.id.btn_submit)
        waitFor("refused") { toast() == "剩余可用钻石数量不足,请充值" }
        // The loading dialog must be hidden even when the request is refused.
        assertFalse("the loading dialog hides", ShadowDialog.getLatestDialog().isShowing)
        account(a)["diamond_amount"] = 30
        card.click(R.id.btn_submit)
        waitFor("group created") { toast() == "创建成功" }
        assertTrue(newGroup.isFinishing)
        // 30 − 20 = 10 diamonds were charged for the card.
        assertEquals(20, server.user(a.mobile)["diamond_amount"])
        val made = post("api/GroupApi/groupList", "token" to a.token).getAsJsonArray("data").single().asJsonObject
        assertEquals("家人群", made["group_name"].asString)
        // The SDK lists only b as a member, while the server's total of 2 counts the owner as
        // well.
        assertEquals(listOf(b.emchat_username), EMClient.getInstance().groupManager().getGroup(made["group_emchat_id"].asString).members)
        assertEquals(2, groupInfo(made["group_emchat_id"].asString)["data"].asJsonObject["total_members"].asInt)
    }

    /**
     * A group saved locally with is_invalid "1" shows a renew button; renewing charges diamonds
     * and clears the flag.
     */
    @Test
    fun renewAGroupCardWhenItRunsOut() {
        val a = chatUser()
        val id = group("家人群")
        // Seeds the local database with the group marked invalid, so the chat screen shows the
        // renew button.
        DemoDBManager.getInstance().saveGroupList(listOf(com.hyphenate.easeui.domain.EaseGroupInfo().apply {
            groupid = id; group_emchat_id = id; groupname = "家人群"; is_invalid = "1"
        }))
        val chat = chat(id, true)
        assertTrue(chat.shown(R.id.tv_renew))
        chat.click(R.id.tv_renew)
        val card = start(GroupCardActivity::class.java)
        card.rv().rows(3, "cards")
        card.click(R.id.btn_submit)
        // Checked straight after the click with no wait: a has no diamonds yet.
        assertEquals("剩余可用钻石数量不足,请充值", toast())

        // seed also updates the saved user info, since a is the current user.
        seed(a, "diamond_amount" to 10)
        card.click(R.id.btn_submit)
        waitFor("renewed") { toast() == "续费成功" }
        // 10 − 10 = 0, so renewing costs 10 diamonds here.
        assertEquals(0, server.user(a.mobile)["diamond_amount"])
        assertEquals("0", DemoDBManager.getInstance().getGroup(id).is_invalid)
    }

    /**
     * A non-member applies to join from the group profile, and the owner's profile offers to enter
     * the chat.
     */
    @Test
    fun groupProfileApplyThenChat() {
        val owner = chatUser()
        val club = group("读书会")
        // A third user becomes current and views the group as an outsider.
        chatUser()
        val info = open(GroupInfoActivity::class.java, Intent().putExtra("groupid", club))
        waitFor("group profile") { info.text(R.id.tv_groupname) == "读书会" }
        assertEquals("申请加入", info.text(R.id.tv_submint))
        info.click(R.id.tv_submint)
        waitFor("applied") { toast() == "申请已提交，请等待群主审核" }
        // Checked with the owner's token: the owner sees one new application.
        assertEquals(1, groupInfo(club, owner.token)["data"].asJsonObject["have_newapply"].asInt)

        use(owner)
        val mine = open(GroupInfoActivity::class.java, Intent().putExtra("groupid", club))
        waitFor("owner's profile") { mine.text(R.id.tv_submint) == "进入群聊" }
        mine.click(R.id.tv_submint)
        assertEquals(club, waitForStart(ChatActivity::class.java).getStringExtra("userId"))
    }

    /**
     * The owner edits the group's name, description and album, then mutes and blocks it, and
     * messages sent to the group no longer reach this device.
     */
    @Test
    fun groupSettingsEditMuteAndBlock() {
        val b = chatUser()
        val a = chatUser()
        val club = group("读书会", b)
        chat(club, true).click(R.id.tv_setting)
        val settings = start(GroupSettingDescActivity::class.java)
        waitFor("owner rows") { settings.shown(R.id.ll_group_name) }
        // The tiles are the owner, the one member and the add tile; tile 0 is the owner, a.
        settings.rv(R.id.recyclerView).rows(3, "owner, member and add tiles").row(0).findViewById<View>(R.id.iv_img).performClick()
        assertEquals("${a.uid}", waitForStart(UserDetailActivity::class.java).getStringExtra("uid"))

        // The rename is made by posting an InputEvent, not by typing, and the screen confirms it
        // with a toast.
        EventBus.getDefault().post(InputEvent(3, "新读书会"))
        waitFor("renamed") { toast() == "保存成功" }
        settings.click(R.id.ll_group_description)
        val about = start(GroupInputActivity::class.java)
        about.type(R.id.ed_input, "每周一本书")
        about.click(R.id.tv_address_save)
        waitFor("described") { groupInfo(club)["data"].asJsonObject["group_about"].asString == "每周一本书" }
        settings.click(R.id.ll_group_avatar)
        val photos = start(GroupAvatarActivity::class.java)
        photos.click(R.id.tv_address_save)
        // Saving an album with no photo is refused with a toast.
        assertEquals("请上传群头像", toast())
        photos.rv(R.id.recyclerView_Pic).rows(1, "add tile").row(0).findViewById<View>(R.id.imageView1).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val picker = shadowOf(photos).nextStartedActivityForResult
        // Only the file's path is handed back to the screen as the picker's selection.
        val picture = File.createTempFile("pic", ".jpg").apply { writeText("picture") }.path
        shadowOf(photos).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(picture)))
        // Two items after the upload: the uploaded photo and the add tile.
        waitFor("photo uploaded") { photos.rv(R.id.recyclerView_Pic).adapter!!.itemCount == 2 }
        photos.click(R.id.tv_address_save)
        waitFor("album saved") { groupInfo(club)["data"].asJsonObject["group_album"].asJsonArray.size() == 1 }
        // The rename reaches the SDK group asynchronously, so it is waited for rather than
        // asserted.
        waitFor("SDK rename") { EMClient.getInstance().groupManager().getGroup(club).groupName == "新读书会" }
        assertEquals("新读书会", groupInfo(club)["data"].asJsonObject["group_name"].asString)

        settings.click(R.id.rl_switch_block_offline_message)
        settings.click(R.id.rl_switch_block_groupmsg)
        waitFor("muted and blocked") {
            // Muting puts the group in the SDK's no-push list, and blocking sets its messages
            // blocked.
            EMClient.getInstance().pushManager().noPushGroups == listOf(club) && EMClient.getInstance().groupManager().getGroup(club).isMsgBlocked
        }
        use(b)
        send(club, "有人吗", group = true)
        use(a)
        // b's group message leaves no conversation on a's device.
        assertEquals(null, EMClient.getInstance().chatManager().getConversation(club))
    }

    /**
     * A member leaves through group settings, closing the chat, and the owner dissolves the group
     * on the server and in chat.
     */
    @Test
    fun leaveAndDissolveAGroup() {
        val b = chatUser()
        val a = chatUser()
        val club = group("读书会", b)
        use(b)
        val chat = chat(club, true)
        chat.click(R.id.tv_setting)
        val asMember = start(GroupSettingDescActivity::class.java)
        waitFor("member view") { asMember.shown(R.id.btn_exit_grp) }
        asMember.click(R.id.btn_exit_grp)
        confirm(asMember)
        waitFor("left") { toast() == "已退出群聊" }
        // Leaving also finishes the chat screen that led to the settings.
        assertTrue(chat.isFinishing)
        assertFalse(EMClient.getInstance().groupManager().getGroup(club).members.contains(b.emchat_username))

        use(a)
        val asOwner = open(GroupSettingDescActivity::class.java, Intent().putExtra("chatid", club))
        waitFor("owner view") { asOwner.shown(R.id.btn_exitdel_grp) }
        asOwner.click(R.id.btn_exitdel_grp)
        confirm(asOwner)
        waitFor("dissolved") { toast() == "群聊已解散" }
        // The server reports the group as missing in its info field.
        assertEquals("群聊不存在", groupInfo(club)["info"].asString)
        waitFor("SDK group gone") { EMClient.getInstance().groupManager().getGroup(club) == null }
    }

    /**
     * Removing a member updates the title count, the SDK's member list and the server's total.
     */
    @Test
    fun membersSearchAndRemoveOne() {
        val b = chatUser()
        val c = chatUser()
        // The third user is current and owns the group.
        chatUser()
        val club = group("读书会", b, c)
        val members = open(GroupMembersActivity::class.java, Intent().putExtra("groupId", club))
        members.rv().rows(2, "members")
        // Two rows, but the title counts three: the owner is in the count but not listed.
        assertEquals("群成员(3)", members.text(R.id.tv_title))
        // The first tap enters select mode; after the search and selection, the second tap removes
        // the chosen member.
        members.click(R.id.tv_address_add)
        members.type(R.id.ed_search, c.nickname)
        members.rv().rows(1, "found").row(0).performClick()
        members.click(R.id.tv_address_add)
        confirm(members)
        waitFor("removed") { toast() == "移除成功" }
        members.rv().rows(1, "one left")
        assertEquals(listOf(b.emchat_username), EMClient.getInstance().groupManager().getGroup(club).members)
        assertEquals(2, groupInfo(club)["data"].asJsonObject["total_members"].asInt)
    }

    /**
     * Inviting friends lists a's two friends, refuses an empty selection and adds the chosen
     * friend to the group.
     */
    @Test
    fun inviteFriendsIntoAGroup() {
        val b = chatUser()
        val c = chatUser()
        val a = chatUser()
        friends(a, b, c)
        val club = group("读书会")
        val invite = open(ApplyMembersActivity::class.java, Intent().putExtra("groupId", club))
        invite.rv().rows(2, "friends")
        // The friend list's failed refresh ends its spinner.
        assertAFailedRefreshEnds(invite.findViewById(R.id.refresh_layout))
        invite.click(R.id.tv_address_add)
        assertEquals("请选择好友", toast())
        // Row 1 is c: the SDK then lists c as the only member besides the owner.
        invite.rv().row(1).performClick()
        invite.click(R.id.tv_address_add)
        waitFor("invited") { toast() == "邀请成功" }
        waitFor("SDK member") { EMClient.getInstance().groupManager().getGroup(club).members == listOf(c.emchat_username) }
        assertEquals(2, groupInfo(club)["data"].asJsonObject["total_members"].asInt)
    }

    /**
     * The owner edits the announcement in chat, then hands the group to b through settings and
     * stays a member.
     */
    @Test
    fun handTheGroupOverAndEditTheAnnouncement() {
        val b = chatUser()
        chatUser()
        val club = group("读书会", b)
        val chat = chat(club, true)
        chat.click(R.id.tv_announcement)
        val notice = start(GroupEditAnnouncementActivity::class.java)
        notice.type(R.id.edit_group_introduction, "周六见")
        notice.click(R.id.tv_address_save)
        waitFor("announced") { EMClient.getInstance().groupManager().getGroup(club).announcement == "周六见" }
        // The announcement screen closes only after the SDK update, so closing is waited for on
        // its own.
        waitFor("closed after the update") { notice.isFinishing }

        chat.click(R.id.tv_setting)
        val settings = start(GroupSettingDescActivity::class.java)
        waitFor("owner rows") { settings.shown(R.id.ll_change_owner) }
        settings.click(R.id.ll_change_owner)
        forResult(settings, GroupChangeOwnerActivity::class.java) {
            it.rv().rows(1, "members").row(0).findViewById<View>(R.id.btn_change).performClick()
            waitFor("handed over") { toast() == "转让成功" }
        }
        assertEquals(b.emchat_username, EMClient.getInstance().groupManager().getGroup(club).owner)
        // The former owner, the current user, is still reported as a member.
        assertEquals(1, groupInfo(club)["data"].asJsonObject["is_member"].asInt)
    }

    /**
     * Sends a normal and a video red packet from a chat; both show in the chat and both are
     * charged to the balance.
     */
    @Test
    fun sendNormalAndVideoRedPackets() {
        val b = chatUser()
        val a = chatUser()
        seed(a, "now_money" to "20.00")
        val chat = chat(b.emchat_username, false)
        chat.click(R.id.tv_red)
        forResult(chat, NomalRedActivity::class.java) {
            // The balance shown is the one seed mirrored into the saved user info.
            assertEquals("20.00", it.text(R.id.tv_blance))
            it.click(R.id.tv_submit)
            assertEquals("请输入金额", toast())
            it.type(R.id.et_money, "5")
            it.type(R.id.et_hint, "恭喜发财")
            it.click(R.id.tv_submit)
            waitFor("sent") { it.isFinishing }
        }
        chat.click(R.id.tv_video_red)
        forResult(chat, NomalRedActivity::class.java) {
            val presets = it.rv(R.id.recyclerView).rows(3, "presets")
            // Tapping preset 2 marks it with the main color.
            presets.row(2).performClick()
            idle()
            assertEquals("the tapped preset shows checked", it.getColor(R.color.color_main), presets.row(2).findViewById<TextView>(R.id.tv_moeny).currentTextColor)
            it.type(R.id.et_hint, "看视频")
            it.click(R.id.tv_submit)
            waitFor("sent") { it.isFinishing }
        }
        assertEquals(listOf("恭喜发财", "普通红包", "看视频", "视频红包"), chat.texts())
        // 20.00 − 5 − 5.00 is left, so preset 2 costs 10.
        assertEquals("5.00", server.user(a.mobile)["now_money"])
        // setScale(2) makes the saved value compare as text whatever its scale, so "5" and "5.0"
        // both become "5.00".
        assertEquals("5.00", LoginUtils.getUserInfo()!!.now_money.toBigDecimal().setScale(2).toPlainString())
    }

    /**
     * a opens b's red packet from the chat, sees its taker and amount on the detail screen and
     * receives the money; a gift message shows its name and count.
     */
    @Test
    fun openARedPacketAndSeeItsTakersAndAGift() {
        val a = chatUser()
        val b = chatUser()
        seed(b, "now_money" to "8.00")
        // b creates the packet on the server first; the returned id is sent in the message
        // attributes.
        val redId = post("api/ChatApi/addOrdinaryGift", "token" to b.token, "title" to "新年快乐", "money" to "8")["data"].asString
        send(a.emchat_username, "[普通红包]新年快乐", false, "red_type" to "nomal", "red_hint" to "新年快乐", "red_id" to redId)
        send(a.emchat_username, "[礼物]", false, "gift_name" to "玫瑰", "gift_num" to "3")
        use(a)
        val chat = chat(b.emchat_username, false)
        assertEquals(listOf("新年快乐", "普通红包", "[礼物] 玫瑰 ×3"), chat.texts())

        // Tapping the red-packet row shows a dialog on the window with the open button.
        chat.findViewById<ListView>(R.id.list).performItemClick(null, 0, 0)
        chat.window.decorView.findViewById<View>(R.id.tv_open).performClick()
        val detail = start(RedDetailActivity::class.java)
        waitFor("takers") { detail.rv(R.id.recyclerView).adapter!!.itemCount == 1 }
        assertEquals("1个红包，共8元", detail.text(R.id.tv_hint_content))
        assertEquals("8.00", server.user(a.mobile)["now_money"])
        // The message in a's conversation with b is marked opened.
        assertTrue(EMClient.getInstance().chatManager().getConversation(b.emchat_username).allMessages[0].getBooleanAttribute("is_open", false))
    }

    /**
     * From a single chat's settings, a views b's profile, blocks b so b's messages to a fail, and
     * opens a report on b.
     */
    @Test
    fun chatSettingsShowTheProfileBlockAndReport() {
        val b = chatUser()
        val a = chatUser()
        chat(b.emchat_username, false).click(R.id.tv_setting)
        val settings = start(UserSettingActivity::class.java)
        waitFor("profile") { settings.text(R.id.tv_nickname) == b.nickname }
        settings.click(R.id.ll_to_black)
        confirm(settings)
        // The blocked user is added to the SDK's blacklist.
        waitFor("blocked") { EMClient.getInstance().contactManager().blackListUsernames == listOf(b.emchat_username) }
        assertEquals("已拉黑", settings.text(R.id.tv_black_status))
        use(b)
        send(a.emchat_username, "在吗")
        // As b, the message to a ends in FAIL status once a has blocked b.
        assertEquals(EMMessage.Status.FAIL, EMClient.getInstance().chatManager().getConversation(a.emchat_username).lastMessage.status())

        settings.click(R.id.ll_cache)
        // The row with id ll_cache starts the report screen with b's uid.
        val report = nextStarted()!!
        assertEquals("com.dorromex.treevideo.ui.main.find.dynamic.report.ReportActivity", report.component!!.className)
        assertEquals(b.uid.toString(), report.getStringExtra("uid"))
    }
}
