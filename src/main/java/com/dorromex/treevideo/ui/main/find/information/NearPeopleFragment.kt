/*
 * Shows a paged list of nearby people and opens a user's detail page when a row or its portrait is
 * tapped. Data flows one way: refresh, load-more, resume, lazy loading and onSelectRefresh all set
 * the page and call getData, which asks the presenter for a page. The presenter answers through
 * getDataListSuccess, which merges that page into dataList and switches between the list and the
 * empty placeholder. The filter fields and page are state shared by all of these paths.
 */
package com.dorromex.treevideo.ui.main.find.information

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.ui.main.mine.mygift.giftlist.GiftListBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_information.*
import org.jetbrains.anko.support.v4.startActivity

/**
 * @描述 附近的人
 **/
class NearPeopleFragment : BaseLazyFragment<InformationContract.Present>(), InformationContract.View {

    var adapter: InformationAdapter? = null
    /**
     * Filter values that getData sends to the presenter as strings; onSelectRefresh replaces all
     * six together.
     */
    var selectSex: String = ""
    var minAge: Int = 0
    var maxAge: Int = 100
    var area: Int = 2
    var is_translation: Int = 0
    var selectCity: String = ""
    /**
     * One-based page number: 1 means replace the list, and higher values append to it.
     */
    var page: Int = 1
    /**
     * Holds every page loaded so far and is handed to the adapter, so click positions index
     * straight into it.
     */
    var dataList = arrayListOf<InformationBean>()

    override fun getLayoutRes(): Int {
        return R.layout.fragment_information
    }

    override fun processLogic() {

    }

    override fun getDataListSuccess(list: List<InformationBean>) {
        // The synthetic view lookup gives null once the layout is gone, so a late reply is dropped
        // instead of crashing.
        if (refresh_layout==null){
            return
        }
        // A first-page result replaces old rows, which is why only this branch ends the
        // pull-to-refresh animation.
        if (page==1){
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        dataList.addAll(list)
        adapter?.setNewData(dataList)
        // Called on every reply so a pending load-more spinner stops, even after a refresh.
        refresh_layout.finishLoadMore()
        if (dataList.isEmpty()){
            ll_empty_data.visibility= View.VISIBLE
            recycler_view.visibility= View.GONE
        }else{
            ll_empty_data.visibility= View.GONE
            recycler_view.visibility= View.VISIBLE
            // Example: page 1 gives 10 rows and page 2 gives 0, so dataList still holds 10, the
            // list stays visible and load-more is switched off.
            if (list.isEmpty()) {
                refresh_layout?.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * 打赏成功回调
     */
    override fun dynamicRewardSuccess(msg: String) {
    }

    /**
     * 评论成功回调
     */
    override fun commentSuccess(msg: String) {
    }

    /**
     * 自己背包礼物列表回调
     */
    override fun dialogMyGiftListSuccess(list: List<GiftListBean>) {
    }

    /**
     * 本条动态背包礼物列表回调
     */
    override fun dialogRewardGiftListSuccess(list: List<GiftListBean>) {
    }

    override fun initAll() {
        adapter = InformationAdapter()
        // Turning off the list's own vertical scrolling leaves the scroll gestures to the views
        // around it.
        recycler_view.layoutManager = object :LinearLayoutManager(mContext,RecyclerView.VERTICAL,false){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter?.bindToRecyclerView(recycler_view)
        // Opens the detail screen with the row's uid as a string extra, just as the portrait tap
        // below does.
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            startActivity<UserDetailActivity>("uid" to dataList[position].uid.toString())
        }
        adapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when(view!!.id){
                R.id.item_information_iv_portrait -> {
                    var intent = Intent()
                    intent.setClass(activity, UserDetailActivity().javaClass)
                    intent.putExtra("uid",dataList[position].uid.toString())
                    startActivity(intent)
                }
            }
        }

    }

    override fun setListener() {
        refresh_layout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page goes up before the request, so the reply is appended to the rows
                // already shown.
                page ++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page =1
                getData()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Every return to the screen reloads from the first page, dropping pages loaded earlier.
        page =1
        getData()
    }

    override fun loadData(isVisibleToUser: Boolean) {
        getData()
    }

    fun onSelectRefresh(city:String,sex:String,
                        minage:Int,maxage:Int,seefrom:Int,nearby:Int){
        selectCity = city
        selectSex = sex
        minAge = minage
        maxAge = maxage
        area = seefrom
        is_translation = nearby
        page = 1
        getData()
    }

    override fun getContext(): Context {
        return mContext
    }

    // 每次访问都会新建一个绑定当前页面的 presenter
    override fun getMPresenter(): InformationContract.Present {
            val present = InformationPresent()
            present.attachView(this)
            return present
        }

    fun getData(){
        // No request is made until the lazy base class is prepared and the fragment is visible to
        // the user.
        if (!isPrepared||!userVisibleHint){
            return
        }
        mPresenter.getList(selectSex,minAge.toString(),maxAge.toString(),area.toString(),
                is_translation.toString(),selectCity,page)
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }
}
