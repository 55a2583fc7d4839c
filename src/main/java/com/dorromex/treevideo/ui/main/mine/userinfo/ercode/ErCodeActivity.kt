/*
 * Shows the user's own QR code card. initLogic wires the back button, sets the title and asks the
 * presenter for the card. That presenter is built and attached in getMPresenter, and it calls
 * getQRCodeSuccess with the loaded bean, which fills the avatar, nickname, sex icon, region and QR
 * image.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo.ercode

import android.content.Context
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.utils.ImageLoader
import kotlinx.android.synthetic.main.activity_er_code.*

class ErCodeActivity : BaseActivity<ErCodeContract.Present>(), ErCodeContract.View{

    override fun setListener() {
    }

    override fun processLogic() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_er_code
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.setText("我的二维码")
        mPresenter.getQRCode()
    }

    override fun getMPresenter(): ErCodeContract.Present {
        val present = ErCodePresent()
        present.attachView(this)
        return present
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getQRCodeSuccess(bean: ErCodeBean) {
        ImageLoader.loadHead(mContext, iv_head_img, bean.avatar)
        tv_nickname.setText(bean.nickname)
        // sex arrives as a string, so any value other than exactly 1 shows the women icon,
        // including an empty or non-numeric value.
        if (bean.sex.toIntOrNull() == 1){
            image_sex.setImageResource(R.mipmap.myqr_sex_men)
        }else{
            image_sex.setImageResource(R.mipmap.myqr_sex_women)
        }
        tv_address.setText(bean.region)
        ImageLoader.loadImage(mContext,image_qrcode,bean.qr)
    }

    override fun onError() {
    }

    override fun onEmpty() {
    }
}
