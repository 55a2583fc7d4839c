/*
 * Shows a list of news items and opens the details screen for a tapped one. initAll sets up the
 * recycler view and its click handling. loadData asks the InformationPresent built by
 * getMPresenter to fetch the list. The presenter then calls getInformationListSuccess, which
 * replaces the adapter's rows.
 */
package com.dorromex.treevideo.ui.demo.square.information

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.main.find.information.details.InformationDetailsBean
import com.dorromex.treevideo.ui.main.find.information.details.SInformationDetailsActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.fragment_information.*
import org.jetbrains.anko.startActivity

class InformationFragment : BaseLazyFragment<InformationContract.Present>(), InformationContract.View {

    /** A row: the news title, then its author and time. */
    private val adapter = object : BaseQuickAdapter<InformationDetailsBean, BaseViewHolder>(android.R.layout.simple_list_item_2) {
        override fun convert(helper: BaseViewHolder, item: InformationDetailsBean) {
            helper.setText(android.R.id.text1, item.title).setText(android.R.id.text2, "${item.nickname}  ${item.add_time}")
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_information
    }

    override fun getMPresenter(): InformationContract.Present {
        return InformationPresent().also { it.attachView(this) }
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun initAll() {

        // RecyclerView lays out no rows without a layout manager; this one gives a vertical list.
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        // bindToRecyclerView also sets this adapter on recycler_view, so no separate setAdapter
        // call is needed.
        adapter.bindToRecyclerView(recycler_view)
        // The tapped row's id goes to SInformationDetailsActivity as the string extra commentid;
        // for example, id 42 is passed as "42".
        adapter.setOnItemClickListener { _, _, position ->
            mContext.startActivity<SInformationDetailsActivity>("commentid" to adapter.data[position].id.toString())
        }
    }

    override fun getInformationListSuccess(list: List<InformationDetailsBean>) {
        // setNewData swaps in the whole list rather than appending, so each successful load
        // replaces the earlier rows.
        adapter.setNewData(list)
    }

    override fun setListener() {
    }

    override fun processLogic() {
    }

    override fun loadData(refresh: Boolean) {
        // Each call, with refresh true or false, fetches the full list again.
        mPresenter.getInformationList()
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }
}
