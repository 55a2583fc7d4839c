/*
 * Shows a three-column grid of contract types fetched from the server, lets the user pick one or
 * type a custom name, and sends the choice on to BuyContractGiftActivity. processLogic asks the
 * presenter for the list, and onContractRelationship stores it in data and customize_id before
 * handing it to the adapter. Tapping an item and editing the text field each clear every isChecked
 * flag and overwrite contract_id and contract_name, so whichever happened last decides what is
 * submitted. A static companion field points to the live instance.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.bindcontract

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.lljjcoder.style.citylist.Toast.ToastUtils
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.home.userdetail.buycontractgift.BuyContractGiftActivity
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import kotlinx.android.synthetic.main.activity_bind_contract.*

class BindContractActivity : BaseActivity<BindContractContract.Present>(), BindContractContract.View {



    lateinit var rechargeAdapter: BindContractAdapter


    private var p = 1
    // Replaced as a whole by onContractRelationship; the click and text handlers read this field
    // each time they run, so they always see the latest list.
    private var data: ArrayList<BindContractBean.ListBean> = ArrayList()
    var uid = ""
    var contract_id =0
    // Id sent on submit when the user types a name instead of picking an item; it comes from the
    // server payload.
    var customize_id = 0
    var contract_name = ""
    companion object {
         /**
          * Set in initLogic and cleared in onDestroy only while it still refers to that same
          * activity.
          */
         var bindContractActivityInstance: BindContractActivity? = null
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bind_contract
    }

    // Builds a new presenter and attaches this view on every call.
    override fun getMPresenter(): BindContractContract.Present {
        val present = BindContractPresent()
        present.attachView(this)
        return present
    }

    override fun initLogic() {
        bindContractActivityInstance = this
        iv_back.setOnClickListener { finish() }
        tv_title.text = "绑定契约"
        rechargeAdapter = BindContractAdapter()
        rechargeAdapter.setOnItemClickListener { adapter, view, position ->
            for (data in data) {
                data.isChecked = false
            }
            // Clearing the field fires the text watcher, which unchecks everything and sets
            // contract_id to 0 and contract_name to empty, so the chosen item's id and name must
            // be written after this line or they would be wiped.
            et_contract_name.setText(Editable.Factory.getInstance().newEditable(""))
            data[position].isChecked = true
            contract_id = data[position].contract_id
            contract_name = data[position].contract_name.toString()
            rechargeAdapter.notifyDataSetChanged()
        }



        recycler_view.layoutManager = GridLayoutManager(this, 3)
        // Column count here matches the layout manager's span of 3, with 30 pixels of spacing and
        // no outer edge spacing.
        recycler_view.addItemDecoration(GridSpacingItemDecoration(3, 30, false))
        recycler_view.adapter = rechargeAdapter
        // The launching Intent must carry a "uid" string extra, or this line throws.
        uid = intent.getStringExtra("uid")!!
        btn_submit.setOnClickListener {
            var intent = Intent()
            // Zero means no choice: nothing tapped, or the text field emptied. Typing "abc" sets
            // contract_id to customize_id, so if the server sent 0 for customize_id the toast
            // shows here as well.
            if(contract_id==0){
                ToastUtils.showShortToast(getMContext(),"请选择或填写一种契约关系")
            }else{
                intent.setClass(this, BuyContractGiftActivity()::class.java)
                intent.putExtra("uid",uid)
                intent.putExtra("contract_id",contract_id)
                intent.putExtra("contract_name",contract_name)
                startActivity(intent)
            }
        }
        et_contract_name.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(edit: Editable) {
            }

            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                text: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

                // Typing replaces any tapped item, so all items are unchecked before the custom id
                // is chosen.
                for (data in data) {
                    data.isChecked = false
                }
                // An edit that leaves text selects the custom id; one that empties the field
                // selects nothing.
                contract_id = if (text.isEmpty()) 0 else customize_id
                contract_name = et_contract_name.text.toString()
                rechargeAdapter.notifyDataSetChanged()
            }
        })

    }

    override fun processLogic() {

        // Starts the request; the result comes back through onContractRelationship.
        getMPresenter().contractRelationship()
    }

    override fun setListener() {

    }

    override fun onEmpty() {

    }

    override fun onError() {

    }

    override fun getContext(): Context {
        return getMContext()
    }



    override fun onContractRelationship(bindContractBean: BindContractBean) {
        layout_empty.visibility = View.GONE
        if (bindContractBean.list != null) {
            // The cast keeps the bean's own list object, so the isChecked flags changed by the
            // handlers are on the same items the adapter draws. A null list leaves the previous
            // data in place.
            data = bindContractBean.list as ArrayList<BindContractBean.ListBean>
        }
        customize_id =bindContractBean.customize_id
        rechargeAdapter.setNewData(data)
    }

    override fun onDestroy() {
        // The identity check stops an older instance that is destroyed late from clearing a newer
        // activity's reference.
        if (bindContractActivityInstance === this) {
            bindContractActivityInstance = null
        }
        super.onDestroy()
    }
}
