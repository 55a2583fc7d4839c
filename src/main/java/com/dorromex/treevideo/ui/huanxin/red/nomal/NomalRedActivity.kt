/*
 * Lets the user send a red packet in one of two modes, chosen by the "type" intent extra: a plain
 * packet with an amount and a message, or a video packet. A video packet can use a preset picked
 * from a grid that the presenter loads. Typing an amount clears any grid selection, and tapping a
 * grid item copies its price into the amount field. Submitting asks the presenter to send. Its
 * success callback lowers the locally stored balance by the sent amount, then returns the amount,
 * message, type and packet id to the caller as an OK result and closes.
 */
package com.dorromex.treevideo.ui.huanxin.red.nomal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.utils.LoginUtils
import kotlinx.android.synthetic.main.activity_send_nomal_red.*

/**
 * @Description:    发红包
 */
class NomalRedActivity : BaseActivity<NomalRedContract.Present>(), NomalRedContract.View {
    var redAdapter: RedVideoAdapter? = null
    //type等于0是普通红包
    //type等于1是视频红包
    var type: Int = 0
    // Amount of the latest submit; the success callbacks subtract it from the balance and
    // paySuccess puts it in the result.
    var checkedMoney: String =""
    // Id of the checked preset in video mode; empty means the typed amount is sent instead.
    var checkedId: String =""
    // Shared with the adapter; the items' ischecked flags are the selection state, and the click
    // handler keeps at most one set.
    var redList: ArrayList<RedItemBean> = arrayListOf()
    override fun sendVideoRedPackageSuccess(red_id: String) {
        var userInfo: UserInfoBean? = LoginUtils.getUserInfo()
        // Video mode lowers the stored balance by checkedMoney, e.g. a balance of "50.0" minus "5"
        // is saved as "45.0".
        userInfo?.now_money=userInfo!!.now_money?.toFloat()!!.minus(checkedMoney.toFloat()).toString()
        LoginUtils.saveUserInfo(userInfo)
        paySuccess(red_id)


    }

    override fun sendNomalRedPackageSuccess(red_id: String) {
        var userInfo: UserInfoBean? = LoginUtils.getUserInfo()
        // Plain mode subtracts the value still in the amount field, which is the same text stored
        // in checkedMoney at submit.
        userInfo?.now_money=userInfo!!.now_money?.toFloat()!!.minus(et_money.text.toString().toFloat()).toString()
        LoginUtils.saveUserInfo(userInfo)
        paySuccess(red_id)
    }

    override fun getRedListSuccess(list: List<RedItemBean>) {
        // Refills the existing list rather than replacing it, so the click handler, the text
        // watcher and the adapter all keep working on one list.
        redList.clear()
        redList.addAll(list)
        redAdapter?.setNewData(redList)
    }

    override fun initLogic() {

        var immersionBar = ImmersionBar.with(this)
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.color_wait)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(false)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init()
        iv_back.setOnClickListener {
            finish()
        }
        // A missing extra gives 0, the plain mode; every other value takes the video branch.
        type=intent.getIntExtra("type",0)
        if (type==0) {
            tv_title.text=resources.getString(R.string.send_red_package)
            ll_video.visibility=View.GONE
            tv_money_hint.text=resources.getString(R.string.red_num)
        }else{
            tv_title.text=resources.getString(R.string.video_red_package)
            tv_money_hint.text=resources.getString(R.string.video_red_package_mine)
            ll_video.visibility=View.VISIBLE
            redAdapter= RedVideoAdapter()
            recyclerView.layoutManager=GridLayoutManager(this,3)
            recyclerView.adapter=redAdapter
            redAdapter?.let {
                // Radio-style toggle: tapping the checked item unchecks it, and tapping another
                // item checks it, copies its price into the amount field and unchecks all the
                // rest.
                it.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                    val size = redList.size
                    for (i in 0 until size) {
                        if (i==position){
                            if(redList[i].ischecked){
                                redList[i].ischecked=false
                            }else{
                                // setText triggers the text watcher, which unchecks every item, so
                                // the item must be checked after this call or the selection would
                                // be wiped.
                                et_money.setText(redList[i].price.toString())
                                redList[i].ischecked=true
                            }
                        }else{
                            redList[i].ischecked=false
                        }
                    }
                    redAdapter?.notifyDataSetChanged()
                }
            }
            getMPresenter().getRedList()
        }
        // Shows the stored balance once, when the screen opens.
        tv_blance.text=LoginUtils.getUserInfo()?.now_money

    }



    override fun getContext(): Context = mContext

    override fun getMPresenter(): NomalRedContract.Present = NomalRedPresent().apply { attachView(this@NomalRedActivity) }

    override fun getLayoutRes(): Int = R.layout.activity_send_nomal_red

    override fun setListener() {
        tv_submit.setOnClickListener {
            if(type==0) {
                // Plain mode needs a non-empty amount and a non-blank message, and it doesn't
                // compare the amount with zero.
                if (et_money.text.isEmpty()) {
                    showToast(resources.getString(R.string.red_un_input))
                    return@setOnClickListener
                }
                if (et_hint.text.toString().trim().isEmpty()) {
                    showToast(et_hint.hint.toString())
                    return@setOnClickListener
                }
                checkedMoney = et_money.text.toString()
                getMPresenter().sendNomalRedPackage(et_hint.text.toString(),
                        et_money.text.toString())
            }else{
                // Cleared on each submit so an id from an earlier attempt isn't reused; the scan
                // takes the first checked item.
                checkedId = ""
                val size = redList.size
                for (i in 0 until size) {
                    if(redList[i].ischecked){
                        checkedMoney=redList[i].price.toString()
                        checkedId=redList[i].id.toString()
                        break
                    }
                }
                // With no preset checked, the typed amount must be present and greater than zero,
                // and the message must not be blank.
                if(checkedId.isEmpty()){
                    if (et_money.text.isEmpty()) {
                        showToast(resources.getString(R.string.red_un_input))
                        return@setOnClickListener
                    }
                    if (et_money.text.toString().toFloat()<=0) {
                        showToast(resources.getString(R.string.red_num_must_big_zero))
                        return@setOnClickListener
                    }
                    if (et_hint.text.toString().trim().isEmpty()) {
                        showToast(et_hint.hint.toString())
                        return@setOnClickListener
                    }
                    checkedMoney=et_money.text.toString()
                    // Custom amount path: the money is sent with an empty id.
                    getMPresenter().sendVideoRedPackage(et_hint.text.toString(), et_money.text.toString(),"")
                }else{
                    // Preset path: sends an empty money value with the preset id, skips the
                    // message check, and leaves checkedMoney holding the preset price from the
                    // scan.
                    getMPresenter().sendVideoRedPackage(et_hint.text.toString(), "",checkedId)
                }
            }
        }
        et_money.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-blank input unchecks every preset, so a typed amount and a preset are
                // never both selected; emptying the field leaves the selection as it is.
                if(s?.trim()!!.length>0 ){
                    val size = redList.size
                    for (i in 0 until size) {
                        redList[i].ischecked=false
                    }
                    redAdapter?.notifyDataSetChanged()
                }

            }

        })
    }

    override fun processLogic() {

    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    // Hands the send details back to the calling screen and closes; it is called only after the
    // balance has been saved.
    fun paySuccess(red_id:String){
        val intent=Intent()
        intent.putExtra("status","success")
        intent.putExtra("money",checkedMoney)
        intent.putExtra("hint",et_hint.text.toString())
        intent.putExtra("type",type)
        intent.putExtra("red_id",red_id)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }


}
