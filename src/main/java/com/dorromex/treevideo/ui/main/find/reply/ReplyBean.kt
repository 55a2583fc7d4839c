/*
 * Serializable reply item holding one url, which Gson maps from the JSON field named url.
 */
package com.dorromex.treevideo.ui.main.find.reply

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ReplyBean(@SerializedName("url") var url: String = "") : Serializable
