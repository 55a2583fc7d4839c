/*
 * A screen where the user types broadcast text, picks a gold or silver horn and submits it.
 * Submitting checks that the text is not blank and that the cached user has at least one of the
 * chosen horn, then passes the trimmed text and hornType to the presenter. When the presenter
 * reports success through releseSuccess, the matching local count drops by one, is saved through
 * LoginUtils, and the screen closes. onResume reads the counts again each time the screen returns.
 */
package com.dorromex.treevideo.ui.main.mine.releaseradio

import android.content.Context

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.releaseradio.buyhorn.BuyHornActivity
import com.dorromex.treevideo.utils.LoginUtils

import kotlinx.android.synthetic.main.activity_release_radio.*
import org.jetbrains.anko.startActivity

class ReleaseRadioActivity: BaseActivity<ReleaseRadioContract.Present>(), ReleaseRadioContract.View {

    /**
     * 1 means gold and 2 means silver; it starts as gold, is sent as the request type and picks
     * which count is spent.
     */
    var hornType: Int = 1

    //发布广播成功
    override fun releseSuccess(msg: String) {
        showToast(msg)
        val userInfo = LoginUtils.getUserInfo()

        // Any value other than 1 is treated as silver.
        if(hornType == 1){
            if(userInfo != null) userInfo.golden_horn = userInfo.golden_horn - 1
        }else{
            if(userInfo != null) userInfo.silver_horn = userInfo.silver_horn - 1
        }
        // Persists the decremented count, because the server reply carries only a message.
        LoginUtils.saveUserInfo(userInfo)
        finish()
    }
    override fun getMPresenter(): ReleaseRadioContract.Present {
        // Attaches this view before returning, so the presenter's mView callback reaches
        // releseSuccess.
        return ReleaseRadioPresent().let {
            it.attachView(this)
            it
        }
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_release_radio
    }

    override fun onEmpty() {
    }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = "发布广播"
    }

    override fun onError() {
    }

    override fun processLogic() {
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume, so horns bought on BuyHornActivity show when the user comes back.
        tv_gold_num.text = "剩余"+LoginUtils.getUserInfo()?.golden_horn.toString()+"个"
        tv_slide_num.text = "剩余"+LoginUtils.getUserInfo()?.silver_horn.toString()+"个"
    }

    override fun setListener() {
        tv_buy.setOnClickListener {
            startActivity<BuyHornActivity>()
        }
        ll_gold.setOnClickListener {
            hornType = 1
            image_check_gold.setImageResource(R.mipmap.checkbox_s)
            image_check_silde.setImageResource(R.mipmap.checkbox_n)
        }
        ll_sliver.setOnClickListener {
            hornType = 2
            image_check_gold.setImageResource(R.mipmap.checkbox_n)
            image_check_silde.setImageResource(R.mipmap.checkbox_s)
        }
        btn_submit.setOnClickListener {
            //判断广播内容
            val content = ed_content.text.toString()
            // Whitespace-only input is rejected; for example "   " trims to length 0.
            if(content.trim().length == 0){
                showToast("请输入广播内容")
                return@setOnClickListener
            }

            if(hornType == 1){
                //金喇叭
                val count = LoginUtils.getUserInfo()?.golden_horn
                // The empty branch lets the click fall through to the request only when the cached
                // count is above zero.
                if(count!! > 0){

                }else{
                    showToast("可使用金喇叭数量不足")
                    return@setOnClickListener
                }
            }else{
                //银喇叭
                val count = LoginUtils.getUserInfo()?.silver_horn
                if(count!! > 0){

                }else{
                    showToast("可使用银喇叭数量不足")
                    return@setOnClickListener
                }
            }
            //发布广播
            mPresenter.releaseRadio(ed_content.text.toString().trim(), hornType)
        }
    }
}
