/*
 * Shows nearby users as a swipeable card stack and turns swipes or button taps into like or
 * dislike requests. The fragment keeps one list, dataList, which the card adapter reads. Each list
 * reply from the presenter replaces that list and refreshes the panel. The page counter moves
 * forward when the last card is shown, and getData asks the presenter for that page only once the
 * base fragment reports it is prepared and visible. Every like, dislike or profile action first
 * checks login and opens the login screen instead when the user is signed out.
 */
package com.dorromex.treevideo.ui.main.find.point

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.stone.card.library.CardAdapter
import com.stone.card.library.CardSlidePanel

import org.jetbrains.anko.startActivity

class PointFragment : BaseLazyFragment<PointFragmentContract.Present>(), PointFragmentContract.View {

    /**
     * Kept as a field only so it can be handed to the panel in setListener.
     */
    private var cardSwitchListener: CardSlidePanel.CardSwitchListener? = null
    /**
     * Page number sent to the server; it starts at 1, goes back to 1 on every lazy load and goes
     * up by one before each next-page fetch.
     */
    var page = 1
    /**
     * Backing list for the card adapter; it holds only the latest page, so the indexes the panel
     * passes to the listener and adapter refer to this page.
     */
    private val dataList = ArrayList<CardDataItem>()

    override fun onDeleteSuccess(msg: String) {
        // Makes the dislike button tappable again once the server accepts a dislike; onLikeSuccess
        // does the same for the like button.
        requireView().findViewById<ImageView>(R.id.image_left).isClickable = true
    }

    override fun onLikeSuccess(msg: String) {
        requireView().findViewById<ImageView>(R.id.image_right).isClickable = true
    }

    /**
     * The new page replaces the old cards rather than adding to them. On an empty page the panel
     * is notified and the empty view is shown.
     */
    override fun onListSuccess(list: List<CardDataItem>) {
        dataList.clear()
        dataList.addAll(list)
        if (dataList.isEmpty()) {
            requireView().findViewById<View>(R.id.ll_empty_data).visibility = View.VISIBLE
            (requireView().findViewById<CardSlidePanel>(R.id.image_slide_panel)).adapter.notifyDataSetChanged()
        } else {
            requireView().findViewById<View>(R.id.ll_empty_data).visibility = View.GONE
            (requireView().findViewById<CardSlidePanel>(R.id.image_slide_panel)).adapter.notifyDataSetChanged()
        }

    }


    override fun getLayoutRes(): Int {
        return R.layout.fragment_point
    }

    override fun initAll() {
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun processLogic() {
    }

    override fun setListener() {
        // Pull-to-refresh and load-more are both switched off, so paging comes from the card
        // listener below and not from this layout's gestures.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                ++page
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getData()
            }
        })

        // set card switch listener
        cardSwitchListener = object : CardSlidePanel.CardSwitchListener {
            override fun onShow(index: Int) {
                // Showing the last card of the page fetches the next page. For example, with 10
                // cards, showing index 9 moves page from 1 to 2 and fetches it, and the reply then
                // replaces the list.
                if (index == dataList.size - 1) {
                    ++page
                    getData()
                }
            }

            // Type 0 sends a dislike and type 1 sends a like for that card's uid, and any other
            // type sends nothing. A signed-out user gets the login screen and no request is made.
            override fun onCardVanish(index: Int, type: Int) {
                if(!LoginUtils.isLogin()){
                    requireActivity().startActivity<LoginActivity>()
                    return
                }
                if (type == 0) {
                    mPresenter.onDelete(dataList[index].uid)
                } else if (type == 1) {
                    mPresenter.onLike(dataList[index].uid)
                }
            }

        }
        requireView().findViewById<CardSlidePanel>(R.id.image_slide_panel).setCardSwitchListener(cardSwitchListener)
        requireView().findViewById<CardSlidePanel>(R.id.image_slide_panel).setAdapter(object : CardAdapter() {
            override fun getCount(): Int {
                return dataList.size
            }

            override fun getLayoutId(): Int {
                return R.layout.card_item
            }

            override fun bindView(view: View, index: Int) {
                // The holder is cached in the view's tag, so the child views are looked up only
                // the first time a card view is bound and are reused after that.
                val tag: Any? = view.tag
                val viewHolder: ViewHolder
                if (tag != null) {
                    viewHolder = tag as ViewHolder
                } else {
                    viewHolder = ViewHolder(view)
                    view.tag = viewHolder
                }
                viewHolder.bindData(dataList[index])
            }

            override fun obtainDraggableArea(view: View): Rect? {
                val content = view.findViewById<View>(R.id.card_item_content)
                val toplayout = view.findViewById<View>(R.id.card_top_layout)
                val bottomlayout = view.findViewById<View>(R.id.card_bottom_layout)
                //如果需要考虑padding //可能会有一些适配问题 如果有→_→适配不好的话那就→_→自己想办法吧
                val left = view.left + content.paddingLeft + toplayout.paddingLeft
                val right = view.right - content.paddingRight - toplayout.paddingRight
                val top = view.top + content.paddingTop + toplayout.paddingTop
                val bottom = view.bottom - content.paddingBottom - bottomlayout.paddingBottom
                return Rect(left, top, right, bottom)
            }

            override fun getItem(index: Int): Any {
                return dataList[index]
            }
        })
        // The argument passed to vanishOnBtnClick matches the types handled in onCardVanish: 0
        // here for dislike, and 1 on the right button for like.
        requireView().findViewById<ImageView>(R.id.image_left).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if(!LoginUtils.isLogin()){
                            requireActivity().startActivity<LoginActivity>()
                            return
                        }
                        (requireView().findViewById<CardSlidePanel>(R.id.image_slide_panel)).vanishOnBtnClick(0)
                    }
                }
        )
        requireView().findViewById<ImageView>(R.id.image_right).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if(!LoginUtils.isLogin()){
                            requireActivity().startActivity<LoginActivity>()
                            return
                        }
                        (requireView().findViewById<CardSlidePanel>(R.id.image_slide_panel)).vanishOnBtnClick(1)
                    }
                }
        )

    }

    /**
     * isFirst is ignored, so the first load and every later lazy load both restart from page 1.
     */
    override fun loadData(isFirst: Boolean) {
        page = 1
        getData()
    }

    private fun prepareDataList() {

    }

    /**
     * Returns the base class's getMContext in place of the fragment's own context, so callers get
     * a non-null Context type.
     */
    override fun getContext(): Context {
        return getMContext()
    }

    /**
     * Each resume asks again for the current page, and that reply replaces whatever cards are
     * showing.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    fun getData() {
        // Requests are dropped until the base fragment is prepared and visible to the user, so
        // calls made earlier from onResume or the listeners do nothing.
        if (isPrepared && userVisibleHint) {
            mPresenter.getList(page)
        }
    }


    /**
     * Builds a new presenter on every call and attaches this fragment to it.
     */
    override fun getMPresenter(): PointFragmentContract.Present {
        val present = PointFragmentPresent()
        present.attachView(this)
        return present
    }

    /**
     * Holds the child views of one card so bindData can fill them without repeated lookups.
     */
    inner class ViewHolder(view: View) {

        var imageView: ImageView
        var imageNext: ImageView
        var userNameTv: TextView
        var imageNumTv: TextView
        var likeNumTv: TextView
        var iv_sex: ImageView
        var ll_sex: LinearLayout

        init {
            imageView = view.findViewById(R.id.card_image_view)
            imageNext = view.findViewById(R.id.image_next)
            userNameTv = view.findViewById(R.id.card_user_name)
            imageNumTv = view.findViewById(R.id.card_pic_num)
            likeNumTv = view.findViewById(R.id.card_like)
            iv_sex = view.findViewById(com.dorromex.treevideo.R.id.iv_sex)
            ll_sex = view.findViewById(com.dorromex.treevideo.R.id.ll_sex)
        }

        fun bindData(itemData: CardDataItem) {
            Glide.with(context).load(itemData.avatar).into(imageView!!)
            userNameTv!!.text = itemData.nickname
            // The subtitle shows distance and last active time joined by a middle dot, and the
            // like counter field shows the age.
            imageNumTv!!.text = itemData.distance+ " · " + itemData.last_time
            // Only sex 1 gets the male style; any other value, including 0, gets the female style.
            if (itemData.sex == 1) {
                ll_sex.setBackgroundResource(R.drawable.shape_circle_sex_man)
                iv_sex.setImageResource(R.mipmap.sex_men)
            } else {
                ll_sex.setBackgroundResource(R.drawable.shape_circle_sex_women)
                iv_sex.setImageResource(R.mipmap.sex_women)
            }
            likeNumTv!!.text = itemData.age.toString()
            // The listener is set again on every bind, so it always opens the profile of the
            // card's current item, passing the uid as a string extra.
            imageNext.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if(!LoginUtils.isLogin()){
                        requireActivity().startActivity<LoginActivity>()
                        return
                    }
                    requireActivity().startActivity<UserDetailActivity>(Pair("uid",itemData.uid.toString()))

                }
            })
        }

    }

}
