/*
 * Shows a complaint form's picked pictures as a grid, plus a trailing add tile while the count
 * stays under selectMax. The caller supplies the list and the limit. Only the add tile reacts to
 * clicks: it calls back so the caller can open a picker.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.applycomplaint.photo

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader
import com.luck.picture.lib.entity.LocalMedia

/**
 * The picked pictures of a form, followed by an add tile while fewer than the maximum are picked;
 * the add tile asks the listener to pick more.
 */
class GridImageAdapter(private val context: Context, private val listener: onAddPicClickListener) :
        RecyclerView.Adapter<GridImageAdapter.Holder>() {

    private var list: List<LocalMedia> = ArrayList()
    private var selectMax = 9

    interface onAddPicClickListener {
        fun onAddPicClick()
        fun onEmpty()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_image)
    }

    fun setList(list: List<LocalMedia>) {
        this.list = list
    }

    fun setSelectMax(selectMax: Int) {
        this.selectMax = selectMax
    }

    /**
     * E.g. with selectMax 3, two pictures give 3 cells (the last is the add tile) and three give 3
     * cells with no add tile.
     */
    override fun getItemCount(): Int = if (list.size < selectMax) list.size + 1 else list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(context).inflate(R.layout.item_complaint_image, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Position list.size exists only when getItemCount added the extra cell.
        if (position == list.size) {
            holder.image.setImageResource(R.mipmap.release_butt_addto_img)
            holder.itemView.setOnClickListener { listener.onAddPicClick() }
        } else {
            // Only compressPath is loaded here, with no fallback to the original path.
            ImageLoader.loadImageLocal(context, holder.image, list[position].compressPath)
            // Clears a listener the holder may still carry from an earlier bind as the add tile,
            // so a picture cell never opens the picker.
            holder.itemView.setOnClickListener(null)
        }
    }
}
