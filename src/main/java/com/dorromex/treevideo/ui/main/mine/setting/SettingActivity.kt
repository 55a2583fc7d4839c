/*
 * Settings screen that sends each row to its sub-screen, shows the cache size and current
 * language, and runs a task switch and sign-out through the presenter. The presenter built in
 * getMPresenter is attached to this activity and reports back through the SettingContract.View
 * callbacks. A successful sign-out or online-status change clears the stored token and user info,
 * logs out of the chat client, finishes the tracked activities and reopens MainActivity. The task
 * switch shares isCancle with its dialog: declining sets it so the uncheck that follows does not
 * ask the presenter to close the task, and openTask resets it. initLogic publishes the instance in
 * the companion field, and onDestroy clears it.
 */
package com.dorromex.treevideo.ui.main.mine.setting

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.AdapterView

import cn.jpush.android.api.JPushInterface

import com.hyphenate.chat.EMClient
import com.igexin.sdk.PushManager
import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.ui.main.mine.setting.about.AboutActivity
import com.dorromex.treevideo.ui.main.mine.setting.about.AboutUsActivity
import com.dorromex.treevideo.ui.main.mine.setting.accountsetting.AccountSettingActivity
import com.dorromex.treevideo.ui.main.mine.setting.blacklist.BlackListActivity
import com.dorromex.treevideo.ui.main.mine.setting.changepwd.ChangePwdActivity
import com.dorromex.treevideo.ui.main.mine.setting.language.LanguageActivity
import com.dorromex.treevideo.ui.main.mine.setting.newmessage.NewMessageActivity
import com.dorromex.treevideo.ui.main.mine.setting.suggestion.SuggestionActivity
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.pay.OrderPayActivity
import com.dorromex.treevideo.utils.DataCleanManager
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.jpush.TagAliasOperatorHelper
import com.dorromex.treevideo.utils.utilcode.language.MultiLanguageUtil
import com.dorromex.treevideo.utils.xpopupdialog.DeleteToDialog
import com.dorromex.treevideo.utils.xpopupdialog.TaskDialog
import com.dorromex.treevideo.widget.webview.CustomWebViewActivity
import com.suke.widget.SwitchButton
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.callback.ConfigDialog
import com.mylhyl.circledialog.callback.ConfigItems
import com.mylhyl.circledialog.params.ButtonParams
import com.mylhyl.circledialog.params.DialogParams
import com.mylhyl.circledialog.params.ItemsParams
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_setting.*

import org.jetbrains.anko.startActivity

/**
 * 设置
 */
class SettingActivity : BaseActivity<SettingContract.Present>(), SettingContract.View {

    companion object {
        /**
         * Set in initLogic and cleared in onDestroy only while it still refers to that same
         * instance, so a newer instance registered later is not wiped by an older one being
         * destroyed.
         */
        var settingActivityInstances: SettingActivity? = null
    }

    override fun onEmpty() {}

    override fun onError() {}

    override fun onDestroy() {
        if (settingActivityInstances === this) {
            settingActivityInstances = null
        }
        super.onDestroy()
    }

    /**
     * Called by the presenter once closing succeeds; it unchecks the switch and does not touch
     * isCancle.
     */
    override fun onCloseTaskSuccess() {
        showToast("关闭成功")
        closeTask()
    }

    override fun onSignOutSuccess() {
        //退出极光推送
        if (!JPushInterface.isPushStopped(applicationContext)) {
            deleteAlisTag()
            JPushInterface.stopPush(applicationContext)
        }

        //解绑个推别名
        val userInfo = LoginUtils.getUserInfo()
        // uid is null when no user info is stored, and TextUtils.isEmpty treats null and empty
        // alike, so the Getui alias unbind is skipped in that case.
        val uid = userInfo?.uid?.toString()
        if (!TextUtils.isEmpty(uid)) {
            PushManager.getInstance().unBindAlias(context, uid, false)
        }
        // An empty token and null user info mark the logged-out state; they are cleared before
        // MainActivity is restarted.
        LoginUtils.saveToken("")
        LoginUtils.saveUserInfo(null)

        //环信推出登录
        EMClient.getInstance().logout(true)
        // Every tracked activity is finished before MainActivity is started, and finish() then
        // closes this one as well.
        MyApplication.getInstance().finishAllActivity()
        startActivity<MainActivity>()
        finish()
    }

    /**
     * Does the same local logout as onSignOutSuccess but leaves JPush and the Getui alias
     * untouched; msg and status are not read.
     */
    override fun onLineStatusSuccess(msg: String, status: Int) {
        LoginUtils.saveToken("")
        LoginUtils.saveUserInfo(null)
        //环信推出登录
        EMClient.getInstance().logout(true)
        MyApplication.getInstance().finishAllActivity()
        startActivity<MainActivity>()
        finish()
    }

    /**
     * True after the user cancels the open-task dialog, so the resulting uncheck skips closeTask;
     * it stays true until openTask runs.
     */
    var isCancle = false

    /**
     * A new presenter is created on each call and attached to this activity, so its results arrive
     * through the View callbacks above.
     */
    override fun getMPresenter(): SettingContract.Present {
        return SettingPresent().apply { attachView(this@SettingActivity) }
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_setting
    }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.setting)
        settingActivityInstances = this

        // The switch starts checked when no user is stored; otherwise any nonzero is_task checks
        // it, so is_task = 1 shows on and 0 shows off.
        val mSwitchButton = findViewById(R.id.sw_button) as SwitchButton
        val userInfo = LoginUtils.getUserInfo()
        mSwitchButton.isChecked = if (userInfo == null) {
            true
        } else {
            userInfo.is_task != 0
        }

        getCache()
    }

    override fun processLogic() {

    }

    override fun setListener() {
        ll_account_setting.setOnClickListener { startActivity<AccountSettingActivity>() }
        ll_changePwd.setOnClickListener { startActivity<ChangePwdActivity>() }
        ll_black_list.setOnClickListener { startActivity<BlackListActivity>() }
        ll_update.setOnClickListener {

        }

        // Confirming clears all cache and writes 0.00MB directly instead of recomputing the size
        // through getCache.
        ll_cache.setOnClickListener {
            XPopup.Builder(this).asCustom(
                    DeleteToDialog(this, "", object : DeleteToDialog.DeleteToDialogDelegate {
                        override fun onEnter() {
                            DataCleanManager.clearAllCache(this@SettingActivity)
                            tv_cache_size.text = "0.00MB"
                        }

                    })
            ).show()
        }
        ll_change_lang.setOnClickListener {
            startActivity<LanguageActivity>()
        }
        ll_feedback.setOnClickListener { startActivity<SuggestionActivity>() }
        ll_about.setOnClickListener { startActivity<AboutActivity>() }
        ll_about_us.setOnClickListener { startActivity<AboutUsActivity>() }
        ll_new_message.setOnClickListener { startActivity<NewMessageActivity>() }
        // Opens the web view with the user agreement URL and a title from resources, passed as the
        // url and title extras.
        ll_private.setOnClickListener {
            startActivity<CustomWebViewActivity>(
                    "url" to UrlUtils.getUserAgreement,
                    "title" to resources.getString(R.string.regist_agree_xieyi_content))
        }
        // A one-item sheet: tapping position 0, the logout entry, calls signOut on the presenter,
        // whose success lands in onSignOutSuccess; the cancel button has no listener attached.
        ll_signout.setOnClickListener {
            val ss = arrayOf(resources.getString(R.string.logout))
            CircleDialog.Builder(this)
                    .configDialog(object : ConfigDialog() {
                        override fun onConfig(params: DialogParams) {
                            params.animStyle = R.style.dialogWindowAnim
                        }
                    })
                    .setItems(ss, AdapterView.OnItemClickListener { parent, view, position, id ->
                        if (position == 0) {
                            mPresenter.signOut()
                        }
                    })
                    .configItems(object : ConfigItems() {
                        override fun onConfig(params: ItemsParams) {
                            params.textColor = Color.rgb(255, 62, 62) //颜色
                        }
                    })
                    .setNegative(resources.getString(R.string.cancel), null)
                    .configNegative(object : ConfigButton() {
                        override fun onConfig(params: ButtonParams) {
                            params.textColor = Color.rgb(51, 51, 51)  //文字颜色
                        }
                    })
                    .show()
        }
        // languageType 2 shows the lang_china label, 3 shows lang_vn, and any other value falls
        // back to lang_en.
        val multiLanguageUtil = MultiLanguageUtil.getInstance()
        if (multiLanguageUtil.languageType == 2) {
            tv_language.text = resources.getString(R.string.lang_china)
        } else if (multiLanguageUtil.languageType == 3) {
            tv_language.text = resources.getString(R.string.lang_vn)
        } else {
            tv_language.text = resources.getString(R.string.lang_en)
        }
        (findViewById(R.id.sw_button) as SwitchButton).setOnCheckedChangeListener { view, isChecked ->
            if (isChecked) {
                // Checking the switch does not open the task itself: the dialog's confirm opens
                // OrderPayActivity with type 0 and open_task_fee from the system params, and its
                // cancel reverts the switch.
                XPopup.Builder(this).asCustom(
                        TaskDialog(this, "", object : TaskDialog.DeleteDialogDelegate {
                            override fun onCancle() {
                                // Set before unchecking, so that if the uncheck reaches this
                                // listener, its else branch skips closeTask.
                                isCancle = true
                                sw_button.isChecked = false
                            }

                            override fun onConfirm() {
                                startActivity<OrderPayActivity>("type" to 0,
                                        "price" to MyApplication.getInstance().systemParamsBean?.open_task_fee)
                            }
                        })
                ).show()
            } else {
                // Only an uncheck the user made asks the presenter to close the task; success
                // comes back through onCloseTaskSuccess.
                if (!isCancle) {
                    mPresenter.closeTask()
                }
            }
        }
    }

    /**
     * Turns the switch on, clears isCancle and saves is_task = 1 into the stored user info; with
     * no stored user, saveUserInfo receives null.
     */
    fun openTask() {
        val mSwitchButton = findViewById(R.id.sw_button) as SwitchButton
        mSwitchButton.isChecked = true
        isCancle = false
        val userInfo = LoginUtils.getUserInfo()
        userInfo?.is_task = 1
        LoginUtils.saveUserInfo(userInfo)
    }

    /**
     * Only unchecks the switch; the stored is_task value is left as it was.
     */
    fun closeTask() {
        val mSwitchButton = findViewById(R.id.sw_button) as SwitchButton
        mSwitchButton.isChecked = false
    }

    /**
     * 获取缓存
     */
    fun getCache() {
        var cacheSize = ""
        // Any exception while measuring leaves cacheSize empty, and an empty result keeps the
        // label's current text instead of overwriting it.
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(this)
        } catch (e: Exception) {
        }

        if (!cacheSize.isNullOrEmpty()) {
            tv_cache_size.text = cacheSize
        }
    }

    fun deleteAlisTag() {
        //删除极光推送别名
        val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
        tagAliasBean.action = 3
        // The shared sequence is incremented before it is passed, so this alias request is handled
        // under a new number rather than an earlier request's.
        TagAliasOperatorHelper.sequence++
        tagAliasBean.isAliasAction = true
        TagAliasOperatorHelper.getInstance()
                .handleAction(applicationContext, TagAliasOperatorHelper.sequence, tagAliasBean)
    }
}
