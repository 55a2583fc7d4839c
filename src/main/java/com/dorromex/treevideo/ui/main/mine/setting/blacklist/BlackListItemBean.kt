/*
 * Holds a single url, read from JSON key "url", defaulting to empty.
 */
package com.dorromex.treevideo.ui.main.mine.setting.blacklist

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BlackListItemBean(@SerializedName("url")
                        var url: String = "") : Serializable {
}
