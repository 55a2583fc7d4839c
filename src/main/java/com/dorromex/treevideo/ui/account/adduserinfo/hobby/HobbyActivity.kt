/*
 * Lets the user pick several hobbies from a server dictionary and sends the choice back through
 * EventBus. Hobbies chosen earlier arrive as the "list" intent extra and are kept in dataBack.
 * When the dictionary loads, each item whose id appears in dataBack is marked. Tapping a cell
 * toggles its isClicked flag, and save posts the picked items as MessageEvent code 1, then closes
 * the screen.
 */
package com.dorromex.treevideo.ui.account.adduserinfo.hobby

import android.annotation.SuppressLint
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.ui.account.adduserinfo.HobbyBean
import com.dorromex.treevideo.widget.message.MessageEvent
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_hobby.*

import org.greenrobot.eventbus.EventBus

/**
 * 兴趣爱好
 */
class HobbyActivity : BaseKActivity(), HobbyContract.View {

    private val mPresenter: HobbyPresenter by lazy { HobbyPresenter(this) }
    private var p = 1
    private var data = ArrayList<HobbyBean>()
    lateinit var adapter: HobbyAdapter
    /**
     * Holds the earlier picks, which getDictionaryListSuccess reads to restore the selection. Save
     * replaces it with the current picks.
     */
    private var dataBack = ArrayList<HobbyBean>()

    override fun layoutId(): Int = R.layout.activity_hobby

    @SuppressLint("Range")
    override fun initView() {
        mPresenter.attachView(this)
        iv_back.setOnClickListener { finish() }
        tv_title.text = "兴趣爱好"
        tv_address_save.visibility = View.VISIBLE
        // A missing extra leaves dataBack empty, so nothing starts out selected.
        val list = intent.getSerializableExtra("list") as List<HobbyBean>?
        if (list != null) {
            dataBack.clear()
            dataBack.addAll(list)
        }
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.getDictionaryList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.getDictionaryList()
            }
        })
        adapter = HobbyAdapter()
        adapter.setOnItemClickListener { adapter, view, i ->
            data[i].isClicked = !data[i].isClicked
            adapter.notifyDataSetChanged()
        }
        recycler_view.setLayoutManager(GridLayoutManager(this, 4))
        recycler_view.addItemDecoration(GridSpacingItemDecoration(4, 20, true))
        recycler_view.setAdapter(adapter)
        // Save sends the hobbies picked as event code 1, then closes the screen.
        tv_address_save.setOnClickListener {
            dataBack = ArrayList(data.filter { it.isClicked })
            EventBus.getDefault().post(MessageEvent(1, dataBack))
            finish()
        }
    }

    override fun initData() {
        mPresenter.getDictionaryList()
    }

    override fun getDictionaryListSuccess(list: List<HobbyBean>) {
        // The hobbies picked before come back selected.
        data.clear()
        data.addAll(list)
        // Matching is by id, not by object. For example, a saved hobby with id 3 selects the fresh
        // item with id 3, and every other item is reset to false.
        data.forEach { item -> item.isClicked = dataBack.any { it.id == item.id } }
        adapter.setNewData(data)
        refresh_layout.finishRefresh()
    }
}
