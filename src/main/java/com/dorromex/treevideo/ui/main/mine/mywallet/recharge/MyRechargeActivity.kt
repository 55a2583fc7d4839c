/*
 * A single screen either tops up a wallet or withdraws from it, depending on the "jumpType" intent
 * extra read in initView. The submit button checks the amount, and for withdrawal also the name
 * and account fields, then hands off to the presenter. The presenter replies through
 * onUserRechargeAliPay, onUserRechargeWechatPay or onUserExtract. Alipay runs on a worker thread
 * and posts its result map to mHandler on the main thread, while WeChat results arrive as a local
 * broadcast handled by MyReceiver. MoneyTextWatcher keeps the amount field to at most two decimal
 * places.
 */
package com.dorromex.treevideo.ui.main.mine.mywallet.recharge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.support.v4.content.LocalBroadcastManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.alipay.sdk.app.PayTask
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.utils.payali.PayResult
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_my_recharge.*

/**
 * 描述:充值
 */
class MyRechargeActivity : BaseKActivity(), MyRechargeContract.View {
    // Withdrawal reply: the presenter's message is shown and the screen closes, whatever the
    // message says.
    override fun onUserExtract(info: String) {
        showToast(info)
        finish()
    }

    override fun onUserRechargeWechatPay(wechatBean: WechatBean?) {
        wechatBean?.let {
            // A null appid throws here, so no request is built.
            val appId = it.appid!!
            if (isWXAppInstalledAndSupported(appId)) {
                // The request is filled only from the server-signed order fields; the payment
                // outcome comes back later through the "com.dorromex.wxpay" broadcast, not through
                // this call.
                val msgApi = WXAPIFactory.createWXAPI(this, appId, true)
                msgApi.registerApp(appId)
                val request = PayReq()
                request.appId = appId
                request.partnerId = wechatBean.partnerid
                request.prepayId = wechatBean.prepayid
                request.packageValue = wechatBean.packages
                request.nonceStr = wechatBean.noncestr
                request.timeStamp = wechatBean.timestamp
                request.sign = wechatBean.sign
                request.extData = "app data"
                msgApi.sendReq(request)
            } else {
                ToastUtils.showShort("您还未安装微信，请先安装微信客户端")
            }
        }

    }

    override fun onUserRechargeAliPay(msg: String) {
        // An empty order string means there is nothing to pay, so Alipay is never started.
        if (TextUtils.isEmpty(msg)) {
            return
        }
        // payV2 blocks until the user finishes paying, which is why it runs on its own thread
        // instead of the main thread.
        val payRunnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(this@MyRechargeActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(msg, true)
            // This local shadows the msg parameter; it carries the result map to mHandler because
            // the toasts and finish() must run on the main thread.
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)

        }
        // 在子线程中调用支付
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    // jumpType picks the mode in initView and the submit branch; payType is set only through
    // selectPay; balance is read only in withdrawal mode.
    var jumpType = "0" //0冲值，1提现
    var payType = "1" //1微信，2支付宝
    var balance = "1"

    private var receiver: MyReceiver? = null
    private var localBroadcastManager: LocalBroadcastManager? = null

    // 支付宝
    private val SDK_PAY_FLAG = 1

    // Alipay status codes: "9000" shows success and closes the screen, "8000" (still confirming)
    // only shows a toast and stays open, and any other code shows failure and closes.
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val result = msg.obj as Map<String, String>
                    val payResult = PayResult(result)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功")
                        onPayFinish()
                    } else {
                        when {
                            TextUtils.equals(resultStatus, "8000") -> showToast("支付结果确认中")
                            else -> {
                                showToast("支付失败")
                                onPayFinish()
                            }
                        }
                    }
                }

            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_recharge
    }

    // The presenter is created on first use, which is the attachView call in initView.
    private val mPresenter: MyRechargePresenter by lazy {
        MyRechargePresenter(this)
    }


    override fun initView() {
        /*presenter*/
        mPresenter.attachView(this)

        iv_back.setOnClickListener {
            finish()
        }
        // Any value other than "0" or "1" leaves the layout's default texts, and the submit button
        // then does nothing.
        jumpType = intent.getStringExtra("jumpType")

        when (jumpType) {
            "0" -> {
                tv_title.setText("充值")
                tv_money_str.setText("充值金额")
                ed_money.setHint("请输入充值金额")
                tv_more_money.visibility = View.GONE
                tv_btn_text.setText("确认充值")
                ll_pay_1.visibility = View.VISIBLE
                ll_withdraw_ali.visibility = View.GONE
            }
            "1" -> {
                tv_title.setText("提现")
                tv_money_str.setText("提现金额")
                ed_money.setHint("请输入提现金额")
                tv_more_money.visibility = View.VISIBLE
                tv_btn_text.setText("确认提现")
                balance = intent.getStringExtra("balance")
                tv_more_money.setText("最多可提现${balance}元")
                ll_pay_1.visibility = View.GONE
                ll_withdraw_ali.visibility = View.VISIBLE
            }
        }
        ll_submit.setOnClickListener {
            when (jumpType) {
                "0" -> {
                    if (TextUtils.isEmpty(ed_money.text.toString().trim())) {
                        showToast(resources.getString(R.string.wallet_rechange_fill_in))
                        return@setOnClickListener
                    }

                    // payType "2" goes to Alipay and anything else goes to WeChat; the amount is
                    // sent untrimmed.
                    if (payType.equals("2")) {
                        mPresenter.userRechargeAliPay(payType, ed_money.text.toString())
                    } else {
                        mPresenter.userRechargeWechatPay(payType, ed_money.text.toString())
                    }
                }
                "1" -> {
                    if (TextUtils.isEmpty(ed_money.text.toString().trim())) {
                        showToast(resources.getString(R.string.wallet_withdraw_money_hint))
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(ed_name.text.toString().trim())) {
                        // The field's own hint text doubles as the "please fill in" message.
                        showToast(ed_name.hint.toString().trim())
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(ed_account.text.toString().trim())) {
                        showToast(ed_account.hint.toString().trim())
                        return@setOnClickListener
                    }
                    // Withdrawal mode hides ll_pay_1, and initData selects index 1, so payType
                    // sent here is "2".
                    mPresenter.userExtract(payType, ed_money.text.toString(), ed_name.text.toString().trim(), ed_account.text.toString().trim())
                }
            }
        }
    }

    override fun initData() {
        // Reads the jumpType set in initView, so this only picks the right default if initView has
        // already run.
        if (jumpType.equals("0")) {
            selectPay(0)
        } else {
            selectPay(1)
        }
        ll_pay_1.setOnClickListener {
            selectPay(0)
        }
        ll_pay_2.setOnClickListener {
            selectPay(1)
        }
        // The receiver must exist before initIntentFilet, which registers it with a non-null
        // assertion.
        receiver = MyReceiver()
        initIntentFilet()
        val textWatcher = MoneyTextWatcher()
        textWatcher.editText = ed_money
        textWatcher.digits = 2
        ed_money.addTextChangedListener(textWatcher)
    }

    // Maps the UI index to payType: 0 gives "1" (WeChat), 1 gives "2" (Alipay); any other index
    // changes nothing.
    fun selectPay(selectIndex: Int) {
        when (selectIndex) {
            0 -> {
                iv_check_1.setImageResource(R.mipmap.pay_butt_selection)
                iv_check_2.setImageResource(R.mipmap.pay_butt_empty)
                payType = "1"
            }
            1 -> {
                iv_check_1.setImageResource(R.mipmap.pay_butt_empty)
                iv_check_2.setImageResource(R.mipmap.pay_butt_selection)
                payType = "2"
            }
        }
    }

    /**
     * 动态注册广播
     */
    private fun initIntentFilet() {
        val mWeitIntentFilter = IntentFilter()
        // This action string must match the one used by whatever sends the WeChat pay result.
        mWeitIntentFilter.addAction("com.dorromex.wxpay")
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        //注册本地广播监听器
        localBroadcastManager?.registerReceiver(receiver!!, mWeitIntentFilter)
    }

    fun onPayFinish() {
        finish()
    }


    override fun onDestroy() {
        // Unregistering before super stops later broadcasts from calling finish() or showing
        // toasts on a destroyed activity.
        receiver?.let { localBroadcastManager?.unregisterReceiver(it) }
        super.onDestroy()
        mPresenter.detachView()

    }

    /**
     * 判断微信客户端是否安装
     */
    private fun isWXAppInstalledAndSupported(appId: String): Boolean {

        // Only installation is checked, not whether the installed version supports payment.
        val msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        msgApi.registerApp(appId)

        return msgApi.isWXAppInstalled
    }

    inner class MyReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }
            // The "response" code 0 means success and closes the screen, -2 means cancelled and
            // keeps it open, and anything else, including a missing extra (-1), is reported as
            // failure.
            val bundle = intent!!.getIntExtra("response", -1)
            if (bundle == 0) {
                onPayFinish()
                ToastUtils.showShort("支付成功")

            } else if (bundle == -2) {
                ToastUtils.showShort("支付取消")
            } else {
                ToastUtils.showShort("支付失败")
            }
        }
    }

    inner class MoneyTextWatcher : TextWatcher {
        lateinit var editText: EditText
        var digits: Int = 2

        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        /**
         * Example for "12.345": the dot is at index 2, so 6 - 1 - 2 = 3 decimals, which is more
         * than 2, and the text is cut to substring(0, 5) = "12.34". setText calls this watcher
         * again, and that second pass leaves the text unchanged.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.toString().contains(".")) {
                if (s.length - 1 - s.toString().indexOf(".") > digits) {
                    val sa: String = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1).toString()
                    editText.setText(sa)
                    editText.setSelection(sa.length)
                }
            }
            // substring(0) is the whole trimmed text, so only a lone "." is rewritten, to "0.",
            // with the cursor placed after it.
            if (s.trim().toString().substring(0) == ".") {
                editText.setText("0${s}")
                editText.setSelection(2)
            }

            // A leading zero may only be followed by a dot: "05" is cut back to "0", but "0.5" is
            // kept.
            if (s.toString().startsWith("0") && s.trim().toString().length > 1) {
                if (s.toString().substring(1, 2) != ".") {
                    editText.setText(s.subSequence(0, 1))
                    editText.setSelection(1)
                    return
                }
            }
        }

    }
}
