/*
 * Shows a user's profile page for the uid passed in the launching intent. Each time the screen
 * resumes it asks the presenter for the profile and the task list, and the presenter's callbacks
 * fill the header, the follow button and three preview lists that do not scroll: at most three
 * videos, two dynamics and two tasks. Click handlers route to login when needed, to "see all"
 * screens keyed by uid, or to chat by the emchat username. Follow, greet and like requests go
 * through the presenter, and their success callbacks update the local state and the views.
 * userDetailBean stays null until the first profile arrives, so most actions check it first.
 */
package com.dorromex.treevideo.ui.main.home.userdetail

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.hyphenate.chat.EMClient
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.db.UserDao
import com.dorromex.treevideo.helper.DemoHelper
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.huanxin.ChatActivity
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicAdapter
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicItemBean
import com.dorromex.treevideo.ui.main.find.dynamic.details.SDynamicDetailsActivity
import com.dorromex.treevideo.ui.main.find.dynamic.report.ReportActivity
import com.dorromex.treevideo.ui.main.find.video.videoplay.VideoPlayActivity
import com.dorromex.treevideo.ui.main.home.recommend.RecommendAdapter
import com.dorromex.treevideo.ui.main.home.recommend.RecommendBean
import com.dorromex.treevideo.ui.main.home.recommend.newsdetail.NewsDetailsActivity
import com.dorromex.treevideo.ui.main.home.userdetail.alldynamic.AllDynamicActivity
import com.dorromex.treevideo.ui.main.home.userdetail.alltask.AllTaskActivity
import com.dorromex.treevideo.ui.main.home.userdetail.allvideo.AllVideoActivity
import com.dorromex.treevideo.ui.main.home.userdetail.bindcontract.BindContractActivity
import com.dorromex.treevideo.ui.main.home.userdetail.giftlist.GiftListActivity
import com.dorromex.treevideo.ui.main.home.userdetail.userinfo.UserInfoFragment
import com.dorromex.treevideo.ui.main.home.userdetail.userinfo.userdynamic.UserDynamicFragment
import com.dorromex.treevideo.ui.main.home.userdetail.userinfo.uservideo.UserVideoFragment
import com.dorromex.treevideo.ui.main.home.phone.RechargePhoneAdapter
import com.dorromex.treevideo.ui.main.mine.mygift.giftlist.GiftListBean
import com.dorromex.treevideo.utils.GridSpacingItemDecoration
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.dorromex.treevideo.utils.xpopupdialog.DynamicMoreDialog
import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_user_detail.*
import org.jetbrains.anko.startActivity

class UserDetailActivity : BaseActivity<UserDetailContract.Present>(), UserDetailContract.View {

    /**
     * Recomputed each time the more-menu opens: true when the loaded profile's uid equals the
     * logged-in user's uid, and passed on to DynamicMoreDialog.
     */
    var isMine = false
    /**
     * Index of the dynamic whose like icon was tapped last, recorded just before the like request
     * is sent.
     */
    var remberPosition = 0
    /**
     * Null until getDataSuccess runs; the follow, greet, chat and more-menu actions do nothing or
     * fall through while it is null.
     */
    var userDetailBean: UserDetailBean? = null
    var userDynamicAdapter: DynamicAdapter? = null
    var userTaskAdapter: RecommendAdapter? = null
    var userVideoAdapter: UserVideoAdapter? = null
    /**
     * Backing lists for the preview adapters. They are cleared and refilled on every result, so
     * the item-click handlers index into the same trimmed list that is on screen.
     */
    var userVideoList: ArrayList<UserVideoBean> = ArrayList()
    var userDynamicList: ArrayList<DynamicItemBean> = ArrayList()
    var userTaskList: ArrayList<RecommendBean> = ArrayList()
    /**
     * Read from the intent extra "uid"; it keys every presenter request and is handed to each "see
     * all" screen.
     */
    var uid = ""
    /**
     * Empty when the profile has no emchat username. deleteFriendSuccess uses it to remove the
     * contact from the chat SDK, the local UserDao and DemoHelper's contact list.
     */
    var emchat_username = ""
    /**
     * Instead of patching the tapped item, reloads the whole profile, so like counts refresh
     * through getDataSuccess.
     */
    override fun onMyDynamicLike(info: String) {
        ToastUtils.showShort(info)
        mPresenter.userInfo(uid)
    }

    /**
     * The label shows the full count while the list keeps only the first two. For example, 5 tasks
     * gives "TA的任务(5)" and two rows.
     */
    override fun getTaskDataSuccess(list: List<RecommendBean>) {
        tv_task_count.text = "TA的任务(${list.size})"
        userTaskList.clear()
        if (list.size > 2) {
            userTaskList.addAll(list.subList(0, 2))
        } else {
            userTaskList.addAll(list)
        }
        userTaskAdapter?.setNewData(userTaskList)
    }

    /**
     * The server returns the remaining greet count as a string. toInt() throws on non-numeric
     * text. The count is written into the cached login info before chat opens with the loaded
     * user's emchat username.
     */
    override fun onSetGreetNumsSuccess(num: String) {
        if (userDetailBean != null) {
            var userInfo = LoginUtils.getUserInfo()
            userInfo?.member_benefits?.greet_nums = num.toInt()
            LoginUtils.saveUserInfo(userInfo)
            val ss = userDetailBean?.emchat_username
            startActivity<ChatActivity>("userId" to ss)
        }
    }

    override fun reportFriendSuccess(msg: String) {
        showToast(msg)
    }

    /**
     * Removes the friend in three places (the chat SDK contacts, the local database and the
     * in-memory contact list), then closes the page.
     */
    override fun deleteFriendSuccess(msg: String) {
        showToast(msg)
        EMClient.getInstance().contactManager().deleteContact(emchat_username)
        var userDao = UserDao(this)
        userDao.deleteContact(emchat_username);
        var dataModel = DemoHelper.getInstance()
        dataModel.getContactList().remove(emchat_username);
        finish()
    }

    override fun dialogMyGiftListSuccess(list: List<GiftListBean>) {
    }

    override fun dialogRewardGiftListSuccess(list: List<GiftListBean>) {
    }

    override fun dynamicRewardSuccess(msg: String) {
    }

    /**
     * The same followUser request both follows and unfollows, so the local state is flipped here.
     * 0 becomes 1 with the "取消关注" style, and any other case, including a null bean, becomes 0 with
     * the follow style.
     */
    override fun followUserSuccess(msg: String) {
        showToast(msg)
        if (userDetailBean != null && userDetailBean!!.is_attention == 0) {
            userDetailBean?.is_attention = 1
            tv_follow.text = "取消关注"
            tv_follow.setBackgroundResource(R.drawable.bg_btn_border_2)
        } else {
            userDetailBean?.is_attention = 0
            tv_follow.text = "+${getResources().getString(R.string.fllow)}"
            tv_follow.setBackgroundResource(R.drawable.bg_btn_border_follow_2)
        }
    }

    override fun addFriendSuccess(msg: String) {
        showToast(msg)
    }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
    }

    override fun setListener() {
        image_more.setOnClickListener {
            //举报用户
            showInformDialog()
        }
        // Requires login. When not following, followUser is called directly. Otherwise
        // cancleFollow first asks for confirmation and then sends the same request.
        tv_follow.setOnClickListener {
            //关注
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@setOnClickListener
            }
            if (userDetailBean != null && userDetailBean!!.is_attention == 0) {
                mPresenter.followUser(userDetailBean?.uid.toString())
            } else {
                cancleFollow()
            }

        }
        // Requires login and a loaded profile. The server is asked to spend a greet only while the
        // cached count is above zero, and success continues in onSetGreetNumsSuccess.
        image_hi.setOnClickListener {
            //打招呼
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@setOnClickListener
            }
            if (userDetailBean != null) {
                var userInfo = LoginUtils.getUserInfo()
                var int = userInfo?.member_benefits?.greet_nums
                if (int!! > 0) {
                    mPresenter.setGreetNums()
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.no_hi_num))
                }
            }

        }
        tv_chat.setOnClickListener {
        }
        ll_video.setOnClickListener {
            var intent = Intent(mContext, AllVideoActivity::class.java)
            intent.putExtra("uid", uid)
            mContext!!.startActivity(intent)
        }
        ll_dynamic.setOnClickListener {
            var intent = Intent(mContext, AllDynamicActivity::class.java)
            intent.putExtra("uid", uid)
            mContext!!.startActivity(intent)
        }
        ll_task.setOnClickListener {
            startActivity<AllTaskActivity>("uid" to uid)
        }
        ll_gift.setOnClickListener { startActivity<GiftListActivity>("uid" to uid) }
        tv_contract.setOnClickListener { startActivity<BindContractActivity>("uid" to uid) }

        // This listener replaces the one set on tv_chat above, because a view keeps only its last
        // click listener.
        tv_chat.setOnClickListener {
            if (userDetailBean != null) {
                val ss = userDetailBean?.emchat_username
                startActivity<ChatActivity>("userId" to ss)
            }
        }
    }

    /**
     * Shows a confirmation popup. Only onConfirm sends followUser, whose success callback then
     * flips the state to unfollowed.
     */
    fun cancleFollow() {
        XPopup.Builder(mContext)
            .asCustom(XPConfirmDialog(mContext, "取消关注", "确定要取消关注?", "确定", object : XPConfirmDialog.XPConfirmDialogDelegate {
                override fun onConfirm() {
                    mPresenter.followUser(userDetailBean?.uid.toString())
                }

            }))
            .show()
    }

    /**
     * Does nothing before the profile loads. Report requires login and opens ReportActivity with
     * type 2 and the loaded uid. onNoLike only checks login.
     */
    fun showInformDialog() {
        if (userDetailBean == null) {
            return
        }
        isMine = userDetailBean?.uid == LoginUtils.getUserInfo()?.uid
        XPopup.Builder(mContext).asCustom(
            DynamicMoreDialog(mContext, isMine, false, object : DynamicMoreDialog.DynamicMoreDialogDelegate {
                override fun onReport() {
                    if (!LoginUtils.isLogin()) {
                        startActivity<LoginActivity>()
                        return
                    }
                    val uid = userDetailBean?.uid
                    mContext!!.startActivity<ReportActivity>("type" to 2, "uid" to uid.toString())
                }

                override fun onDelete() {
                }

                override fun onNoLike() {
                    if (!LoginUtils.isLogin()) {
                        startActivity<LoginActivity>()
                        return
                    }
                }

            })
        ).show()
    }

    /**
     * Reads uid and wires the three preview lists. Each layout manager refuses vertical scrolling,
     * so the lists do not scroll on their own.
     */
    override fun processLogic() {
        uid = intent.getStringExtra("uid")
        userVideoAdapter = UserVideoAdapter()
        recyclerView_video.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        userVideoAdapter?.bindToRecyclerView(recyclerView_video)
        recyclerView_video.addItemDecoration(GridSpacingItemDecoration(3, 15, true))
        // Passes the tapped position and uid as an Int. toInt() throws if the uid extra is not
        // numeric.
        userVideoAdapter?.setOnItemClickListener { adapter, view, position ->
            startActivity<VideoPlayActivity>("index" to position, "uid" to uid.toInt())
        }

        userDynamicAdapter = DynamicAdapter()
        recyclerView_dynamic.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        userDynamicAdapter?.bindToRecyclerView(recyclerView_dynamic)
        // "ismine" is true only when a user is logged in and the dynamic's author uid equals
        // theirs. For example, a logged-out viewer always gets false.
        userDynamicAdapter?.setOnItemClickListener { adapter, view, position ->
            //查看动态详情
            val uid = userDynamicList[position].uid
            if (LoginUtils.getUserInfo() != null && uid == LoginUtils.getUserInfo()!!.uid) {
                mContext!!.startActivity<SDynamicDetailsActivity>("commentid" to userDynamicList[position].id.toString(), "ismine" to true)
            } else {
                mContext!!.startActivity<SDynamicDetailsActivity>("commentid" to userDynamicList[position].id.toString(), "ismine" to false)
            }
        }
        // Only taps on the like icon react. The like result comes back in onMyDynamicLike.
        userDynamicAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_dynamic_like) {
                //点赞动态
                remberPosition = position
                mPresenter.myDynamicLike(userDynamicList[position].id.toString())
            }
        }

        userTaskAdapter = RecommendAdapter()
        recyclerView_task.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        userTaskAdapter?.bindToRecyclerView(recyclerView_task)
        userTaskAdapter?.setOnItemClickListener { adapter, view, position ->
            //查看详情
            val uid = userTaskList[position].uid
            // Opens details only for tasks the logged-in user does not own. Taps on their own
            // tasks are ignored.
            if (LoginUtils.getUserInfo() == null || uid != LoginUtils.getUserInfo()!!.uid) {
                startActivity<NewsDetailsActivity>("type" to 1, "bean" to userTaskList[position])
            }
        }

    }

    /**
     * Throws if mContext is null, because of the !! operator.
     */
    override fun getContext(): Context {
        return mContext!!
    }

    /**
     * Fills the header from the loaded profile. Follow and chat are hidden on one's own profile.
     * Otherwise is_attention 0 shows "+ 关注", 1 shows "取消关注", and any other value hides the follow
     * button.
     */
    override fun getDataSuccess(bean: UserDetailBean) {
        userDetailBean = bean
        emchat_username = bean.emchat_username ?: ""
        ImageLoader.loadHead(mContext, iv_head_img, bean.avatar)

        if (!TextUtils.isEmpty(bean.avatar)) {
            ImageLoader.loadImage(mContext, image_bg, bean.avatar)
        }
        tv_name.text = bean.nickname
        tv_sign.text = bean.signature
        tv_focus.text = "${bean.attention_nums} 关注"
        tv_fans.text = "${bean.fan_nums} 粉丝"
        tv_y_id.text = "友树ID：${bean.y_id}"
        val uid = bean.uid
        if (LoginUtils.getUserInfo() != null && uid == LoginUtils.getUserInfo()!!.uid) {
            tv_follow.visibility = View.GONE
            tv_chat.visibility = View.GONE
            tv_video_count.text = "TA的视频(${bean.video_nums})"
            tv_dynamic_count.text = "TA的动态(${bean.dynamic_nums})"
        } else {
            tv_video_count.text = "TA的视频(${bean.video_nums})"
            tv_dynamic_count.text = "TA的动态(${bean.dynamic_nums})"
            tv_follow.visibility = View.VISIBLE
            tv_chat.visibility = View.VISIBLE
            if (bean.is_attention == 0) {
                //未关注
                tv_follow.text = "+ 关注"
                tv_follow.setBackgroundResource(R.drawable.bg_btn_border_follow_2)
            } else if (bean.is_attention == 1) {
                //已关注
                tv_follow.text = "取消关注"
                tv_follow.setBackgroundResource(R.drawable.bg_btn_border_2)
            } else {
                tv_follow.visibility = View.GONE
            }
        }

        // The video preview keeps at most three items, one row of the 3-column grid. For example,
        // 5 videos show the first 3.
        userVideoList.clear()
        if (bean.video.size > 3) {
            userVideoList.addAll(bean.video.subList(0, 3))
        } else {
            userVideoList.addAll(bean.video)
        }
        userVideoAdapter?.setNewData(userVideoList)

        // The dynamic preview keeps at most two items, the same cap as tasks.
        userDynamicList.clear()
        if (bean.dynamic.size > 2) {
            userDynamicList.addAll(bean.dynamic.subList(0, 2))
        } else {
            userDynamicList.addAll(bean.dynamic)
        }
        userDynamicAdapter?.setNewData(userDynamicList)
        // The profile tabs are made once, for the user loaded first.
        if (view_pager.adapter == null) {
            view_pager.adapter = RechargePhoneAdapter(supportFragmentManager, arrayListOf(UserInfoFragment.newInstance(bean),
                    UserVideoFragment.newInstance(bean.uid), UserDynamicFragment.newInstance(bean.uid)), listOf("资料", "视频", "动态"))
            tab_layout.setupWithViewPager(view_pager)
        }
    }

    /**
     * Tab index 1 is the video tab in the order the pager is built. getTabAt returns null before
     * the tabs exist, so the call then has no effect.
     */
    fun setTabVideoNum(num: Int) {
        tab_layout.getTabAt(1)?.text = "视频($num)"
    }


    /**
     * Tab index 2 is the dynamic tab. Like setTabVideoNum, it does nothing before
     * setupWithViewPager.
     */
    fun setTabDynamicNum(num: Int) {
        tab_layout.getTabAt(2)?.text = "动态($num)"
    }

    /**
     * Reloads on every resume, so returning from chat, report or a "see all" screen shows fresh
     * counts and follow state.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    /**
     * Sends two independent requests; their results arrive separately in getDataSuccess and
     * getTaskDataSuccess. The -1 is passed through unchanged.
     */
    fun getData() {
        mPresenter.userInfo(uid)
        mPresenter.getTaskData(uid, -1)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_user_detail
    }

    /**
     * Builds a new presenter and attaches this activity as its view before returning it.
     */
    override fun getMPresenter(): UserDetailContract.Present {
        var present = UserDetailPresent()
        present.attachView(this)
        return present
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun useImmersionBar(): Boolean {
        return true
    }
}
