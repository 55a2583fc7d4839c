/*
 * Shows a paged, filterable and searchable list of translators. The current filters (sex, level,
 * type, places), the search keyword and the page number p live in activity fields, and getData
 * sends all of them to the presenter on every request. Results come back through getDataSuccess,
 * which replaces the list on page 1 and appends to it on later pages. The type list requested in
 * processLogic gets an "all" entry added at the front and is used to build the filter dialog once.
 * Pull-to-refresh, a search or a confirmed filter resets p to 1 before fetching.
 */
package com.dorromex.treevideo.ui.main.home.findtrans

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.home.findtrans.transdetail.TransDetailActivity
import com.dorromex.treevideo.ui.main.mine.wallet.IndustryActivity
import com.dorromex.treevideo.ui.main.mine.wallet.IndustryingActivity
import com.dorromex.treevideo.ui.main.mine.wallet.translate.RejestTypeBean
import com.dorromex.treevideo.ui.main.mine.wallet.translate.translateinfo.TranslateInfoActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.xpopupdialog.FindTransSelectDialog
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_find_fy.*
import org.jetbrains.anko.startActivity

class FindTransActivity : BaseActivity<FindTransContract.Present>(), FindTransContract.View {
    companion object {
        /**
         * Set in initLogic and cleared in onDestroy only while it still refers to this activity,
         * so an older instance being destroyed does not wipe a newer one.
         */
        var findTransActivityInstances: FindTransActivity? = null
    }
    lateinit var adapter: FindTransAdapter
    override fun onEmpty() {

    }

    override fun onError() {

    }


    override fun getContext(): Context {
         return getMContext()
    }

    override fun getDataSuccess(list: List<FindTransBean>) {
        // A page of fewer than 10 rows ends load-more. For example, 7 rows on page 3 stops paging,
        // while exactly 10 rows leaves paging open even when nothing follows.
        if(list.size < 10){
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 comes from a refresh, search or filter change, so it replaces the list rather
        // than adding to it.
        if (p == 1) {
            this.data.clear()
            this.data.addAll(list)
            adapter.setNewData(this.data)
            refresh_layout.finishRefresh()
        } else {
            this.data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
        // The empty view shows only when no rows have built up across all loaded pages.
        if (this.data.size > 0) ll_empty.visibility = View.GONE else ll_empty.visibility = View.VISIBLE
    }

    /**
     * Built once, after the type list first arrives; until then ll_select does nothing.
     */
    var rejustDialog : FindTransSelectDialog? = null
    /**
     * Together with the next four fields, this value is sent with every request and copied into
     * the dialog before it opens.
     */
    var searchKeyWord = ""
    var selectSex =""
    var translationLevel = ""
    var RejestType = ""
    var familiar_places = ""

    /**
     * Rebuilt on each type-list load, with an "all" entry of id 0 placed first.
     */
    var rejustList : ArrayList<RejestTypeBean> = ArrayList()

    override fun onRejestTypeListSuccess(list: List<RejestTypeBean>) {
        rejustList.clear()
        val all = RejestTypeBean()
        all.id = 0
        all.name = resources.getString(R.string.all)
        rejustList.add(all)
        rejustList.addAll(list)
        // Later loads refill rejustList but do not rebuild the dialog.
        if(rejustDialog == null){
            initRejustDialog()
        }
    }


    /**
     * Creates and attaches a new FindTransPresent on every call, so processLogic and each getData
     * call each work with a fresh presenter.
     */
    override fun getMPresenter(): FindTransContract.Present {
        val mPresent = FindTransPresent()
        mPresent.attachView(this)
        return mPresent
    }

    /**
     * The first request goes out with empty filters and keyword on page 1.
     */
    override fun processLogic() {
        getData()
        getMPresenter().getRejestType(2)
    }

    override fun setListener() {

    }

    override fun getLayoutRes(): Int {
       return R.layout.activity_find_fy
    }

    override fun initLogic() {
        findTransActivityInstances = this
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = resources.getString(R.string.home_fanyi)
        tv_address_save.visibility = View.VISIBLE
        tv_address_save.text = resources.getString(R.string.fanyi)
        tv_address_save.setTextColor(resources.getColor(R.color.white))
        tv_address_save.setBackgroundResource(R.drawable.bg_btn_border_23)
        tv_address_save.setOnClickListener {
            // Picks a screen by the logged-in user's translator application status. A null user or
            // any status outside 0–3 does nothing.
            when(LoginUtils.getUserInfo()?.translatorapplystatus){
                0 ->{
                    startActivity<IndustryingActivity>()
                }
                1 ->{
                    startActivity<TranslateInfoActivity>()
                }
                2 ->{
                    startActivity<IndustryActivity>("status" to 2)
                }
                3 ->{
                    startActivity<IndustryActivity>()
                }
            }
        }
        refresh_layout.setOnRefreshLoadMoreListener(object  :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Moves to the next page before fetching, so getDataSuccess appends the result.
                p ++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                getData()
            }
        })
        adapter = FindTransAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The row's uid is passed as a string extra; data holds the same rows, in the same order,
        // as the adapter.
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity<TransDetailActivity>("uid" to data[position].uid.toString())
        }

        ll_select.setOnClickListener {
            // Ignores taps until the type list has arrived and the dialog exists.
            if(rejustDialog == null)return@setOnClickListener
            // Copies the current selections into the dialog so it opens showing them.
            rejustDialog?.RejestType = RejestType
            rejustDialog?.selectSex = selectSex
            rejustDialog?.translationLevel = translationLevel
            rejustDialog?.familiar_places = familiar_places
            XPopup.Builder(this)
                    .asCustom(rejustDialog)
                    .show()
        }
        ed_content.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                val searchKeyWord = ed_content.text.toString().trim()
                if(TextUtils.isEmpty(searchKeyWord)){
                    true
                }else{
                    this.searchKeyWord = searchKeyWord
                    p = 1
                    getData()
                    true
                }
            }
            else {

                false
            }
        }
        ed_content.addTextChangedListener(object  :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the box only resets the stored keyword and does not reload. The next
                // request, whatever triggers it, is sent without a keyword.
                if(TextUtils.isEmpty(s)){
                    searchKeyWord = ""
                }
            }

        })
    }

    /**
     * Current page, starting at 1.
     */
    private var p = 1
    /**
     * Rows gathered across pages; on page 1 it is handed to the adapter as its list.
     */
    private var data : ArrayList<FindTransBean>  = ArrayList()

    fun initRejustDialog(){
        rejustDialog = FindTransSelectDialog(this,rejustList,object  : FindTransSelectDialog.FindTransSelectDialogDelegate{
            // Stores all four selections and reloads from page 1.
            override fun onConfirm(sex: String, level: String, type: String, places: String) {
                selectSex = sex
                translationLevel = level
                RejestType = type
                familiar_places = places
                p = 1
                getData()
            }
        })
    }

    fun getData(){
        // Argument order: sex, level, type, places, keyword, page.
        getMPresenter().getData(selectSex,translationLevel,RejestType,familiar_places,searchKeyWord,p)
    }

    override fun onDestroy() {
        if (findTransActivityInstances === this) {
            findTransActivityInstances = null
        }
        super.onDestroy()
    }
}
