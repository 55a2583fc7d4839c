/*
 * Shows the wallet screen: the balance, a paged list of bill entries, and two buttons that open
 * MyRechargeActivity. Loading runs from getData to MyWalletPresenter.getData(page) and back to
 * getDataSuccess. The page field is the shared cursor: refresh and resume reset it to 1, and
 * load-more increments it.
 */
package com.dorromex.treevideo.ui.main.mine.mywallet

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.ui.main.mine.mywallet.recharge.MyRechargeActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_my_wallet.*

class MyWalletActivity : BaseKActivity(), MyWalletContract.View{

    var page = 1

    var dataList = arrayListOf<MyWalletBean.WalletItem>()

    // The presenter is created on first use in initView, where the view is attached; onDestroy
    // detaches it.
    private val mPresenter: MyWalletPresenter by lazy { MyWalletPresenter(this) }

    var walletAdapter: MyWalletAdapter? = null

    override fun layoutId(): Int {
        return R.layout.activity_my_wallet
    }

    override fun initView() {
        mPresenter!!.attachView(this)
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "钱包"
    }

    override fun initData() {

        tv_recharge.setOnClickListener {
            val intent = Intent(this,MyRechargeActivity::class.java)
            // Both buttons open the same screen; jumpType "0" here and "1" below tell it which
            // button was pressed.
            intent.putExtra("jumpType","0")
            startActivity(intent)
        }

        tv_withdraw.setOnClickListener {
            val intent = Intent(this,MyRechargeActivity::class.java)
            intent.putExtra("jumpType","1")
            // The balance is passed as the displayed text, which getDataSuccess has already
            // formatted to two decimals.
            intent.putExtra("balance",tv_balance.text.toString())
            startActivity(intent)
        }

        walletAdapter = MyWalletAdapter()
        // Vertical scrolling is turned off on the RecyclerView's own layout manager.
        recycler_view.layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        recycler_view.adapter = walletAdapter

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getData()
            }

        })

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
    }

    // Fetches page 1 on every resume, including the return from the recharge
    // screen.
    override fun onResume() {
        super.onResume()
        page = 1
        getData()
    }

    fun getData() {
        mPresenter.getData(page)
    }

    override fun getDataSuccess(bean: MyWalletBean) {
        tv_balance.text = String.format("%.2f",bean.money)
        // A page with fewer than 10 entries counts as the last one. For example, a load-more that
        // returns 4 rows turns off further load-more.
        if (bean.list.size < 10){
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 replaces the list, so entries from earlier pages are cleared before appending.
        // Later pages add to what is already there.
        if (page == 1){
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        refresh_layout.finishLoadMore()
        dataList.addAll(bean.list)
        // The adapter gets the same dataList each time, and by now it holds every loaded page.
        walletAdapter?.setNewData(dataList)
        if (dataList.isEmpty()){
            layout_empty.visibility = View.VISIBLE
            recycler_view.visibility = View.GONE
        }else{
            layout_empty.visibility = View.GONE
            recycler_view.visibility = View.VISIBLE
        }
    }
}
