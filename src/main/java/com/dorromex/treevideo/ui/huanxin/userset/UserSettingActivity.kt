/*
 * Shows a chat partner's profile and chat settings, and lets the user block or unblock that
 * partner through the Hyphenate contact manager. initLogic reads the "chatid" intent extra into
 * emchatid. processLogic sends emchatid to the presenter, so it needs initLogic to have run first.
 * The presenter answers through onUserInfoSuccess, which fills the header and stores userInfoBean.
 * The detail, report and block actions all read userInfoBean. The isBlack flag is shared by the
 * rendering code, the confirm dialogs and the background block threads, and it decides which
 * dialog the block row opens.
 */
package com.dorromex.treevideo.ui.huanxin.userset

import android.content.Context
import android.view.View

import com.hyphenate.chat.EMClient
import com.hyphenate.exceptions.HyphenateException
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.main.find.dynamic.report.ReportActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_user_setting.*
import org.jetbrains.anko.startActivity

class UserSettingActivity : BaseActivity<UserSettingContract.Present>(), UserSettingContract.View{
    override fun onEmpty() {
    }

    override fun onError() {
    }

    /**
     * Stores the bean before anything else, because the click handlers and the block threads later
     * read userInfoBean rather than the parameter.
     */
    override fun onUserInfoSuccess(bean: UserInfoBean) {
        userInfoBean = bean
        ImageLoader.loadHead(mContext,image_avatar,bean.avatar)
        tv_nickname.text = userInfoBean?.nickname
        // Only sex values 1 and 2 change the badge background and icon; any other value leaves
        // whatever the layout set.
        if (bean.sex == 1){
            ll_sex.setBackgroundResource(R.drawable.shape_circle_sex_man)
            iv_sex.setBackgroundResource(R.mipmap.sex_men)
        }else if(bean.sex == 2){
            ll_sex.setBackgroundResource(R.drawable.shape_circle_sex_women)
            iv_sex.setBackgroundResource(R.mipmap.sex_women)
        }
        // The sex badge text shows the age, not the sex.
        tv_sex.text = bean.age.toString()
        // Level picks the badge prefix and background, and level_num is appended: for example,
        // level 1 with level_num 3 shows "VIP3". Levels other than 0, 1 or 2 leave tv_vip
        // untouched.
        if (bean.level == 0){
            tv_vip.visibility = View.VISIBLE
            tv_vip.text = "LV"+bean.level_num
            tv_vip.setBackgroundResource(R.drawable.bg_user_level_lv)
        }else if (bean.level == 1){
            tv_vip.visibility = View.VISIBLE
            tv_vip.text = "VIP"+bean.level_num
            tv_vip.setBackgroundResource(R.drawable.bg_user_level_vip)
        }else if (bean.level == 2){
            tv_vip.visibility = View.VISIBLE
            tv_vip.text = "SVIP"+bean.level_num
            tv_vip.setBackgroundResource(R.drawable.bg_user_level_svip)
        }
        tv_sign.text = userInfoBean?.signature

        // Scans the local block-list usernames for this user's emchat_username and stops at the
        // first match.
        val contactManager = EMClient.getInstance().contactManager()
        val strings = contactManager.blackListUsernames
        for (item in strings){
            if (item == userInfoBean?.emchat_username) {
                isBlack = true
                break
            }
        }
        // The row label offers the opposite action. A blocked user is offered an unblock and also
        // gets the status text shown.
        if (isBlack){
            tv_black.text = resources.getString(R.string.off_black)
            tv_black_status.visibility = View.VISIBLE
            tv_black_status.text = resources.getString(R.string.orday_black)
        }else{
            tv_black.text = resources.getString(R.string.to_black)
            tv_black_status.visibility = View.GONE
        }
    }

    /**
     * Read by the block row to choose the dialog. Written here, in both confirm handlers, and on
     * the UI thread when a background block call fails.
     */
    var isBlack = false
    /**
     * 消息免打扰
     */
    var messageOpen = false
    /**
     * Stays null until the presenter delivers a result. While it is null, toBlack and unBlack
     * return immediately, and the uid extras become the text "null", because toString on a null
     * receiver yields that.
     */
    var userInfoBean: UserInfoBean? = null
    /**
     * Filled from the "chatid" extra and sent to the presenter as the emchat_username to look up.
     */
    var emchatid = ""
    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_user_setting
    }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.chatset)
        emchatid = intent.getStringExtra("chatid")
    }

    override fun setListener() {
        ll_user_detail.setOnClickListener {
            // Passes the uid as a String extra under the key "uid".
            startActivity<UserDetailActivity>("uid" to userInfoBean?.uid.toString())
        }

        // Flips messageOpen and swaps the switch icon so the icon always matches the flag.
        image_message.setOnClickListener {
            if (messageOpen){
                messageOpen = false
                image_message.setImageResource(R.mipmap.but_kaig_g)
            }else{
                messageOpen = true
                image_message.setImageResource(R.mipmap.but_kaig_k)
            }
        }

        // An already-blocked user gets the unblock confirmation; anyone else gets the block
        // confirmation. Both update the views themselves on confirm.
        ll_to_black.setOnClickListener {
            if (isBlack){
                XPopup.Builder(this@UserSettingActivity)
                    .asCustom(
                        XPConfirmDialog(
                            this@UserSettingActivity,
                            resources.getString(R.string.off_black),
                            resources.getString(R.string.off_black_hint),
                            "确定",
                            object : XPConfirmDialog.XPConfirmDialogDelegate {
                                // The label updates as soon as the user confirms, and reverts if
                                // the background unblock call fails.
                                override fun onConfirm() {
                                    unBlack()
                                    isBlack = false
                                    tv_black.text = resources.getString(R.string.to_black)
                                    tv_black_status.visibility = View.GONE
                                }

                            }
                        )
                    )
                    .show()
            }else{
                XPopup.Builder(this@UserSettingActivity)
                    .asCustom(
                        XPConfirmDialog(
                            this@UserSettingActivity,
                            resources.getString(R.string.to_black),
                            resources.getString(R.string.to_black_hint),
                            "确定",
                            object : XPConfirmDialog.XPConfirmDialogDelegate {
                                // The label updates as soon as the user confirms, and reverts if
                                // the background block call fails.
                                override fun onConfirm() {
                                    toBlack()
                                    isBlack = true
                                    tv_black.text = resources.getString(R.string.off_black)
                                    tv_black_status.visibility = View.VISIBLE
                                    tv_black_status.text = resources.getString(R.string.orday_black)
                                }
                            }
                        )
                    )
                    .show()
            }
        }
        ll_cache.setOnClickListener {
            // Opens the report screen with type 1 and the partner's uid, using the same
            // null-to-"null" conversion as the detail link.
            startActivity<ReportActivity>("type" to 1,"uid" to userInfoBean?.uid.toString())
        }
        ll_change_lang.setOnClickListener {

        }
    }

    /**
     * Runs the block call on a new thread because the call can throw HyphenateException. The
     * failure branch has to hop back with runOnUiThread before resetting isBlack and the labels,
     * since views may only be changed on the main thread.
     */
    fun toBlack(){
        if (userInfoBean == null){
            return
        }
        Thread(Runnable {
            val contactManager = EMClient.getInstance().contactManager()
            try {
                contactManager.addUserToBlackList(userInfoBean?.emchat_username,true)
            } catch (e: HyphenateException) {
                e.printStackTrace()
                runOnUiThread {
                    isBlack = false
                    tv_black.text = resources.getString(R.string.to_black)
                    tv_black_status.visibility = View.GONE
                }
            }
        }).start()
    }

    /**
     * Mirror of toBlack: it removes the user from the block list off the main thread. On failure
     * it restores the blocked state on the UI thread.
     */
    fun unBlack(){
        if (userInfoBean == null){
            return
        }
        Thread(Runnable {
            val contactManager = EMClient.getInstance().contactManager()
            try {
                contactManager.removeUserFromBlackList(userInfoBean?.emchat_username)
            } catch (e: HyphenateException) {
                e.printStackTrace()
                runOnUiThread {
                    isBlack = true
                    tv_black.text = resources.getString(R.string.off_black)
                    tv_black_status.visibility = View.VISIBLE
                    tv_black_status.text = resources.getString(R.string.orday_black)
                }
            }
        }).start()

    }

    /**
     * Attaching the view before returning lets the presenter's mView callbacks reach
     * onUserInfoSuccess.
     */
    override fun getMPresenter(): UserSettingContract.Present {
        return UserSettingPresent().apply { attachView(this@UserSettingActivity) }
    }

    /**
     * Starts the profile load. Everything shown in the header waits for this asynchronous reply.
     */
    override fun processLogic() {
        mPresenter.getUserInfo(emchatid)
    }
}
