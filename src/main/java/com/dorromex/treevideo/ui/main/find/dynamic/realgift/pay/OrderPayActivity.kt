/*
 * Lets the user pay either a plain order or the fee for releasing a task, by WeChat, Alipay or
 * balance. The intent extra "type" picks the mode in initLogic, and the submit button in
 * setListener calls the presenter. The presenter's callbacks then start the WeChat or Alipay SDK,
 * or finish the flow after a release. Alipay results come back from a worker thread through
 * mHandler, and WeChat results come as a local broadcast to MyReceiver. A success from either path
 * runs onPayFinish.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.pay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.dynamic.releasetask.ReleaseTaskActivity
import com.dorromex.treevideo.ui.main.mine.mywallet.recharge.WechatBean
import com.dorromex.treevideo.ui.main.mine.setting.SettingActivity
import com.dorromex.treevideo.utils.payali.PayResult
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.jetbrains.anko.startActivity

class OrderPayActivity : BaseActivity<OrderPayContract.Present>(), OrderPayContract.View {

    /**
     * Closes the release-task screen if its static instance is set, opens the success screen and
     * finishes this one.
     */
    override fun releaseTaskSuccess(msg: String) {
        ReleaseTaskActivity.releaseTaskActivityInstances?.finish()
        startActivity<OrderPaySuccessActivity>()
        finish()
    }

    /**
     * An empty order string from the presenter ends here without starting payment. payV2 runs on a
     * new thread, not the main thread, and its result map is posted to mHandler tagged with
     * SDK_PAY_FLAG.
     */
    override fun payOrderByAlipaySuccess(msg: String) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        val payRunnable = Runnable {
            val payTask = PayTask(this)
            val result: Map<String, String> = payTask.payV2(msg, true)
            //得到支付宝返回信息
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Copies the fields of bean into a PayReq and hands it to WeChat; the outcome arrives later as
     * a broadcast to MyReceiver. The !! throws if bean has no appid.
     */
    override fun payOrderSuccess(bean: WechatBean) {
        val appid = bean.appid!!
        if (isWXAppInstalledAndSupported(appid)) {
            var wxapi = WXAPIFactory.createWXAPI(this, appid, true)
            wxapi.registerApp(appid)
            var request = PayReq()
            request.appId = appid
            request.partnerId = bean.partnerid
            request.prepayId = bean.prepayid
            request.packageValue = bean.packages
            request.nonceStr = bean.noncestr
            request.timeStamp = bean.timestamp
            request.sign = bean.sign

            wxapi.sendReq(request)
        } else {
            ToastUtils.showShort("您还未安装微信，请先安装微信客户端")
        }
    }

    /**
     * Mode is read from the intent: type 1 is a task release carrying a description, time, price
     * and image, and any other value, including a missing extra (0), is a plain order paid by
     * orderid.
     */
    override fun initLogic() {
        var iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener {
            finish()
        }

        var tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "订单支付"
        type = intent.getIntExtra("type", 0)
        if (type == 1) {
            // In task mode the task type id is stored in orderid and is later passed as the first
            // argument of the release calls.
            orderid = intent.getStringExtra("tasktypeid")
            taskdesc = intent.getStringExtra("taskdesc")
            tasktime = intent.getStringExtra("tasktime")
            price = intent.getStringExtra("taskprice")
            taskimage = intent.getStringExtra("taskimage")
            var tv_price = findViewById<TextView>(R.id.tv_price)
            tv_price.text = "￥${price}"
            var ll_yue = findViewById<LinearLayout>(R.id.ll_yue)
            // The balance row is shown only in task mode.
            ll_yue.visibility = View.VISIBLE
        } else {
            price = intent.getStringExtra("price")
            // A missing orderid becomes an empty string.
            orderid = intent.getStringExtra("orderid") ?: ""
            var tv_price = findViewById<TextView>(R.id.tv_price)
            tv_price.text = "￥${price}"
            var ll_yue = findViewById<LinearLayout>(R.id.ll_yue)
            ll_yue.visibility = View.GONE
        }
        // The receiver must exist before initIntentFilet runs, because that method registers it
        // with !!.
        receiver = MyReceiver()
        initIntentFilet()
    }

    /**
     * Each row sets pay_type (1 WeChat, 2 Alipay, 3 balance) and checks only its own box. pay_type
     * starts at 1, so WeChat is used if the user taps no row.
     */
    override fun setListener() {
        var ll_wechat = findViewById<LinearLayout>(R.id.ll_wechat)
        ll_wechat.setOnClickListener {
            pay_type = 1
            findViewById<ImageView>(R.id.image_wechatpay).setImageResource(R.mipmap.checkbox_s)
            findViewById<ImageView>(R.id.image_alipay).setImageResource(R.mipmap.checkbox_n)
            findViewById<ImageView>(R.id.image_yue).setImageResource(R.mipmap.checkbox_n)
        }
        var ll_ali = findViewById<LinearLayout>(R.id.ll_ali)
        ll_ali.setOnClickListener {
            pay_type = 2
            findViewById<ImageView>(R.id.image_wechatpay).setImageResource(R.mipmap.checkbox_n)
            findViewById<ImageView>(R.id.image_alipay).setImageResource(R.mipmap.checkbox_s)
            findViewById<ImageView>(R.id.image_yue).setImageResource(R.mipmap.checkbox_n)
        }
        var ll_yue = findViewById<LinearLayout>(R.id.ll_yue)
        ll_yue.setOnClickListener {
            pay_type = 3
            findViewById<ImageView>(R.id.image_wechatpay).setImageResource(R.mipmap.checkbox_n)
            findViewById<ImageView>(R.id.image_alipay).setImageResource(R.mipmap.checkbox_n)
            findViewById<ImageView>(R.id.image_yue).setImageResource(R.mipmap.checkbox_s)
        }

        var tv_submint = findViewById<TextView>(R.id.tv_submint)
        // For type 0, pay_type 1 goes to WeChat and any other value goes to Alipay. For type 1, 2
        // is Alipay, 1 is WeChat and any other value releases the task directly from the balance.
        // Any other type does nothing.
        tv_submint.setOnClickListener {
            if (type == 0) {
                if (pay_type == 1) {
                    getMPresenter().payOrderByWechat(pay_type, orderid)
                } else {
                    getMPresenter().payOrderByAlipay(pay_type, orderid)
                }
            } else if (type == 1) {
                if (pay_type == 2) {
                    getMPresenter().releaseTaskByAlipay(orderid, taskdesc, tasktime, price, taskimage, pay_type)
                } else if (pay_type == 1) {
                    getMPresenter().releaseTaskByWechat(orderid, taskdesc, tasktime, price, taskimage, pay_type)
                } else {
                    getMPresenter().releaseTask(orderid, taskdesc, tasktime, price, taskimage, pay_type)    // 余额支付
                }
            }
        }
    }

    /**
     * Tag that mHandler checks to pick out Alipay results.
     */
    private val SDK_PAY_FLAG = 1
    /**
     * Handles the WeChat result broadcast, with the code in the extra "response". 0 runs
     * onPayFinish. -2 (cancel) and every other code show a toast and call closeTask on the
     * settings screen if it exists. A missing extra reads as -1 and takes the failure branch.
     */
    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (null == intent) return
            val errCode = intent.getIntExtra("response", -1)

            if (errCode == 0) {
                onPayFinish()
                ToastUtils.showShort("支付成功")
            } else if (errCode == -2) {
                ToastUtils.showShort("支付取消")
                SettingActivity.settingActivityInstances?.closeTask()
            } else {
                ToastUtils.showShort("支付失败")
                SettingActivity.settingActivityInstances?.closeTask()
            }
        }
    }

    private var localBroadcastManager: LocalBroadcastManager? = null
    private var receiver: MyReceiver? = null

    /**
     * Status 9000 shows success and runs onPayFinish. 8000 only shows a "result pending" toast,
     * and any other status shows a failure toast.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the map posted by payOrderByAlipaySuccess, which is the only sender
                // of SDK_PAY_FLAG here.
                val payResult = PayResult(msg.obj as Map<String, String>)
                payResult.getResult()
                val resultStatus = payResult.getResultStatus()
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast("支付成功")
                    onPayFinish()
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        showToast("支付结果确认中")
                    } else {
                        showToast("支付失败")
                    }
                }
            }
        }
    }

    /**
     * Registers through LocalBroadcastManager, so only broadcasts with action "com.dorromex.wxpay"
     * sent through that manager in this process reach the receiver.
     */
    private fun initIntentFilet() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.dorromex.wxpay")
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager?.registerReceiver(receiver!!, intentFilter)
    }

    /**
     * Unregisters before the activity is torn down, so later broadcasts don't reach a destroyed
     * screen.
     */
    override fun onDestroy() {
        receiver?.let { localBroadcastManager?.unregisterReceiver(it) }
        super.onDestroy()
    }

    /**
     * Each call builds a new presenter and attaches this view, so every submit or onPayFinish uses
     * its own instance.
     */
    override fun getMPresenter(): OrderPayContract.Present {
        var present = OrderPayPresent()
        present.attachView(this)
        return present
    }

    override fun getLayoutRes() = R.layout.activity_order_pay

    override fun processLogic() {

    }

    override fun onError() {

    }

    override fun onEmpty() {

    }

    /**
     * Shown as "￥" plus this value, and sent as the money argument for task releases.
     */
    var price = ""
    var orderid = ""
    var pay_type = 1
    var isNoName = false
    override fun getContext() = getMContext()

    /**
     * 0 means a plain order and 1 means a task release. It is set once in initLogic and read by
     * submit and by onPayFinish.
     */
    var type = 0
    var taskdesc = ""
    var tasktime = ""
    var taskimage = ""

    /**
     * Runs after WeChat or Alipay reports success. In task mode it then releases the task with the
     * same pay_type, and releaseTaskSuccess closes the screen. Otherwise it calls openTask on the
     * settings screen if that screen exists, then shows the success screen and finishes.
     */
    fun onPayFinish() {
        if (type == 1) {
            getMPresenter().releaseTask(orderid, taskdesc, tasktime, price, taskimage, pay_type)
        } else {
            SettingActivity.settingActivityInstances?.openTask()
            startActivity<OrderPaySuccessActivity>()
            finish()
        }
    }

    /**
     * Returns only whether the WeChat app is installed.
     */
    private fun isWXAppInstalledAndSupported(appid: String): Boolean {
        var api1 = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api1.registerApp(appid)
        return api1.isWXAppInstalled
    }
}
