/*
 * Fragment for the dynamic screen, built on BaseLazyFragment. It supplies the fragment_dynamic
 * layout, builds a DynamicPresent that is already attached to itself, and reports the base class's
 * mContext as its context.
 */
package com.dorromex.treevideo.ui.demo.square.dynamic

import android.content.Context

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment

class DynamicFragment : BaseLazyFragment<DynamicContract.Present>(), DynamicContract.View {
    override fun getLayoutRes(): Int {
        return R.layout.fragment_dynamic
    }

    override fun getMPresenter(): DynamicContract.Present {
        // attachView runs before the presenter is returned, so the presenter holds this view from
        // its first use.
        return DynamicPresent().also { it.attachView(this) }
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun initAll() {

    }

    override fun setListener() {
    }

    override fun processLogic() {
    }

    override fun loadData(refresh: Boolean) {
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }
}
