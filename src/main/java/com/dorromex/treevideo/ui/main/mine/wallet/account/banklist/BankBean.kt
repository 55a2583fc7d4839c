/*
 * Carries one bank name from the JSON field bank_name, and is Serializable so it can be put in an
 * Intent extra.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.account.banklist

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BankBean(
        @SerializedName("bank_name")
        var bank_name: String = ""

) : Serializable
