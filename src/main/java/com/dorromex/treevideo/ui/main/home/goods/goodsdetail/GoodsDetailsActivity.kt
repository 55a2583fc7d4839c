/*
 * Shows one product's details. It reads the product id from the launching intent, asks the
 * presenter for the data, and fills a banner, prices, label, contact lines and a web view once
 * getDataSuccess is called back. The last delivered bean is kept so the play button can open its
 * video later. Banner taps open a full-screen image preview at the tapped picture, and the banner
 * counter follows page changes. The web view shows a product page whose query is built from the
 * stored id and the current app language.
 */
package com.dorromex.treevideo.ui.main.home.goods.goodsdetail

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import cc.shinichi.library.ImagePreview

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.find.dynamic.BannerBean
import com.dorromex.treevideo.ui.main.mine.mydynamics.video.VideoPlayerActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.utilcode.language.MultiLanguageUtil
import com.stx.xhb.xbanner.XBanner
import kotlinx.android.synthetic.main.activity_vi_goods_detail.*

class GoodsDetailsActivity : BaseActivity<GoodsDetailsContract.Present>(),GoodsDetailsContract.View {

    // Stays null until getDataSuccess runs; the play button's listener checks it before opening a
    // video.
    var goodDetailBean: GoodsDetailsBean?=null

    // Holds 0 until setListener copies the intent extra, and processLogic sends whatever value it
    // holds at that moment; the web page URL also uses this field rather than the bean's own
    // pro_id.
    var pro_id=0
    override fun getDataSuccess(bean: GoodsDetailsBean) {
        goodDetailBean=bean
        var list = ArrayList<BannerBean>()
        // Each slider image URL becomes one BannerBean, so the banner gets one page per image.
        if (bean.slider_image.isNotEmpty()) {
            for (i in 0 until bean.slider_image.size) {
                var bannerBean = BannerBean()
                bannerBean?.pic = bean.slider_image[i]
                list.add(bannerBean)
            }
        }
        setBannerView(list)
        // The play button only shows when the bean carries a non-empty video URL.
        if(!TextUtils.isEmpty(bean.video_url)){
            image_play.visibility=View.VISIBLE
        }else{
            image_play.visibility=View.GONE
        }

        tv_price.text=bean.price
        tv_old_price.text="¥"+bean.ot_price
        tv_old_price.paint.flags=Paint.STRIKE_THRU_TEXT_FLAG
        if(TextUtils.isEmpty(bean.label)){
            tv_label.visibility=View.GONE
        }else{
            tv_label.visibility=View.VISIBLE
            tv_label.text=bean.label
        }


        tv_wx.text=resources.getString(R.string.wechat)+":"+bean.wx
        tv_qq.text= resources.getString(R.string.QQ)+":"+bean.qq
        tv_zalo.text=resources.getString(R.string.zalo)+":"+bean.zalo
        // Maps the app language type to the page's lang parameter: type 3 sends "1", type 2 sends
        // "2", and any other type falls back to "3".
        var lang="3"
        if(MultiLanguageUtil.getInstance()!!.getLanguageType()==3){
            lang="1"
        }else if(MultiLanguageUtil.getInstance()!!.getLanguageType()==2){
            lang="2"
        }
        webView.loadUrl(UrlUtils.productInfoWeb+"?pro_id="+pro_id+"&lang="+lang)

    }

    override fun getContext(): Context {
        return mContext
    }

    override fun initLogic() {

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun setListener() {
        iv_back.setOnClickListener { finish() }
        tv_title.text=resources.getString(R.string.goods_detail)

        pro_id= intent.getIntExtra("pro_id",0)
        var webSettings=webView.settings
        webSettings.setAppCacheEnabled(false)
        webSettings.javaScriptEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        webView.webViewClient = MyWebViewClient()

        image_play.setOnClickListener {
            // Guards against taps before any detail has arrived or when the video URL is empty.
            if(goodDetailBean!=null&&!TextUtils.isEmpty(goodDetailBean?.video_url)) {
                canSeeVideo(goodDetailBean?.video_url!!,"")

            }
        }
    }

    /// 打开视频查看页面
    private fun canSeeVideo(url: String,thumbImageUrl:String) {
        // Opens the player with the video URL; the only caller passes an empty thumbnail.
        var intent = Intent(mContext, VideoPlayerActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("thumbImage",thumbImageUrl)
        mContext.startActivity(intent)
    }

    override fun processLogic() {
        mPresenter.getData(pro_id)
    }

    class MyWebViewClient: WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Below Android O the client loads each clicked link in this same view and reports it
            // handled; from O on it returns false, so the WebView loads the link itself.
            return if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                view.loadUrl(url)
                true
            } else {
                false
            }
        }
    }

    /// 加载轮播图
    fun setBannerView(list:List<BannerBean>){
        xbanner.setBannerData(R.layout.fragment_content_top_banner,list)
        // Each page inflates fragment_content_top_banner and loads the picture at its position
        // into image_thumb.
        xbanner.loadImage { banner, model, view, position ->
            var image=view.findViewById<ImageView>(R.id.image_thumb)
            ImageLoader.loadImage(this,image,list[position].pic)
        }

        xbanner.setOnItemClickListener { banner, model, view, position ->
            var pics = ArrayList<String>()
            for (i in 0 until list.size) {
                pics.add(list[i].pic)
            }
            seeImage(position,pics)
        }
        xbanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            override fun onPageSelected(position: Int) {

                // Page positions start at zero, so position 0 of three images shows 1/3.
                tv_banner_num.text="${position+1}/${list.size}"
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        tv_banner_num.text="1/${list.size}"
    }

    /// 查看图片
    private fun seeImage(position: Int,data: ArrayList<String>?){
        // The list is unwrapped with !!, so a null list would throw; the only caller passes a
        // non-null one.
        ImagePreview
                .getInstance()
                .setContext(mContext)
                .setIndex(position)
                .setImageList(data!!)
                //是否显示下载按钮
                .setShowDownButton(false)
                .start()

    }

    override fun getMPresenter(): GoodsDetailsContract.Present {
        // Every call builds a new presenter and attaches this activity as its view.
        var presenter=GoodsDetailsPresenter()
        presenter.attachView(this)
        return presenter
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_vi_goods_detail
    }

    override fun onEmpty() {

    }

    override fun onError() {

    }
}
