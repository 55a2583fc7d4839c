/*
 * Shows invitation stats (points, invite code, invited count and description) and opens the points
 * record, VIP conversion, invited list, earn-points page and share-code screens. initLogic asks a
 * SharePresent for the data, and getShareDataSuccess fills the views and stores the bean in
 * shareBean. The points, VIP and invited-list buttons need that bean and do nothing until it
 * arrives, while copy, earn-points and my-code work at once.
 */
package com.dorromex.treevideo.ui.main.mine.share

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.share.convertvip.ConvertVipActivity
import com.dorromex.treevideo.ui.main.mine.share.invitedrecord.InvitedRecordActivity
import com.dorromex.treevideo.ui.main.mine.share.invitelist.InvitedListActivity
import com.dorromex.treevideo.utils.utilcode.language.MultiLanguageUtil
import com.dorromex.treevideo.widget.webview.CustomWebViewActivity
import kotlinx.android.synthetic.main.activity_share.*

import org.jetbrains.anko.startActivity

/**
 * 邀请有奖
 */
class ShareActivity : BaseActivity<ShareContract.Present>(), ShareContract.View {

    var shareBean: ShareBean? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_share
    }

    override fun getContext(): Context {
        return mContext
    }

    /**
     * Returns a fresh SharePresent on each call, with this activity already attached as its view.
     */
    override fun getMPresenter(): ShareContract.Present {
        val sharePresent = SharePresent()
        sharePresent.attachView(this)
        return sharePresent
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun processLogic() {
    }

    override fun initLogic() {
        iv_back.setOnClickListener({ finish() })
        tv_title.text = resources.getString(R.string.mysharecode)
        getMPresenter().getShareData()
    }

    @SuppressLint("SetTextI18n")
    override fun getShareDataSuccess(bean: ShareBean) {
        shareBean = bean
        tv_points.text = bean.integral.toString()
        tv_invite_Code.text = bean.invitation_code
        // Example: 5 invitations show as "5/" followed by the peoples string.
        tv_have_people.text = "${bean.invitation_nums}/${resources.getString(R.string.peoples)}"
        tv_content.text = bean.invitation_desc
    }

    override fun setListener() {
        image_copy.setOnClickListener({
            val mClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the code text currently displayed in the view, not the bean field.
            val mClipData = ClipData.newPlainText("Label", tv_invite_Code.text)
            mClipboardManager.primaryClip = mClipData
            showToast(resources.getString(R.string.copy_toast))
        })
        ll_point.setOnClickListener({
            if (shareBean == null) {
                return@setOnClickListener
            }
            // Values are passed as strings built from the bean; for example, integral 40 is sent
            // as "40".
            startActivity<InvitedRecordActivity>("points" to "${shareBean?.integral}")
        })
        tv_get_points.setOnClickListener({
            // Maps the language type to the lang query value: 3 gives "1", 2 gives "2" and any
            // other gives "3". For example, type 3 opens getEarnPoints?lang=1.
            val type: String
            if (MultiLanguageUtil.getInstance().languageType == 3) {
                type = "1"
            } else if (MultiLanguageUtil.getInstance().languageType == 2) {
                type = "2"
            } else {
                type = "3"
            }
            startActivity<CustomWebViewActivity>("url" to "${UrlUtils.getEarnPoints}?lang=$type", "title" to resources.getString(R.string.how_get_points))
        })
        ll_point_vip.setOnClickListener({
            if (shareBean == null) {
                return@setOnClickListener
            }
            startActivity<ConvertVipActivity>("points" to "${shareBean?.integral}")
        })
        ll_have.setOnClickListener({
            if (shareBean == null) {
                return@setOnClickListener
            }
            startActivity<InvitedListActivity>("people" to "${shareBean?.invitation_nums}")
        })
        ll_my_code.setOnClickListener({
            startActivity<MyShareCodeActivity>()
        })
    }

    /**
     * Shows the presenter's reward message as a toast.
     */
    override fun receiveRewardsSuccess(msg: String) {
        showToast(msg)
    }
}
