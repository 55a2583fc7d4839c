/*
 * Provides a screen for entering or editing a delivery address, with a bottom dialog for picking
 * province, city and district one level at a time. The screen works in one of two modes, set by
 * the "isFromRegist" intent extra. In add mode the form is posted as an AddressEvent on the
 * default EventBus; in edit mode the saved address is loaded through the presenter and then sent
 * back through it. The dialog's tabs, the shared AddressAreaAdapter and the presenter's
 * getRegionListSuccess callback pass the level index 0, 1 or 2 between them. They also share the
 * private selection fields.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo.address.editaddress

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.account.adduserinfo.AddressAreaAdapter
import com.dorromex.treevideo.ui.account.adduserinfo.AddressBean
import com.dorromex.treevideo.ui.account.adduserinfo.AreaBean
import com.dorromex.treevideo.utils.utilcode.SizeUtils
import com.dorromex.treevideo.widget.SimpleDividerItemDecoration
import com.dorromex.treevideo.widget.message.AddressEvent

import kotlinx.android.synthetic.main.activity_address_edit.*

import org.greenrobot.eventbus.EventBus

class EditAddressActivity : BaseActivity<EditAddressContract.Present>(), EditAddressContract.View {

    /**
     * Assigned only in showAddressDialog, so the adapter click handler and getRegionListSuccess
     * rely on the dialog having been opened first.
     */
    private lateinit var addressDialog: Dialog
    /**
     * Created once in setListener and reused by every dialog instance, so its item click handler
     * outlives each dialog.
     */
    private lateinit var addressAreaAdapter: AddressAreaAdapter
    private lateinit var tabLayout: TabLayout


    /**
     * Stays null until getUserAddressSuccess runs; in edit mode the save button sends nothing
     * while it is null.
     */
    var userAddressBean: EditAddressBean? = null
    var isFromRegist = false
    /**
     * Parent id for the level-0 region query; the default is replaced by the intent extra in
     * initLogic.
     */
    var countryId = "1"


    override fun getContext(): Context {
        return getMContext()
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_address_save.visibility = View.VISIBLE
        isFromRegist = intent.getBooleanExtra("isFromRegist", false)
        countryId = intent.getStringExtra("countryId")
        // Only edit mode fetches the stored address; add mode starts from an empty form.
        if (isFromRegist) {
            tv_title.text = "添加收货地址"
        } else {
            tv_title.text = "编辑收货地址"
            mPresenter.getUserAddress()
        }
        // The checks run in field order and stop at the first empty field, so only one toast is
        // shown per click.
        tv_address_save.setOnClickListener {
            if (ec_name.text.isEmpty()) {
                showToast("请输入收货人")
                return@setOnClickListener
            }
            if (ec_phone.text.isEmpty()) {
                showToast("请输入手机号")
                return@setOnClickListener
            }
            if (ec_area.text.isEmpty()) {
                showToast("请选择所在地区")
                return@setOnClickListener
            }
            if (ec_address.text.isEmpty()) {
                showToast("请输入详细地址")
                return@setOnClickListener
            }
            if (ec_postcode.text.isEmpty()) {
                showToast("请输入邮政编码")
                return@setOnClickListener
            }
            // Add mode hands the form back over the event bus and closes without a network call.
            // Edit mode passes the stored address id plus the current region ids to the presenter,
            // and the screen closes in editAddressSuccess.
            if (isFromRegist){
                val addressBean = AddressBean()
                addressBean.name = ec_name.text.toString()
                addressBean.mobile = ec_phone.text.toString()
                addressBean.district = ec_area.text.toString()
                addressBean.address = ec_address.text.toString()
                addressBean.postcode = ec_postcode.text.toString()
                addressBean.provinceid = province
                addressBean.cityid = city
                addressBean.districtid = district
                EventBus.getDefault().post(AddressEvent(0,addressBean))
                finish()
            }else{
                if (userAddressBean != null) {
                    mPresenter.editUserAddress(userAddressBean?.id.toString(), ec_name.text.toString(), ec_phone.text.toString(), province, city, district, ec_address.text.toString(), ec_postcode.text.toString())
                }
            }
        }
        ll_address.setOnClickListener {
            showAddressDialog()
        }
    }

    override fun setListener() {
        addressAreaAdapter = AddressAreaAdapter()
        // Each item's type was set to its level by getRegionListSuccess. Picking a level clears
        // every deeper level's id and name and then selects the next tab, whose listener fetches
        // that level's children. For example, choosing a province with id "11" selects tab 1,
        // which calls getRegionList("11", 1).
        addressAreaAdapter.setOnItemClickListener { adapter, view, i ->
            val areaBean = adapter.data[i] as AreaBean
            if (areaBean.type == 0) {
                tabLayout.getTabAt(0)?.setText(areaBean.name)
                province = areaBean.id
                provinceName = areaBean.name
                city = ""
                cityName = ""
                district = ""
                districtName = ""
                ec_area.text = provinceName
                tabLayout.getTabAt(1)?.select()
            } else if (areaBean.type == 1) {
                tabLayout.getTabAt(1)?.setText(areaBean.name)
                city = areaBean.id
                cityName = areaBean.name
                district = ""
                districtName = ""
                ec_area.text = "$provinceName  $cityName"
                tabLayout.getTabAt(2)?.select()
            } else if (areaBean.type == 2) {
                tabLayout.getTabAt(2)?.setText(areaBean.name)
                // A district is the last level, so picking one closes the dialog.
                addressDialog.cancel()
                district = areaBean.id
                districtName = areaBean.name
                ec_area.text = "$provinceName  $cityName  $districtName"
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_address_edit
    }

    /**
     * Builds a fresh presenter and attaches this activity as its view.
     */
    override fun getMPresenter(): EditAddressContract.Present = EditAddressPresent().apply { attachView(this@EditAddressActivity) }

    override fun processLogic() {
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun editAddressSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    /**
     * Seeds the region ids from the stored address, so saving without reopening the picker sends
     * the same province, city and district again. The area field shows the stored address text,
     * not the names built by the picker.
     */
    override fun getUserAddressSuccess(bean: EditAddressBean) {
        this.userAddressBean = bean
        ec_name.setText(bean.real_name)
        ec_phone.setText(bean.phone)
        ec_area.text = bean.address
        ec_address.setText(bean.detail)
        ec_postcode.setText(bean.post_code)
        province = bean.provinceid
        city = bean.cityid
        district = bean.districtid
    }

    /**
     * The type argument is the level that was requested. Tagging every item with it lets the click
     * handler tell provinces, cities and districts apart. An empty list means the chosen region
     * has no children, for example a city with no districts. In that case the names picked so far
     * are written to the area field and the dialog is dismissed.
     */
    override fun getRegionListSuccess(list: List<AreaBean>, type: Int) {
        if (list.isNotEmpty()) {
            tabLayout.getTabAt(type)?.setText("请选择")
            for (bean in list) {
                bean.type = type
            }
            addressAreaAdapter.setNewData(list)
        } else {
            ec_area.text = "$provinceName  $cityName  $districtName"
            addressDialog.dismiss()
        }
    }

    /**
     * These hold the current picker selection as ids and names. An empty string means the level is
     * not chosen yet, which the tab listener checks.
     */
    private var province = ""
    private var provinceName = ""
    private var city = ""
    private var cityName = ""
    private var district = ""
    private var districtName = ""

    /**
     * The dialog and tabLayout are rebuilt on every call, while the selection fields keep their
     * values from earlier openings. The province list is requested straight away.
     */
    private fun showAddressDialog() {
        mPresenter.getRegionList(countryId, 0)
        addressDialog = Dialog(this, R.style.MyDialog)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_address, null)
        addressDialog.setCancelable(true)
        val window = addressDialog.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
        }
        val sdkVersion = android.os.Build.VERSION.SDK_INT
        if (sdkVersion >= android.os.Build.VERSION_CODES.CUPCAKE) {
            if (window != null) {
                window.setWindowAnimations(R.style.DialogAnimBottom)
            }
        }
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
        }
        val lp = if (window != null) {
            window.attributes
        } else {
            null
        }
        // The width is stretched to the screen and the height fitted to the content, so the dialog
        // sits as a full-width panel at the bottom.
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        if (window != null) {
            window.attributes = lp
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        tabLayout = view.findViewById(R.id.tabLayout)
        tabLayout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.transparent)))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            // Tab 0 restarts the whole selection and clears all tab labels. Tabs 1 and 2 show an
            // empty list when the parent level has no id yet, and otherwise fetch the children of
            // that parent.
            override fun onTabSelected(p0: TabLayout.Tab?) {
                when (p0?.position) {
                    0 -> {
                        mPresenter.getRegionList(countryId, 0)
                        tabLayout.getTabAt(0)?.text = "请选择"
                        tabLayout.getTabAt(1)?.text = ""
                        tabLayout.getTabAt(2)?.text = ""
                        province = ""
                        provinceName = ""
                        city = ""
                        cityName = ""
                        district = ""
                        districtName = ""
                    }
                    1 -> {
                        if (province == "") {
                            addressAreaAdapter.setNewData(mutableListOf())
                        } else {
                            mPresenter.getRegionList(province, 1)
                        }
                    }
                    2 -> {
                        if (city == "") {
                            addressAreaAdapter.setNewData(mutableListOf())
                        } else {
                            mPresenter.getRegionList(city, 2)
                        }
                    }
                }
            }

        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(SimpleDividerItemDecoration(this, SizeUtils.dp2px(1f)))
        recyclerView.adapter = addressAreaAdapter
        addressDialog.setContentView(view)
        addressDialog.show()
    }
}
