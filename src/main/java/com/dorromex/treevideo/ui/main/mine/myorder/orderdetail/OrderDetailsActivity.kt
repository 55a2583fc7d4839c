/*
 * Shows one order's details and turns its status codes into a status label and a single action
 * button. initView reads the order id and a translator flag from the intent. getData, run on every
 * onResume, picks the translator or customer detail request by that flag. The result arrives in
 * onDetailSuccess, which keeps the bean and fills the views. The action button's click handler,
 * set in initData, reads that kept bean again to open the cancel dialog, the complaint screen or
 * the comment screen. A successful cancel shows its message and reloads the details.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.orderdetail

import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.ui.main.mine.myneed.MyNeedActivity
import com.dorromex.treevideo.ui.main.mine.myorder.ContentBean
import com.dorromex.treevideo.ui.main.mine.myorder.applycomplaint.ApplyComplaintActivity
import com.dorromex.treevideo.ui.main.mine.myorder.comment.CommentActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.lxj.xpopup.XPopup
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import kotlinx.android.synthetic.main.activity_order_details.*
import org.jetbrains.anko.startActivity

/**
 * 订单详情
 */
class OrderDetailsActivity : BaseKActivity(),OrderDetailsContract.View {
    /**
     * Reloading through getData redraws the status from the new details instead of changing the
     * views by hand.
     */
    override fun onCancleOrderSuccess(msg: String) {
        showToast(msg)
        getData()
    }

    /**
     * Null until the first details arrive, so a tap on the action button before then matches no
     * branch in initData and does nothing.
     */
    var contentBean:ContentBean?=null
    val mPresenter by lazy { OrderDetailsPresenter(this) }
    var orderid = ""//订单id
    /**
     * When true, the translator detail request is used, the username row is shown, and the action
     * button is hidden at the end of onDetailSuccess.
     */
    var isTransOrder = false//是否是翻译员订单
    override fun initView() {
        // Attaches this view so the presenter's callbacks can reach it.
        mPresenter.attachView(this)
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text=resources.getString(R.string.order_detail)
        orderid = intent.getStringExtra("id")
        isTransOrder=intent.getBooleanExtra("isTransOrder",false)
    }
    fun getData(){
        if (isTransOrder){
            mPresenter.geTransOrderDetail(orderid)
        }else {
            mPresenter.geOrderDetail(orderid)
        }
    }
    /**
     * Reloading on each resume means the status is fetched again after returning from the
     * complaint, comment or cancel flow.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }
    override fun onDetailSuccess(bean: ContentBean) {
        contentBean=bean
        ImageLoader.loadHead(this,image_avatar,bean.avatar)
        tv_name.text=bean.nickname
        if (isTransOrder){
            ll_username.visibility=View.VISIBLE
            ll_trans_hint.visibility=View.GONE
            tv_username.text=bean.username
            tv_phone_hint.text=resources.getString(R.string.kehu_link_type)
        }else{
            ll_username.visibility=View.GONE
            ll_trans_hint.visibility=View.VISIBLE
            tv_phone_hint.text=resources.getString(R.string.fanyi_link_type)
        }
       tv_phone.text=bean.mobile
        tv_address.text=bean.address
        tv_hy.text=bean.industry
        tv_trans_type.text=bean.type
        // For example, a day_nums of 3 shows as "3" followed by the day string.
        tv_time_span.text=bean.day_nums.toString()+resources.getString(R.string.day)
        tv_time.text=bean.w_time+resources.getString(R.string.to)+bean.e_time
        tv_money.text=bean.money.toString()+resources.getString(R.string.yuan)
        tv_total_money.text=bean.money.toString()+resources.getString(R.string.yuan)
        tv_order_time.text=bean.add_time
        // Status codes: 1 is booked, with a cancel button only when cancel is 1; 2 is in service,
        // split further by ss_status; 3 is finished; 4 is cancelled; 5 is refunded. Any other code
        // leaves the views as they were.
        when(bean.order_status){
            1->{
                tv_status.text=resources.getString(R.string.oready_order)
                if (bean.cancel==1){
                    tv_right.text=resources.getString(R.string.cancle_order)
                    tv_right.visibility=View.VISIBLE
                }else{
                    tv_right.visibility=View.GONE
                }

            }
            2->{
               // ss_status 0 offers a complaint, 1 shows the complaint state, 2 hides the button,
               // and 3 shows the rejected text. Any other value leaves the status label unchanged.
               if (bean.ss_status==0){
                   tv_status.text=resources.getString(R.string.servering)
                   tv_right.text=resources.getString(R.string.appley)
                   tv_right.visibility=View.VISIBLE

                }else if (bean.ss_status==1){
                   tv_status.text=resources.getString(R.string.shensu)
                   tv_right.text=resources.getString(R.string.shensu)
                   tv_right.visibility=View.VISIBLE
                   tv_right.setBackgroundColor(resources.getColor(R.color.white))
                   tv_status.setTextColor(resources.getColor(R.color.color_ff3a))
                   tv_right.setTextColor(resources.getColor(R.color.color_ff3a))
               }else if(bean.ss_status==2){
                   tv_status.text=resources.getString(R.string.servering)
                   tv_right.text= resources.getString(R.string.oready_pass)
                   tv_right.visibility=View.GONE
               }else if(bean.ss_status==3){
                   tv_status.text=resources.getString(R.string.servering)
                   tv_right.text= resources.getString(R.string.oready_rejust)
                   tv_right.visibility=View.VISIBLE
                   tv_right.setBackgroundColor(resources.getColor(R.color.white))
                   tv_status.setTextColor(resources.getColor(R.color.color_ff3a))
                   tv_right.setTextColor(resources.getColor(R.color.color_text))
               }
            }
            3->{
                tv_status.setTextColor(resources.getColor(R.color.color_hint))
                tv_status.text=resources.getString(R.string.oready_over)
                tv_right.visibility=View.VISIBLE
                // pl_status 0 invites a comment. Any other value shows the commented text in plain
                // colours.
                if (bean.pl_status==0){
                    tv_right.text=resources.getString(R.string.comment_now)
                }else{
                    tv_right.text=resources.getString(R.string.order_commented)
                    tv_right.setTextColor(resources.getColor(R.color.color_text))
                    tv_right.setBackgroundColor(resources.getColor(R.color.white))
                }
            }
            4->{
                tv_status.text=resources.getString(R.string.cancled)
                tv_right.text=""
                tv_right.visibility=View.GONE
            }
            5->{
                tv_status.text=resources.getString(R.string.order_back_money)
                tv_right.text=""
                tv_right.visibility=View.GONE

            }
            else->{

            }
        }
        // This runs after the when block, so it overrides any visibility set above. Translator
        // orders never show the action button.
        if (isTransOrder){
            tv_right.visibility=View.GONE
        }

    }
    override fun layoutId(): Int {
        return R.layout.activity_order_details
    }

    override fun initData() {
        tv_right.setOnClickListener {
            // These branches mirror the ones in onDetailSuccess. Only booked orders that can be
            // cancelled, in-service orders with ss_status 0 and finished orders with pl_status 0
            // act on a tap. All other states ignore it.
            when(contentBean?.order_status){
                1->{
                    if (contentBean!=null && contentBean!!.cancel==1){//可取消
                        showCancleDialog(contentBean?.id.toString())
                    }
                }
                2->{//服务中
                    if (contentBean!=null && contentBean!!.ss_status==0){//未申诉
                        // The order id and suid are passed as strings. A null id or suid would
                        // arrive as the text "null".
                        startActivity<ApplyComplaintActivity>("id" to contentBean?.id.toString(),"suid" to contentBean?.suid.toString())
                    }
                }
                3->{//已完成
                    if (contentBean!=null && contentBean!!.pl_status==0){//去评论
                        startActivity<CommentActivity>("bean" to contentBean)
                    }
                }
            }
        }
        ll_link_server.setOnClickListener {
            // Opens MyNeedActivity with the type extra set to 2.
            startActivity<MyNeedActivity>("type"  to 2)
        }
        ll_online_server.setOnClickListener {
            // The chat is opened with the logged-in user's nickname and avatar as client info, and
            // the uid as the customer's id.
            val userInfo= LoginUtils.getUserInfo()
            val info =
                    hashMapOf("name"  to userInfo?.nickname!!,
                            "avatar" to userInfo.avatar)
            val intent = MQIntentBuilder(this)
                    .setClientInfo(info) //设置顾客的信息
                    .setCustomizedId(userInfo.uid.toString()) //设置顾客的唯一id
                    .build()
            startActivity(intent)

        }
    }
    /**
     * Called only from the action button with the bean's id. Nothing is sent until the user
     * confirms.
     */
    fun showCancleDialog(id : String){
        val builder = XPopup.Builder(this)
        val asCustom = builder.asCustom(
            XPConfirmDialog(
                this,
                resources.getString(R.string.cancel),
                resources.getString(R.string.sure_cancle_order),
                "确定",
                object : XPConfirmDialog.XPConfirmDialogDelegate {
                    override fun onConfirm() {
                        // "4" matches the cancelled code in onDetailSuccess. On success,
                        // onCancleOrderSuccess reloads the details.
                        mPresenter.cancleOrder("4",id)
                    }
                }
            )
        )
        asCustom.show()
    }
}
