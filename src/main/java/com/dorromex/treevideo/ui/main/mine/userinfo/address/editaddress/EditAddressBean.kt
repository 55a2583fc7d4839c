/*
 * Holds one user address as exchanged with the server. Gson maps each JSON key named in
 * @SerializedName onto a mutable String property. Every field defaults to an empty string. The
 * class is Serializable, so instances can go through Java serialization.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo.address.editaddress

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Province, city and district each have a separate id field. Gson fills the text and the id
 * independently, so nothing here keeps the two in step.
 */
data class EditAddressBean(

    @SerializedName("address")
    var address: String = "",
    @SerializedName("id")
    var id: String = "",
    @SerializedName("phone")
    var phone: String = "",
    @SerializedName("real_name")
    var real_name: String = "",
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
    @SerializedName("post_code")
    var post_code: String = "",
    @SerializedName("detail")
    var detail: String = ""
      ) : Serializable
