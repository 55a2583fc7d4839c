/*
 * Shows a grid of operators and a grid of cards, loading both through TrafficPresenter with type
 * 2. Operators arrive first; onDataSuccess picks the first one and asks for its cards, and tapping
 * another operator asks again, so the card grid follows the operator held in operatorsBean. Each
 * grid keeps one checked item by clearing every other flag on tap. Two buttons raise and lower a
 * quantity field, and the minus button never takes it below 1.
 */
package com.dorromex.treevideo.ui.main.home.phone.traffic

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKFragment
import com.dorromex.treevideo.ui.main.home.phone.BuyCardBean
import com.dorromex.treevideo.ui.main.home.phone.OperatorsBean
import com.dorromex.treevideo.ui.main.home.phone.buy.BuyCardAdapter
import com.dorromex.treevideo.ui.main.home.phone.buy.CardListAdapter
import com.dorromex.treevideo.utils.GridSpacingItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class TrafficFragment : BaseKFragment(), TrafficContract.View {
    /**
     * Overridden with an empty body, so the superclass version is not called when visibility
     * changes.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    }
    override fun onCardListSuccess(bean: BuyCardBean) {
        view!!.findViewById<TextView>(R.id.tv_desc).text = bean.desc
        // The first card starts checked, so a non-empty list shows one selection; an empty list
        // checks nothing.
        if(bean.list.size > 0){
            bean.list[0].ischecked = true
        }
        cardadapter?.setNewData(bean.list)
    }

    override fun onDataSuccess(list: List<OperatorsBean>) {
        // Stops the pull-to-refresh animation started by onRefresh; onError does the same when the
        // request fails.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        // On an empty list, operatorsBean keeps the operator chosen earlier, if any, so that
        // operator's cards are requested again below.
        if(list.size > 0){
            list[0].checked = true
            operatorsBean = list[0]
        }
        adapter?.setNewData(list)
        if(operatorsBean!=null)
        getList()
    }

    override fun lazyLoad() {
        getData()
    }

    /**
     * Built on first use, which is the attachView call in initView; context must be non-null by
     * then.
     */
    val mPresenter by lazy {
        TrafficPresenter(context!!)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_traffic
    }
    var adapter: BuyCardAdapter? = null
    var operatorsBean: OperatorsBean? = null
    var cardadapter: CardListAdapter? = null

    override fun initView() {
        mPresenter.attachView(this)
        // Load-more is turned off, so only the refresh callback can fire; both callbacks reload
        // the operator list.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object :
                OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                 getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData()
            }
        })
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                object : GridLayoutManager(context, 3) {
                    // Vertical scrolling is disabled, so the three-column grid does not scroll on
                    // its own.
                    override fun canScrollVertically(): Boolean {
                        return false;
                    }
                }
        view!!.findViewById<RecyclerView>(R.id.recyclerView).clearFocus()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).isFocusable = false
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridSpacingItemDecoration(3, 10, true))
        cardadapter = CardListAdapter()
        cardadapter!!.type = 2
        cardadapter!!.bindToRecyclerView(view!!.findViewById(R.id.recyclerView))
        cardadapter!!.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                val data = adapter.data
                // Single selection: only the tapped index is checked. For example, tapping
                // position 1 of three cards leaves the flags false, true, false.
                for ((index,value) in data.withIndex()){
                    (value as BuyCardBean.CardList).ischecked = index == position
                }
                cardadapter?.notifyDataSetChanged()
            }
        })
        view!!.findViewById<RecyclerView>(R.id.recyclerView_shop).layoutManager =
                object : GridLayoutManager(context, 3) {
                    override fun canScrollVertically(): Boolean {
                        return false;
                    }
                }
        view!!.findViewById<RecyclerView>(R.id.recyclerView_shop).clearFocus()
        view!!.findViewById<RecyclerView>(R.id.recyclerView_shop).isFocusable = false
        view!!.findViewById<RecyclerView>(R.id.recyclerView_shop).addItemDecoration(GridSpacingItemDecoration(3, 10, true))
        adapter = BuyCardAdapter()
        adapter!!.bindToRecyclerView(view!!.findViewById(R.id.recyclerView_shop))
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                val data = adapter.data
                for ((index, value) in data.withIndex()) {
                    (value as OperatorsBean).checked = index == position
                }
                // The qualified name is needed because the parameter adapter shadows the field.
                this@TrafficFragment.adapter?.notifyDataSetChanged()
                // The tapped operator becomes the current one before getList runs, because getList
                // reads its id.
                operatorsBean = data[position] as OperatorsBean
                getList()
            }
        })
        view!!.findViewById<LinearLayout>(R.id.ll_add).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Text that is not a whole number counts as 0, so an empty or invalid field
                // becomes 1, and "4" becomes 5.
                var num = (view!!.findViewById<EditText>(R.id.ed_num).text.toString().toIntOrNull() ?: 0)+1
                view!!.findViewById<EditText>(R.id.ed_num).setText(num.toString())

            }
        })
        view!!.findViewById<LinearLayout>(R.id.ll_re).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var num = view!!.findViewById<EditText>(R.id.ed_num).text.toString().toIntOrNull() ?: 0
                // Values of 1 or less are not lowered, including unparsable text read as 0; a
                // toast is shown instead. For example, "3" becomes 2, but "1" stays.
                if(num > 1){
                    view!!.findViewById<EditText>(R.id.ed_num).setText((num-1).toString())
                }else{
                    showToast("不能再少了")
                }
            }
        })
    }

    fun getList(){
        // operatorsBean must be set first, or the !! throws; both callers either set it or check
        // it for null.
        mPresenter.getCardList(2,operatorsBean?.id!!)
    }

    fun getData() {
        mPresenter.getData(2)
    }

    /**
     * Every resume reloads the operators, which also resets the selection to the first operator
     * when the list is non-empty.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    override fun onError() {
        // Only the refresh animation is stopped; both grids keep what they showed before.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }
}
