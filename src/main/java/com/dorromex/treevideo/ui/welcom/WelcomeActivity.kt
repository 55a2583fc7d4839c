/*
 * Chooses between the first-run welcome pager and the splash screen. On first run it fills the
 * view named recyclerView with three WelcomFragment pages and asks for camera, storage and
 * location permissions together. Otherwise it starts SplashActivity and closes itself. MyAdapter
 * only serves the prebuilt fragment list to the pager.
 */
package com.dorromex.treevideo.ui.welcom

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.ui.splash.SplashActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.luck.picture.lib.permissions.RxPermissions
import kotlinx.android.synthetic.main.activity_welcome.*
import org.jetbrains.anko.startActivity

class WelcomeActivity : BaseActivity<BasePresent<*>>() {


    override fun getMPresenter(): BasePresent<*>? {
        return null
    }

    /**
     * Stays null unless the first-run branch runs.
     */
    var adapter: MyAdapter? = null
    var imageList = arrayListOf<Fragment>()

    override fun processLogic() {
    }

    @SuppressLint("CheckResult")
    override fun initLogic() {
        // The flag is cleared by WelcomFragment.initAll once a welcome page starts.
        if (LoginUtils.isFirstLogin) {
            //启动首页
            imageList.add(WelcomFragment().getInstance(1))
            imageList.add(WelcomFragment().getInstance(2))
            imageList.add(WelcomFragment().getInstance(3))
            adapter = MyAdapter(supportFragmentManager, imageList)
            recyclerView.adapter = adapter

            val rxPermissions = RxPermissions(this)
            // With several permissions, this request emits one combined result: granted is true
            // only when all four are granted.
            rxPermissions.request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION
            ).subscribe { granted ->
                if (!granted) {
                    // A refusal only shows a short toast; the pages stay open and the request is
                    // not repeated.
                    ToastUtils.showShort("权限被拒绝，无法使用app")
                }
            }

        } else {
            //去splash页
            startActivity<SplashActivity>()
            // Finishing removes this activity, so pressing back from the splash screen does not
            // return here.
            finish()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_welcome
    }

    override fun setListener() {

    }

    protected fun initData(savedInstanceState: Bundle) {}


    /**
     * Hands out the prebuilt fragments by position; getCount follows the list size, so the pager
     * shows three pages on first run.
     */
    inner class MyAdapter(fm: FragmentManager, internal var fragments: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(i: Int): Fragment {
            return fragments[i]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }
}
