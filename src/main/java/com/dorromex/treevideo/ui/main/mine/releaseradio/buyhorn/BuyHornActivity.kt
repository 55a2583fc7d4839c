/*
 * Lists gold horn bundles (type 1) and silver ones (type 2) in two three-column grids, keeps at
 * most one bundle selected across both, and buys it through the presenter. Both lists are
 * requested in processLogic and arrive in getDataSuccess. The click handlers keep hornId, hornNum
 * and isGoldHorn matched to the checked item, and the success callback uses them to update the
 * saved user.
 */
package com.dorromex.treevideo.ui.main.mine.releaseradio.buyhorn

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.wallet.recharge.RechargeActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.luck.picture.lib.decoration.GridSpacingItemDecoration

import kotlinx.android.synthetic.main.activity_buy_horn.*
import org.jetbrains.anko.startActivity

class BuyHornActivity : BaseActivity<BuyHornContract.Present>() , BuyHornContract.View {
    /**
     * Updates the saved user locally instead of fetching it again: with golden_horn 5 and hornNum
     * 10, a gold purchase stores 15.
     */
    override fun onBuyHornSuccess(msg: String) {
        showToast(msg)
        val userInfo = LoginUtils.getUserInfo()
        if(isGoldHorn)
        {
            userInfo?.golden_horn=userInfo?.golden_horn!!+hornNum
        }
        else{
            userInfo?.silver_horn=userInfo?.silver_horn!!+hornNum
        }
        LoginUtils.saveUserInfo(userInfo)
        finish()
    }

    override fun onError() {
    }

    override fun onEmpty() {
    }

    override fun getContext(): Context = getMContext()
    override fun getMPresenter(): BuyHornContract.Present = BuyHornPresent().apply { attachView(this@BuyHornActivity) }
    override fun getLayoutRes(): Int = R.layout.activity_buy_horn
    override fun setListener() {
        // Sends hornId as it is at tap time, which is 0 after the checked item was tapped again.
        btn_submit.setOnClickListener {
            getMPresenter().buyHorn(hornId)
        }
    }
    /**
     * Gold adapter, with buyHornAdapter2 for silver; both are lateinit, so initLogic must set them
     * before getDataSuccess runs.
     */
    lateinit var buyHornAdapter: BuyHornAdapter
    lateinit var buyHornAdapter2: BuyHornAdapter
    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = "购买喇叭"
        tv_release.text = "充值"
        tv_release.visibility = View.VISIBLE
        tv_release.setOnClickListener {
            startActivity<RechargeActivity>()
        }
        buyHornAdapter = BuyHornAdapter()
        buyHornAdapter2 = BuyHornAdapter()
        // Clears all silver checks and every other gold check, then toggles the tapped item;
        // tapping the already checked item unchecks it and sets hornId to 0.
        buyHornAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until data2.size) {
                data2[i].isChecked = false
            }
            for (i in 0 until data.size) {
                if(i!=position)
                {
                    data[i].isChecked = false
                }
            }
            hornNum=data[position].horn_num
            isGoldHorn=true
            data[position].isChecked = !data[position].isChecked
            hornId=if(data[position].isChecked) data[position].horn_id else 0
            // Both grids redraw because a check in either one may have been cleared.
            buyHornAdapter.notifyDataSetChanged()
            buyHornAdapter2.notifyDataSetChanged()
        }
        // Mirrors the gold handler with the lists swapped and isGoldHorn set to false.
        buyHornAdapter2.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until data2.size) {
                if(i!=position)
                {
                    data2[i].isChecked = false
                }
            }
            for (i in 0 until data.size) {
                data[i].isChecked = false
            }
            hornNum=data2[position].horn_num
            isGoldHorn=false
            data2[position].isChecked = !data2[position].isChecked
            hornId=if(data2[position].isChecked) data2[position].horn_id else 0
            buyHornAdapter2.notifyDataSetChanged()
            buyHornAdapter.notifyDataSetChanged()
        }
        recycler_view.layoutManager = GridLayoutManager(this, 3)
        recycler_view.addItemDecoration(GridSpacingItemDecoration(3, 30, false))
        recycler_view.adapter = buyHornAdapter
        recycler_view_yin.layoutManager = GridLayoutManager(this, 3)
        recycler_view_yin.addItemDecoration(GridSpacingItemDecoration(3, 30, false))
        recycler_view_yin.adapter = buyHornAdapter2
    }
    /**
     * Selection state read by the purchase button and the success callback; hornId 0 means nothing
     * is selected.
     */
    var hornId=0
    var hornNum=0
    var isGoldHorn=true//是否是购买金喇叭
    override fun processLogic() {
        // Each reply is routed to its grid by horn_type in getDataSuccess.
        getMPresenter().getData(1)
        getMPresenter().getData(2)
    }

    private var data: ArrayList<BuyHornBean.HornItem> = arrayListOf()
    private var data2: ArrayList<BuyHornBean.HornItem> = arrayListOf()
    override fun getDataSuccess(bean: BuyHornBean, horn_type: Int) {
        if(horn_type==1)
        {
            tv_gold_time.text = "（公告${bean.show_time}秒，${bean.topoff_time}秒后可被顶掉）"
            // Preselects the first gold item only when there is more than one and hornId is still
            // 0; silver items are never preselected.
            if(bean.list.size>1 && hornId==0)
            {
                bean.list[0].isChecked = true
                isGoldHorn=true
                hornId=bean.list[0].horn_id
                hornNum=bean.list[0].horn_num
            }
            data.clear()
            data.addAll(bean.list)
            // setNewData keeps this same list, so the click handlers change the objects the
            // adapter draws.
            buyHornAdapter.setNewData(data)
            if (data.size > 0) {
                iv_null.visibility = View.GONE
            } else {
                iv_null.visibility = View.VISIBLE
            }
        }
        else
        {
            tv_time2.text = "（公告${bean.show_time}秒，${bean.topoff_time}秒后可被顶掉）"
            data2.clear()
            data2.addAll(bean.list)
            buyHornAdapter2.setNewData(data2)
            if(data2.size>0)
            {
                iv_null_yin.visibility=View.GONE
            }
            else
            {
                iv_null_yin.visibility=View.VISIBLE
            }
        }

    }

}
