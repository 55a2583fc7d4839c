/*
 * Shows one square post in detail: the author header, the text and an image grid, and then two
 * paged lists, comments and likes, which share one refresh layout and one empty-state label.
 * processLogic asks the presenter for the post by the "commentid" extra, and getDataListSuccess
 * fills the header and requests the current page of both lists. The presenter answers through the
 * …Success callbacks and onError, which update the local lists, counters and footer. The field
 * type (1 for comments, 2 for likes) decides which list pull-to-refresh and load-more act on, and
 * commentChange and likeChange switch between the tabs and set it.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.details

import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import cc.shinichi.library.ImagePreview

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.huanxin.ChatActivity
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean
import com.dorromex.treevideo.ui.main.find.dynamic.CommentItemBean
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicItemBean
import com.dorromex.treevideo.ui.main.find.dynamic.LikeBean
import com.dorromex.treevideo.ui.main.find.dynamic.LikeItemBean
import com.dorromex.treevideo.ui.main.find.dynamic.report.ReportActivity
import com.dorromex.treevideo.ui.main.home.findtrans.inputtrans.InputTransActivity
import com.dorromex.treevideo.ui.main.home.findtrans.transdetail.TransDetailBean
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.ui.main.mine.mydynamics.MyDynamicImageAdapter
import com.dorromex.treevideo.ui.main.mine.mydynamics.video.VideoPlayerActivity
import com.dorromex.treevideo.utils.DialogComment
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.dorromex.treevideo.utils.xpopupdialog.DynamicMoreDialog
import com.dorromex.treevideo.utils.xpopupdialog.SelectTransDialog
import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_square_dynamic_detail.*

import org.jetbrains.anko.startActivity

/**
 * 广场动态详情
 *
 */
class SDynamicDetailsActivity : BaseActivity<SDynamicDetailsContract.Present>(), SDynamicDetailsContract.View, SDynamicDetailsCommentAdapter.SDynamicDetailsCommentAdapterDelegate {

    /**
     * Null until getDataListSuccess runs. Before then, dynamicItemBean?.id.toString() evaluates to
     * the text "null".
     */
    var dynamicItemBean: DynamicItemBean? = null
    /**
     * Read from the "ismine" extra and passed to DynamicMoreDialog.
     */
    var isMine: Boolean = false
    /**
     * When the "iscomment" extra is true, initLogic opens the comment dialog right away.
     */
    var iscomment: Boolean = false
    /**
     * Author uid copied from the loaded post and sent, as a string, to UserDetailActivity when the
     * header avatar is tapped.
     */
    var uid: Int = 0
    var sdAdapterComment: SDynamicDetailsCommentAdapter? = null
    /**
     * Holds the last comment page response. commentChange shows its comments_num and reads its
     * comment_list size to decide the footer state.
     */
    var commentBean: CommentBean? = null
    /**
     * 1-based comment page. It goes back to 1 on refresh and after posting a comment or reply, and
     * it goes up on load-more.
     */
    var commentPage = 1
    /**
     * Collects all loaded comment pages in order and is handed to the adapter, so adapter
     * positions index straight into this list.
     */
    var commentList = ArrayList<CommentBean.CommentListBean>()
    /**
     * Set only by getTransDetailSuccess.
     */
    var transDetail: TransDetailBean? = null
    // 1-评论 2-点赞
    var type = 0

    // 点赞
    var sdAdapterLike: SDynamicDetailsLikeAdapter? = null
    /**
     * 1-based like page, handled the same way as commentPage.
     */
    var likePage = 1
    /**
     * Last like page response. likeChange shows its like_num as the tab count.
     */
    var likeBean: LikeBean? = null
    /**
     * Collects the loaded like pages. Tapping a like row's avatar reads this list by its adapter
     * position.
     */
    var likeList = ArrayList<LikeItemBean>()

    /**
     * Row whose like button was tapped last. likeCommentSuccess flips that row, so a second tap
     * before the first reply arrives moves the target.
     */
    var likeCommentPosition: Int = 0
    /**
     * Post id from the "commentid" extra. It is used to load the post and by the comment dialog
     * that opens at start, before dynamicItemBean exists.
     */
    var commentid: String = ""

    /**
     * Returns the mContext that comes from BaseActivity.
     */
    override fun getContext(): Context {
        return mContext
    }

    // 获取点赞列表
    override fun getLikeListSuccess(bean: LikeBean) {
        // A result for page 1 replaces the list, and any later page is appended. Example: 25 likes
        // arrive as pages of 10, 10 and 5, and only the third ends loading.
        likeBean = bean
        if (likePage == 1) {
            likeList.clear()
            refresh_layout.finishRefresh()
        }
        // The footer and the visibility below are changed only while the like tab is active, so
        // like results that arrive in the background leave the comment tab alone.
        if (bean.like_list.size < 10 && type == 2) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        likeList.addAll(bean.like_list)
        sdAdapterLike?.setNewData(likeList)
        if (type == 2) {
            if (likeList.size <= 0) {
                recycler_like.visibility = View.GONE
                tv_nodata.visibility = View.VISIBLE
                tv_nodata.text = resources.getString(R.string.no_more_comment)
            } else {
                recycler_like.visibility = View.VISIBLE
                tv_nodata.visibility = View.GONE
            }
            refresh_layout.finishLoadMore()
        }
    }

    // 回复评论成功
    override fun replyCommentSuccess(msg: String) {
        // Reloads page 1 so the new reply shows. getCommentListSuccess clears the old rows because
        // the page is 1.
        showToast(msg)
        commentPage = 1
        mPresenter.getCommentList(dynamicItemBean?.id.toString(), commentPage)
    }

    override fun getTransDetailSuccess(bean: TransDetailBean) {
        // Stored before the dialog opens. Confirming starts InputTransActivity only when status is
        // 1, passing uid as a string together with the whole bean.
        transDetail = bean
        XPopup.Builder(mContext).asCustom(SelectTransDialog(mContext, transDetail!!, object : SelectTransDialog.SelectTransDialogDelegate {
            override fun onConfirm() {
                if (transDetail != null) {
                    if (transDetail!!.status == 1) {
                        startActivity<InputTransActivity>("uid" to transDetail?.uid.toString(), "bean" to transDetail)
                    }
                }
            }
        })).show()
    }

    override fun onSetGreetNumsSuccess(num: String) {
        // num is the greet count from the server, written into the saved user info before the chat
        // with the author's emchat_username opens. num.toInt() throws NumberFormatException on
        // text that is not an integer.
        if (dynamicItemBean != null) {
            var userInfo = LoginUtils.getUserInfo()
            userInfo?.member_benefits?.apply {
                greet_nums = num.toInt()
            }
            LoginUtils.saveUserInfo(userInfo)

            startActivity<ChatActivity>("userId" to dynamicItemBean?.emchat_username)
        }
    }

    // 提交不喜欢动态成功
    override fun onNoLikeDynamicSuccess(info: String) {
        // The post is no longer of interest, so the screen closes.
        ToastUtils.showShort(info)
        finish()
    }


    /**
     * Flips the row's state on the device instead of reloading the page. Example: is_like 0 and
     * like_num 4 become 1 and 5, and tapping again returns them to 0 and 4. Only that row is
     * redrawn.
     */
    override fun likeCommentSuccess(msg: String) {
        showToast(msg)
        if (commentList.get(likeCommentPosition).is_like == 0) {
            commentList.get(likeCommentPosition).is_like = 1
            commentList.get(likeCommentPosition).like_num = commentList.get(likeCommentPosition).like_num + 1
        } else {
            commentList.get(likeCommentPosition).is_like = 0
            commentList.get(likeCommentPosition).like_num = commentList.get(likeCommentPosition).like_num - 1
        }
        sdAdapterComment?.notifyItemChanged(likeCommentPosition)
    }

    // 举报动态成功
    override fun reportDynamicSuccess(msg: String) {
        // Only a toast. The report itself is filed from ReportActivity.
        ToastUtils.showShort(msg)
    }

    // 点赞动态成功
    override fun onMyDynamicLike(info: String) {
        // Toggles the post's like icon and count on the device, then reloads liker page 1 so the
        // like list includes or drops the current user. The label text stays as it is.
        showToast(info)
        if (dynamicItemBean != null && dynamicItemBean?.is_like == 0) {
            dynamicItemBean?.is_like = 1
            image_zan.setImageResource(R.mipmap.dynamic_icon_zan_s)
            dynamicItemBean?.like_num = dynamicItemBean?.like_num!! + 1
        } else {
            dynamicItemBean?.is_like = 0
            image_zan.setImageResource(R.mipmap.dynamic_icon_zan_n)
            dynamicItemBean?.like_num = dynamicItemBean?.like_num!! - 1
        }

        likePage = 1
        mPresenter.getLikeList(dynamicItemBean?.id.toString(), likePage)
    }

    // 删除动态成功
    override fun onDelMyDynamic(info: String) {
        // The post is gone, so the screen closes.
        ToastUtils.showShort(info)
        finish()
    }

    // 获取评论
    override fun getCommentListSuccess(bean: CommentBean) {
        // Every comment response, whether page 1 or a later page, ends by calling commentChange.
        // That switches the screen to the comment tab, sets type to 1 and rebuilds the footer
        // state.
        commentBean = bean
        // commentChange, called at the end of this method, replaces this "new_comment(N)" text
        // with the bare count.
        tv_all_count.text = resources.getString(R.string.new_comment) + "(" + commentBean?.comments_num.toString() + ")"
        if (commentPage == 1) {
            commentList.clear()
            refresh_layout.finishRefresh()
        }
        // There is no tab check here, unlike the like list, because commentChange reapplies the
        // footer state straight after.
        if (bean.comment_list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        commentList.addAll(bean.comment_list)
        sdAdapterComment?.setNewData(commentList)
        if (commentList.size <= 0) {
            recycler_comment.visibility = View.GONE
            tv_nodata.visibility = View.VISIBLE
            tv_nodata.text = resources.getString(R.string.no_more_comment)
        } else {
            recycler_comment.visibility = View.VISIBLE
            tv_nodata.visibility = View.GONE
        }
        refresh_layout.finishLoadMore()

        commentChange()
    }

    // 内容框评论回调
    override fun commentSuccess(msg: String) {
        // Bumps the post's local comment count, then reloads comments from page 1.
        showToast(msg)
        if (dynamicItemBean != null) {
            dynamicItemBean?.comments_num = dynamicItemBean?.comments_num!! + 1
        }
        commentPage = 1
        mPresenter.getCommentList(dynamicItemBean?.id.toString(), commentPage)
    }

    /**
     * 获取数据列表
     * 获取数据成功
     */
    override fun getDataListSuccess(bean: DynamicItemBean) {
        // Fills the header from the loaded post. Sex values other than 1 and 2 leave the default
        // backgrounds, and dynamic_type values other than 1 and 2 leave the media views as the
        // layout set them.
        dynamicItemBean = bean

        ImageLoader.loadHead(mContext, iv_head_pic, bean.avatar)
        tv_name.text = bean.nickname
        tv_release_time.text = bean.time

        uid = bean.uid
        // 性别 1=男，2=女
        when (bean.sex) {
            1 -> {
                ll_sex.setBackgroundResource(R.drawable.shape_circle_sex_man)
                iv_sex.setBackgroundResource(R.mipmap.sex_men)
            }
            2 -> {
                ll_sex.setBackgroundResource(R.drawable.shape_circle_sex_women)
                iv_sex.setBackgroundResource(R.mipmap.sex_women)
            }
        }

        tv_sex.text = bean.age.toString()

        // Only the icon depends on is_like. Both branches set the same label.
        if (bean.is_like == 0) {
            image_zan.setImageResource(R.mipmap.dynamic_icon_zan_n)
            tv_zan_text.text = "点赞"
        } else {
            image_zan.setImageResource(R.mipmap.dynamic_icon_zan_s)
            tv_zan_text.text = "点赞"
        }

        if (TextUtils.isEmpty(bean.dynamic_address)) {
            tv_distance.text = bean.distance
        } else {
            // Example: an address of "Park" and a distance of "2km" show as "Park·2km". With no
            // address, only the distance is shown.
            tv_distance.text = bean.dynamic_address + "·" + bean.distance
        }

        if (!TextUtils.isEmpty(bean.dynamic_content)) {
            tv_content.visibility = View.VISIBLE
            tv_content.text = bean.dynamic_content
        } else {
            tv_content.visibility = View.GONE
        }
        when (bean.dynamic_type) {
            // Text-only post: the image grid, the video card and the play icon are all hidden.
            1 -> {
                iv_player.visibility = View.GONE
                recycler_view.visibility = View.GONE
                cv_video.visibility = View.GONE
            }
            // 图片
            2 -> {
                // The grid appears only when the image list is non-empty. An empty or null list
                // leaves it as the layout set it.
                bean.dynamic_img?.apply {
                    if (this.size > 0) {
                        recycler_view.visibility = View.VISIBLE
                        cv_video.visibility = View.GONE
                        iv_player.visibility = View.GONE
                        var adapter = MyDynamicImageAdapter(bean.dynamic_img!!)
                        // A three-column grid that cannot scroll vertically, so it shows all its
                        // rows instead of scrolling inside itself.
                        recycler_view.layoutManager = object : GridLayoutManager(mContext, 3) {
                            override fun canScrollVertically(): Boolean {
                                return false
                            }
                        }
                        recycler_view.adapter = adapter
                        adapter.setOnItemClickListener { adapter, view, position ->
                            seeImage(position, bean.dynamic_img!!)
                        }
                    }
                }
            }
        }

        // Both lists use the current page numbers. onRefresh resets both to 1 before it reloads
        // the post, so a refreshed post starts both lists over.
        mPresenter.getCommentList(dynamicItemBean?.id.toString(), commentPage)
        mPresenter.getLikeList(dynamicItemBean?.id.toString(), likePage)
    }

    /**
     * Opens the image preview at the tapped index over the post's full image list, with the
     * download button hidden.
     */
    private fun seeImage(position: Int, it: ArrayList<String>) {
        val previewIntance = ImagePreview.getInstance()
                .setContext(mContext)
                .setIndex(position)
        previewIntance.setImageList(it).setShowDownButton(false).start()
    }

    /**
     * Starts VideoPlayerActivity with the video URL and the thumbnail in the "url" and
     * "thumbImage" extras.
     */
    private fun seeVideo(url: String, thumb: String) {
        val intent = Intent(mContext, VideoPlayerActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("thumbImage", thumb)
        mContext.startActivity(intent)
    }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = "动态详情"
        // The !! throws when the intent carries no "commentid" extra.
        commentid = intent.getStringExtra("commentid")!!
        isMine = intent.getBooleanExtra("ismine", false)
        iscomment = intent.getBooleanExtra("iscomment", false)
        if (iscomment) {
            // The dialog that opens at start posts against commentid from the intent, because the
            // post itself has not loaded yet.
            DialogComment(this, "有爱评论，说点好听的吧~", object : DialogComment.DialogCommentDelegate {
                override fun onSend(conent: String) {
                    mPresenter.commentDynamic(commentid, conent)
                }

            }).show()
        }

        // Both adapters are bound to their RecyclerViews here, and the presenter callbacks later
        // fill them through setNewData.
        buildComment()

        buildLike()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun setListener() {
        // Refresh resets both pages and reloads the post, whose success handler requests both
        // lists again. It also reloads the active tab's list directly.
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                commentPage = 1
                likePage = 1
                mPresenter.getDataList(commentid)
                if (type == 1) {
                    commentPage = 1
                    mPresenter.getCommentList(dynamicItemBean?.id.toString(), commentPage)
                } else {
                    likePage = 1
                    mPresenter.getLikeList(dynamicItemBean?.id.toString(), likePage)
                }
            }

            // onError decrements the page again if this request fails.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (type == 1) {
                    // The page number goes up before the request is sent.
                    commentPage++
                    mPresenter.getCommentList(dynamicItemBean?.id.toString(), commentPage)
                } else {
                    likePage++
                    mPresenter.getLikeList(dynamicItemBean?.id.toString(), likePage)
                }
            }
        })
        // Anyone not logged in goes to LoginActivity instead. The same check guards the comment,
        // avatar and greet buttons below.
        ll_click_like.setOnClickListener {
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@setOnClickListener
            }
            mPresenter.myDynamicLike(dynamicItemBean?.id.toString())
        }

        ll_comment.setOnClickListener {
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@setOnClickListener
            }
            DialogComment(this, "有爱评论，说点好听的吧~", object : DialogComment.DialogCommentDelegate {
                override fun onSend(conent: String) {
                    // Comments are posted against the loaded post's id. The dialog that opens at
                    // start uses commentid instead.
                    mPresenter.commentDynamic(dynamicItemBean?.id.toString(), conent)
                }

            }).show()
        }

        iv_head_pic.setOnClickListener {
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@setOnClickListener
            }
            val intent: Intent = Intent()
            intent.setClass(context, UserDetailActivity().javaClass)
            // The uid goes out as a string.
            intent.putExtra("uid", uid.toString())
            startActivity(intent)
        }

        image_hi.setOnClickListener {
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@setOnClickListener
            }
            // Greeting needs the author's chat name, which only comes with the loaded post.
            if (dynamicItemBean == null) {
                return@setOnClickListener
            }
            var userInfo = LoginUtils.getUserInfo()
            var greetNums = userInfo?.member_benefits?.run {
                greet_nums
            }
            // With greets left, the presenter is asked to use one, and onSetGreetNumsSuccess then
            // opens the chat. With none left, only a toast appears.
            if (greetNums!! > 0) {
                mPresenter.setGreetNums()
            } else {
                ToastUtils.showShort(resources.getString(R.string.no_hi_num))
            }
        }

        iv_more.setOnClickListener { showInformDialog() }
        // Each tab has two clickable rows, *_cate and *_top, and both of them run the same switch.
        ll_comment_cate.setOnClickListener {
            commentChange()
        }
        ll_comment_top.setOnClickListener {
            commentChange()
        }
        ll_like_cate.setOnClickListener {
            likeChange()
        }
        ll_like_top.setOnClickListener {
            likeChange()
        }
    }

    fun showInformDialog() {
        // The second argument is always true. Not-interested and report require login, while
        // delete first asks for confirmation.
        XPopup.Builder(mContext).asCustom(DynamicMoreDialog(mContext, isMine, true, object : DynamicMoreDialog.DynamicMoreDialogDelegate {
            override fun onNoLike() {
                if (!LoginUtils.isLogin()) {
                    startActivity<LoginActivity>()
                    return
                }
                noLikeDynamic()
            }

            override fun onReport() {
                if (!LoginUtils.isLogin()) {
                    startActivity<LoginActivity>()
                    return
                }
                // The report screen gets type 3 and the post id as a string.
                mContext.startActivity<ReportActivity>("type" to 3, "dynamicid" to dynamicItemBean?.id.toString())
            }

            override fun onDelete() {
                deleteDynamic()
            }
        })).show()
    }

    // 删除动态
    fun deleteDynamic() {
        // Only the confirm button sends the delete. onDelMyDynamic then closes the screen.
        XPopup.Builder(mContext).asCustom(XPConfirmDialog(mContext, resources.getString(R.string.delete), resources.getString(R.string.sure_del_dynamic), "确定", object : XPConfirmDialog.XPConfirmDialogDelegate {
            override fun onConfirm() {
                mPresenter.delMyDynamic(dynamicItemBean?.id.toString())
            }
        })).show()
    }

    // 不喜欢动态
    fun noLikeDynamic() {
        // Success arrives in onNoLikeDynamicSuccess, which closes the screen.
        mPresenter.noLikeDynamic(dynamicItemBean?.id.toString())
    }

    // 举报
    fun reportDynamic() {

    }

    fun buildComment() {
        // The activity is passed in as the delegate, so replies to nested replies reach
        // onCommentItemReply. The adapter's type is 0 here.
        sdAdapterComment = SDynamicDetailsCommentAdapter(this)
        sdAdapterComment?.type = 0
        recycler_comment.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        sdAdapterComment?.bindToRecyclerView(recycler_comment)
        // Child clicks are told apart by view id: the like button, the avatar, or the comment
        // body, which starts a reply. Each of them needs login, and position indexes commentList.
        sdAdapterComment?.setOnItemChildClickListener { adapter, view, position ->
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@setOnItemChildClickListener
            }
            if (view.id == R.id.ll_dianzan) {
                // Saved so likeCommentSuccess knows which row to flip once the server answers.
                likeCommentPosition = position
                mPresenter.likeComment(commentList.get(position).comment_id.toString())
            } else if (view.id == R.id.iv_head) {
                val intent: Intent = Intent()
                intent.setClass(context, UserDetailActivity().javaClass)
                intent.putExtra("uid", commentList.get(position).uid.toString())
                startActivity(intent)
            } else if (view.id == R.id.ll_content) {
                DialogComment(this, "回复" + commentList.get(position).nickname, object : DialogComment.DialogCommentDelegate {
                    override fun onSend(conent: String) {
                        // A reply to a top-level comment targets that comment's id and its
                        // author's uid.
                        mPresenter.replyComment(commentList.get(position).comment_id.toString(), conent, commentList.get(position).uid.toString())
                    }
                }).show()
            }
        }
        // Keeps the list from taking focus.
        recycler_comment.clearFocus()
        recycler_comment.setFocusable(false)
    }


    /**
     * A reply to a nested reply still attaches to the parent comment_id, but it is addressed to
     * the nested item's from_uid and from_name.
     */
    override fun onCommentItemReply(commentBean: CommentBean.CommentListBean, commentItemBean: CommentItemBean) =
        DialogComment(this, "回复" + commentItemBean.from_name, object : DialogComment.DialogCommentDelegate {
            override fun onSend(conent: String) = mPresenter.replyComment(commentBean.comment_id.toString(), conent, commentItemBean.from_uid.toString())
        }).show()

    fun buildLike() {
        // Unlike the comment adapter, this one takes no delegate and is given type 2. Only avatar
        // taps are handled.
        sdAdapterLike = SDynamicDetailsLikeAdapter()
        sdAdapterLike?.type = 2
        recycler_like.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        sdAdapterLike?.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            if (view.id == R.id.iv_head) {
                val intent: Intent = Intent()
                intent.setClass(context, UserDetailActivity().javaClass)
                intent.putExtra("uid", likeList.get(i).uid.toString())
                startActivity(intent)
            }
        }
        sdAdapterLike?.bindToRecyclerView(recycler_like)
        recycler_like.clearFocus()
        recycler_like.setFocusable(false)
    }

    /**
     * Empty results need no handling here, because the success callbacks already show the
     * empty-state label.
     */
    override fun onEmpty() = Unit

    override fun onError() {
        // A failed load-more gives its page back; other failures leave the pages alone.
        if (refresh_layout.isLoading) { if (type == 1) commentPage-- else likePage-- }
        refresh_layout.finishLoadMore()
    }

    // 评论切换
    fun commentChange() {
        // Styles the comment tab as active and the like tab as inactive, hides the post-like
        // button, which shows only on the like tab, and sets type to 1 so refresh and load-more
        // act on comments.
        tv_all.text = "全部评论"
        // Shows the bare count. Before any comment response this is the text "null".
        tv_all_count.text = commentBean?.comments_num.toString()
        tv_comment_text.setTextColor(ContextCompat.getColor(this, R.color.color_text))
        tv_comment_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_text))
        tv_comment_line.visibility = View.VISIBLE
        tv_comment_line_top.visibility = View.VISIBLE
        tv_like_text.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_like_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_like_line.visibility = View.GONE
        tv_like_line_top.visibility = View.GONE
        ll_click_like.visibility = View.GONE
        if (commentList.size > 0) {
            recycler_comment.visibility = View.VISIBLE
            tv_nodata.visibility = View.GONE
        } else {
            recycler_comment.visibility = View.GONE
            tv_nodata.visibility = View.VISIBLE
            tv_nodata.text = "暂无评论"
        }
        recycler_like.visibility = View.GONE
        type = 1
        // The footer state is rebuilt from the loaded count whenever the tab changes. Fewer than
        // 10 rows, or a last loaded page shorter than 10, means there are no more pages.
        if (commentList.size < 10 || (commentBean?.comment_list?.size ?: 0) < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        } else {
            // Example: pages of 10 and 10 give 20 rows with a last page of 10, so loading stays
            // open. A third page of 4 then gives 24 rows with a last page of 4, and loading ends.
            refresh_layout.resetNoMoreData()
        }
    }

    // 点赞切换
    fun likeChange() {
        tv_all.text = "全部点赞"
        // likeBean is null before the first like response, which leaves the count blank.
        tv_all_count.text = likeBean?.like_num?.toString()
        tv_comment_text.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_comment_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_comment_line.visibility = View.GONE
        tv_comment_line_top.visibility = View.GONE

        tv_like_text.setTextColor(ContextCompat.getColor(this, R.color.color_text))
        tv_like_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_text))
        tv_like_line.visibility = View.VISIBLE
        tv_like_line_top.visibility = View.VISIBLE
        // The post-like button is shown only on this tab.
        ll_click_like.visibility = View.VISIBLE

        recycler_comment.visibility = View.GONE
        if (likeList.size > 0) {
            recycler_like.visibility = View.VISIBLE
            tv_nodata.visibility = View.GONE
        } else {
            recycler_like.visibility = View.GONE
            tv_nodata.visibility = View.VISIBLE
            tv_nodata.text = "暂无点赞"
        }

        // From here on, refresh and load-more act on the like list.
        type = 2
        // Only the total row count is checked here. Example: 20 likes loaded keeps loading open,
        // and if the next page comes back empty, getLikeListSuccess ends it.
        if (likeList.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        } else {
            refresh_layout.resetNoMoreData()
        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun processLogic() {
        // First load. Its success handler then requests both lists.
        mPresenter.getDataList(commentid)
    }

    override fun getMPresenter(): SDynamicDetailsContract.Present {
        // The presenter is attached to this activity, so all its callbacks arrive in this class.
        return SDynamicDetailsPresenter().apply {
            attachView(this@SDynamicDetailsActivity)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_square_dynamic_detail
    }
}
