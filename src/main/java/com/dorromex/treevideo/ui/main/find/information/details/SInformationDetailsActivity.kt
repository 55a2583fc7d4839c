/*
 * Shows one information item's detail page: it loads the item by the id passed in the intent,
 * renders its page in a WebView, and below it offers a reward list and a comment list that share
 * one refresh layout and one empty-text view. Each presenter request is answered through one of
 * the View callbacks here, which fills the matching ArrayList, page counter and adapter. The field
 * `type` picks which list the refresh layout pages and which list's visibility a callback may
 * change. The two list adapters and their first requests are only made after the details arrive,
 * since those requests need the item id. The reward dialog is built lazily from two gift lists,
 * paged by dialogPage1 and dialogPage2, with dialogType holding the dialog tab in view.
 */
package com.dorromex.treevideo.ui.main.find.information.details

import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean
import com.dorromex.treevideo.ui.main.find.dynamic.CommentItemBean
import com.dorromex.treevideo.ui.main.find.dynamic.LikeItemBean
import com.dorromex.treevideo.ui.main.find.dynamic.RewardBean
import com.dorromex.treevideo.ui.main.find.dynamic.details.SDynamicDetailsCommentAdapter
import com.dorromex.treevideo.ui.main.find.dynamic.details.SDynamicDetailsLikeAdapter
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.RealGiftActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.ui.main.mine.mygift.giftlist.GiftListBean
import com.dorromex.treevideo.ui.main.mine.wallet.recharge.RechargeActivity
import com.dorromex.treevideo.utils.DialogComment
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.dorromex.treevideo.utils.xpopupdialog.DynamicRewardDialog
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_square_information_detail.*
import org.jetbrains.anko.startActivity

/**
 * Serves as the contract's View and as the comment adapter's delegate; getMPresenter makes the
 * presenter and attaches this activity to it.
 */
class SInformationDetailsActivity : BaseActivity<SInformationDetailsContract.Present>(), SInformationDetailsContract.View, SDynamicDetailsCommentAdapter.SDynamicDetailsCommentAdapterDelegate {
    /**
     * Reply events from the adapter delegate do nothing here; replies are started by the
     * ll_content child click set up in buildComment.
     */
    override fun onCommentItemReply(commentBean: CommentBean.CommentListBean, commentItemBean: CommentItemBean) {

    }

    override fun getContext(): Context {
        return mContext
    }

    /**
     * rewardNum was set in onConfirm just before the request, so the cached balance drops by that
     * amount. For example, a 10-diamond gift sent 3 times gives rewardNum 30, and diamond_amount
     * 100 becomes 70; a backpack gift sets rewardNum 0 and leaves the balance unchanged. The
     * reward list then reloads from page 1.
     */
    override fun dynamicRewardSuccess(msg: String) {
        ToastUtils.showShort(msg)
        val userInfo = LoginUtils.getUserInfo()
        if (userInfo != null) userInfo.diamond_amount -= rewardNum
        LoginUtils.saveUserInfo(userInfo)
        rewardPage=1
        mPresenter.getRewardList(informationDetailsBean?.id.toString(), rewardPage)//打赏列表
    }

    /**
     * Only rewardChange and commentChange set this value.
     */
    var type = 0//0：打赏 1：评论
    var sdAdapterReward: SDynamicDetailsLikeAdapter? = null
    var sdAdapterComment: SDynamicDetailsCommentAdapter? = null
    /**
     * When the intent extra is true, initLogic opens the comment dialog at once.
     */
    var iscomment = false//本条是否要直接评论
    /**
     * The author's uid, copied from the details; the header avatar click and the real-gift screen
     * use it.
     */
    var uid=0
    /**
     * 1 means the reward-gift tab of the dialog and 2 the backpack tab. The dialog's change,
     * refresh and load-more callbacks update it, and onConfirm and the reward button read it.
     */
    var dialogType=1
    var dynamicRewardDialog:DynamicRewardDialog?=null

    //页面加载数据集合
    var rewardBean: RewardBean? = null//打赏
    var commentBean: CommentBean? = null
    var informationDetailsBean: InformationDetailsBean? = null//总信息



    /**
     * Page 1 replaces the backpack list, and later pages append to it.
     */
    override fun dialogMyGiftListSuccess(list: List<GiftListBean>) {
        if(dialogPage2==1){
            dialogMyGiftList.clear()
        }
        dialogMyGiftList.addAll(list)
        // The dialog is made the first time either gift list arrives, unless the reward button
        // made it already. It is given these same
        // ArrayList objects, so data added later only needs a notify, on the tab that lists it.
        if(dynamicRewardDialog==null){
            initRewardDialog()
        }else if (dialogType == 2){
            dynamicRewardDialog?.setDataNotify(dialogMyGiftList,dialogType)
        }
    }

    override fun dialogRewardGiftListSuccess(list: List<GiftListBean>) {
        if(dialogPage1==1){
            dialogRewardGiftList.clear()
        }
        dialogRewardGiftList.addAll(list)
        if(dynamicRewardDialog==null){
            initRewardDialog()
        }else if (dialogType == 1){
            dynamicRewardDialog?.setDataNotify(dialogRewardGiftList,dialogType)
        }
    }

    /**
     * Page 1 clears the list and ends the refresh. The adapter and list are updated even while the
     * reward tab is shown, so a later commentChange finds the data ready. Visibility is only
     * changed while the comment tab is active.
     */
    override fun getCommentListSuccess(bean: CommentBean) {
        commentBean=bean
        if (commentPage == 1) {
            commentList.clear()
            refresh_layout.finishRefresh()
        }
        commentList.addAll(bean.comment_list)
        sdAdapterComment?.setNewData(commentList)
        if(type==1){
            if(commentList.size>0){
                recycler_comment.visibility= View.VISIBLE
                tv_nodata.visibility= View.GONE
            }else{
                recycler_comment.visibility= View.GONE
                tv_nodata.visibility= View.VISIBLE
                tv_nodata.text= resources.getString(R.string.no_more_comment)

            }
        }
        refresh_layout.finishLoadMore()
    }

    /**
     * Reloading from page 1 makes the new comment show up in the list.
     */
    override fun commentSuccess(msg: String) {
        showToast(msg)
        commentPage=1
        mPresenter.getCommentList(informationDetailsBean?.id.toString(), commentPage)//评论列表
    }

    //打赏dialog
    var rewardNum = 0
    var dialogPage1: Int = 1
    var dialogPage2: Int = 1
    /**
     * Both lists are passed to DynamicRewardDialog when it is built. After that they are cleared
     * and refilled in place, never replaced.
     */
    var dialogRewardGiftList: ArrayList<GiftListBean> = ArrayList<GiftListBean>()
    var dialogMyGiftList: ArrayList<GiftListBean> = ArrayList<GiftListBean>()

    //打赏
    var rewardPage = 1
    var rewardList = ArrayList<LikeItemBean>()

    //评论
    var commentPage = 1
    var commentList = ArrayList<CommentBean.CommentListBean>()
    var commentid = ""
    /**
     * Holds text sent from the auto-opened comment dialog before the details have arrived.
     * getDataListSuccess posts it and clears it.
     */
    private var pendingComment: String? = null

    /**
     * The header count is only written while the reward tab is active. rewardChange reads the
     * stored rewardBean when the user switches back.
     */
    override fun getRewardListSuccess(bean: RewardBean) {
        rewardBean = bean
        if (type == 0) tv_all_count.text = rewardBean?.reward_num.toString()
        if (rewardPage == 1) {
            rewardList.clear()
            refresh_layout.finishRefresh()
        }
        rewardList.addAll(bean.reward_list)
        sdAdapterReward?.setNewData(rewardList)
        if (type == 0) {
            if (rewardList.size > 0) {
                recycler_list.visibility = View.VISIBLE
                tv_nodata.visibility = View.GONE
            } else {
                recycler_list.visibility = View.GONE
                tv_nodata.visibility = View.VISIBLE
                tv_nodata.text = "暂无打赏"
            }
        }
        refresh_layout.finishLoadMore()
    }


    override fun onEmpty() {
    }

    /**
     * Example: a load-more raises rewardPage from 2 to 3; if it fails, rewardPage drops back to 2,
     * so the next load-more asks for page 3 again.
     */
    override fun onError() {
        // A failed load-more gives its page back; other failures leave the pages alone.
        if (refresh_layout.isLoading) { if (type == 0) rewardPage-- else commentPage-- }
        refresh_layout.finishLoadMore()
    }

    /**
     * informationDetailsBean must be set before buildReward and buildComment run, because both
     * send their first requests with its id. The reward button is hidden when the item belongs to
     * the logged-in user.
     */
    override fun getDataListSuccess(bean: InformationDetailsBean) {
        informationDetailsBean=bean
        uid=bean.uid
        ImageLoader.loadHead(mContext, iv_head_pic, bean.avatar)
        tv_name.text = bean.nickname
        tv_time.text = bean.add_time
        if(bean.uid==LoginUtils.getUserInfo()?.uid){
            ll_apply.visibility=View.GONE
        }else{
            ll_apply.visibility=View.VISIBLE
        }
        // These settings are applied before loadUrl, so the first page load already uses them.
        val settings = webView.settings
        settings.javaScriptEnabled = true//2.支持js
        settings.setSupportZoom(true)//3.支持缩放
        settings.setDefaultFontSize(12)
        settings.setDomStorageEnabled(true)
        webView.loadUrl(bean.infoUrl)


        buildReward()//打赏列表
        buildComment()//评论列表
        // Posts any comment that was typed before this response arrived, now that the id is known.
        pendingComment?.let { mPresenter.commentDynamic(bean.id.toString(), it) }
        pendingComment = null

    }

    /**
     * Runs before the details exist. rewardChange shows the reward tab over empty lists, and
     * commentid is the id that processLogic asks the details for.
     */
    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.setText("资讯详情")
        commentid = intent.getStringExtra("commentid")
        iscomment = intent.getBooleanExtra("iscomment", false)
        rewardChange()
        if (iscomment) {
            DialogComment(this, resources.getString(R.string.write_comment), object : DialogComment.DialogCommentDelegate {
                override fun onSend(conent: String) {
                    val detailsId = informationDetailsBean?.id
                    // If the details have not arrived yet, the text is kept in pendingComment. A
                    // second send before then replaces the first one.
                    if (detailsId == null) pendingComment = conent else mPresenter.commentDynamic(detailsId.toString(), conent)
                }

            }).show()
        }
    }

    /**
     * View.setOnScrollChangeListener exists only from API 23, which is why the annotation is
     * needed.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun setListener() {
        //滑动滑到评论回复悬挂
        scroll_view.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY >= ll_category.getTop()) {
                // The pinned copy of the tab row appears once the scroll reaches ll_category's
                // top. For example, with that top at 800 px, scrollY 800 shows it and 799 hides
                // it.
                ll_category_top.visibility = View.VISIBLE
            } else {
                ll_category_top.visibility = View.GONE
            }
        }
        // A refresh resets the active tab's page to 1, and a load-more raises it by one. onError
        // lowers it again after a failed load-more.
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                if (type == 0) {
                    rewardPage = 1
                    mPresenter.getRewardList(informationDetailsBean?.id.toString(), rewardPage)//打赏列表
                } else if (type == 1) {
                    commentPage = 1
                    mPresenter.getCommentList(informationDetailsBean?.id.toString(), commentPage)//评论列表
                }
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {
                if (type == 0) {
                    // The page number goes up before the request is sent.
                    rewardPage++
                    mPresenter.getRewardList(informationDetailsBean?.id.toString(), rewardPage)//打赏列表
                } else if (type == 1) {
                    commentPage++
                    mPresenter.getCommentList(informationDetailsBean?.id.toString(), commentPage)//评论列表
                }
            }
        })
        // The in-content tab row and the pinned tab row call the same switch methods, so both stay
        // styled alike.
        ll_reward.setOnClickListener {
            rewardChange()
        }
        ll_reward_top.setOnClickListener {
            rewardChange()
        }
        ll_comment.setOnClickListener {
            commentChange()
        }
        ll_comment_top.setOnClickListener {
            commentChange()
        }
        //评论
        tv_comment.setOnClickListener {
            // This dialog sends right away with the current id; unlike the one in initLogic, it
            // has no pending path.
            DialogComment(this, resources.getString(R.string.write_comment), object : DialogComment.DialogCommentDelegate {
                override fun onSend(conent: String) {
                    mPresenter.commentDynamic(informationDetailsBean?.id.toString(), conent)
                }
            }).show()
        }
        // The own-item check is repeated here even though the button is hidden for the author. The
        // dialog is built here if no gift list has arrived yet, in which case its lists may still
        // be empty. It then gets the list for the remembered tab and the current diamond balance,
        // and is shown with dragging turned off.
        ll_apply.setOnClickListener {
            if (informationDetailsBean?.uid == LoginUtils.getUserInfo()?.uid) {
                ToastUtils.showShort("不能打赏自己")
                return@setOnClickListener
            }
            if (dynamicRewardDialog == null) initRewardDialog()
            if (dialogType == 1) {
                dynamicRewardDialog?.setDataNotify(dialogRewardGiftList,1)
            } else {
                dynamicRewardDialog?.setDataNotify(dialogMyGiftList,2)
            }
            dynamicRewardDialog?.setNum(LoginUtils.getUserInfo()?.diamond_amount!!)
            XPopup.Builder(mContext).enableDrag(false).asCustom(dynamicRewardDialog).show()
        }
        // Opens the author's profile, passing uid as a string extra.
        iv_head_pic.setOnClickListener {
            var intent=Intent()
            intent.setClass(getContext(), UserDetailActivity().javaClass)
            intent.putExtra("uid",uid.toString())
            startActivity(intent)
        }
    }

    /**
     * Styles the reward tab as selected and the comment tab in grey, in both tab rows. The empty
     * text or the list is then shown based on what rewardList already holds; no request is made
     * here.
     */
    fun rewardChange() {
        tv_all.text = "全部打赏"
        tv_all_count.text = rewardBean?.reward_num.toString()
        tv_reward_text.setTextColor(ContextCompat.getColor(this, R.color.color_text))
        tv_reward_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_text))
        tv_reward_line.visibility = View.VISIBLE
        tv_reward_line_top.visibility = View.VISIBLE
        tv_comment_text.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_comment_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_comment_line.visibility = View.GONE
        tv_comment_line_top.visibility = View.GONE
        if (rewardList.size > 0) {
            recycler_list.visibility = View.VISIBLE
            tv_nodata.visibility = View.GONE
        } else {
            recycler_list.visibility = View.GONE
            tv_nodata.visibility = View.VISIBLE
            tv_nodata.text = "暂无打赏"
        }
        recycler_list.clearFocus()
        recycler_list.setFocusable(false)
        recycler_comment.visibility = View.GONE
        type = 0
    }

    /**
     * Mirrors rewardChange for comments. The reward list is always hidden, and the empty text uses
     * the no-more-comment string resource.
     */
    fun commentChange() {
        tv_all.text = "全部评论"
        tv_all_count.text = commentBean?.comments_num.toString()
        tv_reward_text.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_reward_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_reward_line.visibility = View.GONE
        tv_reward_line_top.visibility = View.GONE
        tv_comment_text.setTextColor(ContextCompat.getColor(this, R.color.color_text))
        tv_comment_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_text))
        tv_comment_line.visibility = View.VISIBLE
        tv_comment_line_top.visibility = View.VISIBLE
        recycler_list.visibility = View.GONE
        if (commentList.size> 0) {
            recycler_comment.visibility = View.VISIBLE
            tv_nodata.visibility = View.GONE
        } else {
            recycler_comment.visibility = View.GONE
            tv_nodata.visibility = View.VISIBLE
            tv_nodata.text =  resources.getString(R.string.no_more_comment)
        }
        type = 1
    }

    /**
     * Each call makes a new adapter. The layout manager turns off vertical scrolling, so the rows
     * move with scroll_view. An avatar tap looks up the user in rewardList by adapter position,
     * and the first page is then requested.
     */
    fun buildReward() {
        sdAdapterReward = SDynamicDetailsLikeAdapter()
        sdAdapterReward?.type = 1//和评论打赏区分开
        recycler_list.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        sdAdapterReward?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_head) {//打赏列表头像
                var intent=Intent()
                intent.setClass(getContext(), UserDetailActivity().javaClass)
                intent.putExtra("uid",rewardList.get(position).uid.toString())
                startActivity(intent)
            }
        }
        sdAdapterReward?.bindToRecyclerView(recycler_list)
        recycler_list.clearFocus()
        recycler_list.setFocusable(false)
        mPresenter.getRewardList(informationDetailsBean?.id.toString(), rewardPage)//打赏列表
    }




    //详情下的评论列表
    fun buildComment() {
        // The adapter gets this activity as its delegate. Row taps are split by child view: the
        // avatar opens the profile, and the content opens a reply dialog addressed to that
        // comment's nickname.
        sdAdapterComment = SDynamicDetailsCommentAdapter(this)
        sdAdapterComment?.type = 1//和打赏评论区分开
        recycler_comment.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        sdAdapterComment?.bindToRecyclerView(recycler_comment)
        sdAdapterComment?.setOnItemChildClickListener { adapter, view, position ->
            if (view.getId() == R.id.iv_head) {//点击头像
                var intent=Intent()
                intent.setClass(getContext(), UserDetailActivity().javaClass)
                intent.putExtra("uid",commentList.get(position).uid.toString())
                startActivity(intent)
            } else if (view.getId() == R.id.ll_content) {//评论或回复
                DialogComment(this, resources.getString(R.string.reply) + commentList.get(position).nickname + ":", object : DialogComment.DialogCommentDelegate {
                    override fun onSend(conent: String) {
                        // The tapped comment's comment_id is passed in two argument positions,
                        // together with the fixed values "1" and "".
                        mPresenter.replyComment(commentList.get(position).comment_id.toString(), "1", commentList.get(position).comment_id.toString(), conent, "")
                    }
                }).show()
            }
        }
        recycler_comment.clearFocus()
        recycler_comment.setFocusable(false)
        mPresenter.getCommentList(informationDetailsBean?.id.toString(), commentPage)//评论列表
    }


    /**
     * Refresh sets the tab's page to 1 and load-more raises it by one; each callback also records
     * the tab in dialogType. The two gift lists are passed by reference, together with a final
     * false flag.
     */
    fun initRewardDialog(){
        dynamicRewardDialog = DynamicRewardDialog(mContext, object : DynamicRewardDialog.DynamicRewardDelegate {
            override fun onRewache() {
                startActivity<RechargeActivity>()
            }
            override fun onDialogChange(type: Int) {
                dialogType=type
            }
            override fun onDialogRefresh(type: Int) {
                dialogType=type
                if(type==1){
                    dialogPage1=1
                    mPresenter.dialogRewardGiftList(dialogPage1)//打赏列表
                }else{
                    dialogPage2=1
                    mPresenter.dialogMyGiftList(dialogPage2)//背包
                }
            }

            override fun onDialogLoadMore(type: Int) {
                dialogType=type
                if(type==1){
                    dialogPage1++
                    mPresenter.dialogRewardGiftList(dialogPage1)//打赏列表
                }else{
                    dialogPage2++
                    mPresenter.dialogMyGiftList(dialogPage2)//背包
                }
            }

            override fun onConfirm(bean: GiftListBean, num: Int, ishide: Boolean) {
                // Only reward-tab gifts cost diamonds here. For example, a gift with diamond_price
                // 50 sent 2 times gives rewardNum 100.
                rewardNum = if (dialogType == 1) bean.diamond_price * num else 0
                mPresenter.dynamicReward(informationDetailsBean?.id.toString(), bean.gift_id.toString(), dialogType, num, if (ishide) 1 else 0)
            }

            override fun onRealGift() {
                // The real-gift screen receives this item's id as "dynamicId" and the author's
                // uid.
                startActivity<RealGiftActivity>("dynamicId" to informationDetailsBean?.id.toString(), "uid" to uid.toString())
            }
        }, dialogRewardGiftList, dialogMyGiftList,false)
    }


    override fun processLogic() {
        // The details request and the two gift-list requests are sent together. Whichever gift
        // list comes back first creates the reward dialog, unless the reward button made it already.
        mPresenter.getDataList(commentid)
        // Both dialog page counters are still 1 here, so each success callback clears its list
        // before filling it.
        mPresenter.dialogRewardGiftList(dialogPage1)//礼物列表
        mPresenter.dialogMyGiftList(dialogPage2)//背包
    }

    /**
     * Each call creates a new presenter and attaches this view before returning it.
     */
    override fun getMPresenter(): SInformationDetailsContract.Present {
        var sInformationDetailsPresent = SInformationDetailsPresenter()
        sInformationDetailsPresent.attachView(this)
        return sInformationDetailsPresent
    }

    /**
     * The synthetic view properties imported above come from this layout.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_square_information_detail
    }

}
