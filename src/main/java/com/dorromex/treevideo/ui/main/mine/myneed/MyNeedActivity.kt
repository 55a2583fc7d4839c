/*
 * Shows a list of contact entries fetched for a given type and lets the user dial the entries
 * marked as callable. initLogic reads the type from the intent and sets up the header and the
 * list. processLogic asks the presenter for data with that type, and getDataSuccess fills the
 * shared data list that both the adapter and the click handler read. Dialing always goes through a
 * runtime CALL_PHONE permission request first.
 */
package com.dorromex.treevideo.ui.main.mine.myneed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.utils.utilcode.PhoneUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.luck.picture.lib.permissions.RxPermissions
import kotlinx.android.synthetic.main.activity_my_need.*

class MyNeedActivity : BaseActivity<MyNeedContract.Present>(), MyNeedContract.View {
    override fun getLayoutRes(): Int = R.layout.activity_my_need

    lateinit var adapter: MyNeedAdapter
    // Set from the intent extra in initLogic; 1 hides the top hint, and any other value shows it
    // with the server_phone title.
    private var type = 1
    // The same list instance is handed to the adapter, so a click position indexes the row that is
    // shown.
    private var data = ArrayList<MyNeedBean.NeedBean>()

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        type = intent.getIntExtra("type", 1)
        if (type == 1) {
            ll_top_hint.visibility = View.GONE
            tv_title.text = resources.getString(R.string.myneed)
        } else if (type == 2) {
            ll_top_hint.visibility = View.VISIBLE
            tv_title.text = resources.getString(R.string.server_phone)
        } else {
            ll_top_hint.visibility = View.VISIBLE
            tv_title.text = resources.getString(R.string.server_phone)
        }
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableLoadMore(false)
        adapter = MyNeedAdapter()
        // Only rows with is_tel equal to 1 dial; other rows ignore the tap, matching the adapter
        // hiding their call icon.
        adapter.setOnItemClickListener { adapter, view, position ->
            if(data[position].is_tel==1){
                rxPermission(data[position].number)
            }
        }
        recycler_view.layoutManager = object : LinearLayoutManager(this@MyNeedActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_view.adapter = adapter
    }
    @SuppressLint("CheckResult")
    fun rxPermission(num:String) {
        RxPermissions(this).request(Manifest.permission.CALL_PHONE).subscribe {
            if (it) {
                PhoneUtils.call(num)
            }else{
                ToastUtils.showShort("权限被拒绝，无法使用app")
            }
        }
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun setListener() {
    }

    override fun processLogic() {
        // Sends the type read in initLogic; if this ran before that, the default 1 would be sent.
        mPresenter.getData(type)
    }

    override fun getContext(): Context {
        return this.getMContext()
    }

    override fun getDataSuccess(bean: MyNeedBean) {
        tv_desc.text = bean.desc
        data.clear()
        data.addAll(bean.list)
        adapter.setNewData(data)
        if (data.size > 0) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }
    }

    override fun getMPresenter(): MyNeedContract.Present {
        return MyNeedPresent().apply { attachView(this@MyNeedActivity) }
    }
}
