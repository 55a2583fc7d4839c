/*
 * Full-screen image preview: it reads a list of image URLs and a start position from its intent,
 * shows one cropped ImageView per image in a ViewPager, and keeps a 1-based "n/total" counter in
 * step with the visible page.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics

import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.utils.ImageLoader

/**
 * 图片预览页
 */

class ImageActivity : BaseActivity<BasePresent<*>>() {

    private var images: MutableList<String>? = null
    private var index: Int = 0

    private var pageAdapter: ImagePageAdapter? = null

    private val imageViewList = ArrayList<ImageView>()

    override fun getLayoutRes(): Int {
        return R.layout.activity_image
    }

    override fun initLogic() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        // Requires an "images" string list extra, or the !! below throws; index defaults to 0.
        // With index 2 and five images, the counter reads 3/5.
        index = intent.getIntExtra("index", 0)
        images = intent.getStringArrayListExtra("images")
        findViewById<TextView>(R.id.tv_num).setText((index + 1).toString() + "/" +images!!.size)
        initViewPager()
    }

    private fun initViewPager() {
        val size = images!!.size
        // An empty list gives an empty range, so no adapter is set; otherwise the last adapter set
        // wraps every created ImageView.
        for (i in 0..size - 1) {
            val imageView = ImageView(this)
            ImageLoader.loadImage(mContext,imageView,images!!.get(i))
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageViewList.add(imageView)
            pageAdapter = ImagePageAdapter(imageViewList)
            findViewById<ViewPager>(R.id.view_pager).adapter = pageAdapter
        }
        // Jumps to the requested page only after the adapter exists, because the pager has no
        // pages before that.
        findViewById<ViewPager>(R.id.view_pager).setCurrentItem(index)
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Keeps index on the shown page so the counter follows swipes.
            override fun onPageSelected(p0: Int) {
                index = p0
                findViewById<TextView>(R.id.tv_num).setText((index + 1).toString() + "/" +images!!.size)
            }

        })
    }

    override fun setListener() {

    }

    /**
     * No presenter: this screen only shows images and makes no requests.
     */
    override fun getMPresenter(): BasePresent<*>? {
        return null
    }

    override fun processLogic() {

    }


}
