/*
 * Shows a paged list of nearby users filtered through a four-tab drop-down menu: sex, attribute,
 * orientation, and a "more" panel with age, online status, hobby and income grids. processLogic
 * asks the presenter for six dictionary lists, and each reply refills one backing list and
 * refreshes the filter adapters. Choosing a filter stores a selected bean and resets the page p to
 * 1, and getData turns the current selections into presenter arguments. getDataSuccess either
 * replaces or appends results depending on p, then shows or hides the empty view. Pull-to-refresh
 * resets p to 1, while load-more increments it before calling getData.
 */
package com.dorromex.treevideo.ui.main.home.nearby

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.account.adduserinfo.HobbyBean
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.widget.DecoratorViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_nearby.*
import org.jetbrains.anko.support.v4.startActivity

class NearbyFragment : BaseLazyFragment<NearbyContract.Present>(),NearbyContract.View {
    /**
     * Returns the base class's mContext as a non-null Context; the GridLayoutManager constructors
     * in initAll read `context` through this override.
     */
    override fun getContext(): Context {
        return mContext
    }

    override fun processLogic() {
        // The same string is passed as both arguments; getDictionaryListSuccess picks its target
        // list by matching a type string against these six values.
        for (type in arrayOf("attributes", "orientation", "age", "online_status", "hobby", "income")) mPresenter.getDictionaryList(type, type)
    }

    override fun setListener() {

    }

    override fun getDictionaryListSuccess(list: List<HobbyBean>, type: String) {
        // Any type that matches none of the first five branches, "income" included, is written
        // into incomeList.
        val target = when (type) {
            "attributes" -> attrList
            "orientation" -> sexToList
            "age" -> ageList
            "online_status" -> statusList
            "hobby" -> hobbyList
            else -> incomeList
        }
        // Clearing and refilling in place keeps the list instance the adapters were built with, so
        // propertyAdapter and tropismAdapter see the new rows; assigning a new list to the var
        // would leave them on the old one.
        target.clear()
        target.addAll(list)
        // All six adapters are refreshed on every reply, not just the one whose list changed, so
        // the adapters must already exist when a reply arrives.
        propertyAdapter.notifyDataSetChanged()
        tropismAdapter.notifyDataSetChanged()
        otherAgeAdapter.setNewData(ageList)
        otherStatusAdapter.setNewData(statusList)
        otherHobbyAdapter.setNewData(hobbyList)
        otherIncomeAdapter.setNewData(incomeList)
    }

    override fun getMoreDataListSuccess(list: List<MoreBean>) {

    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_nearby
    }
    companion object {
        /**
         * The given bundle, which may be null, becomes the fragment's arguments unchanged.
         */
        fun newInstance(bundle: Bundle?): NearbyFragment {
            val fragment = NearbyFragment()
            fragment.arguments = bundle
            return fragment

        }
    }

    /**
     * Backing lists for the six filter groups, filled by getDictionaryListSuccess and shared by
     * reference with the filter adapters.
     */
    var hobbyList = ArrayList<HobbyBean>()
    var sexToList = ArrayList<HobbyBean>()

    var attrList = ArrayList<HobbyBean>()

    var incomeList = ArrayList<HobbyBean>()
    var ageList = ArrayList<HobbyBean>()
    var statusList = ArrayList<HobbyBean>()

    /**
     * The current choice in each group; null is sent by getData as an empty string.
     */
    var hobbyBean: HobbyBean? = null
    var sexToBean: HobbyBean? = null
    var attrBean: HobbyBean? = null
    var incomeBean: HobbyBean? = null
    var ageBean: HobbyBean? = null
    var statusBean: HobbyBean? = null

    private lateinit var otherHobbyAdapter: OtherAdapter
    private lateinit var otherIncomeAdapter: OtherAdapter

    private lateinit var otherStatusAdapter: OtherAdapter

    private lateinit var otherAgeAdapter: OtherAdapter

    /**
     * When set, initAll registers rootView with it at position 1.
     */
    var viewPager: DecoratorViewPager? = null
    lateinit var adapter: NearbyAdapter
    private lateinit var refresh_layout: SmartRefreshLayout
    private lateinit var recycler_view: RecyclerView

    private lateinit var layout_empty: LinearLayout

    /**
     * Page number for getData. Page 1 replaces the list and later pages append to it. Every filter
     * change resets it to 1.
     */
    private var p = 1

    /**
     * Results accumulated across pages; the item click handler reads uid from it by adapter
     * position.
     */
    private var nearbyBeanList = ArrayList<NearbyBean>()


    private lateinit var propertyAdapter: GirdDropDownOtherAdapter
    private lateinit var tropismAdapter: GirdDropDownOtherAdapter

    private var sexAdapter: GirdDropDownAdapter? = null

    /**
     * Tab titles in the same order as popupViews; the first three are also restored as tab text
     * when a group's first entry is chosen.
     */
    private val headers = arrayOf("性别", "属性", "取向", "更多")
    private val popupViews = java.util.ArrayList<View>()

    /**
     * The chosen index is what getData sends as the sex filter, and index 0 restores the tab
     * header.
     */
    private val sexs = arrayOf("不限", "男", "女")
    var sexSelect = 0
    override fun initAll() {
        viewPager?.setObjectForPosition(rootView, 1)
        setUserVisibleHint(true)
        val listViewSex = ListView(mContext)
        sexAdapter = GirdDropDownAdapter(mContext, sexs.toList())
        listViewSex.dividerHeight = 0
        listViewSex.adapter = sexAdapter

        val listViewProperty = ListView(mContext)
        listViewProperty.dividerHeight = 0
        propertyAdapter = GirdDropDownOtherAdapter(mContext, attrList)
        listViewProperty.adapter = propertyAdapter

        val listViewTropism = ListView(mContext)
        listViewTropism.dividerHeight = 0
        tropismAdapter = GirdDropDownOtherAdapter(mContext, sexToList)
        listViewTropism.adapter = tropismAdapter

        val moreView = layoutInflater.inflate(R.layout.layout_more, null)
        val recyclerViewAge = moreView.findViewById<RecyclerView>(R.id.recycler_view_age)
        val recyclerViewStatus = moreView.findViewById<RecyclerView>(R.id.recycler_view_online_status)
        val recyclerViewHobby = moreView.findViewById<RecyclerView>(R.id.recycler_view_hobby_more)
        val recyclerViewIncome = moreView.findViewById<RecyclerView>(R.id.recycler_view_income)
        val llReset = moreView.findViewById<LinearLayout>(R.id.ll_reset)
        val llFinish = moreView.findViewById<LinearLayout>(R.id.ll_finish)
        val llData = moreView.findViewById<LinearLayout>(R.id.ll_data)
        val llVipShow = moreView.findViewById<LinearLayout>(R.id.ll_vip_show)

        // The more-panel grids in llData are shown only to a logged-in user whose level is above
        // 0; everyone else sees llVipShow instead.
        if (LoginUtils.isLogin()) {
            if (LoginUtils.getUserInfo()?.level!! > 0) {
                llData.visibility = View.VISIBLE
                llVipShow.visibility = View.GONE
            } else {
                llData.visibility = View.GONE
                llVipShow.visibility = View.VISIBLE
            }
        } else {
            llData.visibility = View.GONE
            llVipShow.visibility = View.VISIBLE
        }
        otherAgeAdapter = OtherAdapter()
        // Four-column grid with vertical scrolling turned off; the status, hobby and income grids
        // below repeat this setup.
        var gridLayoutAge = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerViewAge.layoutManager = gridLayoutAge
        otherAgeAdapter.bindToRecyclerView(recyclerViewAge)
        otherAgeAdapter.setNewData(ageList)
        // Single-select: only the clicked position is marked and stored as ageBean. Nothing is
        // fetched until llFinish is pressed.
        otherAgeAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until ageList.size) {
                ageList[i].isClicked = i == position
            }
            ageBean = ageList[position]
            otherAgeAdapter.notifyDataSetChanged()
        }


        otherStatusAdapter = OtherAdapter()
        var gridLayoutStatus = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerViewStatus.layoutManager = gridLayoutStatus
        otherStatusAdapter.bindToRecyclerView(recyclerViewStatus)
        otherStatusAdapter.setNewData(statusList)
        otherStatusAdapter.setOnItemClickListener { a, v, pos ->
            statusBean = statusList[pos]
            for (i in 0 until statusList.size) {
                statusList[i].isClicked = i == pos
            }
            otherStatusAdapter.notifyDataSetChanged()
        }

        otherHobbyAdapter = OtherAdapter()
        var gridLayoutMore = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerViewHobby.layoutManager = gridLayoutMore
        otherHobbyAdapter.bindToRecyclerView(recyclerViewHobby)
        // Unlike age and status, the hobby and income adapters get no setNewData here; their data
        // first arrives through getDictionaryListSuccess.
        otherHobbyAdapter.setOnItemClickListener { a, v, pos ->
            hobbyBean = hobbyList[pos]
            for (i in 0 until hobbyList.size) {
                hobbyList[i].isClicked = i == pos
            }
            otherHobbyAdapter.notifyDataSetChanged()
        }


        otherIncomeAdapter = OtherAdapter()
        var gridLayoutIncome = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerViewIncome.layoutManager = gridLayoutIncome
        otherIncomeAdapter.bindToRecyclerView(recyclerViewIncome)
        otherIncomeAdapter.setOnItemClickListener { adapter, view, position ->
            incomeBean = incomeList[position]
            for (i in 0 until incomeList.size) {
                incomeList[i].isClicked = i == position
            }
            otherIncomeAdapter.notifyDataSetChanged()
        }

        // The order must match headers, since tab i of the drop-down menu opens popupViews[i].
        popupViews.add(listViewSex)
        popupViews.add(listViewProperty)
        popupViews.add(listViewTropism)
        popupViews.add(moreView)

        // A sex choice takes effect at once: it stores the position as sexSelect, resets p and
        // fetches.
        listViewSex.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            sexAdapter!!.checkItem = position
            dropDownMenu.setTabText(
                if (position == 0) {
                    headers[0]
                } else {
                    sexs[position]
                }
            )
            dropDownMenu.closeMenu()
            sexSelect = position
            p = 1
            getData()
        }

        listViewProperty.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            propertyAdapter.checkItem = position
            // At position 0 the header text comes back, yet attrBean is still set to attrList[0],
            // so that entry's id is sent rather than an empty string; the tropism handler below
            // works the same way.
            dropDownMenu.setTabText(if (position == 0) headers[1] else attrList[position].title)
            dropDownMenu.closeMenu()
            attrBean = attrList[position]
            p = 1
            getData()
        }

        listViewTropism.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            tropismAdapter.checkItem = position
            dropDownMenu.setTabText(if (position == 0) headers[2] else sexToList[position].title)
            dropDownMenu.closeMenu()
            sexToBean = sexToList[position]
            p = 1
            getData()
        }

        // The results area is inflated on its own and handed to the drop-down menu as its body at
        // the end of initAll.
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_content_nearby, null)
        refresh_layout = contentView.findViewById(R.id.refresh_layout)
        recycler_view = contentView.findViewById(R.id.recycler_view)
        layout_empty = contentView.findViewById(R.id.layout_empty)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                getData()
            }

        })
        adapter = NearbyAdapter()
        // A logged-out user is sent to LoginActivity. Otherwise the row's uid goes as a string
        // extra "uid", and the position indexes nearbyBeanList, the list the adapter was given.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
            } else {
                val intent = Intent()
                intent.setClass(requireActivity(), UserDetailActivity().javaClass)
                intent.putExtra("uid", nearbyBeanList[position].uid.toString())
                startActivity(intent)
            }

        }
        recycler_view.layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_view.adapter = adapter
        // Reset changes only the selections. No request is made until llFinish is pressed.
        llReset.setOnClickListener {
            // Reset selects the first item of every group. Each group is read with getOrNull, so
            // its bean becomes null when the list is empty.
            for (i in 0 until ageList.size) {
                ageList[i].isClicked = i == 0
            }
            ageBean = ageList.getOrNull(0)
            otherAgeAdapter.notifyDataSetChanged()
            statusBean = statusList.getOrNull(0)
            for (i in 0 until statusList.size) {
                statusList[i].isClicked = i == 0
            }
            otherStatusAdapter.notifyDataSetChanged()
            hobbyBean = hobbyList.getOrNull(0)
            for (i in 0 until hobbyList.size) {
                hobbyList[i].isClicked = i == 0
            }
            otherHobbyAdapter.notifyDataSetChanged()

            incomeBean = incomeList.getOrNull(0)
            for (i in 0 until incomeList.size) {
                incomeList[i].isClicked = i == 0
            }
            otherIncomeAdapter.notifyDataSetChanged()
        }
        // Finish applies every current selection by refetching from page 1.
        llFinish.setOnClickListener {
            dropDownMenu.closeMenu()
            p = 1
            getData()
        }

        //把contentView传进去。重要
        dropDownMenu.setDropDownMenu(headers.toList(), popupViews, contentView)
    }

    /**
     * isRefresh is ignored; the current p is fetched.
     */
    override fun loadData(isRefresh: Boolean) {
        getData()
    }

    override fun onError() {

    }

    /**
     * Example: an age title "18-25" splits into ["18", "25"], giving bounds "18" and "25". A title
     * without exactly one hyphen, or a null ageBean, sends two empty strings. Other null beans
     * send "".
     */
    fun getData() {
        // An age entry reads "min-max"; the no-limit entry sends no bounds.
        val age = ageBean?.title?.split("-")
        mPresenter.getData(p, sexSelect.toString(), attrBean?.id?.toString() ?: "", sexToBean?.id?.toString() ?: "",
                if (age?.size == 2) age[0] else "", if (age?.size == 2) age[1] else "",
                statusBean?.id?.toString() ?: "", hobbyBean?.id?.toString() ?: "", incomeBean?.id?.toString() ?: "")
    }

    override fun getDataSuccess(list: List<NearbyBean>) {
        // A page shorter than 10 rows turns off further load-more.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 replaces the rows and ends the refresh animation; later pages append and end the
        // load-more animation.
        if (p == 1) {
            nearbyBeanList.clear()
            nearbyBeanList.addAll(list)
            adapter.setNewData(nearbyBeanList)
            refresh_layout.finishRefresh()

        } else {
            nearbyBeanList.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
        // The empty view depends on the total accumulated rows, not on the size of this page.
        if (nearbyBeanList.size > 0) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }


    }



    /**
     * While the menu is open, a hide or show change only closes it, and the superclass call is
     * skipped.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (dropDownMenu.isShowing) {
            dropDownMenu.closeMenu()
        } else {
            super.onHiddenChanged(hidden)

        }
    }

    /**
     * The superclass is always called first. When prepared and visible, an open menu is closed;
     * otherwise the superclass is called a second time.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isPrepared && isVisibleToUser) {
            if (dropDownMenu.isShowing) {
                dropDownMenu.closeMenu()
            } else {
                super.setUserVisibleHint(isVisibleToUser)
            }
        }

    }

    override fun onEmpty() {


    }

    override fun getMPresenter(): NearbyContract.Present {
        // Each call builds a new NearbyPresent attached to this fragment.
        return NearbyPresent().apply { attachView(this@NearbyFragment) }
    }

}
