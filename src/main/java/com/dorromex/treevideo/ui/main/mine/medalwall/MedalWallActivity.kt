/*
 * Shows a user's medals in a three-column grid. initLogic builds the adapter and reads the uid
 * extra, processLogic asks the presenter for the list, and onMedalList fills the grid and the
 * count label. Tapping a cell opens the detail screen with that medal's id.
 */
package com.dorromex.treevideo.ui.main.mine.medalwall

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.medalwall.medaldetail.MedalDetailActivity
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import kotlinx.android.synthetic.main.activity_medal_wall.*

class MedalWallActivity : BaseActivity<MedalWallContract.Present>(), MedalWallContract.View {
    override fun getContext(): Context = mContext

    lateinit var adapter:MedalWallAdapter

    var medal_num = 0

    private var page = 1

    var uid="0"

    private var data=ArrayList<MedalWallBean.ListBean>()

    override fun getMPresenter(): MedalWallContract.Present = MedalWallPresent().apply { attachView(this@MedalWallActivity) }

    override fun getLayoutRes(): Int = R.layout.activity_medal_wall

    override fun initLogic() {

        iv_back.setOnClickListener { finish() }
        tv_title.text="勋章墙"

        refresh_layout.setEnableLoadMore(false)

        adapter= MedalWallAdapter()

        // position indexes into data, the same list handed to the adapter in onMedalList, so a
        // tapped cell maps to its own medal; the id is sent as a string under medal_id.
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent=Intent()
            intent.setClass(context,MedalDetailActivity().javaClass)
            intent.putExtra("medal_id",data[position].medal_id.toString())
            startActivity(intent)
        }

        recycler_view.layoutManager=GridLayoutManager(this,3)
        recycler_view.addItemDecoration(GridSpacingItemDecoration(3,30,false))

        recycler_view.adapter=adapter

        // A missing uid extra leaves uid as an empty string rather than the "0" default, and that
        // value is posted to the server as it is.
        if (intent.getStringExtra("uid")!=null){
            uid=intent.getStringExtra("uid")
        }else{
            uid=""
        }

    }

    override fun setListener() {
    }

    override fun processLogic() {

        // The result comes back asynchronously through onMedalList.
        mPresenter.medalList(uid)

    }

    override fun onMedalList(medalWallBean: MedalWallBean) {
        layout_empty.visibility = View.GONE

        // A null list keeps the previous data, so the grid is refilled with what it already showed
        // (empty on first load) while the count label still updates.
        if (medalWallBean.list != null) {
            data = medalWallBean.list as ArrayList<MedalWallBean.ListBean>
        }

        medal_num=medalWallBean.medal_num
        tv_num.text=medal_num.toString()+"个"

        adapter.setNewData(data)
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }


}
