/*
 * Shows the user's circle feed as a paged list with pull-to-refresh and load-more, acting as the
 * view for MyCirclePresent. initLogic wires up the refresh layout and the adapter, and
 * processLogic asks for the first page. The presenter answers through getDataListSuccess, onError
 * or onMyDynamicLike. dataList backs the adapter, and every click handler reads from it by
 * position. A like tap stores its row in remberPosition, so the later like callback knows which
 * row to toggle.
 */
package com.dorromex.treevideo.ui.main.mine.mycircle

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicAdapter
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicItemBean
import com.dorromex.treevideo.ui.main.find.dynamic.details.SDynamicDetailsActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.ui.main.home.userdetail.alldynamic.AllDynamicBean
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_my_circle.*
import org.jetbrains.anko.startActivity

/**
 * 朋友圈
 */
class MyCircleActivity : BaseActivity<MyCircleContract.Present>(), MyCircleContract.View {


  override fun setListener() {
  }

  lateinit var adapter: DynamicAdapter
  /**
   * Row whose like was last tapped; it is set before the like request and read when the reply
   * arrives.
   */
  var remberPosition: Int = 0

  /**
   * Page currently requested, starting at 1; refresh resets it and load-more increments it.
   */
  private var page = 1
  var dataList = arrayListOf<DynamicItemBean>()
  /**
   * Flips the like on the remembered row locally instead of reloading: is_like 0 with like_num 5
   * becomes is_like 1 with like_num 6, and the next call reverses it.
   */
  override fun onMyDynamicLike(info: String) {
    ToastUtils.showShort(info)
    val bean = dataList[remberPosition]
    if (bean.is_like == 0) {
      bean.is_like = 1
      bean.like_num = bean.like_num+1
    } else {
      bean.is_like = 0
      bean.like_num = bean.like_num-1
    }
    adapter.notifyItemChanged(remberPosition)
  }

  override fun getContext(): Context {
    return mContext
  }

  /**
   * A page shorter than 10 items ends load-more; for example, page 1 returning 7 posts clears the
   * old rows, finishes the refresh, shows 7 rows and stops further loading.
   */
  override fun getDataListSuccess(bean: AllDynamicBean) {
    if (bean.dynamic_list.size < 10) {
      refresh_layout.finishLoadMoreWithNoMoreData()
    }
    if (page == 1) {
      dataList.clear()
      refresh_layout.finishRefresh()
    }
    dataList.addAll(bean.dynamic_list)
    adapter.setNewData(dataList)

    refresh_layout.finishLoadMore()
    // The empty-state view depends on the whole list, not just the page that arrived.
    if (dataList.isEmpty()) {
      layout_empty_data.visibility = View.VISIBLE
    } else {
      layout_empty_data.visibility = View.GONE
    }
  }

  override fun onEmpty() {
  }

  /**
   * Only a failed load-more past page 1 rolls the page back, so a failure on page 3 leaves page at
   * 2 and the next load-more asks for page 3 again.
   */
  override fun onError() {
    if (refresh_layout.isLoading && page > 1) {
      page--
      refresh_layout.finishLoadMore()
    }
  }

  /**
   * Each call builds a new presenter and attaches it to this activity.
   */
  override fun getMPresenter(): MyCircleContract.Present {
    return MyCirclePresent().apply { attachView(this@MyCircleActivity) }
  }

  override fun getLayoutRes(): Int = R.layout.activity_my_circle

  override fun initLogic() {
    iv_back.setOnClickListener { finish() }
    tv_title.text = "我的朋友圈"
    // Load-more is switched on here, while pull-to-refresh resets to page 1.
    refresh_layout.setEnableLoadMore(true)
    refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
      override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        getMPresenter().getData(page)
      }

      override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getMPresenter().getData(page)
      }
    })
    adapter = DynamicAdapter()
    recycler_view.layoutManager = LinearLayoutManager(this)
    recycler_view.adapter = adapter
    // Child taps send logged-out users to login first; comment, praise and avatar taps are told
    // apart by view id.
    adapter.setOnItemChildClickListener { adapter, view, i ->
      if (!LoginUtils.isLogin()) {
        startActivity<LoginActivity>()
      } else {
        if (view.id == R.id.iv_comment) {
          val uid = dataList[i].uid
          val userInfo = LoginUtils.getUserInfo()
          // Own posts open their details as mine; other users' posts open with iscomment set as
          // well.
          if (userInfo != null && uid == userInfo.uid) {
            mContext.startActivity<SDynamicDetailsActivity>("commentid" to dataList[i].id.toString(), "ismine" to true)
          } else {
            mContext.startActivity<SDynamicDetailsActivity>("commentid" to dataList[i].id.toString(), "ismine" to false,"iscomment" to true)
          }
        } else if (view.id == R.id.tv_praise) {
          // Stored before the request so that onMyDynamicLike updates this row.
          remberPosition = i
          getMPresenter().myDynamicLike(dataList[i].id.toString())
        } else if (view.id == R.id.iv_user_icon){
          startActivity<UserDetailActivity>("uid" to dataList[i].uid.toString())
        }

      }
    }


    // Tapping a row opens its details without a login check; ismine is true only when the
    // logged-in uid matches the post's uid.
    adapter.setOnItemClickListener { adapter, view, i ->
      if (!LoginUtils.isLogin()) {
        mContext.startActivity<SDynamicDetailsActivity>("commentid" to dataList[i].id.toString(), "ismine" to false)
      } else {
        val uid = dataList[i].uid
        val userInfo = LoginUtils.getUserInfo()
        if (userInfo != null && uid == userInfo.uid) {
          mContext.startActivity<SDynamicDetailsActivity>("commentid" to dataList[i].id.toString(), "ismine" to true)
        } else {
          mContext.startActivity<SDynamicDetailsActivity>("commentid" to dataList[i].id.toString(), "ismine" to false)
        }
      }


    }
  }

  /**
   * The first load uses the initial page value of 1.
   */
  override fun processLogic() {
    getMPresenter().getData(page)
  }

}
