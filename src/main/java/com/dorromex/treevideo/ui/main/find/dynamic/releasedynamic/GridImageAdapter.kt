/*
 * Shows a post's picked media in a grid, with one extra add tile after them while the count is
 * under selectMax. The caller supplies the list and the limit. Clicks then go three ways: the add
 * tile calls the pick listener, a media cell calls the item listener, and a delete mark removes
 * its entry from that same list in place.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.releasedynamic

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
 * The picked pictures (or video) of a post, then an add tile while fewer than the maximum are
 * picked: the add tile asks the listener to pick, a picture opens it, its delete mark drops it.
 * A VIP's add tile offers video as well (its icon).
 */
class GridImageAdapter(private val context: Context, private val listener: onAddPicClickListener, private val isVIP: Boolean) :
        RecyclerView.Adapter<GridImageAdapter.Holder>() {

    private var list: List<LocalMedia> = ArrayList()
    private var selectMax = 9
    private var itemListener: OnItemClickListener? = null

    interface onAddPicClickListener {
        fun onAddPicClick()
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, v: View?)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_img)
        val delete: ImageView = view.findViewById(R.id.iv_delete)
    }

    fun setList(list: List<LocalMedia>) {
        this.list = list
    }

    fun setSelectMax(selectMax: Int) {
        this.selectMax = selectMax
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemListener = listener
    }

    /**
     * With selectMax 9, three picked give 4 cells, the fourth being the add tile; nine picked give
     * 9 cells and no add tile.
     */
    override fun getItemCount(): Int = if (list.size < selectMax) list.size + 1 else list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(context).inflate(R.layout.item_release_dynamic, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Position list.size only exists when getItemCount added the extra cell, so this branch is
        // the add tile.
        if (position == list.size) {
            holder.image.setImageResource(if (isVIP) R.mipmap.dyna_publish_ico_video else R.mipmap.dyna_publish_ico_pic)
            holder.delete.visibility = View.GONE
            holder.itemView.setOnClickListener { listener.onAddPicClick() }
            return
        }
        val media = list[position]
        // Uses the compressed file when there is one, else the original path.
        ImageLoader.loadImageLocal(context, holder.image, if (media.compressPath.isNullOrEmpty()) media.path else media.compressPath)
        holder.delete.visibility = View.VISIBLE
        // Removal only happens when the list given to setList is mutable, and it edits that same
        // object. adapterPosition is read at click time, so it matches the row after earlier
        // removals.
        holder.delete.setOnClickListener {
            (list as? MutableList<LocalMedia>)?.removeAt(holder.adapterPosition)
            // Rebinds every cell, which also brings the add tile back once the count drops below
            // selectMax.
            notifyDataSetChanged()
        }
        holder.itemView.setOnClickListener { itemListener?.onItemClick(holder.adapterPosition, it) }
    }
}
