/*
 * Shows a list of CityBean rows, each with the Chinese name and a plus-prefixed phone code, and
 * reports taps through ClickInterface. setDatas only swaps the list reference and does not notify
 * the RecyclerView, so callers must trigger a refresh themselves. A null list shows zero rows.
 */
package com.dorromex.treevideo.ui.account.register.selectcountry

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorromex.treevideo.R

class CityAdapter(protected var mContext: Context, protected var mDatas: List<CityBean>?,
                  var clickInterface: ClickInterface):
        RecyclerView.Adapter<CityAdapter.ViewHolder>() {
    protected var mInflater: LayoutInflater

    fun getDatas(): List<CityBean>? {
        return mDatas
    }

    fun setDatas(datas: List<CityBean>): CityAdapter {
        this.mDatas = datas
        return this
    }



    init {
        mInflater = LayoutInflater.from(mContext)
    }

    override fun getItemCount(): Int {
        return if (mDatas != null) mDatas!!.size else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
                mInflater!!.inflate(R.layout.item_city, parent,false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cityBean = mDatas!![position]
        holder.tvCity.text = cityBean.name_zh
        // A phonecode of 86 shows as "+86", and a code that was never set shows as "+0".
        holder.tvCityCode.text = "+${cityBean.phonecode}"
        holder.content.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The list is read at the bound position when the tap happens, not when the row
                // was bound. If setDatas replaced the list without a rebind, the tap reports the
                // new list's entry at that index.
                clickInterface.btnClick(position!!,mDatas!![position])
            }

        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvCity: TextView
        internal var tvCityCode: TextView
        internal var avatar: ImageView
        internal var content: View

        init {
            tvCity = itemView.findViewById(R.id.tvCity) as TextView
            tvCityCode = itemView.findViewById(R.id.tvCityCode) as TextView
            avatar = itemView.findViewById(R.id.ivAvatar) as ImageView
            content = itemView.findViewById(R.id.content)

        }
    }

    /**
     * Receives the tapped row index and the CityBean at that index.
     */
    interface ClickInterface {
        fun btnClick(position:Int,bean: CityBean)
    }
}
