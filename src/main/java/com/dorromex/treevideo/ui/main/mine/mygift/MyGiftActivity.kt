/*
 * Builds a two-tab gift screen whose pages are the received and sent fragments, with a presenter
 * that has this activity attached as its view. All setup happens in initLogic; the other hooks are
 * empty.
 */
package com.dorromex.treevideo.ui.main.mine.mygift

import android.content.Context
import android.support.v4.app.Fragment
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.base.BaseFragmentAdapter
import com.dorromex.treevideo.ui.main.mine.mygift.receive.ReceiveGiftFragment
import com.dorromex.treevideo.ui.main.mine.mygift.sendgift.SendGiftFragment
import kotlinx.android.synthetic.main.activity_my_gift.*

/**
 * 我的礼物: the gifts I received and the gifts I sent, one tab each.
 */
class MyGiftActivity : BaseActivity<MyGiftContract.Present>(), MyGiftContract.View {

    override fun getLayoutRes(): Int = R.layout.activity_my_gift

    // attachView runs inside apply before the presenter is returned, so it has its view from the
    // start.
    override fun getMPresenter(): MyGiftContract.Present = MyGiftPresent().apply { attachView(this@MyGiftActivity) }

    override fun getContext(): Context = mContext

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = "我的礼物"
        // The fragments get 1 and 2 in the same order as the tab titles, so tab one is received
        // and tab two sent.
        viewPager.adapter = BaseFragmentAdapter(supportFragmentManager, arrayListOf<Fragment>(ReceiveGiftFragment.getInstance(1), SendGiftFragment.getInstance(2)))
        tabLayout.setViewPager(viewPager, arrayOf("收到的礼物", "送出的礼物"))
    }

    override fun setListener() {}

    override fun processLogic() {}

    override fun onEmpty() {}

    override fun onError() {}
}
