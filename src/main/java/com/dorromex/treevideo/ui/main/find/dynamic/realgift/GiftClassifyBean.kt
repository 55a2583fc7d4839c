/*
 * A gift category read from JSON cate_id and cate_name, serializable so it can travel in fragment
 * arguments.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GiftClassifyBean(@SerializedName("cate_id") var cate_id: Int = 0, @SerializedName("cate_name") var name: String = ""): Serializable
