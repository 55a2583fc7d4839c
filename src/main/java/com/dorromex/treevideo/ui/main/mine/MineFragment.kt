/*
 * Shows the logged-in user's profile and routes taps to the other account screens. While logged
 * in, loadData on first load and every onResume ask the presenter for user info. onUserInfoSuccess
 * fills the header and stores the bean, which the VIP row and dialog need before plans can be
 * shown. The first plan list builds and shows VipOpenDialog. Its tab switches refetch plans by
 * type, and its pay action calls vipPay, whose success reloads the user info.
 */
package com.dorromex.treevideo.ui.main.mine

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.main.mine.fans.FansActivity
import com.dorromex.treevideo.ui.main.mine.help.HelpActivity
import com.dorromex.treevideo.ui.main.mine.medalwall.MedalWallActivity
import com.dorromex.treevideo.ui.main.mine.member.dredge.DredgeActivity
import com.dorromex.treevideo.ui.main.mine.mycollect.MyCollectActivity
import com.dorromex.treevideo.ui.main.mine.mycontract.ContractListActivity
import com.dorromex.treevideo.ui.main.mine.mygift.MyGiftActivity
import com.dorromex.treevideo.ui.main.mine.service.ServiceActivity
import com.dorromex.treevideo.ui.main.mine.share.ShareActivity
import com.dorromex.treevideo.ui.main.mine.visit.VisitActivity
import com.dorromex.treevideo.ui.main.mine.focus.FocusActivity
import com.dorromex.treevideo.ui.main.mine.mycircle.MyCircleActivity
import com.dorromex.treevideo.ui.main.mine.mycollect2.MyCollect2Activity
import com.dorromex.treevideo.ui.main.mine.mydynamics.MyDynamicActivity
import com.dorromex.treevideo.ui.main.mine.myinvitation.MyInvitationActivity
import com.dorromex.treevideo.ui.main.mine.mytree.MyTreeActivity
import com.dorromex.treevideo.ui.main.mine.myorder.MyOrderActivity
import com.dorromex.treevideo.ui.main.mine.mywallet.MyWalletActivity
import com.dorromex.treevideo.ui.main.mine.posttask.PostTaskActivity
import com.dorromex.treevideo.ui.main.mine.receivetask.ReceiveTaskActivity
import com.dorromex.treevideo.ui.main.mine.setting.SettingActivity
import com.dorromex.treevideo.ui.main.mine.share.convertvip.ConvertVipBean
import com.dorromex.treevideo.ui.main.mine.userinfo.UserInfoActivity
import com.dorromex.treevideo.ui.main.mine.verified.VerifiedActivity
import com.dorromex.treevideo.ui.main.mine.wallet.WalletActivity
import com.dorromex.treevideo.ui.main.mine.wallet.invitationcode.InvitationCodeActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.dorromex.treevideo.utils.xpopupdialog.VipOpenDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.fragment_mine.*
import org.jetbrains.anko.support.v4.startActivity

class MineFragment : BaseLazyFragment<MineContract.Present>(), MineContract.View {

    /**
     * Holds the last profile from onUserInfoSuccess and stays null until the first response
     * arrives; the VIP row and initVipDialog both read it.
     */
    var userInfoBean: UserInfoBean? = null
    /**
     * After a purchase the profile is requested again, so the header is refilled from fresh server
     * data.
     */
    override fun onVipPaySuccess(msg: String) {
        ToastUtils.showShort(msg)
        mPresenter.getUserInfo()
    }

    override fun onGetVipDataListSuccess(list: List<ConvertVipBean>) {
        // The dialog is built and shown from the first list; later lists just replace its data.
        // userInfoBean must already be set, because initVipDialog reads its level with !!.
        if (vipOpenDialog == null) {
            initVipDialog(list)
            XPopup.Builder(context).asCustom(vipOpenDialog).show()
        }
        // This also runs for the first list, which the constructor has just received, so
        // setDataList is called on every response.
        vipOpenDialog?.setDataList(list)
    }

    /**
     * Runs on each user-info response, including every resume while logged in, so these views are
     * overwritten each time from the newest bean.
     */
    override fun onUserInfoSuccess(bean: UserInfoBean) {
        userInfoBean = bean
        LoginUtils.saveUserInfo(bean)
        ImageLoader.loadHead(mContext, iv_head_img, bean.avatar)
        // The head image is always loaded, but the background only for a non-empty avatar, so an
        // empty avatar keeps whatever background was shown before.
        if (!TextUtils.isEmpty(bean.avatar))
            ImageLoader.loadImage(mContext, image_background, bean.avatar)
        tv_name.text = bean.nickname
        tv_sign.text = bean.signature
        tv_focus.text = bean.attention_nums.toString() + " 关注"
        tv_fans.text = bean.fan_nums.toString() + " 粉丝"
        tv_y_id.text = "友树ID：" + bean.y_id
        tv_sex.text = bean.age.toString() + "岁"
        // Age 0 hides the whole sex and age badge. Otherwise sex 1 picks the male icon and
        // background, and any other value picks the female ones.
        if (bean.age == 0) {
            ll_sex.visibility = View.GONE
        } else {
            ll_sex.visibility = View.VISIBLE
            if (bean.sex == 1) {
                iv_sex.setImageResource(R.mipmap.user_icon_man)
                ll_sex.background = mContext.resources.getDrawable(R.drawable.shape_circle_sex_man)
            } else {
                iv_sex.setImageResource(R.mipmap.user_icon_woman)
                ll_sex.background = mContext.resources.getDrawable(R.drawable.shape_circle_sex_women)
            }
        }
        // pid 0 shows the row that opens InvitationCodeActivity, and any nonzero pid hides it.
        if (bean.pid == 0) {
            ll_no_code.visibility = View.VISIBLE
        } else {
            ll_no_code.visibility = View.GONE
        }
        // A status other than 0, 1 or 2 leaves the text from the layout or from the previous
        // response.
        if (bean.apply_status == 1) {
            tv_ver_status.text = "已认证"
        } else if (bean.apply_status == 0) {
            tv_ver_status.text = "审核中"
        } else if (bean.apply_status == 2) {
            tv_ver_status.text = "未通过"
        }

    }

    override fun initAll() {
    }

    /**
     * Row ids do not always match the screen they open, for example ll_my_gift opens
     * MyTreeActivity, so the mapping below is the one that applies.
     */
    override fun setListener() {
        tv_setting.setOnClickListener {
            startActivity<SettingActivity>()
        }
        tv_userinfo.setOnClickListener {
            startActivity<UserInfoActivity>()
        }
        ll_no_code.setOnClickListener {
            startActivity<InvitationCodeActivity>()
        }
        ll_my_gift.setOnClickListener {
            startActivity<MyTreeActivity>()
        }
        ll_my_contract.setOnClickListener {
            startActivity<MyCollect2Activity>()
        }
        ll_release_radio.setOnClickListener {
            startActivity<PostTaskActivity>()
        }
        ll_medal_wall.setOnClickListener {
            startActivity<ReceiveTaskActivity>()
        }
        ll_service.setOnClickListener {
            startActivity<MyCircleActivity>()
        }
        tv_focus.setOnClickListener {
            startActivity<FocusActivity>()
        }
        tv_fans.setOnClickListener {
            startActivity<FansActivity>()
        }
        ll_my_wallet.setOnClickListener {
            startActivity<MyWalletActivity>()
        }
        ll_help.setOnClickListener {
            startActivity<MyInvitationActivity>()
        }
        ll_verified.setOnClickListener {
            startActivity<VerifiedActivity>()
        }
        ll_vip.setOnClickListener {
            // An existing dialog is reopened. Otherwise type 1 plans are fetched, but only once
            // user info has arrived, so a tap before that does nothing.
            vipOpenDialog?.let { XPopup.Builder(context).asCustom(it).show() } ?: userInfoBean?.let { getVipDataList(1) }
        }
        ll_wallet.setOnClickListener { startActivity<WalletActivity>() }
        ll_my_dynamic.setOnClickListener { startActivity<MyDynamicActivity>() }
        ll_my_order.setOnClickListener { startActivity<MyOrderActivity>() }
        ll_my_gifts.setOnClickListener { startActivity<MyGiftActivity>() }
        ll_my_contracts.setOnClickListener { startActivity<ContractListActivity>() }
        ll_my_collect.setOnClickListener { startActivity<MyCollectActivity>() }
        ll_medal.setOnClickListener { startActivity<MedalWallActivity>() }
        ll_dredge.setOnClickListener { startActivity<DredgeActivity>() }
        ll_visit.setOnClickListener { startActivity<VisitActivity>() }
        ll_share.setOnClickListener { startActivity<ShareActivity>() }
        ll_customer_service.setOnClickListener { startActivity<ServiceActivity>() }
        ll_help_center.setOnClickListener { startActivity<HelpActivity>() }

    }

    /**
     * Builds the dialog with the first plan list and the user's level. level!! throws if
     * userInfoBean or its level is null. The tab callbacks fetch type 2 or type 1 plans, and since
     * the dialog now exists, those lists only replace its data. onPay forwards the checked plan id
     * to vipPay.
     */
    fun initVipDialog(list: List<ConvertVipBean>) {
        vipOpenDialog = VipOpenDialog(context, list, userInfoBean?.level!!, object : VipOpenDialog.VipOpenDialogDelegate {
            override fun onSvipSelect() {
                getVipDataList(2)
            }

            override fun onVipSelect() {
                getVipDataList(1)
            }

            override fun onPay(checkedId: String) {
                mPresenter.vipPay(checkedId)
            }
        })
    }

    /**
     * Returns mContext with !!, so any use before a context is available, such as
     * XPopup.Builder(context), throws.
     */
    override fun getContext(): Context {
        return mContext!!
    }

    override fun processLogic() {
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    /**
     * Fetches only when called with isInited false and while logged in. Later refreshes come from
     * onResume.
     */
    override fun loadData(isInited: Boolean) {
        if (!isInited && LoginUtils.isLogin()) {
            mPresenter.getUserInfo()
        }
    }

    /**
     * Refreshes on every resume while logged in, so edits made on screens opened from here appear
     * on return.
     */
    override fun onResume() {
        super.onResume()
        if (LoginUtils.isLogin()) {
            mPresenter.getUserInfo()
        }
    }

    /**
     * Creates a MinePresent and attaches this fragment as its view before returning it.
     */
    override fun getMPresenter(): MineContract.Present {
        return MinePresent().apply {
            attachView(this@MineFragment)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Stays null until the first plan list arrives. After that it is kept and reused for later
     * opens and lists.
     */
    var vipOpenDialog: VipOpenDialog? = null
    /**
     * All plan-list requests go through here. The dialog and the VIP row pass type 1 or 2.
     */
    fun getVipDataList(type: Int) {
        mPresenter.getVipDataList(type)
    }

    companion object {
        /**
         * Stores the given bundle, possibly null, as the fragment's arguments.
         */
        fun newInstance(args: Bundle?): MineFragment {
            val fragment = MineFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
