/*
 * Shows the user's invitation link, description and QR image, and lets the link be shared as plain
 * text. initLogic requests the data from a SharePresent. The reply arrives in getShareDataSuccess
 * and is kept in shareBean for the share button.
 */
package com.dorromex.treevideo.ui.main.mine.share

import android.content.Context
import android.content.Intent

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.utils.ImageLoader
import kotlinx.android.synthetic.main.activity_mysharecode.*

/**
 * 我的邀请码
 */
class MyShareCodeActivity : BaseActivity<ShareContract.Present>(), ShareContract.View {

    var shareBean: ShareBean? = null

    override fun getLayoutRes() = R.layout.activity_mysharecode

    override fun getContext(): Context {
        return mContext
    }

    // Each call builds a new SharePresent and attaches this activity to it as its view.
    override fun getMPresenter(): ShareContract.Present {
        val sharePresent = SharePresent()
        sharePresent.attachView(this)
        return sharePresent
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun processLogic() {
    }

    override fun initLogic() {
        iv_back.setOnClickListener({ finish() })
        tv_title.text = resources.getString(R.string.mysharecode)
        getMPresenter().getShareData()
    }

    override fun getShareDataSuccess(bean: ShareBean) {
        shareBean = bean
        tv_share_url.text = bean.share_url
        tv_content.text = bean.invitation_desc
        ImageLoader.loadImage(getContext(), iv_ercode, bean.qr)
    }

    override fun setListener() {
        // Before data arrives shareBean is null, so the shared extra text is null; the chooser is
        // given no title.
        tv_share.setOnClickListener({ startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareBean?.share_url), null)) })

    }

    override fun receiveRewardsSuccess(msg: String) {
        showToast(msg)
    }
}
