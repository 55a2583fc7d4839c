/*
 * Shows a list of bank names and returns the tapped one to the caller. initLogic sets up the
 * header and the adapter. processLogic asks the presenter to load the banks. The presenter's
 * callback onGetUserBankList then refills the shared data list and shows or hides the empty image.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.account.banklist

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import kotlinx.android.synthetic.main.activity_banklist.*

class BankListActivity : BaseActivity<BankListContract.Present>(), BankListContract.View {
    override fun onEmpty() {

    }

    override fun onError() {
    }

    // Each call creates and attaches a new BankListPresent, and processLogic calls it again, so
    // the load runs on a fresh instance.
    override fun getMPresenter(): BankListContract.Present {
        return BankListPresent().apply {
            attachView(this@BankListActivity)
        }
    }

    override fun setListener() {
    }

    override fun getContext(): Context {
        return getMContext()
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }

        tv_title.text = "选择银行"
        tv_account_add.visibility = View.GONE

        adapter = BankListAdapter()
        // The tapped bank is returned with result code 0 under the key bankBean, so callers must
        // read that key.
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as BankBean
            val intent = Intent()
            intent.putExtra("bankBean", data)
            setResult(0, intent)
            finish()
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
    }

    override fun processLogic() {
        getMPresenter().getBankList()
    }

    override fun onGetUserBankList(list: List<BankBean>) {
        // Clearing before adding makes a repeated load replace the list rather than append to it.
        // An empty list shows iv_null.
        data.clear()
        data.addAll(list)
        adapter.setNewData(data)
        if (data.size > 0) {
            iv_null.visibility = View.GONE
        } else {
            iv_null.visibility = View.VISIBLE
        }
    }

    private val data = ArrayList<BankBean>()
    // Assigned in initLogic, and that must happen before onGetUserBankList can touch it.
    lateinit var adapter: BankListAdapter

    override fun getLayoutRes(): Int {
        return R.layout.activity_banklist
    }
}
