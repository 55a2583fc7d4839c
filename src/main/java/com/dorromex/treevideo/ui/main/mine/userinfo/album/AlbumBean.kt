package com.dorromex.treevideo.ui.main.mine.userinfo.album

import java.io.Serializable

/**
 * One album entry. Serializable so it can travel in an Intent or Bundle.
 */
class AlbumBean:Serializable{
    var pic_url = ""
    /**
     * Marks the placeholder "add" tile rather than a stored photo.
     */
    var isadd = false
}
