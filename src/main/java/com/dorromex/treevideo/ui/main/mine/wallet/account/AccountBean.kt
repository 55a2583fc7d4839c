/*
 * Holds one withdrawal account record. Each field maps to the JSON key of the same name, and
 * Serializable lets it travel in an Intent extra.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.account

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AccountBean(
        @SerializedName("id")
        var id : Int = 0,
        @SerializedName("type")
        var type : Int = 0,
        @SerializedName("account_number")
        var account_number : String = "",
        @SerializedName("real_name")
        var real_name : String = "",
        @SerializedName("bank")
        var bank : String = ""
) : Serializable
