/*
 * Address record that Gson fills from the JSON keys in each @SerializedName, with province, city
 * and district names beside their ids; it is Serializable, so it fits in an Intent extra.
 */
package com.dorromex.treevideo.ui.account.adduserinfo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Each field, even id and is_default, defaults to an empty string, so keys absent from the JSON
 * stay empty rather than null.
 */
data class AddressBean(
        @SerializedName("address")
        var address: String = "",
        @SerializedName("area")
        var area: String = "",
        @SerializedName("id")
        var id: String = "",
        @SerializedName("is_default")
        var isDefault: String = "",
        @SerializedName("mobile")
        var mobile: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("city")
        var city: String = "",
        @SerializedName("cityid")
        var cityid: String = "",
        @SerializedName("district")
        var district: String = "",
        @SerializedName("districtid")
        var districtid: String = "",
        @SerializedName("province")
        var province: String = "",
        @SerializedName("provinceid")
        var provinceid: String = "",
        @SerializedName("postcode")
        var postcode: String = "") : Serializable
