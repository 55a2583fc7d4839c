/*
 * Shows two three-column grids, one of operators and one of that operator's recharge cards.
 * lazyLoad, onResume and pull-to-refresh call getData, and the presenter answers with
 * onDataSuccess. That method checks the first operator and calls getList, and onCardListSuccess
 * then fills the card grid and the description. Clicking an operator moves the selection and
 * reloads its cards, while clicking a card only moves the card's checked flag. initView must run
 * before any callback arrives, since it attaches the presenter and creates both adapters.
 */
package com.dorromex.treevideo.ui.main.home.phone.buy

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKFragment
import com.dorromex.treevideo.ui.main.home.phone.BuyCardBean
import com.dorromex.treevideo.ui.main.home.phone.OperatorsBean
import com.dorromex.treevideo.utils.GridSpacingItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class BuyCardFragment : BaseKFragment(), BuyCardContract.View {

	/**
	 * Built on first use, so the fragment must already be attached then, or context!! throws.
	 */
	val mPresenter: BuyCardPresenter by lazy {
		BuyCardPresenter(context!!)
	}

	/**
	 * The operator whose cards are shown; getList reads its id, so it has to be set before getList
	 * runs.
	 */
	var operatorsBean: OperatorsBean? = null

	var adapter: BuyCardAdapter? = null
	var cardadapter: CardListAdapter? = null

	override fun onCardListSuccess(bean: BuyCardBean) {

		val tv_desc: TextView = view!!.findViewById(R.id.tv_desc)
		tv_desc.text = bean.desc
		// A non-empty result opens with its first card checked, and an empty one just clears the
		// grid.
		if (bean.list.isNotEmpty()) {
			bean.list[0].ischecked = true
		}
		cardadapter?.setNewData(bean.list)
	}

	override fun onDataSuccess(list: List<OperatorsBean>) {

		// Stops the refresh spinner for any result, empty included.
		val refresh_layout: SmartRefreshLayout = view!!.findViewById(R.id.refresh_layout)
		refresh_layout.finishRefresh()

		// A non-empty list resets the choice to the first operator, dropping any earlier click. An
		// empty list leaves operatorsBean as it was, so the cards of the last operator are
		// requested again.
		if (list.isNotEmpty()) {
			list[0].checked = true
			operatorsBean = list[0]

		}
		adapter?.setNewData(list)

		if (operatorsBean != null) {
			getList()
		}

	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_buy_card
	}

	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
	}

	override fun lazyLoad() {

		getData()
	}

	override fun initView() {
		mPresenter.attachView(this)
		val refresh_layout: SmartRefreshLayout = view!!.findViewById(R.id.refresh_layout)
		// Load-more is switched off, so reloads come from onRefresh; both listeners fetch the
		// operator list.
		refresh_layout.setEnableLoadMore(false)
		refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
			override fun onLoadMore(refreshLayout: RefreshLayout) {
				getData()
			}

			override fun onRefresh(refreshLayout: RefreshLayout) {
				getData()

			}
		})


		val recyclerView: RecyclerView = view!!.findViewById(R.id.recyclerView)
		// Vertical scrolling is turned off so the grid does not scroll on its own.
		recyclerView.layoutManager = object : GridLayoutManager(context, 3) {
			override fun canScrollVertically(): Boolean {
				return false
			}
		}
		view!!.findViewById<RecyclerView>(R.id.recyclerView).clearFocus()
		view!!.findViewById<RecyclerView>(R.id.recyclerView).setFocusable(false);
		view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridSpacingItemDecoration(3, 10, true))
		cardadapter = CardListAdapter()
		cardadapter?.bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.recyclerView))
		// Single selection: only the clicked card stays checked, and then the whole grid redraws.
		cardadapter?.setOnItemClickListener { adapter, view, position ->
			val data = adapter.getData()
			data
					.indices
					.forEach {
						(data[it] as BuyCardBean.CardList).ischecked = it == position
					}
			cardadapter?.notifyDataSetChanged()
		}


		val recyclerView_shop: RecyclerView = view!!.findViewById(R.id.recyclerView_shop)
		recyclerView_shop.layoutManager = object : GridLayoutManager(context, 3) {
			override fun canScrollVertically(): Boolean {
				return false
			}
		}
		view!!.findViewById<RecyclerView>(R.id.recyclerView_shop).clearFocus()
		view!!.findViewById<RecyclerView>(R.id.recyclerView_shop).setFocusable(false);
		view!!.findViewById<RecyclerView>(R.id.recyclerView_shop).addItemDecoration(GridSpacingItemDecoration(3, 10, true))
		adapter = BuyCardAdapter()
		adapter?.bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.recyclerView_shop))
		// Same single-selection pass for operators; the clicked one then becomes operatorsBean and
		// its cards are requested.
		adapter?.setOnItemClickListener { adapter, view, position ->
			val data = adapter.data
			data
					.indices
					.forEach {
						(data[it] as OperatorsBean).checked = it == position
					}
			// Qualified with the fragment label because the lambda's own adapter parameter shadows
			// the field.
			this@BuyCardFragment.adapter?.notifyDataSetChanged()
			operatorsBean = data[position] as OperatorsBean
			getList()
		}


		val tv_buy: TextView = view!!.findViewById(R.id.tv_buy)
		tv_buy.setOnClickListener {
		}

	}

	fun getList() {
		// operatorsBean must already be set; a null one throws at the !! before any request is
		// sent.
		mPresenter.getCardList(1, operatorsBean?.id!!)
	}

	fun getData() {
		mPresenter.getData(1)
	}

	/**
	 * Every resume reloads operators, so coming back to the screen also resets the selection to
	 * the first operator.
	 */
	override fun onResume() {
		super.onResume()
		getData()
	}


	/**
	 * Only the spinner stops; both grids keep what they showed before.
	 */
	override fun onError() {
		val refresh_layout: SmartRefreshLayout = view!!.findViewById(R.id.refresh_layout)
		refresh_layout.finishRefresh()
	}
}
