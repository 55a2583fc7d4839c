/*
 * Shows and edits a translator's profile. On start it asks the presenter for the saved profile and
 * for the list of rejection types. It then fills the avatar, level badge, text fields and
 * open/closed switch from the returned bean, and lets the user pick a rejection type from a popup.
 * The switch sends its new state to the presenter at once. Submit checks the fields in order and
 * sends them all in one save call. Both the switch and submit depend on infoBean, because they
 * need its id.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.translate.translateinfo

import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.ui.main.mine.wallet.translate.RejestTypeBean
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.xpopupdialog.SelectSexToDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_translate_info.*

class TranslateInfoActivity : BaseKActivity(), TranslateInfoContract.View {

    // Last loaded profile. It is null until onInfoSuccess, and while it is null both the switch
    // and submit stop without a message.
    var infoBean: TranslateInfoBean? = null
    // 1 means open and 0 means closed. It is set from bean.status and flipped locally before
    // setStatus is called.
    var isOpen = 0
    // Id of the chosen rejection type. It comes from the loaded bean or the popup, and 0 means
    // none, which blocks submit.
    var rejustId = 0
    var selectedRejestBean: RejestTypeBean? = null
    // Options shown in the popup. The list stays empty until the type list arrives, and each reply
    // is appended rather than replacing it.
    var rejustList = ArrayList<RejestTypeBean>()
    // Created lazily on first use; attachView in initView binds it to this activity.
    val mPresent: TranslateInfoPresent by lazy { TranslateInfoPresent(this) }


    override fun onSaveInfoSuccess(msg: String) {
        showToast(msg)
    }

    override fun onRejestTypeListSuccess(list: List<RejestTypeBean>) {
        rejustList.addAll(list)
    }

    override fun onSetStatusSuccess(msg: String) {
        showToast(msg)
    }

    override fun onInfoSuccess(bean: TranslateInfoBean) {
        infoBean = bean
        ImageLoader.loadHead(this, image_head, bean.avatar)
        tv_nickname.text = bean.nickname
        // Levels 1 to 4 show the c, b, a and s badges, and 0 hides the badge. Any other value
        // leaves the badge as the layout set it.
        when (bean.translation) {
            0 -> {
                image_level.visibility = View.GONE
            }
            1 -> {
                image_level.visibility = View.VISIBLE
                image_level.setImageResource(R.mipmap.icon_fanydj_c)
            }
            2 -> {
                image_level.visibility = View.VISIBLE
                image_level.setImageResource(R.mipmap.icon_fanydj_b)
            }
            3 -> {
                image_level.visibility = View.VISIBLE
                image_level.setImageResource(R.mipmap.icon_fanydj_a)
            }
            4 -> {
                image_level.visibility = View.VISIBLE
                image_level.setImageResource(R.mipmap.icon_fanydj_s)
            }
        }

        // Preselects the stored type so submit passes the rejustId check without opening the
        // popup. selectedRejestBean stays null, so the popup still gets an empty current name.
        rejustId = bean.refuse_type
        tv_select_type.text = bean.refuse_type_name
        ed_edu_time.setText(bean.study_time)
        ed_edu_hy.setText(bean.industry)
        ed_address.setText(bean.residence)
        ed_know_area.setText(bean.familiar_places)
        ed_know_hy.setText(bean.good_industry)
        ed_phone.setText(bean.mobile)
        ed_zalo.setText(bean.zalo)
        ed_wx.setText(bean.wx)
        ed_qq.setText(bean.qq)
        // Only status 0 shows the closed icon; any other value, for example 2, sets isOpen to 1.
        if (bean.status == 0) {
            isOpen = 0
            image_check.setImageResource(R.mipmap.but_kaig_g)

        } else {
            isOpen = 1
            image_check.setImageResource(R.mipmap.but_kaig_k)
        }
    }


    override fun layoutId() = R.layout.activity_translate_info


    override fun initView() {
        // Binds the presenter to this view so its success callbacks arrive here.
        mPresent.attachView(this)
        iv_back.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.fanyi_rz)

        ll_isopen.setOnClickListener {
            // Taps are ignored until the profile has loaded, since the status request needs
            // bean.id.
            val bean = infoBean ?: return@setOnClickListener
            if (isOpen == 1) {
                isOpen = 0
                image_check.setImageResource(R.mipmap.but_kaig_g)
            } else {
                isOpen = 1
                image_check.setImageResource(R.mipmap.but_kaig_k)
            }
            mPresent.setStatus(isOpen, bean.id)
        }
    }


    override fun initData() {
        // The two requests are independent, so the popup lists whatever types have arrived by the
        // time it is tapped.
        mPresent.getInfo()
        mPresent.getRejestType()
        tv_select_type.setOnClickListener {
            // Passes the name picked in this session as the popup's current value, or an empty
            // string if nothing has been picked yet.
            XPopup.Builder(this)
                    .asCustom(SelectSexToDialog(this,
                            if (selectedRejestBean != null) selectedRejestBean?.name!! else "",
                            rejustList,
                            object : SelectSexToDialog.SelectSexToDialogDelegate {
                                override fun onSelect(position: Int) {
                                    // position indexes rejustList, the same list object handed to
                                    // the dialog.
                                    selectedRejestBean = rejustList[position]
                                    rejustId = selectedRejestBean!!.id
                                    tv_select_type.text = selectedRejestBean?.name
                                }
                            })
                    ).show()
        }
        btn_submit.setOnClickListener {
            // Fields are checked in screen order, and only the first empty one is reported, with
            // its hint as the message. Text made only of spaces counts as empty.
            if(ed_edu_time.text.toString().trim().isEmpty()){
                showToast(ed_edu_time.hint.toString())
                return@setOnClickListener
            }
            if(ed_edu_hy.text.toString().trim().isEmpty()){
                showToast(ed_edu_hy.hint.toString())
                return@setOnClickListener
            }
            if(ed_address.text.toString().trim().isEmpty()){
                showToast(ed_address.hint.toString())
                return@setOnClickListener
            }
            if(ed_know_area.text.toString().trim().isEmpty()){
                showToast(ed_know_area.hint.toString())
                return@setOnClickListener
            }
            if(ed_know_hy.text.toString().trim().isEmpty()){
                showToast(ed_know_hy.hint.toString())
                return@setOnClickListener
            }
            // The rejection type check sits between the industry check and the phone check, so its
            // message appears in that order.
            if(rejustId==0){
                showToast(resources.getString(R.string.reject_type_hint))
                return@setOnClickListener
            }
            if(ed_phone.text.toString().trim().isEmpty()){
                showToast(ed_phone.hint.toString())
                return@setOnClickListener
            }
            if(ed_zalo.text.toString().trim().isEmpty()){
                showToast(ed_zalo.hint.toString())
                return@setOnClickListener
            }
            if(ed_wx.text.toString().trim().isEmpty()){
                showToast(ed_wx.hint.toString())
                return@setOnClickListener
            }
            if(ed_qq.text.toString().trim().isEmpty()){
                showToast(ed_qq.hint.toString())
                return@setOnClickListener
            }

            // Even when every field is filled, nothing is sent until the profile has loaded,
            // because the id comes from it.
            val bean = infoBean ?: return@setOnClickListener
            // Every value is sent as a trimmed string, including the numeric id and refuse_type.
            mPresent.saveInfo(
                id = bean.id.toString(),
                study_time = ed_edu_time.text.toString().trim(),
                industry = ed_edu_hy.text.toString().trim(),
                residence = ed_address.text.toString().trim(),
                familiar_places = ed_know_area.text.toString().trim(),
                good_industry = ed_know_hy.text.toString().trim(),
                refuse_type = rejustId.toString(),
                mobile = ed_phone.text.toString().trim(),
                zalo = ed_zalo.text.toString().trim(),
                wx = ed_wx.text.toString().trim(),
                qq = ed_qq.text.toString().trim()
            )
        }
    }
}
