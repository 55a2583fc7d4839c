/*
 * Shows one cooperation demand's details. initLogic reads the "id" extra and asks the presenter to
 * fetch that record. When the fetch succeeds, getDataListSuccess stores the bean, fills the text
 * views and avatar, shows or hides the play button, and builds the image banner. Tapping a banner
 * image opens a full-screen preview of all images at the tapped index. The play button starts
 * VideoPlayerActivity only after a bean with a non-empty video URL has arrived, so coopDetailBean
 * is the state that links the fetch result to that handler.
 */
package com.dorromex.treevideo.ui.main.home.recommend.cooperationdetail

import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import cc.shinichi.library.ImagePreview

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.dynamic.BannerBean
import com.dorromex.treevideo.ui.main.mine.mydynamics.video.VideoPlayerActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.stx.xhb.xbanner.XBanner
import kotlinx.android.synthetic.main.activity_zy_coop_detail.*

class CooperationDetailsActivity : BaseActivity<CooperationDetailsContract.Present>(), CooperationDetailsContract.View {

    // Stays null until the first successful fetch, and the play handler checks it before use.
    var coopDetailBean: CoopDetailsBean? = null

    var coopid:Int = 0

    override fun initLogic() {

        iv_back.setOnClickListener {
            finish()
        }

        // A missing extra gives 0, which is then sent to the presenter as the string "0".
        coopid = intent.getIntExtra("id", 0)

        mPresenter.getDataList(coopid.toString())

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun setListener() {
        image_play.setOnClickListener {
            // A tap before data arrives, or on a record with no video URL, does nothing.
            if (coopDetailBean != null) {
                if (!TextUtils.isEmpty(coopDetailBean?.video_url)) {
                    canSeeVideo(coopDetailBean?.video_url!!, "")
                }
            }
        }
    }

    private fun canSeeVideo(url: String, thumb: String) {
        val intent = Intent(mContext, VideoPlayerActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("thumbImage", thumb)
        mContext.startActivity(intent)
    }

    override fun getDataListSuccess(bean: CoopDetailsBean) {
        coopDetailBean = bean
        val bannerBeans: MutableList<BannerBean> = mutableListOf()
        // The isEmpty check only skips the loop; an empty list is still passed to setBannerView.
        if (!bean.images.isEmpty()) {
            for (i in 0 until bean.images.size) {
                val bannerBean = BannerBean()
                bannerBean.pic = bean.images[i]
                bannerBeans.add(bannerBean)
            }
        }
        setBannerView(bannerBeans)

        // The play button is shown only when the record has a video URL, which matches the check
        // in the click handler.
        if (!TextUtils.isEmpty(bean.video_url)) {
            image_play.visibility = View.VISIBLE
        } else {
            image_play.visibility = View.GONE
        }

        tv_title_content.text = bean.title
        tv_readnum.text = bean.read_num
        tv_add_time.text = bean.add_time
        tv_conent.text = bean.content

        tv_nickname.text = bean.nickname

        // Each contact line is a localized label followed by a colon and the raw value, for
        // example the QQ label, then ":", then the qq field.
        tv_wx.text = resources.getString(R.string.wechat) + ":" + bean.wx
        tv_qq.text = resources.getString(R.string.QQ) + ":" + bean.qq
        tv_zalo.text = resources.getString(R.string.zalo) + ":" + bean.zalo

        ImageLoader.loadHead(
            this@CooperationDetailsActivity,
            image_avatar,
            bean.avatar
        )
    }

    fun setBannerView(bannerBeans: MutableList<BannerBean>) {
        xbanner.setBannerData(R.layout.fragment_content_top_banner, bannerBeans)
        // The item view inflated from the banner layout is filled by indexing the captured
        // bannerBeans list with the callback's position.
        xbanner.loadImage { banner, any, view, position ->
            val item = view.findViewById<ImageView>(R.id.image_thumb)
            ImageLoader.loadImage(
                this,
                item,
                bannerBeans[position].pic
            )

        }

        // The full URL list is rebuilt on every tap so the preview can swipe through all images;
        // tapping the third image opens the preview at index 2.
        xbanner.setOnItemClickListener { banner, any, view, position ->
            val imageList: ArrayList<String> = ArrayList()
            for (bb in bannerBeans) {
                imageList.add(bb.pic)
            }
            seeImage(position, imageList)
        }


        xbanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Positions are zero-based, so with three images, page 0 reads "1/3".
                tv_banner_num.text = "${position + 1}/${bannerBeans.size}"
            }
        })
        // Sets the counter for the first page before any page-change event fires.
        tv_banner_num.text = "1/${bannerBeans.size}"
    }

    private fun seeImage(index: Int, imageList: ArrayList<String>) {
        ImagePreview
            .getInstance()
            .setContext(mContext)
            .setIndex(index)
            .setImageList(imageList)
            .setShowDownButton(false)
            .start()
    }

    override fun getContext(): Context {
        return mContext
    }

    // A new presenter is created and attached on every access
    override fun getMPresenter(): CooperationDetailsContract.Present {
            val presenter = CooperationDetailsPresenter()
            presenter.attachView(this)
            return presenter
        }

    override fun getLayoutRes(): Int {
        return R.layout.activity_zy_coop_detail
    }

    // Errors forwarded by the presenter leave the screen unchanged.
    override fun onError() {

    }

    override fun onEmpty() {
    }

    override fun processLogic() {
    }

    override fun useImmersionBar(): Boolean {
        return true
    }
}
