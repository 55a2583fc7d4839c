/*
 * Shows each group as a row with a circular logo and its name, and filters the rows by name
 * prefix. The first call to getFilter, or any call while the copy is still empty, copies the
 * current rows into copyUserList, and every filter pass searches that copy rather than mData. A
 * pass with matches replaces mData and redraws through setNewData; the delegate hears onFullData
 * when there are matches and onEmptyData when there are none.
 */
package com.dorromex.treevideo.ui.huanxin.group

import android.graphics.Bitmap
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.text.TextUtils
import android.util.Log
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

import java.util.ArrayList

class GroupsAdapter : BaseQuickAdapter<GroupBean, BaseViewHolder>(R.layout.em_row_group), Filterable {

    private var notiyfyByFilter: Boolean = false
    var delegate: GroupsAdapterDelegate? = null
    var copyUserList: kotlin.collections.ArrayList<GroupBean> = arrayListOf()
    var myFilter: MyFilter? = null

    override fun convert(helper: BaseViewHolder, item: GroupBean) {
        var avatar = helper.getView<ImageView>(R.id.avatar)
        var group_logo = item.group_logo

        try {
            // Relative logo paths are resolved against the image host
            group_logo = if (!TextUtils.isEmpty(group_logo) && !group_logo!!.contains("http")) {
                "http://files.example/$group_logo"
            } else {
                group_logo
            }
            val options = RequestOptions()
            options.centerCrop()
                    .placeholder(R.mipmap.chatroom_avata)
                    .error(R.mipmap.chatroom_avata)
            Glide.with(mContext).asBitmap().load(group_logo).apply(options).into(object : BitmapImageViewTarget(avatar) {
                // Only the loaded bitmap comes through here and is made circular; the placeholder
                // and error images are drawn as they are.
                override fun setResource(resource: Bitmap?) {
                    val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.resources, resource)
                    roundedBitmapDrawable.isCircular = true
                    view.setImageDrawable(roundedBitmapDrawable)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

        helper.setText(R.id.name, item.group_name)
    }


    override fun getFilter(): Filter {
        // If mData is empty on the first call, nothing is copied and the copy is tried again on
        // the next call.
        if (copyUserList.isEmpty()) {
            copyUserList.addAll(mData)
        }

        // One filter is made and reused, so it keeps the list it was first given.
        if (myFilter == null){
            myFilter = MyFilter(mData)
        }
        return myFilter as MyFilter
    }


    inner class MyFilter(myList : MutableList<GroupBean>) : Filter() {

        internal var mOriginalList: List<GroupBean>? = myList


        @Synchronized
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            // An empty or null prefix returns the whole copy, which brings back every row.
            if (prefix == null || prefix.isEmpty()) {
                results.values = copyUserList
                results.count = copyUserList.size
            } else {
                val prefixString = prefix.toString()

                val itemCount = copyUserList.size

                val newValues = ArrayList<GroupBean>()
                for (i in 0 until itemCount) {
                    val value = copyUserList.get(i)
                    val username = value.group_name

                    // First match against the whole, non-splitted value
                    if (username.startsWith(prefixString)) {
                        newValues.add(value)
                    } else {
                        // Matching is case-sensitive: for "Team Alpha" and prefix "Al", the whole
                        // name fails but the word "Alpha" matches.
                        val words = username.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        for (word in words) {
                            if (word.startsWith(prefixString)) {
                                newValues.add(value)
                                // Stops after the first matching word so a group is added only
                                // once.
                                break
                            }
                        }
                    }
                }

                results.values = newValues
                results.count = newValues.size
            }
            return results
        }

        @Synchronized
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // 如果有查询结果，刷新数据源，然后通知列表刷新
            if (results.count > 0) {
                Log.e("tenda","onFullData")
                // copyUserList is a separate list filled by addAll, so clearing mData here does
                // not empty the values being added back.
                mData.clear()
                mData.addAll(results.values as List<GroupBean>)

                delegate?.onFullData()
                notiyfyByFilter = true
                setNewData(mData)
                notiyfyByFilter = false
            } else {
                delegate?.onEmptyData()
                Log.e("tenda","onEmptyData")

            }

        }

    }


    /**
     * Tells the host whether the last filter pass found rows.
     */
    interface GroupsAdapterDelegate {

        fun onFullData()
        fun onEmptyData()

    }
}
