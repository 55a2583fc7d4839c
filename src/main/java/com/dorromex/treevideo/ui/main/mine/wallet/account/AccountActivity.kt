/*
 * Lists the user's withdrawal accounts with pull-to-refresh, deletes one after a confirm dialog,
 * and returns a tapped account to the caller. Results come back through onGetUserBankList or
 * onDelUserBank. The page counter decides whether a result replaces or extends the shared data
 * list that the adapter shows.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.account

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.wallet.account.addaccount.AddAccountActivity
import com.dorromex.treevideo.ui.main.mine.wallet.withdraw.WithdrawActivity
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_account.*
import org.jetbrains.anko.startActivity

class AccountActivity : BaseActivity<AccountContract.Present>(), AccountContract.View {
    override fun onError() {
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun onEmpty() {
    }

    /**
     * A page with fewer than 10 rows is taken as the last one, so load-more is closed. For
     * example, page 1 with 4 rows replaces the list and shows 4 rows, while page 2 with 10 rows is
     * added after the earlier 10, giving 20.
     */
    override fun onGetUserBankList(list: List<AccountBean>) {
        if (list.size<10){
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (page==1){
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
        }else{
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
        // The empty layout shows whenever the combined list has no rows, including after a refresh
        // that returned nothing.
        if (data.isEmpty()) layout_empty.visibility = View.VISIBLE else layout_empty.visibility = View.GONE
    }

    /**
     * After a delete, the server message is shown and the current page is requested again so the
     * list reflects the removal.
     */
    override fun onDelUserBank(info: String) {
        ToastUtils.showShort(info)
        getMPresenter().getUserBankList(page)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_account
    }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = "选择账户"
        tv_account_add.visibility = View.VISIBLE
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                getMPresenter().getUserBankList(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getMPresenter().getUserBankList(page)
            }

        })

        adapter = AccountAdapter()
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // Tapping a row sends the chosen AccountBean back under the "accountBean" extra
                // and closes the screen.
                val bean = adapter.data[i] as AccountBean
                val intent = Intent()
                intent.setClass(this@AccountActivity,WithdrawActivity().javaClass)
                intent.putExtra("accountBean",bean)
                setResult(0,intent)
                finish()
            }

        })
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // Only the delete icon, which AccountAdapter registers, reaches here. The account
                // id is read when the user confirms, and then delUserBank is called.
                if (view.id == R.id.iv_account_delete){
                    val popup = XPopup.Builder(this@AccountActivity)
                            .asConfirm("删除", "确认删除该账户？"
                            ) {
                                val bean = adapter.data[i] as AccountBean
                                getMPresenter().delUserBank(bean.id)
                            }
                    popup.show()
                }
            }
        })
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
    }


    /**
     * Current page, counted from 1. Refresh sets it back to 1 so the next result clears the data,
     * and load-more increments it before requesting.
     */
    private var page = 1
    private var data = java.util.ArrayList<AccountBean>()

    override fun setListener() {
        tv_account_add.setOnClickListener { startActivity<AddAccountActivity>() }
    }

    override fun processLogic() {
        getMPresenter().getUserBankList(page)
    }

    lateinit var adapter : AccountAdapter


    /**
     * Each call builds a new AccountPresent and attaches this activity as its view, so no
     * presenter is kept between requests.
     */
    override fun getMPresenter(): AccountContract.Present {
        val present = AccountPresent()
        present.attachView(this)
        return present
    }

    /**
     * Reloads the current page each time the screen comes back to the front, for example after
     * AddAccountActivity closes.
     */
    override fun onResume() {
        super.onResume()
        getMPresenter().getUserBankList(page)
    }
}
