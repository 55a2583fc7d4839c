package com.dorromex.treevideo.ui.main.mine.userinfo.album

import java.io.Serializable

/**
 * One album entry. Serializable so it can travel in an Intent or Bundle.
 */
class AlbumBean:Serializable{
    var id = 0
    var pic_url = ""
    /**
     * Marked for deletion in the album's delete mode.
     */
    var isChecked = false
    /**
     * Marks the placeholder "add" tile rather than a stored photo.
     */
    var isadd = false
}
