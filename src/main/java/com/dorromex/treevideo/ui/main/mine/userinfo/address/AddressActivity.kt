/*
 * Sets up the delivery-address screen: a back button that closes it, a fixed title, and then
 * either the edit button or the add button, chosen by isEdit. Both buttons open
 * EditAddressActivity with the same countryId extra. The presenter is a new AddressPresent with
 * this activity attached as its view.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo.address

import android.content.Context
import android.content.Intent
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.userinfo.address.editaddress.EditAddressActivity
import kotlinx.android.synthetic.main.activity_address.*

class AddressActivity : BaseActivity<AddressContract.Present>(), AddressContract.View {
    override fun getContext(): Context {
        return mContext
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_address
    }

    // Read only in initLogic, so it must be set before that runs; with the default false, the add
    // button is shown instead of the edit button.
    var isEdit: Boolean = false

    override fun getMPresenter(): AddressContract.Present {
        // Each call builds a fresh presenter and attaches this activity to it before returning it.
        return AddressPresent().apply { attachView(this@AddressActivity) }
    }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = "收货地址"
        if (isEdit) {
            tv_address_edit.visibility = View.VISIBLE
            tv_address_edit.setOnClickListener {
                var intent = Intent(this@AddressActivity, EditAddressActivity::class.java)
                // EditAddressActivity saves to the server and lists the regions of country 1.
                intent.putExtra("countryId", "1")
                startActivity(intent)
            }
        } else {
            tv_address_add.visibility = View.VISIBLE
            tv_address_add.setOnClickListener {
                var intent = Intent(this@AddressActivity, EditAddressActivity::class.java)
                // Stored as the String "1", so the receiver has to read it as a String extra.
                intent.putExtra("countryId", "1")
                startActivity(intent)
            }
        }

    }

    override fun setListener() {

    }

    override fun processLogic() {

    }

}
