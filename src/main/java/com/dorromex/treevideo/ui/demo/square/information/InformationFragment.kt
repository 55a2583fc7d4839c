package com.dorromex.treevideo.ui.demo.square.information

import android.content.Context

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment

class InformationFragment : BaseLazyFragment<InformationContract.Present>(), InformationContract.View {
    override fun getLayoutRes(): Int {
        return R.layout.fragment_information
    }

    override fun getMPresenter(): InformationContract.Present {
        // Each call builds a new presenter and attaches this fragment as its view before it is
        // returned.
        return InformationPresent().also { it.attachView(this) }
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
