/*
 * Shows one of three welcome images, chosen by the "type" argument, and on the third image a tap
 * opens MainActivity. getInstance puts type into the arguments bundle, and processLogic reads it
 * back to pick the image. The fragment has no presenter and loads no data.
 */
package com.dorromex.treevideo.ui.welcom

import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.ImageView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.utils.LoginUtils
import org.jetbrains.anko.startActivity

class WelcomFragment : BaseLazyFragment<BasePresent<*>>() {

    override fun getMPresenter(): BasePresent<*>? {
        return null
    }

    override fun initAll() {
        // Setting the flag to false means later reads of LoginUtils.isFirstLogin, such as the one
        // in WelcomeActivity, take the non-first-run path.
        LoginUtils.isFirstLogin = false
    }

    override fun loadData(isSRL: Boolean) {

    }

    override fun setListener() {
    }

    override fun processLogic() {
        // Arguments must have been set through getInstance, or the assertion throws. A missing key
        // gives -1, which matches no branch and leaves the layout's own image in place.
        type = arguments!!.getInt("type", -1)
        if (type == 1) {
            requireView().findViewById<ImageView>(R.id.image).setImageResource(R.mipmap.welcom_img1)
        } else if (type == 2) {
            requireView().findViewById<ImageView>(R.id.image).setImageResource(R.mipmap.welcom_img2)
        } else if (type == 3) {
            requireView().findViewById<ImageView>(R.id.image).setImageResource(R.mipmap.welcom_img3)
            requireView().findViewById<ImageView>(R.id.image).setOnClickListener {
                mContext.startActivity<MainActivity>()
            }
        }
    }

    /**
     * Called on a throwaway instance; it builds and returns a new fragment instead of configuring
     * this one.
     */
    fun getInstance(type: Int): Fragment {
        var fragment = WelcomFragment()
        var bundle = Bundle()
        bundle.putInt("type", type)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Replaced in processLogic by the value read from the arguments.
     */
    var type = 1

    override fun getLayoutRes(): Int {
        return R.layout.item_welcome
    }


}
