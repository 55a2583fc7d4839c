/*
 * Gson-mapped area entry: a string id and name plus an integer type defaulting to 0.
 */
package com.dorromex.treevideo.ui.account.adduserinfo

import com.google.gson.annotations.SerializedName

data class AreaBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("type")
        var type: Int = 0
)
