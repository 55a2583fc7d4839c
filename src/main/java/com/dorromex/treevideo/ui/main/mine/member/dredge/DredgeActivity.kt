/*
 * Shows a grid of membership plans for the chosen tier and starts payment for the selected plan
 * through WeChat or Alipay. Tapping a tier tab sets type and asks the presenter for that tier's
 * plans, and getDataSuccess fills the adapter and preselects the first plan. The submit button
 * sends the selected plan id and pay_type to the presenter, and the matching success callback
 * launches that payment SDK. Alipay results come back on a worker thread and are posted to
 * mHandler. A result broadcast on the action registered in initIntentFilet is handled by
 * MyReceiver, which stays registered until onDestroy.
 */
package com.dorromex.treevideo.ui.main.mine.member.dredge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils

import com.alipay.sdk.app.PayTask
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.utils.payali.PayResult
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_dredge.*

class DredgeActivity : BaseActivity<DredgeContract.Present>(), DredgeContract.View {

    // Builds a PayReq from the server's order map, reading each field by its lowercase key, and
    // hands it to the WeChat API. A missing key leaves that request field null. The map's app id
    // is used both to create and to register the API before the request is sent.
    override fun joinMemeberByWechatSuccess(map: Map<String, String>) {
        val appId: String? = map["appid"]

        // When this check fails, only a toast is shown and no request is sent.
        if (isWXAppInstalledAndSupported(appId!!)) {
            val api = WXAPIFactory.createWXAPI(this, appId, true)
            api.registerApp(appId)
            val req = PayReq()
            req.appId = appId
            req.partnerId = map["partnerid"]
            req.prepayId = map["prepayid"]
            req.packageValue = map["package"]
            req.nonceStr = map["noncestr"]
            req.timeStamp = map["timestamp"]
            req.sign = map["sign"]
            api.sendReq(req)
        } else {
            ToastUtils.showShort("您还未安装微信，请先安装微信客户端")
        }
    }

    // An empty order string returns without starting anything. Otherwise payV2 runs on a new
    // thread, and its result map is wrapped in a Message tagged SDK_PAY_FLAG and sent to mHandler,
    // so the toast is shown on the main thread.
    override fun joinMemeberByAlipaySuccess(msg: String) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        val r = Runnable {
            val alipay = PayTask(this@DredgeActivity)
            val result = alipay.payV2(msg, true)

            val msg1 = Message()
            msg1.what = SDK_PAY_FLAG
            msg1.obj = result
            mHandler.sendMessage(msg1)
        }

        val payThread = Thread(r)
        payThread.start()
    }

    // Loading more is disabled on the refresh layout, and the adapter is created before any data
    // arrives.
    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = "开通会员"

        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {

        }

        rechargeAdapter = DredgeAdapter()
        // Stores the tapped plan as the one submit will pay for, then redraws every row so that
        // only the new position is highlighted.
        rechargeAdapter.setOnItemClickListener { adapter, _, position ->
            selectBean = data[position]
            rechargeAdapter.setSelectPos(position)

            rechargeAdapter.notifyDataSetChanged()
        }

        // The grid has three columns and vertical scrolling turned off, so the grid never scrolls
        // on its own.
        recycler_view.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The span count of 3 here must match the layout manager's column count, or the spacing
        // will be misaligned.
        recycler_view.addItemDecoration(GridSpacingItemDecoration(3, 30, false))
        recycler_view.adapter = rechargeAdapter

        // The receiver must exist before initIntentFilet runs, because registration dereferences
        // it with !!.
        receiver =  MyReceiver()
        initIntentFilet()
    }

    // Registers the receiver for this single action with the app-local broadcast manager.
    // onDestroy unregisters the same manager and receiver.
    private fun initIntentFilet(){
        val intentFilter = IntentFilter()

        intentFilter.addAction("com.dorromex.wxpay")
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager?.registerReceiver(receiver!!, intentFilter)
    }

    // Defaults the payment choice to WeChat by clearing both checkmarks and then setting the
    // WeChat one, which matches pay_type's starting value of 2. Each payment row repeats this
    // clear-then-set so only one checkmark shows, and stores 1 for Alipay or 2 for WeChat.
    override fun setListener() {
        resSelectImg()
        iv_wechat_pay_checked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.withdraw_checkbox_s_big))
        ll_wechat_pay.setOnClickListener {
            resSelectImg()
            iv_wechat_pay_checked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.withdraw_checkbox_s_big))
            pay_type = 2
        }

        ll_ali_pay.setOnClickListener {
            resSelectImg()
            iv_ali_pay_checked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.withdraw_checkbox_s_big))
            pay_type = 1
        }

        setItemPage(0)
        tv_vip.setOnClickListener { setItemPage(0) }
        tv_svip.setOnClickListener { setItemPage(1) }

        // Does nothing until a plan is selected. pay_type 1 goes to Alipay and any other value
        // goes to WeChat, with the same id and pay_type passed either way.
        btn_submit.setOnClickListener {
            val id = selectBean?.id ?: return@setOnClickListener
            if (pay_type == 1) {
                mPresenter.joinMemberByAlipay(id, pay_type)
            } else {
                mPresenter.joinMemberByWechat(id, pay_type)
            }
        }
    }

    // Resets both payment checkmarks to the unchecked image, and callers then set the chosen one.
    fun resSelectImg(){
        iv_wechat_pay_checked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.withdraw_checkbox_n_big))
        iv_ali_pay_checked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.withdraw_checkbox_n_big))

    }

    // Maps tab position 0 to type 1 and position 1 to type 2. It swaps the two tabs' backgrounds
    // and text colours so the active one stands out, then reloads plans for the new type. Any
    // other position is ignored.
    private fun setItemPage(position: Int) {
        when (position) {
            0 -> {//vip
                type = 1
                tv_vip.setBackgroundResource(R.drawable.bg_btn_ffffff)
                tv_vip.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_main))
                tv_svip.setBackgroundResource(R.drawable.bg_btn_ff8140)
                tv_svip.setTextColor(ContextCompat.getColor(mContext!!, R.color.white))

                mPresenter.getData(type)
            }

            1 -> {//svip
                type = 2
                tv_vip.setBackgroundResource(R.drawable.bg_btn_ff8140)
                tv_vip.setTextColor(ContextCompat.getColor(mContext!!, R.color.white))
                tv_svip.setBackgroundResource(R.drawable.bg_btn_ffffff)
                tv_svip.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_main))

                mPresenter.getData(type)
            }

            else -> {

            }
        }
    }

    // Loads plans for the current type, which starts as 1.
    override fun processLogic() {
        mPresenter.getData(type)
    }

    override fun onEmpty() {

    }

    override fun onError() {

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_dredge
    }

    override fun getContext(): Context {
        return mContext
    }

    // Replaces the list and resets the selection to the first item, or to none when the list is empty.
    override fun getDataSuccess(list: List<DredgeBean>) {
        data.clear()
        data.addAll(list)
        selectBean = data.firstOrNull()
        rechargeAdapter.setNewData(data)
        // The highlight goes to position 0 to stay in step with selectBean. With an empty list, no
        // row exists to show it.
        rechargeAdapter.setSelectPos(0)
        refresh_layout.finishRefresh()

        data.size
    }
    private fun isWXAppInstalledAndSupported(appid: String): Boolean {
        val msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        msgApi.registerApp(appid)
        return msgApi.isWXAppInstalled()
    }
    // Reads the int extra response, which defaults to -1 when absent. A value of 0 shows the
    // success toast and closes the screen, and -2 shows the cancel toast. Every other value,
    // including the missing-extra default, shows the failure toast.
    inner class MyReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            val response = intent.getIntExtra("response", -1)
            if (0 == response) {
                ToastUtils.showShort("支付成功")
                finish()
            } else if(-2 == response){
                ToastUtils.showShort("支付取消")
            } else {
                ToastUtils.showShort("支付失败")
            }
        }
    }
    // Tags Alipay result messages so that mHandler ignores any other message.
    private val SDK_PAY_FLAG = 1
    // The plan that submit pays for. It stays null until a list arrives, and stays null when that
    // list is empty.
    var selectBean : DredgeBean ?= null
    lateinit var rechargeAdapter: DredgeAdapter
    // This backing list is handed to the adapter through setNewData, so click positions index it
    // directly.
    private var data: ArrayList<DredgeBean> = arrayListOf()

    //vip = 1 svip = 2
    var type = 1

    // 1 means Alipay and 2 means WeChat. It starts at 2 to match the checkmark set in setListener.
    var pay_type = 2

    private var receiver: MyReceiver? = null
    private var localBroadcastManager: LocalBroadcastManager? = null

    // The no-argument Handler constructor binds to the looper of the thread creating the activity,
    // so the pay thread's message is handled on the main thread.
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {

                // The pay thread put payV2's result map in obj.
                val map = msg.obj as Map<String, String>
                val payResult = PayResult(map)
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                val resultInfo = payResult.result// 同步返回需要验证的信息
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    showToast("支付成功")
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    showToast("支付结果确认中")
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    showToast("支付失败")
                }
            }
        }
    }

    // Creates a new presenter and attaches this activity as its view before returning it.
    override fun getMPresenter(): DredgeContract.Present {
        val present = DredgePresent()
        present.attachView(this)
        return present
    }

    // Releases the receiver registered in initIntentFilet.
    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager?.unregisterReceiver(receiver!!)
    }

}
