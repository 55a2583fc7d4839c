/*
 * Shows a detail screen in one of two modes. In task mode, initLogic reads a RecommendBean from
 * the "bean" extra, fills the header, price and task fields, and loads its images into a
 * nine-grid. In article mode there is no bean, so getData asks the presenter for the article, and
 * getNewsDetailSuccess reuses the same views and hides the avatar and task block. getData relies
 * on initLogic having already read the extra, because a null recommendBean is what selects article
 * mode. The chat and apply buttons return at once in article mode; applying sends the task id to
 * the presenter, and applyTaskSuccess then closes the screen.
 */
package com.dorromex.treevideo.ui.main.home.recommend.newsdetail

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.GridLayoutManager
import android.view.View

import cc.shinichi.library.ImagePreview

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.huanxin.ChatActivity
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean
import com.dorromex.treevideo.ui.main.find.dynamic.CommentItemBean
import com.dorromex.treevideo.ui.main.home.recommend.NineGridAdapter
import com.dorromex.treevideo.ui.main.home.recommend.RecommendBean
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.ui.main.mine.setting.SettingActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_zy_news_detail.*
import org.jetbrains.anko.startActivity

//资源详情
class NewsDetailsActivity : BaseActivity<RecommendDetailsContract.Present>(), RecommendDetailsContract.View, NewsDetailsCommentAdapter.NewsDetailsCommentAdapterDelegate {

    /**
     * Null means article mode; it is only assigned in initLogic.
     */
    var recommendBean: RecommendBean? = null
    var adapter: NineGridAdapter? = null

    override fun getContext(): Context = mContext

    override fun getLayoutRes(): Int {
        return R.layout.activity_zy_news_detail
    }

    override fun applyTaskSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }

        tv_title.text = "任务详情"

        // The safe cast yields null, rather than throwing, when the extra is missing or of another
        // type.
        recommendBean = intent.getSerializableExtra("bean") as? RecommendBean

        if (recommendBean == null) {
            // Returning here leaves the grid with no layout manager or adapter until
            // getNewsDetailSuccess sets them.
            return
        } else {
            setDetailData()
            // Vertical scrolling is turned off so the grid never scrolls by itself and the
            // enclosing layout scrolls the whole page.
            recyclerView.layoutManager = object : GridLayoutManager(this, 3) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter = NineGridAdapter()
            adapter?.bindToRecyclerView(recyclerView)
            adapter?.setNewData(recommendBean?.images)
            // The tapped position indexes the same images list, so tapping the third thumbnail
            // opens the preview at index 2.
            adapter?.setOnItemClickListener { _, _, i -> seeImage(i, recommendBean!!.images) }
        }

    }

    //查看大图
    private fun seeImage(position: Int, data: ArrayList<String> ) {
        // The index chosen here is the image shown first, and the rest of the list can be paged
        // from it.
        val instance = ImagePreview.getInstance().setContext(mContext)
                .setIndex(position)//设置从第几张开始播放
        instance
                .setImageList(data)
                .setShowDownButton(false).start()
    }

    fun setDetailData() {
        // Text fields receive the bean's values directly; tv_content shows the add time and
        // tv_price shows the money amount.
        ImageLoader.loadHead(this, iv_head_pic, recommendBean?.avatar)
        tv_title_content.text = recommendBean?.nickname
        tv_content.text = recommendBean?.add_time
        tv_price.text = recommendBean?.money

        tv_task_type_name.text = recommendBean?.type_name
        tv_task_desc.text = recommendBean?.content

        tv_task_addtime.text = recommendBean?.task_time

    }

    /**
     * Without a task ("bean"), the article "id" of category "type" is shown, a topic post when
     * "type" is 0.
     */
    fun getData() {
        if (recommendBean == null) {
            mPresenter.getNewsDetail(intent.getIntExtra("type", 0), intent.getIntExtra("id", 0))
        }
    }

    override fun getNewsDetailSuccess(bean: NewsDetailsBean) {
        tv_title.text = bean.title
        tv_title_content.text = bean.title
        tv_content.text = bean.add_time
        // read_num is text, so it is joined to the label, for example "12" followed by the read
        // label.
        tv_price.text = bean.read_num + resources.getString(R.string.read)
        tv_task_desc.text = bean.content
        // An article has no author avatar or task fields, so both are hidden.
        iv_head_pic.visibility = View.GONE
        ll_task.visibility = View.GONE
        // Unlike task mode, this grid keeps its default scrolling.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        adapter = NineGridAdapter()
        adapter?.bindToRecyclerView(recyclerView)
        adapter?.setNewData(bean.images)
        adapter?.setOnItemClickListener { _, _, i -> seeImage(i, bean.images) }
    }

    override fun onCommentItemReply(commentBean: CommentBean.CommentListBean, commentItemBean: CommentItemBean) {

    }

    override fun onError() {

    }

    override fun onEmpty() {

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun setListener() {
        // Refresh and load-more are all disabled, so the layout only acts as a container.
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setEnableAutoLoadMore(false)

        tv_chat.setOnClickListener {
            //接收私信
            if (recommendBean == null) return@setOnClickListener
            // The chat screen gets the poster's emchat_username under the key "userId".
            startActivity<ChatActivity>("userId" to recommendBean?.emchat_username)
        }

        //申请任务
        tv_apply.setOnClickListener {
            if (recommendBean == null) return@setOnClickListener
            val bean = LoginUtils.getUserInfo()
            // The dialog appears only when user info exists and is_task is 0; when user info is
            // null the application is sent straight away.
            if (bean != null && bean.is_task == 0) {
                showTaskDialog()
            } else {
                mPresenter.applyTask(recommendBean?.id.toString())
            }
        }

        //个人页
        iv_head_pic.setOnClickListener {
            // There is no null check here; in article mode the avatar is hidden, so it cannot be
            // tapped.
            startActivity<UserDetailActivity>("uid" to recommendBean?.uid.toString())
        }

    }

    override fun processLogic() {
        getData()
    }

    override fun getMPresenter(): RecommendDetailsContract.Present {
        // The new presenter is attached to this activity, so its results come back through
        // getNewsDetailSuccess and applyTaskSuccess.
        return RecommendDetailsPresenter().apply { attachView(this@NewsDetailsActivity) }
    }


    fun showTaskDialog() {

        // Confirming the dialog only opens SettingActivity, where the user can enable receiving
        // tasks; the task is not applied.
        XPopup.Builder(this).asCustom(XPConfirmDialog(this, "", "您还没有开启接收任务功能，请到设置中开启", "立即开启", object : XPConfirmDialog.XPConfirmDialogDelegate {
            override fun onConfirm() {
                startActivity<SettingActivity>()
            }
        })).show()
    }


}
