/*
 * Shows two GiftListFragment pages in a ViewPager, each created with 2 as its first argument, with
 * tv_virtual and tv_entity acting as tabs. initAll creates the pages and attaches them through
 * BaseFragmentAdapter on the child fragment manager. It makes taps and swipes both end in
 * setItemPage.
 */
package com.dorromex.treevideo.ui.main.mine.mygift.sendgift

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseFragmentAdapter
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.main.mine.mygift.giftlist.GiftListFragment
import kotlinx.android.synthetic.main.fragment_send_gift.*

class SendGiftFragment : BaseLazyFragment<SendGiftContract.Present>(), SendGiftContract.View {
    private lateinit var adapter: BaseFragmentAdapter
    // Order matters: entry 0 is page 0, the tab styled by setItemPage(0).
    private val fragments = arrayListOf<Fragment>()

    companion object {
        fun getInstance(type: Int): SendGiftFragment {
            val fragment = SendGiftFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_send_gift
    }

    override fun initAll() {
        // Initial styling for page 0, because the page listener is only told about later changes.
        setItemPage(0)
        // Restyles directly. onPageSelected also runs if the page actually changes, and repeating
        // the styling is harmless.
        tv_virtual.setOnClickListener {
            viewPager.setCurrentItem(0, true)
            setItemPage(0)
        }
        tv_entity.setOnClickListener {
            viewPager.setCurrentItem(1, true)
            setItemPage(1)
        }
        // The second argument, 1 or 2, is what distinguishes the two pages.
        fragments.add(GiftListFragment.getInstance(2, 1))
        fragments.add(GiftListFragment.getInstance(2, 2))
        // childFragmentManager nests the pages inside this fragment's own lifecycle.
        adapter = BaseFragmentAdapter(childFragmentManager, fragments)
        viewPager.adapter = adapter
        viewPager.offscreenPageLimit = 2
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Covers swipes, which bypass the tab click handlers.
            override fun onPageSelected(p0: Int) {
                setItemPage(p0)
            }

        })
    }

    override fun processLogic() {

    }

    override fun setListener() {

    }

    override fun loadData(isLoad: Boolean) {

    }

    override fun onEmpty() {

    }

    override fun onError() {

    }

    override fun getMPresenter(): SendGiftContract.Present {
        // Each call builds a fresh presenter already attached to this fragment.
        return SendGiftPresent().apply {
            this.attachView(this@SendGiftFragment)
        }
    }

    // The selected tab gets the main-colour half background with white text, and the other gets
    // the white half with main-colour text. Positions other than 0 and 1 are ignored.
    private fun setItemPage(position: Int) {
        when (position) {
            0 -> {
                tv_virtual.setBackgroundResource(R.drawable.bg_round_main_left_half)
                tv_virtual.setTextColor(ContextCompat.getColor(this.mContext, R.color.white))
                tv_entity.setBackgroundResource(R.drawable.bg_round_white_right_half)
                tv_entity.setTextColor(ContextCompat.getColor(this.mContext, R.color.color_main))
            }
            1 -> {
                tv_virtual.setBackgroundResource(R.drawable.bg_round_white_left_half)
                tv_virtual.setTextColor(ContextCompat.getColor(this.mContext, R.color.color_main))
                tv_entity.setBackgroundResource(R.drawable.bg_round_main_right_half)
                tv_entity.setTextColor(ContextCompat.getColor(this.mContext, R.color.white))
            }
        }
    }
}
