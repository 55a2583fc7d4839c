/*
 * Shows a group's member list: the creator's profile in a header, the other members in a list that
 * does not scroll itself, a nickname search box, and a delete mode that only the creator can
 * reach. initLogic wires the header button, the list and its click handlers, then asks the
 * presenter for members. onGroupMemberInfoSuccess fills the header and replaces memeberList.
 * Deleting a selection removes each chat username from the SDK group on a background thread and
 * also sends the joined uids to the presenter. deleteMemeberSuccess then reloads the list.
 */
package com.dorromex.treevideo.ui.huanxin.group.groupmember

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.hyphenate.chat.EMClient
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.huanxin.GroupMembersAdapter
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupMemberInfoBean
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupMembersBean
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_group_members.*
import org.jetbrains.anko.startActivity

class GroupMembersActivity: BaseActivity<GroupMemberContract.Present>(),GroupMemberContract.View{
    private var adapter: GroupMembersAdapter? = null
    /**
     * Full member list, excluding the creator. It is cleared and refilled on every successful
     * load, and hasChecked and delete mode always read from it, never from the filtered list.
     */
    var memeberList: ArrayList<GroupMembersBean> = arrayListOf()
    private var groupId: String?= null
    var groupMemberInfoBean: GroupMemberInfoBean? = null
    /**
     * Toggled only by the header button and copied into the adapter after each press.
     */
    var isDeleteMode: Boolean = false
    /**
     * Filtered subset holding the same bean objects as memeberList, so a row checked while
     * searching stays checked in the full list.
     */
    var searchList: ArrayList<GroupMembersBean> = arrayListOf()

    override fun onGroupMemberInfoSuccess(bean: GroupMemberInfoBean) {
        groupMemberInfoBean = bean

        if (bean.group_create_user!=null){
            ImageLoader.loadHead(this,image_avatar,bean.group_create_user?.avatar)
            tv_name.text = bean.group_create_user?.nickname
            if (bean.group_create_user?.sex==1){
                ll_sex.setBackgroundResource(R.drawable.shape_circle_sex_man)
                iv_sex.setImageResource(R.mipmap.sex_men)
            }else{
                ll_sex.setBackgroundResource(R.drawable.shape_circle_sex_women)
                iv_sex.setImageResource(R.mipmap.sex_women)
            }
            tv_sex.text = bean.group_create_user?.age.toString()
            tv_sign.text = bean.group_create_user?.signature
            if (bean.group_create_user?.online_status==1){
                tv_online_status.text = resources.getString(R.string.online)
            }else{
                tv_online_status.text = resources.getString(R.string.offline)
            }
            // The header button only appears when the logged-in uid equals the creator's uid, so
            // no one else can enter delete mode.
            if (bean.group_create_user?.uid == LoginUtils.getUserInfo()?.uid){
                tv_address_add.visibility = View.VISIBLE
            }else{
                tv_address_add.visibility = View.GONE
            }
        }

        memeberList.clear()
        memeberList.addAll(bean.group_members)
        adapter?.setNewData(memeberList)

        // The count adds one for the creator, who is shown in the header rather than the list:
        // four members give "(5)".
        tv_title!!.text = resources.getString(R.string.group_list)+"("+(memeberList.size+1)+")"

    }

    /**
     * Each call builds a fresh presenter and attaches this activity as its view.
     */
    override fun getMPresenter(): GroupMemberContract.Present{
        var mPrestener = GroupMembersPresent()
        mPrestener.attachView(this)
        return mPrestener
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun getContext(): Context = this@GroupMembersActivity

    override fun getLayoutRes(): Int = R.layout.activity_group_members

    override fun initLogic() {
        adapter = GroupMembersAdapter()
        groupId = intent.getStringExtra("groupId")
        tv_title!!.text = resources.getString(R.string.group_list)
        iv_back!!.setOnClickListener { finish() }
        tv_address_add.visibility = View.GONE
        tv_address_add.text = resources.getString(R.string.apply_menger)
        // Outside delete mode, a press enters it and shows Delete if rows are already checked, or
        // Cancel if not. Inside delete mode, checked rows open the confirm dialog, while no
        // checked rows exits the mode.
        tv_address_add.setOnClickListener {
            if (isDeleteMode) {
                if (hasChecked()){
                    var userNames: ArrayList<String> = arrayListOf()
                    var uids: String = ""
                    for (i in 0 until memeberList.size) {
                        if (memeberList[i].ischecked) {
                            uids += memeberList[i].uid.toString() + ","
                            userNames.add(memeberList[i].emchat_username)
                        }
                    }
                    // Strips the trailing comma. Checked uids 12 and 34 build "12,34," and become
                    // "12,34". The string is never empty here because hasChecked was true.
                    if (uids.contains(",")){
                        val index = uids.lastIndexOf(",")
                        val str = uids.substring(0,index)
                        uids = str
                    }
                    showDialogs(userNames,uids)
                }else{
                    isDeleteMode = false
                    tv_address_add.text = resources.getString(R.string.apply_menger)
                    tv_address_add.setTextColor(ContextCompat.getColor(this,R.color.color_main))
                }
            } else {
                isDeleteMode = true
                if (hasChecked()) {
                    tv_address_add.text = resources.getString(R.string.delete)
                    tv_address_add.setTextColor(ContextCompat.getColor(this,R.color.color_ff3a))
                } else {
                    tv_address_add.text = resources.getString(R.string.button_cancel)
                    tv_address_add.setTextColor(ContextCompat.getColor(this,R.color.color_ff3a))
                }
            }

            // Runs after every press, including the one that opens the dialog, so row checkboxes
            // follow the current mode.
            adapter?.isDeleteMode = isDeleteMode
            adapter?.notifyDataSetChanged()
        }

        recycler_view.apply {
            // With vertical scrolling turned off, the list does not scroll on its own.
            layoutManager = object : LinearLayoutManager(this@GroupMembersActivity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter = this@GroupMembersActivity.adapter
        }

        // An avatar tap opens the user's detail page with the uid as a string, in either mode.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_user_head ->
                    startActivity<UserDetailActivity>("uid" to (adapter.getItem(position) as GroupMembersBean).uid.toString())
            }
        }

        // Outside delete mode, row taps do nothing. Inside it, the bean comes from the adapter's
        // current data, which may be searchList. Because that bean is shared with memeberList,
        // hasChecked sees the toggle.
        adapter?.setOnItemClickListener { adapter, view, position ->

            if (isDeleteMode) {
                val member = adapter.getItem(position) as GroupMembersBean
                member.ischecked = !member.ischecked
                adapter?.notifyDataSetChanged()

                if (hasChecked()) {
                    tv_address_add.text = resources.getString(R.string.delete)
                    tv_address_add.setTextColor(ContextCompat.getColor(this,R.color.color_ff3a))
                } else {
                    tv_address_add.text = resources.getString(R.string.button_cancel)
                    tv_address_add.setTextColor(ContextCompat.getColor(this,R.color.color_ff3a))
                }
            }
        }

        // The "groupId" extra is required. Without it, groupId!! throws before any request is
        // made.
        mPresenter!!.getMemeberList(groupId!!)
    }

    /**
     * Returns true at the first checked member in the full list, and false for an empty list.
     */
    fun hasChecked():Boolean{
        var isChecked: Boolean = false
        for (i in 0 until memeberList.size) {

            if (memeberList[i].ischecked) {
                isChecked = true
                break
            }
        }
        return isChecked
    }

    /**
     * On confirm, the SDK removal starts on its own thread and the presenter deletion starts right
     * away. Neither call waits for the other.
     */
    fun showDialogs(username: ArrayList<String>,selected:String) {
        XPopup.Builder(this).asCustom(XPConfirmDialog(this, resources.getString(R.string.delete), resources.getString(R.string.member_delete), "确定", object : XPConfirmDialog.XPConfirmDialogDelegate {
            override fun onConfirm() {
                removeMember(username)
                mPresenter.deleteMemeber(groupId!!,selected)
            }
        }))
                .show()
    }
    /**
     * These group manager calls run off the main thread. The group is fetched again for each name,
     * and only usernames still in its member list are removed. The first exception ends the loop,
     * skips the remaining names, and shows its message as a toast.
     */
    fun removeMember(username: ArrayList<String>){
        Thread(Runnable {
            try {
                for (i in 0 until username!!.size) {
                    val group = EMClient.getInstance().groupManager().getGroup(groupId)
                    if (group.members.contains(username[i])) {
                        EMClient.getInstance().groupManager().removeUserFromGroup(groupId, username[i])
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Toasts must be shown from the main thread
                runOnUiThread {
                    Toast.makeText(applicationContext, e.message, Toast.LENGTH_LONG).show()
                }
            }
        }).start()
    }

    override fun setListener() {
        ed_search.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Non-empty text hides the owner header and hint, then filters. Clearing the text
            // restores the full list and hides the empty view.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length!!>0){
                    ll_group_owner.visibility = View.GONE
                    tv_group_member_hint.visibility = View.GONE
                    searchMember(s.toString())
                }else{
                    ll_group_owner.visibility = View.VISIBLE
                    tv_group_member_hint.visibility = View.VISIBLE
                    layout_empty.visibility = View.GONE
                    adapter?.setNewData(memeberList)
                }
            }

        })
    }

    /**
     * The match is a case-sensitive substring test on nickname, so "an" matches "Dan" but not
     * "ANNA". The creator is not in memeberList and is never matched.
     */
    fun searchMember(content: String){
        searchList.clear()
        for (i in 0 until memeberList.size){
            if (memeberList[i].nickname.contains(content)){
                searchList.add(memeberList[i])
            }
        }
        adapter?.setNewData(searchList)
        // An empty result shows the empty layout over the list.
        if (searchList.isEmpty()){
            layout_empty.visibility = View.VISIBLE
        }else{
            layout_empty.visibility = View.GONE
        }
    }

    override fun processLogic() {
    }

    /**
     * isDeleteMode is not reset, so the screen stays in delete mode with the label reading Cancel
     * while the list reloads.
     */
    override fun deleteMemeberSuccess(msg: String) {
        showToast(msg)
        tv_address_add.text = resources.getString(R.string.button_cancel)
        mPresenter.getMemeberList(groupId!!)
    }
}
