/*
 * Shows a gift product passed in the intent and lets the user pick one value for each of its
 * attributes before ordering. initLogic reads the extras, fills the header and, if there are
 * attributes, binds a SelectFormatAdapter with this activity as its delegate, then calls getKeys
 * to select the default spec. Each tap in the adapter builds a sorted, comma-joined key and calls
 * onItemSelected. That method finds the productValue entry with the same suk and shows its price.
 * Tapping the bottom bar opens ConfirmOrderActivity with the ids and the matched entry's unique
 * value.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.selectformat

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.GiftProductBean
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.confirmorder.ConfirmOrderActivity
import com.dorromex.treevideo.utils.ImageLoader
import kotlinx.android.synthetic.main.fragment_select_format.*
import org.jetbrains.anko.startActivity

class SelectFormatActivity:BaseActivity<SelectFormatContract.Present>(),SelectFormatContract.View,SelectFormatAdapter.SelectFormatAdapterDelegate{

    var productBean: GiftProductBean? = null
    /**
     * Set only by onItemSelected, and null while no productValue suk matches the current key.
     */
    var productSelected: GiftProductBean.ProductValueItem? = null
    var formatAdapter: SelectFormatAdapter? = null
    /**
     * dynamicId, uid and proid are read in initLogic and passed unchanged to ConfirmOrderActivity.
     */
    var dynamicId: String = ""
    var uid: String = ""
    var proid: String = ""

    /**
     * Builds a new presenter and attaches this view on each call; the presenter adds no members of
     * its own.
     */
    override fun getMPresenter(): SelectFormatContract.Present {
        val present = SelectFormatPresent()
        present.attachView(this)
        return present
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_select_format
    }

    override fun processLogic() {
    }

    override fun initLogic() {
        dynamicId = intent.getStringExtra("dynamicId")
        uid = intent.getStringExtra("uid")
        proid = intent.getStringExtra("proid")
        productBean = intent.getSerializableExtra("bean") as GiftProductBean
        ImageLoader.loadImage(this,img_goods_pic,productBean?.pro_img)
        tv_goods_name.text = productBean?.pro_name
        tv_goods_price.text = productBean?.price
        if(productBean?.productAttr!!.size>0){
            myrecycleview.visibility = View.VISIBLE
            formatAdapter = SelectFormatAdapter()
            myrecycleview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)
            formatAdapter?.bindToRecyclerView(myrecycleview)
            formatAdapter?.setNewData(productBean?.productAttr)
            formatAdapter?.delegate = this
            // Runs after the adapter is bound, so the price shown at start is that of the
            // first-value combination.
            getKeys()
        }else{
            myrecycleview.visibility = View.GONE
        }
    }

    override fun setListener() {
        img_close.setOnClickListener {
            finish()
        }
        rel_bottom.setOnClickListener {
            // The spce_key extra carries productSelected's unique only when a spec matched the
            // key; otherwise the key extra is left blank.
            if(productSelected!=null){
                startActivity<ConfirmOrderActivity>("dynamicId" to dynamicId,"uid" to uid,"proid" to proid,"spce_key" to productSelected?.unique)
            }else{
                startActivity<ConfirmOrderActivity>("dynamicId" to dynamicId,"uid" to uid,"proid" to proid,"spce_key" to "")
            }
        }
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * Takes the first productValue whose suk equals sku. If nothing matches, the selection is
     * cleared and the previous price stays.
     */
    override fun onItemSelected(sku: String) {
        productSelected = null
        // Compares each suk in order with the key and stops at the first match. Suk strings must
        // use the same sorted comma-joined form that both getKeys methods build.
        for (i in 0 until productBean?.productValue!!.size){
            if(sku == productBean?.productValue!![i].suk){
                productSelected = productBean?.productValue!![i]
                tv_goods_price.text = productSelected?.price
                break
            }

        }

    }

    // Selects the default spec made of the first value of every attribute
    fun getKeys(){
        var daima = ""
        for(i in 0 until productBean?.productAttr!!.size){
            if(productBean?.productAttr!![i].attr_values.size>0){
                daima = daima + productBean?.productAttr!![i].attr_values[0] +","
            }
        }

        // Drops the trailing comma, and sorts the values as a tap on a value does.
        if(daima.contains(",")){
            daima = daima.substring(0,daima.lastIndexOf(","))
        }
        if(!TextUtils.isEmpty(daima)){
            // Example: attributes with first values red and M give "red,M,", then "red,M". Sorting
            // gives "M,red", because upper case sorts before lower case. This is the same order
            // the adapter's getKeys produces.
            onItemSelected(daima.split(",").sorted().joinToString(","))
        }
    }
}
