/*
 * Shows the customer service page, where the user can dial the service phone or open a chat with
 * the online agent. initLogic asks the presenter for service info. onServiceSuccess stores that
 * reply, shows site_tel and passes site_qq to a second request, whose result onLineServiceSuccess
 * stores. Both row handlers do nothing until serviceBean is set, and the chat row also needs
 * onlineServiceBean, so taps made before the replies arrive are ignored. The dial and chat actions
 * read these two fields at the moment of the tap.
 */
package com.dorromex.treevideo.ui.main.mine.service

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.db.DemoDBManager
import com.dorromex.treevideo.ui.huanxin.ChatActivity
import com.dorromex.treevideo.ui.main.home.matching.MatchBean
import com.dorromex.treevideo.utils.utilcode.ToastUtils

import org.jetbrains.anko.startActivity

/**
 * 客服页面
 */
class ServiceActivity : BaseActivity<ServiceContract.Present>(), ServiceContract.View {

    override fun getMPresenter(): ServiceContract.Present {
        return ServicePresent().apply { attachView(this@ServiceActivity)  }
    }

    /**
     * Chains the two requests: the online agent lookup needs site_qq from this reply, so it starts
     * only here.
     */
    override fun onServiceSuccess(bean: ServiceBean) {
        this.serviceBean = bean
        findViewById<TextView>(R.id.tv_tel).text = bean.site_tel
        mPresenter.getOnlineService(bean.site_qq)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_service
    }

    override fun initLogic() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "客服"
        mPresenter.getService()
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_tel).setOnClickListener {
            // Ignores taps until the first request has returned.
            if (null == serviceBean) {
                return@setOnClickListener
            }
            callPhone()
        }

        //在线客服
        findViewById<LinearLayout>(R.id.ll_online).setOnClickListener {
            if (null == serviceBean) {
                return@setOnClickListener
            }
            // A chat opens only when the package com.tencent.mobileqq is installed and the agent
            // reply has arrived. If QQ is missing a toast shows; if the agent reply is missing
            // nothing happens.
            if (isQQClientAvailable()) {
                if (onlineServiceBean != null) {
                    val matchBean = MatchBean()
                    matchBean.avatar = onlineServiceBean!!.avatar
                    matchBean.nickname = onlineServiceBean!!.nickname
                    matchBean.emchat_username = onlineServiceBean!!.emchat_username
                    matchBean.uid = onlineServiceBean!!.uid
                    // Copies the agent into a MatchBean and saves it through DemoDBManager before
                    // opening ChatActivity. The chat gets the agent's emchat_username as userId,
                    // along with flags that mark it as a server chat.
                    DemoDBManager.getInstance().saveFindFriend(matchBean)
                    startActivity<ChatActivity>("userId" to matchBean.emchat_username, "isfindfriend" to true, "avatar" to matchBean.avatar, "nickname" to matchBean.nickname, "isserverchat" to true)
                }
            } else {
                ToastUtils.showShort("请安装QQ客户端")
            }

        }

    }

    /**
     * Set by onServiceSuccess; null means the first request has not returned.
     */
    var serviceBean: ServiceBean? = null
    /**
     * 打电话
     */
    fun callPhone() {
        val i = Intent()
        i.action = Intent.ACTION_DIAL
        // Builds a URI of "tel:" followed by site_tel. ACTION_DIAL opens the dialer with the
        // number filled in but does not place the call.
        val data = Uri.parse("tel:" + serviceBean?.site_tel)
        i.data = data
        startActivity(i)
    }

    /**
     * Set by onLineServiceSuccess; stays null if that request fails or never returns.
     */
    var onlineServiceBean: OnlineServiceBean? = null

    override fun onLineServiceSuccess(bean: OnlineServiceBean) {
        this.onlineServiceBean = bean
    }


    /**
     * 判断qq是否可用
     * @return
     */
    private fun isQQClientAvailable(): Boolean {
        // Scans every installed package's name for an exact match; flag 0 asks for no extra
        // package details.
        val pinfo = packageManager.getInstalledPackages(0)
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mobileqq") {
                    return true
                }
            }
        }
        return false
    }


    override fun getContext(): Context {
        return this.mContext
    }

    override fun onEmpty() {

    }

    override fun onError() {

    }

    override fun processLogic() {
    }
}
