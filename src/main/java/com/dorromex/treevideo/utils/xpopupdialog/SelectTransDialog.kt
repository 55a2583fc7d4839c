/*
 * Fills a bottom sheet with one translator's details from a TransDetailBean and lets the user
 * confirm an order. initPopupContent wires the close and submit buttons, then calls setDetailData.
 * setDetailData maps each bean field onto a view and picks the grade, sex and button styling from
 * numeric codes. The close icon only dismisses, so the delegate hears nothing in that case.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context
import android.text.Html
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.home.findtrans.transdetail.TransDetailBean
import com.dorromex.treevideo.utils.ImageLoader
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.xpo_select_trans.view.*

class SelectTransDialog(context: Context, transBean: TransDetailBean, delegate: SelectTransDialog.SelectTransDialogDelegate):BottomPopupView(context){
    interface SelectTransDialogDelegate {
        fun onConfirm()
    }
     var transBean = transBean
    var delegate = delegate
    var adapter: SelectTransTypeAdapter?= null

    override fun getImplLayoutId(): Int =R.layout.xpo_select_trans

    override fun initPopupContent() {
        super.initPopupContent()
        image_close.setOnClickListener(object : View.OnClickListener{
                  override fun onClick(view:View){
                                   dismiss()
                              }
          }

         )
        tv_submit.setOnClickListener(object : View.OnClickListener{
                  override fun onClick(view:View){
                    delegate.onConfirm()
                       dismiss()
                              }
          }

         )
        // Runs after the listeners are set; calling setDetailData again with another bean rewrites
        // the views it touches.
        setDetailData(transBean)
     }
    // Text fields are always overwritten, but grade and sex views change only for the listed
    // codes, so any other code keeps what the layout or an earlier call set.
    fun setDetailData(bean: TransDetailBean){
        ImageLoader.loadHead(context,    image_avatar,   bean.avatar)
        tv_name.text=bean.nickname
        // Builds HTML from the source_num string, then pvnum inside a font tag that colors it,
        // then the socre string; Html.fromHtml turns this into styled text.
        tv_socre.text=Html.fromHtml(resources.getString(R.string.source_num)+"<font color='#38B8FA'>"+bean.pvnum+"</font>"+resources.getString(R.string.socre))
        tv_studary_time.text=bean.study_time
        tv_perssion.text=bean.industry
        tv_now_address.text=bean.residence
        tv_know_area.text=bean.familiar_places
        tv_hy.text=bean.good_industry
        tv_rejust.text=bean.refuse_type_name
        // translation 0 hides the grade block, while 1 to 4 show it with the c, b, a and s
        // background and icon; for example, 3 gives the a drawables.
        if (bean.translation==0){
            rel_trans.visibility=View.GONE
        }else if (bean.translation==1){
            rel_trans.visibility=View.VISIBLE
            ll_grade_bg.setBackgroundResource(R.drawable.bg_grade_c)
            image_grade.setImageResource(R.mipmap.icon_fanydj_c)

        }else if (bean.translation==2){
            rel_trans.visibility=View.VISIBLE
            ll_grade_bg.setBackgroundResource(R.drawable.bg_grade_b)
            image_grade.setImageResource(R.mipmap.icon_fanydj_b)

        }else if (bean.translation==3){
            rel_trans.visibility=View.VISIBLE
            ll_grade_bg.setBackgroundResource(R.drawable.bg_grade_a)
            image_grade.setImageResource(R.mipmap.icon_fanydj_a)

        }else if (bean.translation==4){
            rel_trans.visibility=View.VISIBLE
            ll_grade_bg.setBackgroundResource(R.drawable.bg_grade_s)
            image_grade.setImageResource(R.mipmap.icon_fanydj_s)

        }
        // sex 1 and 2 pick the man and women circle and icon. The age goes into tv_sex whatever
        // the sex code is.
        if (bean.sex == 1) {
            ll_sex.setBackgroundResource(R.drawable.shape_circle_sex_man)
            iv_sex.setBackgroundResource(R.mipmap.sex_men)
        } else if (bean.sex == 2) {
            ll_sex.setBackgroundResource(R.drawable.shape_circle_sex_women)
            iv_sex.setBackgroundResource(R.mipmap.sex_women)
        }
        tv_sex.text=bean.age.toString()
        tv_order_num.text=bean.order_num.toString()+resources.getString(R.string.order_num_people)
        // status 0 shows no_time and the can_not_order label in the n-suffixed style. Any other
        // status shows have_time and a label formatted with bean.price.
        if (bean.status==0){
            tv_status.text=resources.getString(R.string.no_time)
            tv_submit.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_submit.setTextColor(resources.getColor(R.color.color_text))
            tv_submit.setText(resources.getString(R.string.can_not_order))
        }else{
            tv_status.text=resources.getString(R.string.have_time)
            tv_submit.setBackgroundResource(R.drawable.bg_btn_border_23)
            tv_submit.setTextColor(resources.getColor(R.color.white))
            tv_submit.setText(String.format(resources.getString(R.string.order_money_pay),bean.price))
        }
    }

}
