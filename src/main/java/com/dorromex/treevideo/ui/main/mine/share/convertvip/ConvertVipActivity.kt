/*
 * Lists VIP memberships that can be bought with points and lets the user buy one. The presenter
 * loads the options with type 3 when the screen starts and on pull-to-refresh, and each answer
 * replaces data and reloads the adapter. Tapping a row's ll_ok view sends that row's id to vipPay.
 * On success a toast shows the server message and the screen closes.
 */
package com.dorromex.treevideo.ui.main.mine.share.convertvip

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import android.content.Context
import kotlinx.android.synthetic.main.activity_invited_record.*

class ConvertVipActivity : BaseActivity<ConvertVipContract.Present>(), ConvertVipContract.View {
    lateinit var adapter: ConvertVipAdapter
    private var type = 3
    private var data = ArrayList<ConvertVipBean>()
    var nowInters = ""

    override fun onVipPaySuccess(msg: String) {
        ToastUtils.showShort(msg)
        finish()
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }


    override fun setListener() {

    }

    override fun getMPresenter(): ConvertVipContract.Present {
        val p =  ConvertVipPresent()
        // The view is attached before the presenter is returned, so the presenter's callbacks can
        // reach this screen.
        p.attachView(this)
        return p
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = resources.getString(R.string.exchange)

        nowInters = intent.getStringExtra("points")
        tv_now_points.text = resources.getString(R.string.point_now)+"："+nowInters
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {
            mPresenter.getData(type)
        }
        adapter = ConvertVipAdapter()
        // Vertical scrolling is turned off in the list itself, so its rows never scroll inside it.
        recycler_view.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        adapter.setOnItemChildClickListener { adapter, view, i ->
                when (view.id) {
                    R.id.ll_ok -> {
                        // data[i] matches the tapped adapter position because the adapter is given
                        // this same list.
                        mPresenter.vipPay(data[i].id.toString())
                    }
                }
        }

        recycler_view.adapter = adapter


    }

    override fun processLogic() {
        mPresenter.getData(type)
    }

    override fun getLayoutRes() = R.layout.activity_invited_record

    override fun getContext(): Context {
        return mContext
    }

    override fun getDataSuccess(list: MutableList<ConvertVipBean>) {
        data.clear()
        data.addAll(list)
        adapter.setNewData(data)
        // The presenter's error path also calls here, with an empty list, so refreshing stops and
        // layout_empty appears.
        refresh_layout.finishRefresh()
        if (data.size > 0) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }
    }


}
