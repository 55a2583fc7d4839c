/*
 * Shows a red packet's header and the list of people who took from it. initLogic reads the packet
 * id, chat message id and type from the intent, picks the background, and asks the presenter for
 * either the ordinary or the video detail. Both success callbacks lead to setDetailData, which
 * fills the header, the summary line and the takers list. When the packet's uid matches the
 * logged-in user, it also marks the linked chat message opened in the local chat store.
 */
package com.dorromex.treevideo.ui.huanxin.red.reddetail

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.hyphenate.chat.EMClient
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils
import kotlinx.android.synthetic.main.activity_red_detail.*

class RedDetailActivity : BaseActivity<RedDetailContract.Present>(), RedDetailContract.View {
    override fun onVideoRedDetailSuccess(bean: ReadDetailBean) {
        setDetailData(bean)
    }

    override fun onRedDetailSuccess(bean: ReadDetailBean) {
        setDetailData(bean)

    }

    // This can run more than once; each call stores the latest bean in reddetailBean and rebuilds
    // the list from scratch.
    fun setDetailData(bean: ReadDetailBean) {
        reddetailBean=bean
        // With no logged-in user, the right side is null and the comparison is false, so the
        // ll_top_h header is shown.
        if (bean.uid == LoginUtils.getUserInfo()?.uid) {

            ll_top_h.visibility = View.GONE
            ll_top_l.visibility = View.VISIBLE
            ImageLoader.loadHead(this, image_avatar_l, bean.avatar)
            tv_nickname_l.text = bean.nickname
            // Mark the chat message's red packet as opened once someone has taken from it
            if (bean.yes_get_gift > 0 && !TextUtils.isEmpty(messageid)) {
                val message=EMClient.getInstance().chatManager().getMessage(messageid)
                // The attribute is written and saved only when it is not already true, so repeated
                // loads make no extra updateMessage calls.
                if (message != null && !message.getBooleanAttribute("is_open", false)) {
                    message.setAttribute("is_open", true)
                    EMClient.getInstance().chatManager().updateMessage(message)
                }
            }

        } else {
            ll_top_h.visibility = View.VISIBLE
            ll_top_l.visibility = View.GONE
            ImageLoader.loadHead(this, image_avatar_h, bean.avatar)
            tv_nickname_h.text = bean.nickname
            tv_hint.text = bean.gift_title
            tv_money.text = bean.gift_money
        }

        // For example, gift_num "5" and gift_money "20" give "5", then the red_num_hint text, then
        // "20", then the yuan text.
        tv_hint_content.text = bean.gift_num + resources.getString(R.string.red_num_hint) +
                bean.gift_money + resources.getString(R.string.yuan)

        // Clearing before addAll keeps a second response from being added on top of the first.
        redList.clear()
        redList.addAll(bean.child)
        redAdapter?.setNewData(redList)
    }

    override fun useImmersionBar(): Boolean {
        return true
    }

    override fun getLayoutRes(): Int =
        R.layout.activity_red_detail

    override fun onError() {

    }

    // The presenter is attached to this activity here so that its results can reach
    // onRedDetailSuccess and onVideoRedDetailSuccess.
    override fun getMPresenter(): RedDetailContract.Present
        {
            val present = RedDetailPresent()
            present.attachView(this)
            return present
        }

    var redId = ""
    var messageid:String?=null
    override fun setListener() {
        image_back_top_l.setOnClickListener {
            finish()
        }
        image_back_top_h.setOnClickListener {
            finish()
        }
    }

    var redAdapter: RedTakeAdapter? = null
    var redList = ArrayList<ReadDetailBean.RedTakeList>()

    var type = 0
    var reddetailBean:ReadDetailBean? = null

    override fun initLogic() {

        redId = intent.getStringExtra("red_id")
        messageid= intent.getStringExtra("messageid")
        type = intent.getIntExtra("type", 0)
        redAdapter = RedTakeAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        recyclerView.adapter = redAdapter
        // Type 0, also the default when the extra is missing, uses bg_pthb on both headers and
        // getRedDetail; any other value uses bg_shiphb and getVideoRedDetail.
        if (type == 0) {

            image_red_bg_l.setImageResource(R.mipmap.bg_pthb)
            image_red_bg_h.setImageResource(R.mipmap.bg_pthb)
            mPresenter.getRedDetail(redId)

        } else {
            image_red_bg_l.setImageResource(R.mipmap.bg_shiphb)
            image_red_bg_h.setImageResource(R.mipmap.bg_shiphb)

            mPresenter.getVideoRedDetail(redId)

        }

    }

    override fun processLogic() {
    }

    override fun onEmpty() {

    }

    override fun getContext(): Context =
        mContext

}
