/*
 * Lets the user pick one entry from a server-supplied HobbyBean list shown in a four-column grid,
 * and returns the choice through EventBus. initView wires the presenter, refresh layout, grid and
 * save button, and initData asks the presenter for the list. The success callback rebuilds data,
 * re-applies the preselected id from the "id" extra and rebinds the adapter. Taps flip isClicked
 * on the beans in data, and save posts the first bean still marked before closing the screen.
 */
package com.dorromex.treevideo.ui.account.adduserinfo.occupation

import android.view.View
import android.support.v7.widget.GridLayoutManager

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.ui.account.adduserinfo.HobbyBean
import com.dorromex.treevideo.ui.account.adduserinfo.hobby.HobbyAdapter
import com.dorromex.treevideo.utils.eventbus.Event
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_occupation.*

import org.greenrobot.eventbus.EventBus

class OccupationActivity : BaseKActivity(), OccupationContract.View{
    private val mPresenter by lazy { OccupationPresenter(this) }
    var selectId = 0
    private var p = 1
    private var data = ArrayList<HobbyBean>()
    lateinit var adapter: HobbyAdapter
    override fun layoutId(): Int = R.layout.activity_occupation
    override fun initView() {
        mPresenter.attachView(this)
        iv_back.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.userinfo_star)
        tv_address_save.visibility = View.VISIBLE
        // A missing extra gives 0, which the success callback treats as no preselection.
        selectId = intent.getIntExtra("id",0)
        refresh_layout.setEnableLoadMore(false)

        // Load more starts disabled, and both refresh and load more request the same full list
        // again.
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.getDictionaryList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.getDictionaryList()
            }
        })
        adapter = HobbyAdapter()
        // Single selection: toggle the tapped item and clear all others
        adapter.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until data.size) {
                if (i == position) {
                    data[i].isClicked = !data[i].isClicked
                } else {
                    data[i].isClicked = false
                }
            }
            // Tapping the already selected item clears it and leaves nothing selected; the whole
            // list is redrawn because two cells may change.
            adapter!!.notifyDataSetChanged()

        }
        recycler_view.layoutManager = GridLayoutManager(this, 4)
        recycler_view.addItemDecoration(GridSpacingItemDecoration(4,20,true))
        recycler_view.adapter = adapter

        tv_address_save.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var clickedBean : HobbyBean? = null
                // Scans in list order; under the single-selection rule at most one bean is marked.
                for (i in 0 until data.size) {
                    if (data[i].isClicked) {
                        clickedBean = data[i]
                        break
                    }
                }

                if (clickedBean == null) {
                    showToast(resources.getString(R.string.userinfo_star_hint))
                } else {
                    // Without a selection the hint toast keeps the screen open; otherwise the bean
                    // goes out as Event(1, bean) on the default bus and the screen closes.
                    EventBus.getDefault().post(Event(1,clickedBean))
                    finish()
                }
            }

        })

    }

    override fun initData() {
        mPresenter.getDictionaryList()
    }

    override fun getDictionaryListSuccess(list: List<HobbyBean>) {
        // A result shorter than 10 items, e.g. 7, marks the footer as having no more data.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // p stays 1 in this class, so each result replaces the previous list instead of appending
        // to it.
        if (p == 1) {
            data.clear()
            refresh_layout.finishRefresh()
        }
        data.addAll(list)
        // Marks the bean whose id equals selectId, e.g. selectId 3 marks the bean with id 3; this
        // runs on every load, so a refresh re-applies the preselection to the new beans.
        if (selectId > 0) {
            for (i in 0 until data.size) {
                if (data[i].id == selectId) {
                    data[i].isClicked = true
                }
            }
        }

        adapter.setNewData(data)

        refresh_layout.finishLoadMore()

        // An empty result shows layout_empty, and any data hides it.
        if (data.size > 0) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }
    }
}
