/*
 * Shows contact details fetched by AboutUsPresenter and opens two web pages in
 * CustomWebViewActivity. initView attaches the lazily created presenter, then initData asks it for
 * data. The presenter's result fills the email and phone fields. Each page URL gets a lang query
 * parameter derived from the current language type.
 */
package com.dorromex.treevideo.ui.main.mine.setting.about

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.setting.AboutUsBean
import com.dorromex.treevideo.utils.utilcode.language.MultiLanguageUtil
import com.dorromex.treevideo.widget.webview.CustomWebViewActivity

import kotlinx.android.synthetic.main.activity_about_us.*
import org.jetbrains.anko.startActivity

class AboutUsActivity:BaseKActivity(),AboutUsContract.View {

    override fun layoutId(): Int = R.layout.activity_about_us
    /**
     * Built on first access; passing this gives the presenter the activity as its Context.
     */
    val mPresenter by lazy {
        AboutUsPresenter( this)
    }

    override fun onGetDataSuccess(bean: AboutUsBean) {
        tv_emil.text=bean.site_email
        tv_phone.text=bean.site_tel
    }

    override fun initView() {
        iv_back.setOnClickListener { finish() }
        tv_title.text=resources.getString(R.string.about_us)
        mPresenter.attachView(this)
        ll_about_yy.setOnClickListener {
            // Maps languageType to the lang parameter: 3 gives 1, 2 gives 2, and any other value
            // gives 3, so type 3 yields getAboutUs?lang=1.
            val lang = if (MultiLanguageUtil.getInstance().languageType == 3) {
                "1"
            } else if (MultiLanguageUtil.getInstance().languageType == 2) {
                "2"
            } else {
                "3"
            }
            startActivity<CustomWebViewActivity>("title" to resources.getString(R.string.about_app),"url" to UrlUtils.getAboutUs+"?lang=$lang")
        }
        tv_xieyi.setOnClickListener {
            val lang = if (MultiLanguageUtil.getInstance().languageType == 3) {
                "1"
            } else if (MultiLanguageUtil.getInstance().languageType == 2) {
                "2"
            } else {
                "3"
            }
            startActivity<CustomWebViewActivity>("url" to UrlUtils.getUserAgreement+"?lang=$lang","title" to resources.getString(R.string.about_app_hint))
        }
    }

    override fun initData() {
        mPresenter.getData()
    }
}
