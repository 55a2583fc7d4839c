/*
 * Shows an order preview for a product and lets the user turn it into an order. initLogic reads
 * four intent extras and binds the adapter, and processLogic sends those extras to the presenter's
 * confrimOrder. When the preview comes back in confrimOrderSuccess, it is stored in confirmBean
 * and drawn as buyer info, totals and cart rows. The submit button only works once confirmBean is
 * set. It sends the bean's orderKey with the anonymous flag to createOrder, and createOrderSuccess
 * opens the payment screen and closes this one.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.confirmorder

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.pay.OrderBean
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.pay.OrderPayActivity
import com.dorromex.treevideo.utils.ImageLoader

import kotlinx.android.synthetic.main.activity_confrim_order.*
import org.jetbrains.anko.startActivity

class ConfirmOrderActivity : BaseActivity<ConfirmOrderContract.Present>(), ConfirmOrderContract.View {
    private var adapter: ConfirmOrderAdapter? = null
    /**
     * Last preview received; submit returns early while it is null, and its orderKey is what
     * createOrder sends.
     */
    var confirmBean: ConfirmOrderBean? = null
    /**
     * Toggled by ll_noname and sent to createOrder as "1" when true or "0" when false.
     */
    var isNoName = false
    var dynamicId = ""
    var uid = ""
    var proid = ""
    var spce_key = ""

    override fun getContext(): Context = mContext

    /**
     * Builds a presenter and attaches this activity as its view, so results come back through the
     * View callbacks below.
     */
    override fun getMPresenter(): ConfirmOrderContract.Present = ConfirmOrderPresent().apply { attachView(this@ConfirmOrderActivity) }

    override fun getLayoutRes(): Int = R.layout.activity_confrim_order

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "确认订单"
        dynamicId = intent.getStringExtra("dynamicId")
        uid = intent.getStringExtra("uid")
        proid = intent.getStringExtra("proid")
        spce_key = intent.getStringExtra("spce_key")
        //初始化商品列表
        recyclerView.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
        }
        adapter = ConfirmOrderAdapter()
        adapter?.bindToRecyclerView(recyclerView)
    }

    override fun processLogic() {
        // Arguments follow the contract order pro_id, dynamic_id, uid, spce_key; swapping them
        // would send the wrong values.
        mPresenter.confrimOrder(proid,dynamicId,uid,spce_key)
    }

    override fun setListener() {
        ll_noname.setOnClickListener {
            if (isNoName) {
                isNoName = false
                image_noname.setImageResource(R.mipmap.checkbox_n)
            } else {
                isNoName = true
                image_noname.setImageResource(R.mipmap.checkbox_s)
            }
        }

        tv_submint.setOnClickListener {
            if (confirmBean==null){
                return@setOnClickListener
            }
            // For example, a checked box gives isno = 1, which is sent as the string "1".
            var isno = if (isNoName) 1 else 0
            mPresenter.createOrder(confirmBean?.orderKey!!,dynamicId, uid,isno.toString())
        }

    }

    override fun confrimOrderSuccess(bean: ConfirmOrderBean) {
        confirmBean = bean
        //初始化用户信息
        tv_nickname.text = bean.user_info?.nickname
        ImageLoader.loadHead(mContext,iv_head_img,bean.user_info?.avatar)
        // Levels 1 and 2 share the vip icon and 3 and 4 the svip icon, while 0 hides it; any other
        // level or a null user_info leaves the icon as it was.
        when(bean.user_info?.level){
            0->{
                iv_vip_logo.visibility = View.GONE
            }
            1-> {
                iv_vip_logo.visibility = View.VISIBLE
                iv_vip_logo.setImageResource(R.mipmap.vipcenter_ico_vip_v)
            }
            2->{
                iv_vip_logo.visibility = View.VISIBLE
                iv_vip_logo.setImageResource(R.mipmap.vipcenter_ico_vip_v)
            }
            3->{
                iv_vip_logo.visibility = View.VISIBLE
                iv_vip_logo.setImageResource(R.mipmap.vipcenter_ico_svip)
            }
            4->{
                iv_vip_logo.visibility = View.VISIBLE
                iv_vip_logo.setImageResource(R.mipmap.vipcenter_ico_svip)
            }
        }
        //是否信用
        if (bean.user_info!=null&&bean.user_info?.is_credit==1){
            iv_xin.visibility = View.VISIBLE
        }else{
            iv_xin.visibility = View.GONE
        }
        //是否签约
        if (bean.user_info!=null&&bean.user_info?.is_contract==1){
            iv_qi.visibility = View.VISIBLE
        }else{
            iv_qi.visibility = View.GONE
        }
        //用户充值金额
        tv_money.text = "${bean.user_info?.recharge_amount}"
        //用户魅力值
        tv_meili.text = "${bean.user_info?.charm_amount}"
        //总金额
        tv_price.text = "￥${bean.priceGroup?.totalPrice}"
        //合计金额
        tv_all_money.text = "合计：￥${bean.priceGroup?.totalPrice}"
        //初始化列表
        adapter?.setNewData(bean.cart_info)

    }

    override fun createOrderSuccess(bean: OrderBean) {
        // pay_price goes out as "price" and order_id as the string "orderid", and finish removes
        // this screen so going back skips it.
        startActivity<OrderPayActivity>("price" to bean.pay_price,"orderid" to "${bean.order_id}")
        finish()
    }

    /**
     * Errors and empty results change nothing on screen, and the submit button stays disabled
     * until a preview arrives.
     */
    override fun onError() {
    }

    override fun onEmpty() {
    }
}
