/*
 * Lazily loaded fragment for the user-info page: newInstance stores a UserDetailBean in the
 * arguments under "bean", and loading is started only through loadData when the fragment is
 * visible.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.userinfo

import android.content.Context
import android.os.Bundle
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailBean
import java.io.Serializable

class UserInfoFragment : BaseLazyFragment<BasePresent<*>>() {

    /**
     * Asserts mContext non-null, so calling this before mContext is assigned throws a
     * NullPointerException.
     */
    override fun getContext(): Context = mContext!!
    var userDetailBean: UserDetailBean? = null


    override fun onResume() {
        super.onResume()
    }

    override fun getMPresenter(): BasePresent<*>? {
        return null
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_user_info
    }

    /**
     * A false isVisible skips getData, so data is requested only while the fragment is shown.
     */
    override fun loadData(isVisible: Boolean) {
        if (isVisible) {
            getData()
        }
    }


    override fun setListener() {

    }

    override fun initAll() {

    }


    fun getData() {

    }

    override fun processLogic() {

    }

    companion object {

        fun newInstance(bean: UserDetailBean): UserInfoFragment {
            val fragment = UserInfoFragment()
            val bundle = Bundle()
            // The cast throws ClassCastException at runtime if UserDetailBean is not Serializable;
            // readers of the arguments must use the same "bean" key.
            bundle.putSerializable("bean", bean as Serializable)
            fragment.arguments = bundle
            return fragment
        }
    }
}
