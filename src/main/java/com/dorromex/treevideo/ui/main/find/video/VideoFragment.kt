/*
 * Shows a paged two-column grid of videos with pull-to-refresh and load-more. The page counter
 * drives every request: refresh and onResume reset it to 1, load-more raises it, and a failure
 * rolls it back. Requests go through the presenter, which reports to getDataListSuccess or
 * onError. Those callbacks merge the new page into dataList, switch between the empty view and the
 * grid, and end the refresh animations.
 */
package com.dorromex.treevideo.ui.main.find.video

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.main.find.video.videoplay.VideoPlayActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_video.*
import org.jetbrains.anko.internals.AnkoInternals

class VideoFragment : BaseLazyFragment<VideoContract.Present>(), VideoContract.View {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_video

    }


    companion object {
        /**
         * The type is stored in the arguments and read back into fromType in initAll.
         */
        fun newInstance(type: Int): VideoFragment {
            val fragment = VideoFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }


    var page = 1
    var dataList: ArrayList<VideoBean> = arrayListOf()
    var fromType: Int = 0


    override fun initAll() {

        fromType = arguments?.getInt("type", 0)!!

        adapter = VideoAdapter()

        recycler_view.layoutManager = object : GridLayoutManager(mContext, 2) {

            // Returning false stops the grid from scrolling vertically by itself.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }


        adapter?.bindToRecyclerView(recycler_view)

        // Opens VideoPlayActivity with the tapped position as "index" and a uid of 0.
        adapter?.setOnItemClickListener { adapter, view, i ->
            AnkoInternals.internalStartActivity(mContext, VideoPlayActivity::class.java, arrayOf("index" to i, "uid" to 0))
        }
    }

    override fun processLogic() {


    }

    override fun setListener() {
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

                // This pre-increments the page, so a failed load must undo it; onError does that.
                page++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {

                page = 1
                getData()

            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads from the first page, which replaces the current list.
        page = 1
        getData()
    }

    override fun loadData(isVisible: Boolean) {
        getData()
    }

    fun getData() {
        // A request is sent only when the fragment is both prepared and visible to the user;
        // otherwise the call does nothing.
        if (isPrepared && userVisibleHint) {
            getMPresenter().getVideoList(page)
        }
    }

    override fun onEmpty() {
    }

    override fun onError() {
        // The rollback means a retry asks for the same page again. For example, if page 3 fails,
        // page goes back to 2, and the next load-more asks for 3 again.
        if (page > 1) {
            page--
        }
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getDataListSuccess(list: List<VideoBean>) {
        // Page 1 replaces the list, and later pages append to it.
        if (page == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        dataList.addAll(list)
        adapter?.setNewData(dataList)
        refresh_layout.finishLoadMore()

        if (dataList.isEmpty()) {
            ll_empty_data.visibility = View.VISIBLE
            recycler_view.visibility = View.GONE
        } else {
            ll_empty_data.visibility = View.GONE
            recycler_view.visibility = View.VISIBLE
            // An empty later page marks the end of the data. For example, page 4 returning nothing
            // after 30 items disables further load-more.
            if (list.isEmpty()) {
                refresh_layout.finishLoadMoreWithNoMoreData()
            }
        }

    }

    var adapter: VideoAdapter? = null

    /**
     * Each call builds a new VideoPresent and attaches this fragment as its view.
     */
    override fun getMPresenter(): VideoContract.Present {
        val present = VideoPresent()
        present.attachView(this)
        return present    }

}
