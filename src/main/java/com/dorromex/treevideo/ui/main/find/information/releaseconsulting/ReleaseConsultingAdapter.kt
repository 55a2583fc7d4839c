/*
 * Binds each ReleaseConsultingBean row in one of two modes chosen by item.type: 0 shows an
 * editable text block whose edits are copied back into item.value, and any other value shows an
 * image loaded from item.value. Each mode registers its delete button as a child click target, so
 * the adapter's item-child click listener gets those taps. Each EditText keeps its current watcher
 * in a view tag, so a recycled view swaps watchers instead of stacking them.
 */
package com.dorromex.treevideo.ui.main.find.information.releaseconsulting

import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

/**
 * 发布资讯
 */

class ReleaseConsultingAdapter() : BaseQuickAdapter<ReleaseConsultingBean, BaseViewHolder>(R.layout.item_release_consulting) {

    override fun convert(helper: BaseViewHolder?, item: ReleaseConsultingBean) {
        if (item.type == 0) {
            helper?.getView<ConstraintLayout>(R.id.cl_text)!!.visibility = View.VISIBLE
            helper?.getView<ConstraintLayout>(R.id.cl_img)!!.visibility = View.GONE
            // Only the text block's delete button is registered here; the image one is registered
            // in the other branch.
            helper!!.addOnClickListener(R.id.btn_delete_text)
            val text = helper.getView<EditText>(R.id.et_text)
            // The watcher from an earlier bind is removed before the new one is added, so only the
            // current item's watcher fires.
            (text.getTag(R.id.et_text) as? TextWatcher)?.let { text.removeTextChangedListener(it) }
            val watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                // Only write back when the watcher belongs to the row currently bound to this item
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (data.indexOf(item) == helper.layoutPosition) item.value = s.toString()
                }
            }
            text.addTextChangedListener(watcher)
            // Keyed by the EditText's own id, so the next bind of this view finds and removes
            // exactly this watcher.
            text.setTag(R.id.et_text, watcher)
            text.setText(item.value)
        } else {
            helper?.getView<ConstraintLayout>(R.id.cl_text)!!.visibility = View.GONE
            helper?.getView<ConstraintLayout>(R.id.cl_img)!!.visibility = View.VISIBLE
            helper!!.addOnClickListener(R.id.btn_delete_img)
            // item.value is passed to ImageLoader as the image source, so for image rows it holds
            // that source rather than text.
            ImageLoader.loadImage(mContext, helper?.getView<ImageView>(R.id.imageView), item.value)
        }
    }
}
