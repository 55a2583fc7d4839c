/*
 * Settings screen for one chat group, backed by a presenter for the app's own group data and by
 * the EMClient SDK for chat-side state. Each onResume asks the presenter for group info.
 * onGroupInfoSuccess fills the views, shows owner or member controls by is_member, and reads mute
 * and block state from the SDK on a worker thread. It then requests the member list, which
 * onGroupMemberInfoSuccess turns into a short avatar strip. Edits made on input screens come back
 * as EventBus events, which call editGroup; its success triggers another info fetch.
 */
package com.dorromex.treevideo.ui.huanxin.group.groupset

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMGroup
import com.hyphenate.chat.EMPushManager
import com.hyphenate.easeui.utils.EaseSharedUtils
import com.hyphenate.exceptions.HyphenateException
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.account.adduserinfo.InputActivity
import com.dorromex.treevideo.ui.huanxin.ChatActivity
import com.dorromex.treevideo.ui.huanxin.GroupChangeOwnerActivity
import com.dorromex.treevideo.ui.huanxin.group.applymember.ApplyMembersActivity
import com.dorromex.treevideo.ui.huanxin.group.groupavatar.GroupAvatarActivity
import com.dorromex.treevideo.ui.huanxin.group.groupinfo.GroupInfoActivity
import com.dorromex.treevideo.ui.huanxin.group.groupinfo.GroupInfoBean
import com.dorromex.treevideo.ui.huanxin.group.groupmember.GroupMembersActivity
import com.dorromex.treevideo.ui.main.addfriend.newfriends.NewGroupApplyJoinActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.eventbus.Event
import com.dorromex.treevideo.widget.message.InputEvent

import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_group_settting.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * Acts as the contract's View: the presenter reports results through the override callbacks below,
 * and the activity starts every request through mPresenter.
 */
class GroupSettingDescActivity : BaseActivity<GroupSettingContract.Present>(), GroupSettingContract.View {

    /**
     * Refetching after each edit keeps the header, name, description and announcement views in
     * step with what the server now stores.
     */
    override fun editGroupSuccess(msg: String) {
        showToast(msg)
        mPresenter.getGroupInfo(groupid)
    }

    /**
     * Runs after the presenter confirms the leave. It removes the local conversation, closes any
     * open ChatActivity so the user does not land back in the left group's chat, and then closes
     * this screen.
     */
    override fun exitGroupSuccess(msg: String) {
        val conversation = EMClient.getInstance().chatManager().getConversation(groupid)
        conversation?.let {
            // The second argument true is the SDK's delete-messages flag, so the stored history
            // goes along with the conversation.
            EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true)
        }
        hideDialog()
        showToast(msg)
        if (ChatActivity.activityInstance != null) {
            ChatActivity.activityInstance.finish()
        }
        finish()
    }

    /**
     * Same teardown as exitGroupSuccess, but for the owner's dissolve path started by DissGroup.
     */
    override fun onDissGroupSuccess(msg: String) {
        val conversation = EMClient.getInstance().chatManager().getConversation(groupid)
        conversation?.let {
            EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true)
        }
        hideDialog()
        showToast(msg)
        if (ChatActivity.activityInstance != null) {
            ChatActivity.activityInstance.finish()
        }
        finish()
    }

    var groupMemberInfoBean: GroupMemberInfoBean? = null
    /**
     * Builds at most five strip items: the creator first, flagged group_owner. A member view
     * (is_member 1) then adds up to 4 members. An owner view (is_member 2) adds up to 3 members
     * plus a trailing "add" tile. Example: with 10 members, an owner sees creator, 3 members and
     * the add tile. With 2 members, an owner sees creator, 2 members and the add tile. Any other
     * is_member value shows only the creator.
     */
    override fun onGroupMemberInfoSuccess(bean: GroupMemberInfoBean) {
        groupMemberInfoBean = bean
        // The list is reused across refreshes, so it is cleared first to avoid showing the same
        // entries twice.
        memeberList.clear()
        var temp = GroupMembersBean()
        // The creator's fields are copied into a new GroupMembersBean so the adapter can show it
        // with the same item type as the other members.
        if (bean?.group_create_user != null) {
            temp.nickname = bean?.group_create_user?.nickname!!
            temp.avatar = bean?.group_create_user?.avatar!!
            temp.age = bean?.group_create_user?.age!!
            temp.sex = bean?.group_create_user?.sex!!
            temp.online_status = bean?.group_create_user?.online_status!!
            temp.signature = bean?.group_create_user?.signature!!
            temp.emchat_username = bean?.group_create_user?.emchat_username!!
            temp.uid = bean?.group_create_user?.uid!!
            temp.group_owner = true
            memeberList.add(temp)
        }

        // groupInfoBean is always set here, because getGroupMemberInfo is only requested at the
        // end of onGroupInfoSuccess.
        if (groupInfoBean?.is_member == 1) {
            if (bean.group_members.size > 4) {
                memeberList.addAll(bean.group_members.subList(0, 4))
            } else {
                memeberList.addAll(bean.group_members)
            }
        } else if (groupInfoBean?.is_member == 2) {
            if (bean.group_members.size > 3) {
                memeberList.addAll(bean.group_members.subList(0, 3))
            } else {
                memeberList.addAll(bean.group_members)
            }
            // An item with isadd set is the placeholder that the click handler in initLogic sends
            // to ApplyMembersActivity.
            var temp1 = GroupMembersBean()
            temp1.isadd = true
            memeberList.add(temp1)
        }


        groupMembersAdapter?.setNewData(memeberList)

    }

    override fun getContext(): Context {
        return this
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_group_settting
    }

    override fun onError() {
    }

    override fun processLogic() {
    }

    override fun onEmpty() {
    }

    /**
     * groupid must be read here before any listener or onResume uses it. It stays "" if the intent
     * has no "chatid" extra. Registering on EventBus here pairs with the unregister in onDestroy.
     */
    override fun initLogic() {
        EventBus.getDefault().register(this)
        groupid = intent.getStringExtra("chatid")
        groupMembersAdapter = GroupMembersAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = groupMembersAdapter
        // pos indexes memeberList because that same list was passed to setNewData. The add tile
        // opens ApplyMembersActivity; any other item opens that user's detail page by uid.
        groupMembersAdapter?.setOnItemChildClickListener { adapter, view, pos ->
            when (view.id) {
                R.id.iv_img -> {
                    if (memeberList[pos].isadd) {
                        startActivity<ApplyMembersActivity>("groupId" to groupid)
                    } else {
                        startActivity<UserDetailActivity>("uid" to "${memeberList[pos].uid}")
                    }
                }
            }
        }
    }


    override fun setListener() {
        ll_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        ll_members.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity<GroupMembersActivity>("groupId" to groupid)
            }
        })

        ll_group_detail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity<GroupInfoActivity>("groupid" to groupid)
            }
        })

        ll_new_apply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Two different ids travel to this screen: the app's numeric group_id and the chat
                // SDK group id held in groupid.
                startActivity<NewGroupApplyJoinActivity>("groupid" to groupInfoBean?.group_id.toString(), "groupEmchatid" to groupid)
            }
        })

        // Request code 9 is handed to onActivityResult, which only forwards it to super.
        ll_change_owner.setOnClickListener { startActivityForResult(Intent(this, GroupChangeOwnerActivity::class.java).putExtra("groupId", groupid), 9) }

        ll_group_avatar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity<GroupAvatarActivity>("list" to groupInfoBean?.group_album)
            }
        })

        ll_group_name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The "type" extra (3 here, 1 and 2 below) comes back on the InputEvent and
                // selects which field receiveInputMessage updates.
                startActivity<InputActivity>("title" to resources.getString(R.string.group_nickname), "hint" to resources.getString(R.string.group_nickname_hint), "content" to tv_group_name.text.toString(), "type" to 3)
            }
        })

        ll_group_description.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity<GroupInputActivity>("title" to resources.getString(R.string.group_desc), "hint" to resources.getString(R.string.group_hint), "content" to group_description.text.toString(), "type" to 1)
            }
        })


        ll_group_announcement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity<GroupInputActivity>("title" to resources.getString(R.string.group_gg), "hint" to resources.getString(R.string.group_gg_hint), "content" to tv_group_gg.text.toString(), "type" to 2)
            }
        })

        // The flag and icon flip at once, before the SDK call. toggleBlockOfflineMsg sets them
        // back if that call throws. The local ring setting is saved under the current user's uid
        // and this group.
        rl_switch_block_offline_message.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isOpenNotify) {
                    isOpenNotify = false
                    image_no_notify.setImageResource(R.mipmap.but_kaig_g)
                } else {
                    isOpenNotify = true
                    image_no_notify.setImageResource(R.mipmap.but_kaig_k)
                }
                toggleBlockOfflineMsg()
                EaseSharedUtils.setEnableMsgRing(this@GroupSettingDescActivity, LoginUtils.getUserInfo()?.uid.toString(), groupid, isOpenNotify)
            }
        })

        // Same optimistic pattern as the notify switch: the state flips first, and blockGroupMsg
        // or unBlockGroupMsg restores it on a HyphenateException.
        rl_switch_block_groupmsg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isBlockMsg) {
                    isBlockMsg = false
                    image_no_msg.setImageResource(R.mipmap.but_kaig_g)
                    unBlockGroupMsg()
                } else {
                    isBlockMsg = true
                    image_no_msg.setImageResource(R.mipmap.but_kaig_k)
                    blockGroupMsg()
                }
            }
        })

        btn_exit_grp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Leaving runs only after the user confirms in the XPopup dialog.
                XPopup.Builder(this@GroupSettingDescActivity)
                        .asCustom(XPConfirmDialog(this@GroupSettingDescActivity, resources.getString(R.string.group_exit), resources.getString(R.string.exit_group_hints), "确定", object : XPConfirmDialog.XPConfirmDialogDelegate {
                            override fun onConfirm() {
                                exitGroup()
                            }
                        }))
                        .show();
            }
        })

        btn_exitdel_grp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                XPopup.Builder(this@GroupSettingDescActivity)
                        .asCustom(XPConfirmDialog(this@GroupSettingDescActivity, resources.getString(R.string.group_expose), resources.getString(R.string.group_expose_hint), "确定", object : XPConfirmDialog.XPConfirmDialogDelegate {
                            override fun onConfirm() {
                                DissGroup()
                            }
                        }))
                        .show();
            }
        })

    }

    /**
     * Takes a snapshot of the requested state in enable before starting the thread. On failure the
     * UI thread restores the opposite of that snapshot, and repeats the icon and saved ring
     * setting to match.
     */
    private fun toggleBlockOfflineMsg() {
        var arry = ArrayList<String>()
        arry.add(groupid)
        val enable = isOpenNotify
        Thread {
            try {
                // Passes the group as a one-element list, with the same flag value that
                // onGroupInfoSuccess derives from membership in getNoPushGroups.
                EMClient.getInstance().pushManager().updatePushServiceForGroup(arry, isOpenNotify)

            } catch (e: HyphenateException) {
                e.printStackTrace()
                runOnUiThread {
                    isOpenNotify = !enable
                    image_no_notify.setImageResource(if (isOpenNotify) R.mipmap.but_kaig_k else R.mipmap.but_kaig_g)
                    EaseSharedUtils.setEnableMsgRing(this@GroupSettingDescActivity, LoginUtils.getUserInfo()?.uid.toString(), groupid, isOpenNotify)
                }
            }
        }.start()

    }

    /**
     * The SDK call blocks, so it runs on a plain Thread. Only the failure branch touches views,
     * through runOnUiThread.
     */
    private fun blockGroupMsg() {
        Thread {
            try {
                EMClient.getInstance().groupManager().blockGroupMessage(groupid)
            } catch (e: HyphenateException) {
                e.printStackTrace()
                runOnUiThread {
                    isBlockMsg = false
                    image_no_msg.setImageResource(R.mipmap.but_kaig_g)
                }
            }
        }.start()
    }

    private fun unBlockGroupMsg() {
        Thread {
            try {
                EMClient.getInstance().groupManager().unblockGroupMessage(groupid)
            } catch (e: HyphenateException) {
                e.printStackTrace()
                runOnUiThread {
                    isBlockMsg = true
                    image_no_msg.setImageResource(R.mipmap.but_kaig_k)
                }
            }
        }.start()
    }

    /**
     * Starts the SDK leave on a worker thread and calls the presenter right after starting it,
     * without waiting. exitGroupSuccess, reached through the presenter, does the local cleanup and
     * hides the dialog shown here.
     */
    fun exitGroup() {
        showDialog()
        Thread {
            try {
                EMClient.getInstance().groupManager().leaveGroup(groupid)
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(applicationContext, resources.getString(R.string.Exit_the_group_chat_failure) + " " + e.message, Toast.LENGTH_LONG).show()
                }
            }
        }.start()
        mPresenter.exitGroup(groupid)
    }

    /**
     * Owner-side counterpart of exitGroup: destroys the SDK group in the background and asks the
     * presenter to dissolve the app's record. onDissGroupSuccess closes the screens.
     */
    fun DissGroup() {
        showDialog()
        Thread {
            try {
                EMClient.getInstance().groupManager().destroyGroup(groupid)

            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(applicationContext, resources.getString(R.string.Dissolve_group_chat_tofail) + " " + e.message, Toast.LENGTH_LONG).show()
                }
            }
        }.start()
        mPresenter.dissolutionGroup(groupid)
    }


    /**
     * Renames the group on the SDK side only. receiveInputMessage sends the same name to the app's
     * server through editGroup.
     */
    fun changeGorupName(groupname: String) {
        Thread {
            try {
                EMClient.getInstance().groupManager().changeGroupName(groupid, groupname)
            } catch (e: Exception) {
                runOnUiThread {
                    showToast("${e.message}")
                }
            }
        }.start()
    }

    /**
     * Refreshing here means the screen shows current data when it opens and again after any child
     * screen (avatar, members, input) returns.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.getGroupInfo(groupid)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    var group: EMGroup? = null
    /**
     * Fills the shared fields first. is_member then picks the control set: 1 hides every editing
     * row and shows only the exit button, and 2 shows the editing rows and the dissolve button.
     * For 0, visibility is left as the layout defines it.
     */
    override fun onGroupInfoSuccess(bean: GroupInfoBean) {
        groupInfoBean = bean
        ImageLoader.loadHead(this, image_group_head, bean?.group_logo)
        ImageLoader.loadHead(this, image_head, bean?.group_logo)
        tv_group_name_top.text = bean?.group_name
        tv_group_name.text = bean?.group_name
        group_description_top.text = bean?.group_about
        group_description.text = bean?.group_about
        // Shown as online over total, for example "3/12".
        members_num.text = "${bean?.online_members}/${bean?.total_members}"
        tv_group_gg.text = bean?.group_announcement
        if (bean?.is_member == 0) { //游客

        } else if (bean?.is_member == 1) {//成员
            ll_group_avatar.visibility = View.GONE
            ll_group_name.visibility = View.GONE
            ll_group_description.visibility = View.GONE
            ll_new_apply.visibility = View.GONE
            ll_change_owner.visibility = View.GONE
            ll_group_announcement.visibility = View.GONE
            btn_exit_grp.visibility = View.VISIBLE
            btn_exitdel_grp.visibility = View.GONE
        } else if (bean?.is_member == 2) {//群主
            ll_group_avatar.visibility = View.VISIBLE
            ll_group_name.visibility = View.VISIBLE
            ll_group_description.visibility = View.VISIBLE
            ll_new_apply.visibility = View.VISIBLE
            ll_change_owner.visibility = View.VISIBLE
            ll_group_announcement.visibility = View.VISIBLE
            btn_exit_grp.visibility = View.GONE
            btn_exitdel_grp.visibility = View.VISIBLE
        }

        // getGroupFromServer is a network call, so it runs off the main thread. The switch icons
        // are set inside runOnUiThread, and only when the call does not throw.
        Thread {
            try {
                group = EMClient.getInstance().groupManager().getGroupFromServer(groupid)
                runOnUiThread {
                    if (group != null) {
                        if (group?.isMsgBlocked!!) {
                            isBlockMsg = true
                            image_no_msg.setImageResource(R.mipmap.but_kaig_k)
                        } else {
                            isBlockMsg = false
                            image_no_msg.setImageResource(R.mipmap.but_kaig_g)
                        }
                    }
                    val manager: EMPushManager = EMClient.getInstance().pushManager()
                    // A null list is treated the same as the group being absent: notify flag
                    // false, with the but_kaig_g icon.
                    val noPushGroups: List<String>? = manager.getNoPushGroups()
                    if (noPushGroups != null && noPushGroups.contains(groupid)) {
                        isOpenNotify = true
                        image_no_notify.setImageResource(R.mipmap.but_kaig_k)
                    } else {
                        image_no_notify.setImageResource(R.mipmap.but_kaig_g)
                        isOpenNotify = false
                    }
                }
            } catch (e: HyphenateException) {
                e.printStackTrace()
            }
        }.start()

        // Requested only after groupInfoBean is stored, because onGroupMemberInfoSuccess depends
        // on its is_member.
        mPresenter.getGroupMemberInfo(groupid)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveInputMessage(event: InputEvent) {
        if (event.type == 3) {
            tv_group_name.text = event.content
            changeGorupName(tv_group_name.text.toString().trim())
            mPresenter.editGroup("", tv_group_name.text.toString().trim(), "", "", groupid)
        } else if (event.type == 1) {
            group_description.text = event.content
            mPresenter.editGroup("", "", group_description.text.toString().trim(), "", groupid)
        } else if (event.type == 2) {
            tv_group_gg.text = event.content
            mPresenter.editGroup("", "", "", tv_group_gg.text.toString().trim(), groupid)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receieAlbumMessage(event: Event) {
        if (event.code == 10) {
            mPresenter.editGroup("${event.t}", "", "", "", groupid)
        }
    }

    /**
     * Builds a GroupSettingPresent and attaches this activity as its view, so results come back to
     * the callbacks above.
     */
    override fun getMPresenter(): GroupSettingContract.Present {
        var groupSettingPresent = GroupSettingPresent()
        groupSettingPresent.attachView(this)
        return groupSettingPresent
    }

    /**
     * Switch state for the notify row: true exactly when the icon is but_kaig_k. It is also the
     * value sent to updatePushServiceForGroup.
     */
    var isOpenNotify: Boolean = false
    /**
     * Switch state for the block-messages row: true after a successful blockGroupMessage, or when
     * the server group reports isMsgBlocked.
     */
    var isBlockMsg: Boolean = false
    /**
     * Latest server info from onGroupInfoSuccess. It is null until the first fetch returns, so the
     * click handlers read it with ?.
     */
    var groupInfoBean: GroupInfoBean? = null
    /**
     * Chat SDK group id from the "chatid" extra. It is used for every EMClient call and presenter
     * request.
     */
    var groupid: String = ""
    var groupMembersAdapter: GroupMembersAdapter? = null

    /**
     * Backing list shared with groupMembersAdapter. Click positions in initLogic index into it.
     */
    var memeberList = ArrayList<GroupMembersBean>()


}
