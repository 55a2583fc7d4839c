/*
 * Screen that shows gift categories as tabs, with one IndicatorFragmend page per category.
 * initLogic reads dynamicId, uid and isFromChat from the intent, and processLogic asks the
 * presenter for categories. On success the category list gets a synthetic "all" entry with id -1,
 * which IndicatorPresent sends as an empty id. A fragment is then built for each entry and wired
 * to the ViewPager and TabLayout. The intent values are passed into every fragment, so they must
 * be read before the categories arrive.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift

import android.content.Context
import android.support.v4.app.Fragment
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.searchgoods.SearchGoodsActivity
import kotlinx.android.synthetic.main.activity_real_gift.*
import org.jetbrains.anko.startActivity

class RealGiftActivity : BaseActivity<RealGiftContract.Present>(), RealGiftContract.View {
    var isFromChat = false
    private var adapter: GiftClassifyAdapter? = null
    var dynamicId = ""
    var uid = ""
    private val data = ArrayList<GiftClassifyBean>()
    override fun onClassifyListSuccess(list: List<GiftClassifyBean>) {
        // The list starts with the synthetic entry, so tab 0 is "all" and tab i+1 shows list[i].
        data.clear()
        // Prepend an "all categories" entry when there are categories
        if (list.isNotEmpty()) {
            val bean = GiftClassifyBean()
            bean.cate_id = -1
            bean.name = "全部分类"
            data.add(bean)
        }
        data.addAll(list)
        // Fragments are added in the same order as data, so each page index matches its tab title.
        for (datum in data) {
            mFragments.add(IndicatorFragmend.getInstance(datum, dynamicId, uid, isFromChat))
        }
        adapter = GiftClassifyAdapter(this, supportFragmentManager, mFragments, data)
        viewPage.adapter = adapter
        viewPage.setScroll(true)
        tablayout.setupWithViewPager(viewPage)
    }


    private var mFragments = ArrayList<Fragment>()

    override fun getContext(): Context {
        return mContext
    }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = "实体礼物"
        dynamicId = intent.getStringExtra("dynamicId")
        uid = intent.getStringExtra("uid")
        isFromChat = intent.getBooleanExtra("isFromChat", false)
    }

    override fun setListener() {
        view_search_classify.setOnClickListener {
            // Search opens only when the screen was not started from chat.
            if (!isFromChat){
                startActivity<SearchGoodsActivity>("dynamicId" to dynamicId, "uid" to uid)

            }
        }
    }

    override fun processLogic() {
        mPresenter.getClassifyList()
    }

    override fun onError() {
    }

    override fun onEmpty() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_real_gift
    }

    override fun getMPresenter(): RealGiftContract.Present {
        // The view is attached before the presenter is returned, so its callbacks can reach this
        // activity.
        return RealGiftPresent().apply {
            attachView(this@RealGiftActivity)
        }
    }
}
