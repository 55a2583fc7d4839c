/*
 * Shows one group's details and lets the user join it, open its chat, or browse its members and
 * album. initLogic reads the group id and sets up a horizontal member list. processLogic asks the
 * presenter for the group info. onGroupInfoSuccess fills the album banner and text fields, sets
 * the button label from is_member, and only then requests member info. Because of that order,
 * groupInfoBean is already set when onGroupMemberInfoSuccess builds the member preview. The bottom
 * button uses the same is_member value, so its label and its action stay in step.
 */
package com.dorromex.treevideo.ui.huanxin.group.groupinfo

import android.content.Context
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView

import cc.shinichi.library.ImagePreview

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.huanxin.ChatActivity
import com.dorromex.treevideo.ui.huanxin.group.applymember.ApplyMembersActivity
import com.dorromex.treevideo.ui.huanxin.group.groupmember.GroupMembersActivity
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupMemberInfoBean
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupMembersAdapter
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupMembersBean
import com.dorromex.treevideo.ui.main.find.dynamic.BannerBean
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.stx.xhb.xbanner.XBanner

import kotlinx.android.synthetic.main.activity_group_info.*
import org.jetbrains.anko.startActivity

class GroupInfoActivity : BaseActivity<GroupInfoContract.Present>(), GroupInfoContract.View {

    /**
     * Set from the "groupid" extra. It is the id for both presenter lookups, the chat target, and
     * the "groupId" passed to the member screens.
     */
    var groupid = ""

    var groupInfoBean: GroupInfoBean? = null
    var groupMemberInfoBean: GroupMemberInfoBean? = null

    var memeberList = ArrayList<GroupMembersBean>()
    var groupMembersAdapter: GroupMembersAdapter? = null

    override fun initLogic() {
        // The launching Intent must carry "groupid". A missing extra gives null, and assigning
        // null to this non-null String throws.
        groupid = intent.getStringExtra("groupid")

        groupMembersAdapter = GroupMembersAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = groupMembersAdapter
        // Only taps on the avatar view react. The trailing isadd entry opens ApplyMembersActivity,
        // and every other entry opens that member's user detail by uid.
        groupMembersAdapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_img) {
                // position indexes memeberList directly. This works because that same list is what
                // setNewData hands to the adapter.
                if (memeberList[position].isadd) {
                    startActivity<ApplyMembersActivity>("groupId" to groupid)
                } else {
                    startActivity<UserDetailActivity>("uid" to memeberList[position].uid.toString())
                }
            }
        }
    }

    override fun setListener() {
        image_back.setOnClickListener { finish() }

        //全部成员
        ll_members.setOnClickListener { startActivity<GroupMembersActivity>("groupId" to groupid) }

        // Until group info arrives, groupInfoBean is null and a tap does nothing. Statuses 1 and 2
        // both open the group chat (chatType 2) keyed by groupid.
        tv_submint.setOnClickListener {
            if (groupInfoBean != null && groupInfoBean!!.is_member == 0) {
                //申请加入群聊
                mPresenter.applyJoinGroup(groupInfoBean!!.group_id)
            } else if (groupInfoBean != null && groupInfoBean!!.is_member == 1) {
                //已经是成员，进入聊天
                startActivity<ChatActivity>("userId" to groupid, "chatType" to 2)
            } else if (groupInfoBean != null && groupInfoBean!!.is_member == 2) {
                //审批中，同样进入聊天
                startActivity<ChatActivity>("userId" to groupid, "chatType" to 2)
            }
        }
    }

    /**
     * Starts the load chain. Member info is requested later, from onGroupInfoSuccess.
     */
    override fun processLogic() {
        mPresenter.getGroupInfo(groupid)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onError() {
    }

    override fun onEmpty() {
    }

    /**
     * Attaching this activity as the view makes the presenter's results arrive in the callbacks
     * below.
     */
    override fun getMPresenter(): GroupInfoContract.Present =
        GroupInfoPresent().apply { attachView(this@GroupInfoActivity) }

    override fun getLayoutRes(): Int = R.layout.activity_group_info

    override fun getContext(): Context = this

    /**
     * Builds the short member preview: owner first, then a capped slice of members. Example:
     * is_member 1 with 7 members gives owner plus 4, so 5 entries. is_member 2 with 7 gives owner,
     * 3 members and an add entry, also 5. is_member 2 with 2 members gives 4 entries.
     */
    override fun onGroupMemberInfoSuccess(bean: GroupMemberInfoBean) {
        groupMemberInfoBean = bean
        var group_owner = GroupMembersBean()
        // The owner is only added when group_create_user is present. Each copied field is
        // force-unwrapped, so a null field there throws.
        bean.group_create_user?.let {
            group_owner.nickname = it.nickname!!
            group_owner.avatar = it.avatar!!
            group_owner.age = it.age!!
            group_owner.sex = it.sex!!
            group_owner.online_status = it.online_status!!
            group_owner.signature = it.signature!!
            group_owner.emchat_username = it.emchat_username!!
            group_owner.group_owner = true
            memeberList.add(group_owner)
        }
        // Relies on groupInfoBean being set already, which holds because this callback is only
        // requested after group info succeeds.
        if (groupInfoBean != null && groupInfoBean!!.is_member == 1) {
            if (bean.group_members.size > 4) {
                memeberList.addAll(bean.group_members.subList(0, 4))
            } else {
                memeberList.addAll(bean.group_members)
            }
        } else if (groupInfoBean != null && groupInfoBean!!.is_member == 2) {
            if (bean.group_members.size > 3) {
                memeberList.addAll(bean.group_members.subList(0, 3))
            } else {
                memeberList.addAll(bean.group_members)
            }
            // This shadows the bean parameter. It is an empty placeholder with isadd true, placed
            // last so the click handler treats it as the apply-members entry.
            val bean = GroupMembersBean()
            bean.isadd = true
            memeberList.add(bean)
        } else {
            // Status 0, or any other value, uses the same cap of four as status 1, with no add
            // entry.
            if (bean.group_members.size > 4) {
                memeberList.addAll(bean.group_members.subList(0, 4))
            } else {
                memeberList.addAll(bean.group_members)
            }
        }

        groupMembersAdapter?.setNewData(memeberList)
    }

    /**
     * After a successful application the message is shown and the screen closes.
     */
    override fun applyJoinGroupSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    override fun onGroupInfoSuccess(bean: GroupInfoBean) {
        groupInfoBean = bean

        // Wraps each album URL in a BannerBean, keeping album order. An empty album yields an
        // empty banner list.
        val bannerbean = ArrayList<BannerBean>()
        if (bean.group_album.isNotEmpty()) {
            val s = bean.group_album.size
            for (i in 0 until s) {
                val bean_banner = BannerBean()
                bean_banner.pic = bean.group_album[i]
                bannerbean.add(bean_banner)
            }
        }

        setBannerView(bannerbean)

        tv_groupname.text = bean.group_name
        tv_gourp_id.text = resources.getString(R.string.group_num) + "：" + bean.group_emchat_id
        tv_group_desc.text = bean.group_about
        // Shown as online over total, for example 3 and 20 give "3/20".
        members_num.text = bean.online_members.toString() + "/" + bean.total_members.toString()
        /* 是否是群成员 0 未加入 1 已加入 2审批中 */
        if (bean.is_member == 0) {
            tv_submint.text = resources.getString(R.string.apply_join_in_group)
        } else if (bean.is_member == 1) {
            tv_submint.text = resources.getString(R.string.chat_in_group)

        } else if (bean.is_member == 2) {
            tv_submint.text = resources.getString(R.string.chat_in_group)
        }

        // Chained here so the member preview is built knowing the membership status.
        mPresenter.getGroupMemberInfo(groupid)

    }

    /**
     * Loads the banner images by position from bannerlist. A tap opens a full-screen preview of
     * all pictures starting at the tapped one. The counter shows the page as 1-based over the
     * total.
     */
    fun setBannerView(bannerlist: List<BannerBean>) {
        xbanner.setBannerData(R.layout.fragment_content_top_banner, bannerlist)
        xbanner.loadImage { banner, model, view, position ->
            val image_thumb = view.findViewById<ImageView>(R.id.image_thumb)
            ImageLoader.loadImage(this@GroupInfoActivity, image_thumb, bannerlist[position].pic)
        }
        xbanner.setOnItemClickListener { banner, model, view, position ->
            val realImages = ArrayList<String>()
            for (i in 0 until bannerlist.size) {
                realImages.add(bannerlist[i].pic)
            }

            seeImage(position, realImages)
        }
        xbanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Converts the 0-based page to 1-based. Page 0 of 5 shows "1/5".
                tv_banner_num.text = (position + 1).toString() + "/" + bannerlist.size.toString()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Sets the counter before any page change. An empty album shows "1/0".
        tv_banner_num.text = "1/" + bannerlist.size.toString()
    }

    /**
     * Opens the library's image preview at the given index over all album URLs, with the download
     * button hidden.
     */
    private fun seeImage(position: Int, data: ArrayList<String>) {
        ImagePreview.getInstance()
                .setContext(mContext)
                .setIndex(position)
                .setImageList(data)
                .setShowDownButton(false)
                .start()
    }
}
