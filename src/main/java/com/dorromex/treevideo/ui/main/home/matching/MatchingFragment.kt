/*
 * Builds a matching screen with a four-tab drop-down filter for sex, attribute, orientation and a
 * "more" panel holding age, online status, hobby and income grids, and sends the chosen filters as
 * a match request. processLogic asks the presenter for six option lists, and
 * getDictionaryListSuccess routes each one into its list by type and refreshes the adapters built
 * in initAll. Selections are kept in sexSelect and the nullable bean fields, and getData reads
 * them only when the begin button is tapped. A success saves the result and opens a chat with the
 * matched user, while a failure shows a toast, and both re-enable the button.
 */
package com.dorromex.treevideo.ui.main.home.matching

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.db.DemoDBManager
import com.dorromex.treevideo.ui.account.adduserinfo.HobbyBean
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.huanxin.ChatActivity
import com.dorromex.treevideo.ui.main.home.nearby.GirdDropDownAdapter
import com.dorromex.treevideo.ui.main.home.nearby.GirdDropDownOtherAdapter
import com.dorromex.treevideo.ui.main.home.nearby.MoreAdapter
import com.dorromex.treevideo.ui.main.home.nearby.MoreBean
import com.dorromex.treevideo.ui.main.home.nearby.NearbyAdapter
import com.dorromex.treevideo.ui.main.home.nearby.NearbyBean
import com.dorromex.treevideo.ui.main.home.nearby.OtherAdapter
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.dorromex.treevideo.widget.DropDownMenu
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import kotlinx.android.synthetic.main.fragment_matching.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity

class MatchingFragment(): BaseLazyFragment<MatchingContract.Present>(), MatchingContract.View {
    lateinit var adapter: NearbyAdapter
    private lateinit var layout_empty: LinearLayout
    private lateinit var refresh_layout: SmartRefreshLayout
    private lateinit var recycler_view:  RecyclerView
    lateinit var tvbegin: TextView
    lateinit var mDialog: ProgressDialog

    /**
     * Nullable because they are assigned only in initAll, and getDictionaryListSuccess uses safe
     * calls on them.
     */
    private var sexAdapter: GirdDropDownAdapter? = null
    private var propertyAdapter: GirdDropDownOtherAdapter? = null
    private var tropismAdapter: GirdDropDownOtherAdapter? = null

    /**
     * Lateinit, so they must be assigned in initAll before getDictionaryListSuccess calls
     * setNewData on them, or that call throws.
     */
    private lateinit var otherAgeAdapter: OtherAdapter
    private lateinit var otherStatusAdapter: OtherAdapter
    private lateinit var otherHobbyAdapter: OtherAdapter
    private lateinit var otherIncomeAdapter: OtherAdapter

    companion object {
        fun newInstance(args: Bundle?) = MatchingFragment().apply { arguments = args }
    }

    /**
     * Each list starts empty and is refilled in place by getDictionaryListSuccess. The click
     * handlers and the reset button index into these same instances.
     */
    var hobbyList: ArrayList<HobbyBean> = arrayListOf()
    var sexToList: ArrayList<HobbyBean> = arrayListOf()
    var attrList: ArrayList<HobbyBean> = arrayListOf()
    var incomeList: ArrayList<HobbyBean> = arrayListOf()
    var ageList: ArrayList<HobbyBean> = arrayListOf()
    var statusList: ArrayList<HobbyBean> = arrayListOf()

    private var p = 1
    private var nearbyBeanList: ArrayList<NearbyBean> = arrayListOf()

    /**
     * Tab titles in the same order as popupViews. Positions 0 to 2 are also restored as tab text
     * when the "no limit" entry of a list is picked.
     */
    private val headers = arrayOf("性别", "属性", "取向", "更多")
    private val popupViews = ArrayList<View>()
    var moreBeanList: ArrayList<MoreBean> = arrayListOf()

    /**
     * Index of the picked row in sexs, not a value read from a list, and it is sent as a string.
     * The default 0 is the first entry.
     */
    var sexSelect: Int = 0

    /**
     * A null selection is sent to the presenter as an empty string in getData.
     */
    private var hobbyBean: HobbyBean? = null
    private var sexToBean: HobbyBean? = null
    private var attrBean: HobbyBean? = null
    private var incomeBean: HobbyBean? = null
    private var ageBean: HobbyBean? = null
    private var statusBean: HobbyBean? = null

    private val sexs = arrayOf("不限", "男", "女")
    private val propertys = arrayOf("不限", "双", "S", "M", "无")
    private val tropisms = arrayOf("不限", "男", "女", "CDTS")
    private var moreAdapter: MoreAdapter ?= null

    override fun processLogic() {
        // Each type string is passed twice, and the reply comes back through
        // getDictionaryListSuccess carrying the type so it can pick the target list.
        for (type in arrayOf("attributes", "orientation", "age", "online_status", "hobby", "income")) mPresenter.getDictionaryList(type, type)
    }

    override fun initAll() {
        // Goes through the override below, which only acts once isPrepared is true.
        setUserVisibleHint(true)

        val sexList = ListView(mContext)
        sexAdapter = GirdDropDownAdapter(mContext, sexs.toList())
        sexList.dividerHeight = 0
        sexList.adapter = sexAdapter

        val attrList = layoutInflater.inflate(R.layout.layout_attr, null)
        val propertyList = attrList.findViewById<ListView>(R.id.recycler_view_attr)
        val llVipShowAttr = attrList.findViewById<LinearLayout>(R.id.ll_vip_show)
        val llDataAttr = attrList.findViewById<LinearLayout>(R.id.ll_data)
        propertyList.dividerHeight = 0
        // The local val attrList is a View and shadows the field, so this.attrList is needed to
        // reach the HobbyBean list.
        propertyAdapter = GirdDropDownOtherAdapter(mContext, this.attrList)
        propertyList.adapter = propertyAdapter
        // Members with level above 0 see the option list, while other members and logged-out users
        // see the VIP prompt instead. The same check is repeated for the orientation and "more"
        // panels.
        if (LoginUtils.isLogin()){
            if (LoginUtils.userInfo?.level!! >0){
                llDataAttr.visibility = View.VISIBLE
                llVipShowAttr.visibility = View.GONE
            }else{
                llDataAttr.visibility = View.GONE
                llVipShowAttr.visibility = View.VISIBLE
            }
        }else{
            llDataAttr.visibility = View.GONE
            llVipShowAttr.visibility = View.VISIBLE
        }

        val tropismList = layoutInflater.inflate(R.layout.layout_tropism, null)
        val tropismListView: ListView = tropismList.findViewById(R.id.recycler_view_sexto)
        val llVipShowSexto = tropismList.findViewById<LinearLayout>(R.id.ll_vip_show)
        val llDataSexto = tropismList.findViewById<LinearLayout>(R.id.ll_data)
        tropismListView.dividerHeight = 0
        tropismAdapter = GirdDropDownOtherAdapter(mContext, sexToList)
        tropismListView.adapter = tropismAdapter

        if (LoginUtils.isLogin()){
            if (LoginUtils.userInfo?.level!! >0){
                llDataSexto.visibility = View.VISIBLE
                llVipShowSexto.visibility = View.GONE
            }else{
                llDataSexto.visibility = View.GONE
                llVipShowSexto.visibility = View.VISIBLE
            }
        }else{
            llDataSexto.visibility = View.GONE
            llVipShowSexto.visibility = View.VISIBLE
        }

        val more = layoutInflater.inflate(R.layout.layout_more, null)
        val rvMoreAge: RecyclerView = more.findViewById(R.id.recycler_view_age)
        val rvMoreStatus: RecyclerView = more.findViewById(R.id.recycler_view_online_status)
        val rvMoreHobby: RecyclerView = more.findViewById(R.id.recycler_view_hobby_more)
        val rvMoreIncome: RecyclerView = more.findViewById(R.id.recycler_view_income)
        val rvMoreReset: LinearLayout = more.findViewById(R.id.ll_reset)
        val rvMoreSubmit: LinearLayout = more.findViewById(R.id.ll_finish)
        // The panel has no submit button, so grid choices only take effect when begin is tapped
        // and getData reads the bean fields.
        rvMoreSubmit.visibility=View.GONE
        val llData= more.findViewById<LinearLayout>(R.id.ll_data)
        val llVipShow= more.findViewById<LinearLayout>(R.id.ll_vip_show)

        if (LoginUtils.isLogin()){
            if (LoginUtils.userInfo?.level!! >0){
                llData.visibility = View.VISIBLE
                llVipShow.visibility = View.GONE
            }else{
                llData.visibility = View.GONE
                llVipShow.visibility = View.VISIBLE
            }
        }else{
            llData.visibility = View.GONE
            llVipShow.visibility = View.VISIBLE
        }

        otherAgeAdapter = OtherAdapter()
        // Four columns with vertical scrolling turned off, so the grid sits inside the "more"
        // panel without scrolling on its own. Each of the four grids gets its own manager.
        var manager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean {
                //将自动会滚到这里设置关闭
                return false
            }
        }

        rvMoreAge.layoutManager = manager
        otherAgeAdapter.bindToRecyclerView(rvMoreAge)
        otherAgeAdapter.setNewData(ageList)
        otherAgeAdapter.setOnItemClickListener(object:BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, postion: Int) {
                // Single selection: only the tapped index is marked. For example, tapping position
                // 2 of four items leaves the flags as false, false, true, false, and ageBean
                // points at that item.
                for (index in ageList.indices){
                    if (index == postion){
                        ageList[index].isClicked = true
                    }else{
                        ageList[index].isClicked = false
                    }
                }
                ageBean = ageList[postion]
                otherAgeAdapter.notifyDataSetChanged()
            }

        })

        otherStatusAdapter = OtherAdapter()
        var statusManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean {
                //将自动会滚到这里设置关闭
                return false
            }
        }

        rvMoreStatus.layoutManager = statusManager
        otherStatusAdapter.bindToRecyclerView(rvMoreStatus)
        otherStatusAdapter.setNewData(statusList)
        otherStatusAdapter.setOnItemClickListener(object:BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, postion: Int) {
                // Assigning the bean before or after the flag loop gives the same result. The
                // hobby and income handlers below follow the same single-selection pattern.
                statusBean = statusList[postion]
                for (index in statusList.indices){
                    if (index == postion){
                        statusList[index].isClicked = true
                    }else{
                        statusList[index].isClicked = false
                    }
                }
                otherStatusAdapter.notifyDataSetChanged()
            }

        })

        otherHobbyAdapter = OtherAdapter()
        var hobbyManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean {
                //将自动会滚到这里设置关闭
                return false
            }
        }

        rvMoreHobby.layoutManager = hobbyManager
        otherHobbyAdapter.bindToRecyclerView(rvMoreHobby)
        // Unlike age and status, no list is set here, so the grid stays empty until
        // getDictionaryListSuccess calls setNewData.
        otherHobbyAdapter.setOnItemClickListener(object:BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, postion: Int) {
                hobbyBean = hobbyList[postion]
                for (index in hobbyList.indices){
                    if (index == postion){
                        hobbyList[index].isClicked = true
                    }else{
                        hobbyList[index].isClicked = false
                    }
                }
                otherHobbyAdapter.notifyDataSetChanged()
            }

        })

        otherIncomeAdapter = OtherAdapter()
        var incomeManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean {
                //将自动会滚到这里设置关闭
                return false
            }
        }

        rvMoreIncome.layoutManager = incomeManager
        otherIncomeAdapter.bindToRecyclerView(rvMoreIncome)
        otherIncomeAdapter.setOnItemClickListener(object:BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, postion: Int) {
                incomeBean = incomeList[postion]
                for (index in incomeList.indices){
                    if (index == postion){
                        incomeList[index].isClicked = true
                    }else{
                        incomeList[index].isClicked = false
                    }
                }
                otherIncomeAdapter.notifyDataSetChanged()
            }

        })

        // Added in the same order as headers, and the two lists are passed together to
        // setDropDownMenu at the end of initAll.
        popupViews.add(sexList)
        popupViews.add(attrList)
        popupViews.add(tropismList)
        popupViews.add(more)

        sexList.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                sexAdapter!!.setCheckItem(position)
                sexSelect = position
                // Position 0 puts the header back as the tab title. Any other position shows the
                // picked label, for example position 2 shows sexs[2].
                dropDownMenu.setTabText(if (position == 0) headers[0] else sexs[position])
                dropDownMenu.closeMenu()
            }

        }

        propertyList.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                propertyAdapter!!.setCheckItem(position)
                // Qualified for the same shadowing reason as above. The tab label comes from the
                // fixed propertys array by position, not from the bean's title.
                attrBean = this@MatchingFragment.attrList[position]
                dropDownMenu.setTabText(if (position == 0) headers[1] else propertys[position])
                dropDownMenu.closeMenu()
            }

        }

        tropismListView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                tropismAdapter!!.setCheckItem(position)
                // The tab text comes from the fixed tropisms array, while the value stored comes
                // from the fetched sexToList.
                sexToBean = sexToList[position]
                dropDownMenu.setTabText(if (position == 0) headers[2] else tropisms[position])
                dropDownMenu.closeMenu()
            }

        }

        //init context view
        val contentView: View = LayoutInflater.from(mContext).inflate(R.layout.layout_content_matching, null)
        // These views live in the inflated content layout handed to dropDownMenu, so they are
        // looked up there rather than through the synthetic imports.
        refresh_layout = contentView.findViewById(R.id.refresh_layout)
        recycler_view = contentView.findViewById(R.id.recycler_view)
        layout_empty = contentView.findViewById(R.id.layout_empty)
        tvbegin = contentView.findViewById(R.id.tv_begin)
        var cl_begin: ConstraintLayout = contentView.findViewById(R.id.cl_begin)
        recycler_view.visibility=View.GONE
        layout_empty.visibility=View.GONE
        // Logged-out users go to the login screen and no request is sent. Otherwise the button
        // stays unclickable until onMatchFail or matchDataSuccess turns it back on. This prevents
        // duplicate requests, and it relies on mDialog having been built by setListener.
        tvbegin.setOnClickListener {
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@setOnClickListener
            }
            mDialog.show()
            getData()
            tvbegin.setClickable(false)
        }
        // Results open a chat instead of filling this list, so pull-to-refresh and load-more stay
        // off.
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableLoadMore(false)

        // Resets only the four "more" grids to their first entry. The sex, attribute and
        // orientation tabs keep their current choice.
        rvMoreReset.setOnClickListener {
            for (index in ageList.indices){
                if (index == 0){
                    ageList[index].isClicked = true
                }else{
                    ageList[index].isClicked = false
                }
            }
            ageBean = ageList.getOrNull(0)
            otherAgeAdapter.notifyDataSetChanged()

            statusBean = statusList.getOrNull(0)
            for (index in statusList.indices){
                if (index == 0){
                    statusList[index].isClicked = true
                }else{
                    statusList[index].isClicked = false
                }
            }
            otherStatusAdapter.notifyDataSetChanged()

            // hobbyList is read with getOrNull, so an empty list leaves hobbyBean null. The age,
            // status and income lists are read the same way, so each may still be empty when
            // reset is tapped.
            hobbyBean = hobbyList.getOrNull(0)
            for (index in hobbyList.indices){
                if (index == 0){
                    hobbyList[index].isClicked = true
                }else{
                    hobbyList[index].isClicked = false
                }
            }
            otherHobbyAdapter.notifyDataSetChanged()

            incomeBean = incomeList.getOrNull(0)
            for (index in incomeList.indices){
                if (index == 0){
                    incomeList[index].isClicked = true
                }else{
                    incomeList[index].isClicked = false
                }
            }
            otherIncomeAdapter.notifyDataSetChanged()
        }

        dropDownMenu.setDropDownMenu(headers.toList(), popupViews, contentView)


    }

    /**
     * Builds the progress dialog that the begin button later shows.
     */
    override fun setListener() {
        initLoading()
    }


    fun getData() {
        // An age entry reads "min-max"; the no-limit entry sends no bounds.
        val age = ageBean?.title?.split("-")
        // Worked example: an age title of "18-25" splits into ["18","25"] and sends 18 and 25. A
        // title without exactly one dash gives a size other than 2, and a null ageBean gives a
        // null list, so both bounds are sent as empty strings.
        mPresenter.matchData(sexSelect.toString(), attrBean?.id?.toString() ?: "", sexToBean?.id?.toString() ?: "",
                if (age?.size == 2) age[0] else "", if (age?.size == 2) age[1] else "",
                statusBean?.id?.toString() ?: "", hobbyBean?.id?.toString() ?: "", incomeBean?.id?.toString() ?: "")
    }

    fun initLoading(){
        // Uses the getContext override, so the dialog is built on mContext.
        mDialog = ProgressDialog(getContext())
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setCanceledOnTouchOutside(false)
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        mDialog.setMessage("匹配中...")
    }

    override fun onEmpty() {

    }

    override fun onError() {

    }
    /**
     * Returns mContext, so the context calls in this class, such as the one in matchDataSuccess,
     * resolve to that value.
     */
    override fun getContext(): Context {
        return mContext
    }

    /**
     * An open menu is closed instead, and the super call is skipped for that change.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (dropDownMenu.isShowing()) {
            dropDownMenu.closeMenu()
        } else {
            super.onHiddenChanged(hidden)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isPrepared comes from the base fragment, so calls made before it is set, such as the one
        // at the start of initAll, only run the super call.
        if (isPrepared && isVisibleToUser) {
            if (dropDownMenu.isShowing()) {
                dropDownMenu.closeMenu()
            }
            else{
                super.setUserVisibleHint(isVisibleToUser)
            }
        }
    }

    override fun loadData(refresh: Boolean) {

    }

    override fun getDictionaryListSuccess(list: MutableList<HobbyBean>, type: String) {
        // Any type other than the five named ones, including "income", lands in incomeList.
        val target = when (type) {
            "attributes" -> attrList
            "orientation" -> sexToList
            "age" -> ageList
            "online_status" -> statusList
            "hobby" -> hobbyList
            else -> incomeList
        }
        // Cleared and refilled in place so the adapters and click handlers keep pointing at the
        // same list objects.
        target.clear()
        target.addAll(list)
        // Every adapter is refreshed on each reply, whatever its type, so six replies cause six
        // full refreshes.
        propertyAdapter?.notifyDataSetChanged()
        tropismAdapter?.notifyDataSetChanged()
        otherAgeAdapter.setNewData(ageList)
        otherStatusAdapter.setNewData(statusList)
        otherHobbyAdapter.setNewData(hobbyList)
        otherIncomeAdapter.setNewData(incomeList)
    }

    override fun onMatchFail(msg: String) {
        // The dialog is dismissed only if it is showing, so a reply arriving after it was closed
        // does not dismiss it again.
        if (mDialog.isShowing){
            mDialog.dismiss()
        }
        ToastUtils.showShort(msg)
        tvbegin.setClickable(true)
    }

    override fun matchDataSuccess(bean: MatchBean) {
        if (mDialog.isShowing){
            mDialog.dismiss()
        }
        tvbegin.setClickable(true)
        // The match is stored before the chat screen opens. The isfindfriend extra marks the chat
        // as coming from matching.
        DemoDBManager.getInstance().saveFindFriend(bean)
        context.startActivity<ChatActivity>(
                "userId" to bean.emchat_username,
                "isfindfriend" to true,
                "avatar" to bean.avatar,
                "nickname" to bean.nickname
        )
    }


    override fun getLayoutRes(): Int = R.layout.fragment_matching

    override fun getMPresenter(): MatchingContract.Present {
        // A new presenter is created and attached to this fragment on each call.
        return MatchingPresent().apply { attachView(this@MatchingFragment) }
    }

    /**
     * These accessors read and write the selection fields that getData sends. The setters do not
     * change any isClicked flag, so the grids will not show a value set this way.
     */
    fun getHobbyBean(): HobbyBean? {
        return hobbyBean
    }

    fun setHobbyBean(hobbyBean: HobbyBean?) {
        this.hobbyBean = hobbyBean
    }

    fun getSexToBean(): HobbyBean? {
        return sexToBean
    }

    fun setSexToBean(sexToBean: HobbyBean?) {
        this.sexToBean = sexToBean
    }

    fun getAttrBean(): HobbyBean? {
        return attrBean
    }

    fun setAttrBean(attrBean: HobbyBean?) {
        this.attrBean = attrBean
    }

    fun getIncomeBean(): HobbyBean? {
        return incomeBean
    }

    fun setIncomeBean(incomeBean: HobbyBean?) {
        this.incomeBean = incomeBean
    }

    fun getAgeBean(): HobbyBean? {
        return ageBean
    }

    fun setAgeBean(ageBean: HobbyBean?) {
        this.ageBean = ageBean
    }

    fun getStatusBean(): HobbyBean? {
        return statusBean
    }

    fun setStatusBean(statusBean: HobbyBean?) {
        this.statusBean = statusBean
    }

}
