/*
 * Lets the user type an amount, choose one of two payment channels and hand the request to the
 * presenter, which answers through the View callbacks. For WeChat, onPaySuccess turns the returned
 * map into a PayReq, and the outcome later comes back as a local broadcast caught by MyReceiver.
 * That receiver is registered in initLogic and unregistered in onDestroy. For Alipay,
 * onPayByAlipaySuccess runs PayTask on a worker thread and posts the result map to mHandler on the
 * main thread. pay_type is the shared selection state: the click listeners set it and the submit
 * button reads it. MoneyTextWatcher limits the amount field to two decimals and strips leading
 * zeros.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.recharge

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText

import com.alipay.sdk.app.PayTask
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.utils.payali.PayResult
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_recharge.*

public class RechargeActivity : BaseActivity<RechargeContract.Present>(), RechargeContract.View {
    // 1 selects WeChat and is the default; 2 selects Alipay. The value is also sent to the
    // presenter as a string.
    var pay_type = 1
    private var localBroadcastManager: LocalBroadcastManager? = null
    private var receiver: MyReceiver? = null

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.rechange)
        // Must be created before initIntentFilet runs, because that method dereferences receiver
        // with !!.
        receiver = MyReceiver()

        initIntentFilet()

        val watcher = MoneyTextWatcher()
        watcher.editText = ed_money
        // Caps the decimals at two, so typing "12.345" is cut back to "12.34".
        watcher.digits = 2
        ed_money.addTextChangedListener(watcher)
    }

    // Handles the result broadcast sent on action "com.dorromex.wxpay". The int extra "response" is 0
    // for success and -2 for cancel. Any other value is a failure, including a missing extra,
    // which reads as -1.
    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            val result = intent.getIntExtra("response", -1)
            if (result == 0) {
                onPayFinish()
                ToastUtils.showShort("支付成功")
                // The screen closes only on success, so after a cancel or failure the user stays
                // here and can retry.
                finish()
            } else if (result == -2) {
                ToastUtils.showShort("支付取消")
            } else {
                ToastUtils.showShort("支付失败")
            }
        }
    }

    private fun initIntentFilet() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.dorromex.wxpay")
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        if (localBroadcastManager != null) {
            // Because it registers through LocalBroadcastManager, only broadcasts sent through
            // this app's local manager reach the receiver.
            localBroadcastManager!!.registerReceiver(receiver!!, intentFilter)
        }
    }

    override fun setListener() {
        // Clears both checkmarks and then checks WeChat, which matches the default pay_type of 1.
        resSelectImg()
        iv_wechat_pay_checked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.withdraw_checkbox_s_big))
        ll_wechat_pay.setOnClickListener {
            pay_type = 1
            // Resetting both icons before checking the chosen one keeps exactly one option shown
            // as selected.
            resSelectImg()
            iv_wechat_pay_checked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.withdraw_checkbox_s_big))
        }
        ll_ali_pay.setOnClickListener {
            pay_type = 2
            resSelectImg()
            iv_ali_pay_checked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.withdraw_checkbox_s_big))
        }
        btn_submit.setOnClickListener {
            val trim = ed_money.text.toString()
            // Only blank or whitespace-only input is rejected; the untrimmed text is what gets
            // sent.
            if (TextUtils.isEmpty(trim.trim())) {
                showToast(resources.getString(R.string.wallet_rechange_fill_in))
                return@setOnClickListener
            }
            // pay_type 2 starts the Alipay flow; any other value goes to onPay.
            if (pay_type==2){
                getMPresenter().onPayByAlipay(pay_type = pay_type.toString(), money = ed_money.text.toString())
            }else{
                getMPresenter().onPay(pay_type = pay_type.toString(), money = ed_money.text.toString())
            }
        }
    }

    fun resSelectImg() {
        iv_wechat_pay_checked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.withdraw_checkbox_n_big))
        iv_ali_pay_checked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.withdraw_checkbox_n_big))
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_recharge
    }

    // Each call builds a new RechargePresent and attaches this activity as its view.
    override fun getMPresenter(): RechargeContract.Present {
        return RechargePresent().apply {
            attachView(this@RechargeActivity)
        }
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getDataSuccess(list: List<RechargeBean>) {
    }


    override fun onPaySuccess(map: Map<String, String>) {
        // The !! throws if the map has no "appid" key. The other fields are copied as they are and
        // may be null.
        val appId = map["appid"]!!
        val isInstalledApk = isWXAppInstalledAndSupported(appId)
        if (isInstalledApk) {
            val api = WXAPIFactory.createWXAPI(this, appId, true)
            api.registerApp(appId)
            val req = PayReq()
            req.appId = appId
            req.partnerId = map["partnerid"]
            req.packageValue = map["package"]
            req.prepayId = map["prepayid"]
            req.nonceStr = map["noncestr"]
            req.timeStamp = map["timestamp"]
            req.sign = map["sign"]
            // This call opens WeChat. The payment result arrives later as the "com.dorromex.wxpay"
            // broadcast handled by MyReceiver, not here.
            api.sendReq(req)
        } else {
            ToastUtils.showShort("您还未安装微信，请先安装微信客户端")
        }
    }

    fun onPayFinish() {}

    override fun onPayByAlipaySuccess(msg: String) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        // payV2 blocks while Alipay runs, so it runs on a worker thread. Its result map is posted
        // to mHandler so that the toasts run on the main thread.
        Thread(Runnable {
            val alipay = PayTask(this@RechargeActivity)
            val result = alipay.payV2(msg, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }).start()
    }

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        @SuppressWarnings("unchecked")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val map = msg.obj as Map<String, String>
                    val payResult = PayResult(map)
                    val result = payResult.getResult()// 同步返回需要验证的信息
                    val resultStatus = payResult.getResultStatus()
                    // "9000" shows success and "8000" shows that the result is being confirmed,
                    // skipping onPayFinish. Any other status shows failure.
                    when {
                        TextUtils.equals(resultStatus, "9000") -> {
                            showToast("支付成功")
                            onPayFinish()
                        }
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

    override fun onError() {

    }

    override fun onEmpty() {

    }

    override fun processLogic() {
    }

    override fun onDestroy() {
        // receiver is non-null here, because initLogic created it before registering.
        localBroadcastManager?.unregisterReceiver(receiver!!)
        super.onDestroy()
    }


    // Used as Message.what to tag Alipay results. mHandler reads it only when a message arrives,
    // after the activity has been constructed.
    private val SDK_PAY_FLAG = 1

    inner class MoneyTextWatcher : TextWatcher {
        lateinit var editText: EditText
        var digits = 2  //小数后面只能输入两位有效数字

        override fun afterTextChanged(s: Editable?) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.toString().contains(".")) {
                // Example: "3.456" has length 5 and its dot at index 1, and 5-1-1=3 is more than
                // 2, so it becomes "3.45" with the caret at the end.
                if (s.length - 1 - s.toString().indexOf(".") > digits) {
                    val editable = s.toString().subSequence(0,
                            s.toString().indexOf(".") + digits + 1)
                    editText.setText(editable)
                    editText.setSelection(editable.length)
                }
            }

            // substring(0) returns the whole trimmed text, so this matches only a lone ".". That
            // text becomes "0." with the caret after the dot.
            if (s.toString().trim().substring(0) == ".") {
                val charSequence = "0$s"
                editText.setText(charSequence)
                editText.setSelection(2)
            }

            // "05" is cut to "0" with the caret at 1, while "0.5" is kept because its second
            // character is '.'. setText re-enters this listener with the new text, and the return
            // ends the current pass.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length > 1) {
                if (s.toString().substring(1, 2) != ".") {
                    editText.setText(s.subSequence(0, 1))
                    editText.setSelection(1)
                    return
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

    }

    // Answers with isWXAppInstalled from a newly created API instance.
    private fun isWXAppInstalledAndSupported(appid: String): Boolean {
        val msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        msgApi.registerApp("YOUR_WX_APP_ID")
        val sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled
        return sIsWXAppInstalledAndSupported
    }

}
