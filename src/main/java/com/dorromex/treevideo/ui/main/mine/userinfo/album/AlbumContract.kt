/*
 * Pairs the album screen with its presenter; loads, deletes and saves report back through View.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo.album

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class AlbumContract {
    interface View:BaseView{
        fun getDataSuccess(list : List<AlbumBean>)
        fun deleteSuccess(msg : String)
        fun saveSuccess(msg : String)
    }

    abstract class Present:BasePresent<View>(){
        abstract fun getData(p:Int)
        /**
         * ids and picture are comma-separated lists built by the activity.
         */
        abstract fun deleteAlbum(ids:String)
        abstract fun saveAlbum(picture:String)
    }
}
