/*
 * Hosts four tab fragments in one container, creating each on first selection and showing one at a
 * time through selectTab. The radio group, start-up and push intents all call selectTab.
 * processLogic loads the system parameters and, for a logged-in user, the online status, the
 * sign-in list and a third-party account check; the presenter callbacks save the results through
 * LoginUtils and update the bar. EventBus is registered in initLogic and unregistered in
 * onDestroy, and its handlers show a timed banner or relist the message tab. The static foreground
 * flag tracks whether this screen is resumed.
 */
package com.dorromex.treevideo.ui.main

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.View
import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.huanxin.ConversationListFragment
import com.dorromex.treevideo.ui.main.find.FindFragment
import com.dorromex.treevideo.ui.main.find.BroadCastBean
import com.dorromex.treevideo.ui.main.find.NoticeBean
import com.dorromex.treevideo.ui.main.find.SignBean
import com.dorromex.treevideo.ui.main.home.HomeFragment
import com.dorromex.treevideo.ui.main.mine.MineFragment
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.eventbus.Event
import com.dorromex.treevideo.utils.eventbus.EventCode
import com.dorromex.treevideo.utils.xpopupdialog.SelectOnLineStatusDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * The main screen: the home, find, message and mine tabs; it loads the system parameters, and for
 * a logged-in user the daily sign-in and the online status.
 */
class MainActivity : BaseActivity<MainContract.Present>(), MainContract.View {

    companion object {
        /**
         * Held in the companion object, so isForeground reflects whichever MainActivity instance
         * last resumed or paused.
         */
        private var foreground = false

        @JvmStatic
        fun isForeground(): Boolean = foreground
    }

    /**
     * Indexed by tab: 0 home, 1 find, 2 messages, 3 mine. Each slot stays null until that tab is
     * created or found.
     */
    private val fragments = arrayOfNulls<Fragment>(4)
    /**
     * Starts at -1 so the first selectTab(0) is not skipped.
     */
    private var current = -1
    /**
     * Set when the user taps sign-in, so the next gift-list result shows its dialog even if today
     * is already signed.
     */
    private var signRequested = false
    /**
     * Kept as one Runnable instance so removeCallbacks can cancel an earlier pending hide.
     */
    private val hideBanner = Runnable { tv_push_banner.visibility = View.GONE }

    override fun getLayoutRes(): Int = R.layout.activity_main

    override fun getMPresenter(): MainContract.Present = MainPresent().apply { attachView(this@MainActivity) }

    override fun initLogic() {
        EventBus.getDefault().register(this)
        // Tab 0 is selected first, so a push intent's tab, if there is one, then replaces it.
        selectTab(0)
        selectFromIntent(intent)
    }

    override fun setListener() {
        rg_main.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_home -> selectTab(0)
                R.id.rb_find -> selectTab(1)
                R.id.rb_message -> selectTab(2)
                R.id.rb_mine -> selectTab(3)
            }
        }
        tv_sign.setOnClickListener {
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
            } else {
                signRequested = true
                mPresenter.signGiftList(LoginUtils.getUserInfo()?.uid.toString())
            }
        }
        tv_online_status.setOnClickListener {
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@setOnClickListener
            }
            // With no stored user or status, the dialog receives an empty string.
            val select = LoginUtils.getUserInfo()?.online_status ?: ""
            XPopup.Builder(this).asCustom(SelectOnLineStatusDialog(this, select,
                object : SelectOnLineStatusDialog.SelectOnLineStatusDialogDelegate {
                    // The three dialog choices map to status codes 1, 2 and 3, the same codes
                    // showOnLineStatus reads.
                    override fun onLine() = mPresenter.setOnLineStatus(1)
                    override fun onHide() = mPresenter.setOnLineStatus(2)
                    override fun offLine() = mPresenter.setOnLineStatus(3)
                })).show()
        }
    }

    override fun processLogic() {
        mPresenter.getSystemParams()
        LoginUtils.getUserInfo()?.let {
            showOnLineStatus(it.online_status)
            mPresenter.signGiftList(it.uid.toString())
            // The phone check runs only when a third-party unique id is stored.
            if (LoginUtils.getUniqueId().isNotEmpty()) mPresenter.checkPhoneStatus(LoginUtils.getThreeParty(), LoginUtils.getUniqueId())
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        selectFromIntent(intent)
    }

    /**
     * A push notice opens the tab it names.
     */
    private fun selectFromIntent(intent: Intent) {
        if (intent.getBooleanExtra("isPushMessageReceiver", false)) {
            // currentindex has to be 0 to 3, because selectTab indexes its four-slot arrays with
            // it.
            selectTab(intent.getIntExtra("currentindex", 0))
        }
    }

    private fun tabFragment(index: Int): Fragment? = when (index) {
        0 -> HomeFragment.newInstance(null)
        1 -> FindFragment.newInstance(null)
        2 -> ConversationListFragment()
        3 -> MineFragment.newInstance(null)
        else -> null
    }

    private fun selectTab(index: Int) {
        // Reselecting the shown tab does nothing.
        if (index == current) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        for (i in fragments.indices) {
            // Fragments the manager already holds under the tab tags, for example after the
            // activity is recreated, are picked up instead of being added a second time.
            if (fragments[i] == null) fragments[i] = supportFragmentManager.findFragmentByTag("tab$i")
        }
        // Every known tab is hidden first, and then only the chosen one is shown.
        fragments.forEach { it?.let { transaction.hide(it) } }
        if (fragments[index] == null) {
            fragments[index] = tabFragment(index)?.also { transaction.add(R.id.fl_content, it, "tab$index") }
        }
        fragments[index]?.let { transaction.show(it) }
        // commitAllowingStateLoss does not throw if the state is already saved, as can happen when
        // onNewIntent leads here.
        transaction.commitAllowingStateLoss()
        // Set before check, so the checked-change callback that check triggers finds index equal
        // to current and returns early.
        current = index
        rg_main.check(arrayOf(R.id.rb_home, R.id.rb_find, R.id.rb_message, R.id.rb_mine)[index])
    }

    private fun showOnLineStatus(status: String) {
        // Status codes 1 to 3 arrive as strings; any other value shows the generic status label.
        tv_online_status.text = when (status) {
            "1" -> "在线"
            "2" -> "隐身"
            "3" -> "离线"
            else -> "在线状态"
        }
    }

    override fun onResume() {
        super.onResume()
        foreground = true
    }

    override fun onPause() {
        foreground = false
        super.onPause()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * A pushed world broadcast (for its show_time seconds) or gift notice (5 s), over the tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushBanner(event: Event) {
        val t = event.t
        val (text, seconds) = when {
            // A broadcast stays for show_time seconds and a gift notice for 5. Any other event, or
            // a payload of the wrong type, returns without touching the banner.
            event.code == EventCode.JPUSH_NEW_BORAD && t is BroadCastBean -> "${t.nickname}：${t.content}" to t.show_time
            event.code == EventCode.JPUSH_NEW_REWARD && t is NoticeBean -> "${t.form_name}送给${t.to_name}${t.gift_name}×${t.gift_num}" to 5
            else -> return
        }
        tv_push_banner.text = text
        tv_push_banner.visibility = View.VISIBLE
        // A new banner cancels the older hide. For example, a 5 s notice arriving during an 8 s
        // broadcast hides 5 s after the notice, not when the broadcast's timer ends.
        tv_push_banner.removeCallbacks(hideBanner)
        // Multiplying by 1000L makes the milliseconds a Long, so a large show_time cannot overflow
        // Int.
        tv_push_banner.postDelayed(hideBanner, seconds * 1000L)
    }

    /**
     * A pushed system notice or group joined: the message tab lists its conversations and their
     * unread marks again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushArrived(event: Event) {
        // Only a message tab that already exists is refreshed, and its refresh also skips while
        // the tab is hidden.
        if (event.code == EventCode.JPUSH_SYSTEM_NOTICE || event.code == EventCode.JPUSH_ADD_YOU) {
            (fragments[2] as? ConversationListFragment)?.refresh()
        }
    }

    override fun onSystemParamsSuccess(bean: SystemParamsBean) {
        MyApplication.getInstance().systemParamsBean = bean
    }

    /** The third-party account's user, kept as a login keeps it. */
    override fun onCheckPhoneSuccess(bean: UserInfoBean) {
        LoginUtils.saveToken(bean.token)
        LoginUtils.saveUserInfo(bean)
        showOnLineStatus(bean.online_status)
    }

    override fun onLineStatusSuccess(msg: String, status: Int) {
        showToast(msg)
        LoginUtils.getUserInfo()?.let {
            // The stored user gets the new status as a string, matching the codes showOnLineStatus
            // reads.
            it.online_status = status.toString()
            LoginUtils.saveUserInfo(it)
        }
        showOnLineStatus(status.toString())
    }

    override fun onSignSuccess(msg: String) {
        showToast(msg)
        // The list is requested again so the label shows the new count. signRequested is false at
        // that point, so a result with is_sign 1 opens no dialog.
        LoginUtils.getUserInfo()?.let { mPresenter.signGiftList(it.uid.toString()) }
    }

    /**
     * The sign-in gifts of each day, shown when asked for and while today's sign-in is open; the
     * dialog then offers it.
     */
    override fun onSignGiftListSuccess(bean: SignBean) {
        tv_sign.text = if (bean.is_sign == 1) "已签到${bean.sign_num}天" else "签到"
        // An already-signed result with no tap behind it, such as the start-up load, only updates
        // the label. At start-up, is_sign 0 opens the dialog and is_sign 1 does not.
        if (bean.is_sign == 1 && !signRequested) {
            return
        }
        // Cleared so that later automatic loads do not open the dialog.
        signRequested = false
        val gifts = bean.list.map { "第${it.daynum}天  ${it.sign_name}" }.toTypedArray()
        // The day rows get a null listener, so tapping one has no handler.
        val dialog = AlertDialog.Builder(this)
            .setTitle(if (bean.is_sign == 1) "今日已签到，已连续${bean.sign_num}天" else "每日签到")
            .setItems(gifts, null)
        // Only an open sign-in (is_sign 0) gets the sign button, which calls userSign;
        // onSignSuccess then reloads this list.
        if (bean.is_sign == 0) {
            dialog.setPositiveButton("签到") { _, _ -> mPresenter.userSign() }
        }
        dialog.show()
    }

    override fun getContext(): Context = mContext

    override fun onEmpty() {
    }

    override fun onError() {
    }
}
