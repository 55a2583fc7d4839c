/*
 * Shows one dynamic post, picked by the "commentid" intent extra. initLogic asks the presenter for
 * the post, and myDynamicInfoSuccess fills in the author, text, media and level badge. Four tabs
 * (reward, comment, like, collect) share one heading (tv_all), one count label and one
 * recycler_list. Each *Change method highlights its own tab, and the like and collect tabs also
 * bind a fresh adapter and reload from page 1. The list callbacks then keep asking for the next
 * page until one comes back empty. Liking re-fetches the whole post, and deleting it closes the
 * screen.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics.dynamicdetail

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView


import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.mydynamics.ImageActivity
import com.dorromex.treevideo.ui.main.mine.mydynamics.MyDynamicImageAdapter
import com.dorromex.treevideo.ui.main.mine.mydynamics.video.VideoPlayerActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.utilcode.ToastUtils

import kotlinx.android.synthetic.main.activity_dynamic_detail.*

class DynamicDetailsActivity : BaseActivity<DynamicDetailsContract.Present>(),DynamicDetailsContract.View{


    // Each adapter is rebuilt on every switch to its tab and stays null until that tab is first
    // chosen.
    var dynamicLikeAdapter: DynamicLikeAdapter? = null
    var dynamicCollectAdapter: DynamicCollectAdapter? = null
    // One page counter is shared by the like and collect lists. Switching tab resets it to 1, and
    // the callbacks read it to decide between clearing the list and appending to it.
    var page = 1
    // These lists belong to the activity and persist across tab switches. Each new adapter is
    // built over the same instance, and the callbacks add to it in place.
    var dataLikeList:ArrayList<LikeBean.LikeListBean> = arrayListOf()
    var dataCollectList:ArrayList<CollectBean.CollectionListBean> = arrayListOf()

    // The post id, set in initLogic. Every presenter call on this screen passes it.
    var commentid = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_dynamic_detail
    }

    override fun getMPresenter(): DynamicDetailsContract.Present {
        // The view is attached before the presenter is returned, so callbacks for requests made
        // right after creation can reach this activity.
        return DynamicDetailsPresenter().apply { attachView(this@DynamicDetailsActivity) }
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }

        tv_title.text = "动态详情"
        // The same id is later used for the like, collect, like-toggle and delete requests.
        commentid = intent.getStringExtra("commentid")


        mPresenter.myDynamicInfo(commentid)



    }

    override fun setListener() {
        // The reward tab is styled as selected before any tab is tapped.
        rewardChange()
        ll_reward_top.setOnClickListener {
            rewardChange()
        }
        ll_comment_top.setOnClickListener {
            commentChange()
        }
        ll_like_top.setOnClickListener {
            likeChange()
        }
        ll_collect_top.setOnClickListener {
            collectChange()
        }


        ll_delete.setOnClickListener {
            //删除
            mPresenter.delMyDynamic(commentid)

        }
        ll_zan.setOnClickListener {
            //点赞
            mPresenter.dynamicLike(commentid)

        }


    }

    // Only restyles the tabs. It hides recycler_list and blanks the count, and no data is
    // requested for this tab.
    fun rewardChange(){
        tv_all.text = "全部打赏"
        recycler_list.visibility = View.GONE
        tv_all_count.text = ""
        tv_reward_line_top.visibility = View.VISIBLE
        tv_reward_line.visibility = View.VISIBLE
        tv_comment_line_top.visibility = View.GONE
        tv_comment_line.visibility = View.GONE
        tv_like_line_top.visibility = View.GONE
        tv_like_line.visibility = View.GONE
        tv_collect_line_top.visibility = View.GONE
        tv_collect_line.visibility = View.GONE
        tv_reward_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_text))
        tv_reward_text.setTextColor(ContextCompat.getColor(this, R.color.color_text))
        tv_comment_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_comment_text.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_like_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_like_text.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_collect_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_collect_text.setTextColor(ContextCompat.getColor(this, R.color.color_999))


    }
    // Like rewardChange, this only restyles the tabs and clears the list area, loading nothing.
    fun commentChange(){
        tv_all.text = "全部评论"
        recycler_list.visibility = View.GONE
        tv_all_count.text = ""
        tv_reward_line_top.visibility = View.GONE
        tv_reward_line.visibility = View.GONE
        tv_comment_line_top.visibility = View.VISIBLE
        tv_comment_line.visibility = View.VISIBLE
        tv_like_line_top.visibility = View.GONE
        tv_like_line.visibility = View.GONE
        tv_collect_line_top.visibility = View.GONE
        tv_collect_line.visibility = View.GONE
        tv_reward_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_reward_text.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_comment_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_text))
        tv_comment_text.setTextColor(ContextCompat.getColor(this, R.color.color_text))
        tv_like_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_like_text.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_collect_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_collect_text.setTextColor(ContextCompat.getColor(this, R.color.color_999))

    }
    // Restyles the tabs and then puts a new like adapter on the shared recycler_list, which
    // replaces whichever adapter the collect tab had bound.
    fun likeChange(){
        tv_all.text = "全部点赞"
        tv_reward_line_top.visibility = View.GONE
        tv_reward_line.visibility = View.GONE
        tv_comment_line_top.visibility = View.GONE
        tv_comment_line.visibility = View.GONE
        tv_like_line_top.visibility = View.VISIBLE
        tv_like_line.visibility = View.VISIBLE
        tv_collect_line_top.visibility = View.GONE
        tv_collect_line.visibility = View.GONE
        tv_reward_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_reward_text.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_comment_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_comment_text.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_like_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_text))
        tv_like_text.setTextColor(ContextCompat.getColor(this, R.color.color_text))
        tv_collect_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_collect_text.setTextColor(ContextCompat.getColor(this, R.color.color_999))


        dynamicLikeAdapter = DynamicLikeAdapter(dataLikeList)
        // The list is given a layout manager that refuses vertical scrolling, so scroll position
        // is not what drives paging here.
        recycler_list.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        dynamicLikeAdapter?.bindToRecyclerView(recycler_list)

        recycler_list.clearFocus()
        recycler_list.isFocusable = false

        // Setting page back to 1 makes the first response clear out rows left from an earlier
        // visit to this tab.
        page = 1
        mPresenter.getDynamicLikeList(commentid,page)

        // Each check runs only when recycler_list reports room to scroll down. The first one moves
        // page forward and requests it; the second moves it back and requests again.
        if (recycler_list.canScrollVertically(1)) {
            page ++
            mPresenter.getDynamicLikeList(commentid,page)


        }
        if (recycler_list.canScrollVertically(1)) {
            page --
            mPresenter.getDynamicLikeList(commentid,page)

        }

    }
    // Mirrors likeChange for the collect list: restyle, bind a new adapter, reset to page 1 and
    // request.
    fun collectChange(){
        tv_all.text = "全部收藏"
        tv_reward_line_top.visibility = View.GONE
        tv_reward_line.visibility = View.GONE
        tv_comment_line_top.visibility = View.GONE
        tv_comment_line.visibility = View.GONE
        tv_like_line_top.visibility = View.GONE
        tv_like_line.visibility = View.GONE
        tv_collect_line_top.visibility = View.VISIBLE
        tv_collect_line.visibility = View.VISIBLE
        tv_reward_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_reward_text.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_comment_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_comment_text.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_like_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_like_text.setTextColor(ContextCompat.getColor(this, R.color.color_999))
        tv_collect_text_top.setTextColor(ContextCompat.getColor(this, R.color.color_text))
        tv_collect_text.setTextColor(ContextCompat.getColor(this, R.color.color_text))


        // The collect adapter replaces any like adapter on recycler_list.
        dynamicCollectAdapter = DynamicCollectAdapter(dataCollectList)
        recycler_list.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        dynamicCollectAdapter?.bindToRecyclerView(recycler_list)

        recycler_list.clearFocus()
        recycler_list.isFocusable = false

        page = 1
        // This is the first request. Later pages are chained from onGetDynamicCollectionList.
        mPresenter.getDynamicCollectionList(commentid,page)

        if (recycler_list.canScrollVertically(1)) {
            page ++
            mPresenter.getDynamicCollectionList(commentid,page)


        }
        if (recycler_list.canScrollVertically(1)) {
            page --
            mPresenter.getDynamicCollectionList(commentid,page)

        }


    }

    override fun processLogic() {
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    /**
     * 获取动态点赞列表
     */
    override fun onGetDynamicLikeList(likeDean: LikeBean) {
        // The count comes from like_num in each response, not from the list's size. Trace: page 1
        // returns 10 rows, so the list is cleared, holds 10, page becomes 2 and is requested. Page
        // 2 returns 3, so the list holds 13 and page 3 is requested. Page 3 returns none, so 13
        // rows stay and no more requests go out.
        tv_all_count.text = likeDean.like_num.toString()
        if (page==1){
            dataLikeList.clear()
        }
        // A response with a null like_list throws here. Only the page-1 response replaces the
        // rows; the others append.
        dataLikeList.addAll(likeDean.like_list!!)
        // The adapter is handed the same accumulated list each time, so it always shows every page
        // received so far.
        dynamicLikeAdapter?.setNewData(dataLikeList)

        // Visibility depends on the total gathered so far, not on this page alone, so an empty
        // final page leaves the rows on screen.
        if (dataLikeList.isEmpty()){
            recycler_list.visibility = View.GONE
        }else{
            recycler_list.visibility = View.VISIBLE
            // The list does not scroll, so each page that came back with rows asks for the next.
            if (likeDean.like_list!!.isEmpty()){
            }else{
                page ++
                mPresenter.getDynamicLikeList(commentid,page)
            }
        }

    }

    /**
     * 获取动态收藏列表
     */
    override fun onGetDynamicCollectionList(collectBean: CollectBean) {
        // Works like onGetDynamicLikeList, using collection_num and collection_list.
        tv_all_count.text = collectBean.collection_num.toString()
        if (page==1){
            dataCollectList.clear()
        }
        dataCollectList.addAll(collectBean.collection_list!!)
        dynamicCollectAdapter?.setNewData(dataCollectList)

        if (dataCollectList.isEmpty()){
            recycler_list.visibility = View.GONE
        }else{
            recycler_list.visibility = View.VISIBLE
            // An empty page stops the chain. Any other page bumps the shared counter and asks for
            // the next one.
            if (collectBean.collection_list!!.isEmpty()){
            }else{
                page ++
                mPresenter.getDynamicCollectionList(commentid,page)
            }
        }

    }

    override fun onDynamicLike(info: String) {
        ToastUtils.showShort(info)
        // Reloads the post so iv_zan matches the server's new is_like value.
        mPresenter.myDynamicInfo(commentid)
    }

    override fun onDelMyDynamic(info: String) {
        ToastUtils.showShort(info)
        // The screen closes once the server's message has been shown.
        finish()
    }


    override fun myDynamicInfoSuccess(bean: DynamicDetailsBean) {
        // Only is_like == 1 shows the selected icon; any other value shows the unselected one.
        if (bean.is_like == 1) {
            iv_zan.setImageDrawable(resources.getDrawable(R.mipmap.dyna_ico_like_s))
        } else {
            iv_zan.setImageDrawable(resources.getDrawable(R.mipmap.dyna_ico_like_n))
        }
        //头像
        ImageLoader.loadHead(mContext, iv_head_pic, bean.avatar)
        tv_name.text = bean.nickname
        tv_time.text = bean.add_time
        if (!TextUtils.isEmpty(bean.dynamic_content)) {
            tv_content.visibility = View.VISIBLE
            tv_content.text = bean.dynamic_content
        } else {
            tv_content.visibility = View.GONE
        }
        // 1 is text only and hides the media card. 3 is a video whose first image is the cover,
        // and tapping the cover or the play button opens the player. 2 is images: a single one
        // goes in the media card without a play button, and more go in a three-column grid. Other
        // types change no views.
        when (bean.dynamic_type) {
            1//文字
            -> {
                cv_video.visibility = View.GONE
            }
            3//视频
            -> {
                recycler_view.visibility = View.GONE
                cv_video.visibility = View.VISIBLE
                // Needs dynamic_img to be non-null and non-empty, and canSeeVideo reads the same
                // first entry.
                imageShow(iv_video_img,bean.dynamic_img!![0], true)

                iv_player.setOnClickListener {
                    canSeeVideo(bean)
                }
                iv_video_img.setOnClickListener {
                    canSeeVideo(bean)
                }

            }
            2//图片
            -> {
                // With exactly one image, the video card is reused as a large picture and the play
                // button is hidden.
                if (bean.dynamic_img!!.size == 1) {
                    iv_player.visibility = View.GONE
                    recycler_view.visibility = View.GONE
                    cv_video.visibility = View.VISIBLE
                    imageShow(iv_video_img,bean.dynamic_img!![0], true)

                    iv_video_img.setOnClickListener {
                        canSeeImage(0,bean.dynamic_img)
                    }

                } else {
                    recycler_view.visibility = View.VISIBLE
                    cv_video.visibility = View.GONE
                    // Each grid tap opens the viewer at the tapped position over the whole image
                    // list.
                    val adapter = MyDynamicImageAdapter(bean.dynamic_img)
                    recycler_view.layoutManager = GridLayoutManager(mContext, 3)
                    recycler_view.adapter = adapter

                    adapter.setOnItemClickListener { adapter, view, position ->
                        canSeeImage(position,bean.dynamic_img)
                    }

                }
            }
            else -> {

            }
        }
        // Level 0 hides the badge, 1 and 2 show the vip_v icon, and 3 and 4 show the svip icon.
        // Any other value leaves the badge as it was.
        when (bean.level) {
            0 -> {
                iv_vip_logo.visibility = View.GONE
            }
            4
            -> {
                iv_vip_logo.visibility = View.VISIBLE
                iv_vip_logo.setImageDrawable(resources.getDrawable(R.mipmap.vipcenter_ico_svip))
            }
            1 -> {
                iv_vip_logo.visibility = View.VISIBLE
                iv_vip_logo.setImageDrawable(resources.getDrawable(R.mipmap.vipcenter_ico_vip_v))
            }
            2 -> {
                iv_vip_logo.visibility = View.VISIBLE
                iv_vip_logo.setImageDrawable(resources.getDrawable(R.mipmap.vipcenter_ico_vip_v))
            }
            3 -> {
                iv_vip_logo.visibility = View.VISIBLE
                iv_vip_logo.setImageDrawable(resources.getDrawable(R.mipmap.vipcenter_ico_svip))
            }
        }

    }

    /**
     * 显示图片
     */
    private fun imageShow(imageView: ImageView, url: String, isCanSee: Boolean) {
        // Every media cover on this screen is loaded through this single ImageLoader call.
        ImageLoader.loadImage(mContext,imageView,url)

    }

    /**
     * 查看图片
     */
    private fun canSeeImage(position:Int ,list:ArrayList<String>?){
        // The post's own image pager, from the tapped image on.
        val intent = Intent(mContext, ImageActivity::class.java)
        intent.putExtra("index", position)
        intent.putStringArrayListExtra("images", list)
        mContext.startActivity(intent)
    }

    /**
     * 播放视频
     */
    private fun canSeeVideo(circleBean: DynamicDetailsBean) {
        // The player gets the post's video URL plus the first image as its thumbnail, so a null or
        // empty dynamic_img throws before the player starts.
        val intent = Intent(mContext, VideoPlayerActivity::class.java)
        intent.putExtra("url", circleBean.dynamic_video_url)
        intent.putExtra("thumbImage", circleBean.dynamic_img!!.get(0))
        mContext.startActivity(intent)
    }



}
