/*
 * A recharge option parsed by Gson from the id, price and diamond_num keys. Each field defaults to
 * an empty string, and the class is Serializable.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.recharge

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RechargeBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("price")
        var price: String = "",
        @SerializedName("diamond_num")
        var diamond_num: String = "") : Serializable
