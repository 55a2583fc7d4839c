/*
 * Lets the user pick a group card and pay for it in diamonds, either to renew the card of an
 * existing chat group or to create a new group with it. The boolean intent extra "isbuycard"
 * chooses the mode, and each mode reads its own extras. The card list arrives through the
 * presenter's getData and getDataSuccess, which preselects the first card. On submit the diamond
 * balance is checked first. Renewal goes straight to the presenter. Creation first makes the group
 * through EMClient on a background thread, then passes the new group and a comma-separated uid
 * list to the presenter on the UI thread.
 */
package com.dorromex.treevideo.ui.huanxin.group.create.groupcard

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.Toast

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMGroupManager
import com.hyphenate.chat.EMGroupOptions
import com.hyphenate.exceptions.HyphenateException
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.db.DemoDBManager
import com.dorromex.treevideo.ui.huanxin.group.create.NewGroupActivity
import com.dorromex.treevideo.ui.main.mine.wallet.recharge.RechargeActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.luck.picture.lib.decoration.GridSpacingItemDecoration

import kotlinx.android.synthetic.main.activity_group_buy.*
import org.jetbrains.anko.startActivity

class GroupCardActivity : BaseActivity<GroupCardContract.Present>(), GroupCardContract.View {

    /**
     * Selected card; null until the list loads or an item is tapped. Submit refuses to proceed
     * while it is null.
     */
    var cardBean:CardBean?=null
    lateinit var groupCardAdapter: GroupCardAdapter

    var isbuycard=false//是否是覆盖购买群卡
    var emChatId=""//群聊环信ID  覆盖购买需要提供群聊ID
    var groupname=""//群聊名称   创建新群聊需要群聊名称
    var members= arrayOf<String>()//群聊成员  创建新群需要群聊成员--环信ID
    var members_uid= arrayOf<String>()//群成员uid  创建新群需要群成员uid
    var desc:String=""//创建新群需要群简介

    /**
     * Backing list shared with the adapter, so a click position indexes straight into it.
     */
    private var dataList: ArrayList<CardBean> = ArrayList()

    override fun getContext(): Context {
        return mContext
    }

    override fun getMPresenter(): GroupCardContract.Present {
        val present=GroupCardPresent()
        present.attachView(this)

        return present
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_group_buy
    }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text="购买群卡"

        tv_release.text="充值"
        tv_release.visibility=View.VISIBLE
        tv_release.setOnClickListener {
           startActivity<RechargeActivity>()
        }

        // Only the chosen mode's extras are read; the other mode's fields keep their empty
        // defaults.
        isbuycard=intent.getBooleanExtra("isbuycard",false)
        //从群聊详情传过来的购买群卡emChatId=群聊环信ID
        if (isbuycard){
            emChatId=intent.getStringExtra("emChatId")
        }else {//从创建群聊页面创建群聊此处进行新群信息
            groupname = intent.getStringExtra("groupname")
            members_uid = intent.getStringArrayExtra("memberid")
            members = intent.getStringArrayExtra("members")
            desc = intent.getStringExtra("desc")
        }

        groupCardAdapter= GroupCardAdapter()
        // Stores the tapped card and moves the highlight; the full refresh also repaints the
        // previously highlighted cell.
        groupCardAdapter.setOnItemClickListener { adapter, view, position ->
            cardBean=dataList[position]
            groupCardAdapter.setSelectPos(position)
            groupCardAdapter.notifyDataSetChanged()
        }

        // Three columns; the decoration's column count must match so spacing lines up.
        recycler_view.layoutManager = GridLayoutManager(context, 3)
        recycler_view.addItemDecoration(GridSpacingItemDecoration(3, 30, false))
        recycler_view.adapter=groupCardAdapter
    }

    override fun setListener() {

        btn_submit.setOnClickListener {
            if (cardBean==null){
                showToast("请选择群卡")
                return@setOnClickListener
            }

            // The !! assertions require logged-in user info with a balance. An equal balance
            // passes: for example, a balance of 50 with price 60 stops here, while 60 with 60
            // continues.
            if ((LoginUtils.getUserInfo()?.diamond_amount!!).toInt() < (cardBean?.diamond_price!!)){
                showToast("剩余可用钻石数量不足,请充值")
                return@setOnClickListener
            }
            if(isbuycard){
                buyCard()
            }else {
                createGroup()
            }
        }
    }

    //覆盖群卡
    fun buyCard(){
        mPresenter.buyCard(emChatId,cardBean?.card_id.toString())
    }

    //creategroup
    fun createGroup(){
        showDialog()
        // The group is created off the main thread, and every result or error is posted back with
        // runOnUiThread before touching views or the presenter.
        Thread(Runnable {
            try {
                val option = EMGroupOptions()
                // Allows up to 1000 members, with invitees added without confirming, in a private
                // group whose members can invite others.
                option.maxUsers = 1000
                option.inviteNeedConfirm = false

                val reason = EMClient.getInstance().currentUser+ "邀请加入群：" + groupname

                //新建群组
                option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite
                val group =EMClient.getInstance().groupManager().createGroup(groupname, desc, members, reason, option)

                runOnUiThread {
                    // Current user's uid first, then each member uid, each followed by a comma,
                    // then the last comma is cut. For example, uid 7 and ["3","5"] give "7,3,5,",
                    // which becomes "7,3,5". The first append always adds a comma, so the check
                    // passes.
                    var group_members=""
                    group_members += LoginUtils.getUserInfo()?.uid.toString() + ","
                    members_uid.forEach {item->
                        group_members += item + ","
                    }
                    if (group_members.contains(",")){
                        val index = group_members.lastIndexOf(",")
                        group_members= group_members.substring(0,index)
                    }

                    // Name, ID and description come from the group as created, not from the intent
                    // fields.
                    mPresenter.createGroup(group.groupName,group.groupId, group_members,group.description, cardBean?.card_id.toString())
                }

            } catch (e: HyphenateException) {
                // The dialog opened by createGroup is closed here on failure, with the exception
                // text shown.
                runOnUiThread {
                    hideDialog()
                    Toast.makeText(this, "创建群组失败:" + e.localizedMessage, Toast.LENGTH_LONG).show()
                }
            }
        }).start()
    }

    override fun processLogic() {
        // Requests the card list; the result arrives in getDataSuccess.
        mPresenter.getData()
    }

    /**
     * Replaces the contents and preselects index 0 to match the adapter's initial highlight. An
     * empty list leaves cardBean unchanged.
     */
    override fun getDataSuccess(list: List<CardBean>) {
        dataList.clear()
        dataList.addAll(list)

        groupCardAdapter.setNewData(dataList)
        if (dataList.size>0){
            cardBean=dataList[0]
        }
    }

    //购买群卡成功
    override fun buyCardSuccess(msg: String) {
        // Writes "0" into the local stored record for the renewed group before closing.
        DemoDBManager.getInstance().upDateGroupByID(emChatId,"0")
        showToast(msg)
        finish()
    }
    //创建群成功
    override fun createGroupSuccess(msg: String) {
        showToast(msg)
        // Also closes the group-creation screen through its static instance, if one exists, so the
        // user returns past both screens.
        NewGroupActivity.newGroupActivityInstance?.finish()
        finish()
    }

    override fun onEmpty() {

    }

    /**
     * Hides the dialog shown during group creation.
     */
    override fun onError() {
        hideDialog()
    }

}
