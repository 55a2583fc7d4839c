/*
 * Builds the message tab from the chat SDK's local conversations. loadData fills the conversations
 * list; the adapter draws that list, and the click listener reads it by position to open a chat.
 * refresh runs loadData only once the view is prepared and while the fragment is not hidden.
 * onResume refreshes and registers the message listener, and onPause removes it, so new messages
 * relist the tab only while it is in front. Each shortcut row goes through loggedIn, which sends a
 * guest to the login screen instead.
 */
package com.dorromex.treevideo.ui.huanxin

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.huanxin.group.GroupsActivity
import com.dorromex.treevideo.ui.main.addfriend.AddFriendActivity
import com.dorromex.treevideo.ui.main.addfriend.add.AddActivity
import com.dorromex.treevideo.ui.main.message.alllike.AllLikeActivity
import com.dorromex.treevideo.ui.main.message.systemmsg.SystemMsgActivity
import com.dorromex.treevideo.ui.main.mine.myfriend.MyFriendActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import kotlinx.android.synthetic.main.fragment_conversation_list.view.*
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The message tab: rows to add friends, the add hub, my groups, my friends and the notices (system,
 * likes, comments, fans), then my conversations, the latest first. A guest is sent to log in.
 */
class ConversationListFragment : BaseLazyFragment<BasePresent<*>>() {

    /**
     * The adapter receives this list, and loadData clears and refills it in place, so click
     * positions always match the rows drawn.
     */
    private val conversations = ArrayList<EMConversation>()
    private val adapter = ConversationAdapter()
    /** A message that arrives while the tab is shown is listed at once. */
    private val listener = EMMessageListener { activity?.runOnUiThread { refresh() } }

    override fun getLayoutRes(): Int = R.layout.fragment_conversation_list

    override fun getMPresenter(): BasePresent<*>? = null

    override fun initAll() {
        requireView().recycler_view.layoutManager = LinearLayoutManager(mContext)
        requireView().recycler_view.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val conversation = conversations[position]
            // Group conversations open with chatType 2 and one-to-one ones with 1; in both cases
            // the conversation id is passed as userId.
            mContext.startActivity<ChatActivity>("userId" to conversation.conversationId(), "chatType" to if (conversation.isGroup) 2 else 1)
        }
    }

    override fun setListener() {
        requireView().ll_add_friend.setOnClickListener { if (loggedIn()) mContext.startActivity<AddFriendActivity>() }
        requireView().ll_add.setOnClickListener { if (loggedIn()) mContext.startActivity<AddActivity>() }
        requireView().ll_groups.setOnClickListener { if (loggedIn()) mContext.startActivity<GroupsActivity>() }
        requireView().ll_friends.setOnClickListener { if (loggedIn()) mContext.startActivity<MyFriendActivity>("type" to 1) }
        requireView().ll_notice.setOnClickListener { if (loggedIn()) mContext.startActivity<SystemMsgActivity>() }
        requireView().ll_like.setOnClickListener { if (loggedIn()) mContext.startActivity<AllLikeActivity>("type" to 2) }
        requireView().ll_comment.setOnClickListener { if (loggedIn()) mContext.startActivity<AllLikeActivity>("type" to 3) }
        requireView().ll_fans.setOnClickListener { if (loggedIn()) mContext.startActivity<AllLikeActivity>("type" to 4) }
    }

    /**
     * Opens the login screen for a guest, then reads the login state again, so the click goes on
     * only if the user is logged in at that point.
     */
    private fun loggedIn(): Boolean {
        if (!LoginUtils.isLogin()) {
            mContext.startActivity<LoginActivity>()
        }
        return LoginUtils.isLogin()
    }

    override fun processLogic() {
    }

    override fun loadData(isVisible: Boolean) {
        conversations.clear()
        // Conversations with no last message are dropped, since the sort and each row read it. The
        // rest are ordered by its time, newest first: times 300, 100 and 200 list as 300, 200,
        // 100.
        conversations.addAll(EMClient.getInstance().chatManager().allConversations.values
                .filter { it.lastMessage != null }.sortedByDescending { it.lastMessage.msgTime })
        adapter.setNewData(conversations)
        requireView().ll_empty.visibility = if (conversations.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        refresh()
        // Added here and removed in onPause, so the listener is registered only while the fragment
        // is resumed.
        EMClient.getInstance().chatManager().addMessageListener(listener)
    }

    override fun onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(listener)
        super.onPause()
    }

    /** Lists the conversations again while the tab is shown. */
    fun refresh() {
        // loadData calls requireView, which throws when there is no view, so nothing is loaded
        // before isPrepared or while the tab is hidden.
        if (isPrepared && !isHidden) {
            loadData(true)
        }
    }

    class ConversationAdapter : BaseQuickAdapter<EMConversation, BaseViewHolder>(R.layout.item_conversation) {
        override fun convert(helper: BaseViewHolder, item: EMConversation) {
            val unread = item.unreadMsgCount
            helper.setText(R.id.tv_name, ChatActivity.displayName(item.conversationId(), item.isGroup))
            helper.setText(R.id.tv_message, ChatActivity.text(item.lastMessage))
            // A new formatter is built for each row, showing the last message's month-day and its
            // 24-hour time.
            helper.setText(R.id.tv_time, SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(item.lastMessage.msgTime)))
            helper.setText(R.id.tv_unread, unread.toString())
            // The unread badge is shown only when the count is above zero; otherwise it is gone.
            helper.setGone(R.id.tv_unread, unread > 0)
        }
    }
}
