/*
 * A bottom popup in which the user picks a gift and a quantity and sends it as a reward. It has
 * two gift grids, and tabs switch between them. onCreate builds both grids from dataList and
 * dataList2. It wires the tabs, pull-to-refresh and load-more to the delegate, and checks each
 * send before passing it on. The shared field type (1 for the reward grid, otherwise the my-gift
 * grid) decides which grid is visible, which list the delegate is asked to page, and whose checked
 * item is sent. After creation, the owner pushes new pages and balances into the built views
 * through setDataNotify, refreshDiamond and setNum.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicRewardAdapter
import com.dorromex.treevideo.ui.main.mine.mygift.giftlist.GiftListBean
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.xpo_dyna_reward.view.*

class DynamicRewardDialog(
    context: Context,
    var delegate: DynamicRewardDelegate,
    var dataList: List<GiftListBean>,
    var dataList2: List<GiftListBean>,
    var isShowReal: Boolean
) : BottomPopupView(context) {
    // Backs the type 1 grid; null until onCreate runs.
    var adapterReward: DynamicRewardAdapter? = null
    var adapterMyGift: DynamicRewardAdapter? = null
    // Active tab. It is passed to every paging and tab-change callback and picks the grid that
    // tv_give reads from.
    var type: Int = 1
    // Read only once, in onCreate, so it must be set before the popup is created to hide the
    // anonymous row.
    var isHideNoName: Boolean = false
    // Anonymous flag handed to onConfirm. It is toggled by ll_ishide and reset to false at the end
    // of onCreate.
    var ishide: Boolean = false

    override fun onCreate() {
        super.onCreate()

        adapterReward = DynamicRewardAdapter()
        // Four columns, vertical orientation, not reversed. Vertical scrolling is switched off, so
        // the grid does not scroll by itself.
        recyclerView_Reward.layoutManager = object : GridLayoutManager(context, 4, 1, false) {
            override fun canScrollVertically() = false
        }
        recyclerView_Reward.adapter = adapterReward
        adapterReward?.setNewData(dataList)
        adapterReward?.setOnItemClickListener { adapter, _, position ->
            // single choice: only the tapped gift stays checked
            val items = adapter.data as List<GiftListBean>
            for (item in items) {
                item.ischecked = false
            }
            items[position].ischecked = true
            // Redraws every cell because the previously checked cell, wherever it is, must also
            // repaint.
            adapter.notifyDataSetChanged()
        }


        adapterMyGift = DynamicRewardAdapter()
        // Lets the adapter know the current tab. Each tab click copies type into it again.
        adapterMyGift?.type = type
        recyclerView_MyGift.layoutManager = object : GridLayoutManager(context, 4, 1, false) {
            override fun canScrollVertically() = false
        }
        recyclerView_MyGift.adapter = adapterMyGift
        adapterMyGift?.setNewData(dataList2)
        adapterMyGift?.setOnItemClickListener { adapter, _, position ->
            // single choice: only the tapped gift stays checked
            val items = adapter.data as List<GiftListBean>
            for (item in items) {
                item.ischecked = false
            }
            items[position].ischecked = true
            adapter.notifyDataSetChanged()
        }
        // Starts hidden. The block at the end of onCreate then re-applies visibility from type.
        recyclerView_MyGift.visibility = View.GONE;

        // Both callbacks forward the current type so the owner knows which list to page. The owner
        // answers through setDataNotify, which also stops the refresh and load-more animations.
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                delegate.onDialogLoadMore(type)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                delegate.onDialogRefresh(type)
            }

        })

        ll_reward.setOnClickListener {
            // type is set before the adapter and the delegate see it, so onDialogChange receives
            // the new tab.
            type = 1;
            tv_reward_text.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            tv_reward_line.visibility = View.VISIBLE;
            tv_mygift_text.setTextColor(ContextCompat.getColor(context, R.color.color_999));
            tv_mygift_line.visibility = View.GONE;
            tv_realgift_text.setTextColor(ContextCompat.getColor(context, R.color.color_999));

            recyclerView_Reward.visibility = View.VISIBLE;
            recyclerView_MyGift.visibility = View.GONE;
            adapterMyGift?.type = type
            delegate.onDialogChange(type)
        }

        ll_my_gift.setOnClickListener {
            type = 2;
            tv_reward_text.setTextColor(ContextCompat.getColor(context, R.color.color_999));
            tv_reward_line.visibility = View.GONE;
            tv_mygift_text.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            tv_mygift_line.visibility = View.VISIBLE;
            tv_realgift_text.setTextColor(ContextCompat.getColor(context, R.color.color_999));

            recyclerView_Reward.visibility = View.GONE;
            recyclerView_MyGift.visibility = View.VISIBLE;
            adapterMyGift?.type = type
            delegate.onDialogChange(type)
        }

        tv_realgift_text.setOnClickListener {
            delegate.onRealGift()
        }
        ll_money.setOnClickListener {
            delegate.onRewache()
        }

        // Hides the anonymous option row when isHideNoName is true; otherwise the row is shown.
        if (isHideNoName) {
            ll_ishide.visibility = View.GONE;
        } else {
            ll_ishide.visibility = View.VISIBLE;
        }

        // Flips the anonymous flag and swaps the checkbox image to match the new state.
        ll_ishide.setOnClickListener {
            if (ishide) {
                ishide = false;
                image_noname.setImageResource(R.mipmap.checkbox_n);
            } else {
                ishide = true;
                image_noname.setImageResource(R.mipmap.checkbox_s);
            }
        }

        // Checks run in this order: a quantity is entered, it is above zero, a gift is checked in
        // the active grid, and the cost fits the balance. Any failure shows a toast and keeps the
        // dialog open.
        tv_give.setOnClickListener {
            if (ed_num.text.trim().toString().length == 0) {
                ToastUtils.showShort("请输入打赏数量")
                return@setOnClickListener
            }
            var num = ed_num.text.trim().toString().toInt()
            if (num <= 0) {
                ToastUtils.showShort("打赏金额必须大于0")
                return@setOnClickListener
            }
            if (type == 1) {
                var rewardItem: GiftListBean? = null;
                // Scans the whole list, and the last checked item wins. The click handlers keep at
                // most one checked.
                for (item in adapterReward?.data as List<GiftListBean>) {
                    if (item.ischecked) {
                        rewardItem = item;
                    }
                }
                if (rewardItem == null) {
                    ToastUtils.showShort("请选择打赏礼物")
                    return@setOnClickListener
                }
                // Cost is diamond_price times num. For example, price 10 and quantity 3 cost 30,
                // which is refused when the balance is 25.
                if (rewardItem.diamond_price * num > LoginUtils.getUserInfo()?.diamond_amount!!) {
                    ToastUtils.showShort("打赏余额不足");
                    return@setOnClickListener
                }
                // The dialog closes before the delegate gets the chosen gift, quantity and
                // anonymous flag.
                dismiss();
                delegate.onConfirm(rewardItem, num, ishide)
            } else {
                var myGiftItem: GiftListBean? = null;
                for (item in adapterMyGift?.data as List<GiftListBean>) {
                    if (item.ischecked) {
                        myGiftItem = item;
                    }
                }
                if (myGiftItem == null) {
                    ToastUtils.showShort("请选择我的礼物")
                    return@setOnClickListener
                }
                if (myGiftItem.diamond_price * num > LoginUtils.getUserInfo()?.diamond_amount!!) {
                    ToastUtils.showShort("打赏余额不足");
                    return@setOnClickListener
                }
                dismiss();
                delegate.onConfirm(myGiftItem, num, ishide)
            }
        }

        if (isShowReal) {
            ll_real_gift.visibility = View.VISIBLE;
        } else {
            // INVISIBLE keeps the row's space in the layout, unlike GONE, which would collapse it.
            ll_real_gift.visibility = View.INVISIBLE;
        }

        // Shows the balance stored in the login user info. If that info is null, the string
        // concatenation writes "null".
        tv_my_money.text = "我的钻石：" + LoginUtils.getUserInfo()?.diamond_amount
        // Anonymity resets each time the content is created.
        ishide = false;
        image_noname.setImageResource(R.mipmap.checkbox_n);
        // Applies the tab styling and grid visibility for whatever type holds when creation
        // finishes.
        if (type == 1) {
            tv_reward_text.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            tv_reward_line.visibility = View.VISIBLE;
            tv_mygift_text.setTextColor(ContextCompat.getColor(context, R.color.color_999));
            tv_mygift_line.visibility = View.GONE;
            tv_realgift_text.setTextColor(ContextCompat.getColor(context, R.color.color_999));

            recyclerView_Reward.visibility = View.VISIBLE;
            recyclerView_MyGift.visibility = View.GONE;
        } else {
            tv_reward_text.setTextColor(ContextCompat.getColor(context, R.color.color_999));
            tv_reward_line.visibility = View.GONE;
            tv_mygift_text.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            tv_mygift_line.visibility = View.VISIBLE;
            tv_realgift_text.setTextColor(ContextCompat.getColor(context, R.color.color_999));

            recyclerView_Reward.visibility = View.GONE;
            recyclerView_MyGift.visibility = View.VISIBLE;
        }

    }

    // Re-reads the balance from the stored user info, whereas setNum shows a number it is given.
    fun refreshDiamond() {
        tv_my_money.text = "我的钻石：" + LoginUtils.getUserInfo()?.diamond_amount
    }

    override fun initPopupContent() {
        super.initPopupContent()

    }

    override fun getImplLayoutId(): Int {
        return R.layout.xpo_dyna_reward;
    }

    fun setDataNotify(list: List<GiftListBean>, type: Int) {
        // Does nothing while the layout view cannot be found, such as before the content is
        // inflated.
        if (refresh_layout != null) {
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            // Storing type here makes a later send read from the grid just shown.
            this.type = type;
            if (type == 1) {
                adapterReward?.setNewData(list);
                recyclerView_Reward.visibility = View.VISIBLE;
                recyclerView_MyGift.visibility = View.GONE;
            } else {
                adapterMyGift?.setNewData(list);
                recyclerView_Reward.visibility = View.GONE;
                recyclerView_MyGift.visibility = View.VISIBLE;
            }
        }
    }

    // Writes the given balance into the label and logs it. The stored user info is left unchanged.
    fun setNum(num: Int) {
        if (tv_my_money != null) {
            tv_my_money.text = "我的钻石：" + num;
            Log.e("tenda", "我的钻石:" + num)
        } else {
            Log.e("tenda", "tv_my_money is null")
        }

    }


    // Implemented by the owner. The type arguments carry the same values as the type field.
    interface DynamicRewardDelegate {
        fun onConfirm(bean: GiftListBean, num: Int, ishide: Boolean)
        fun onDialogRefresh(type: Int)
        fun onDialogLoadMore(type: Int)
        fun onDialogChange(type: Int)
        fun onRewache();
        fun onRealGift();
    }
}
