/*
 * Holds a Gson-parsed country listing grouped under lettered keys, each a nullable list of
 * strings. A key missing from the JSON leaves its field null. JSON keys with no matching field are
 * ignored by Gson.
 */
package com.dorromex.treevideo.ui.account.register.selectcountry

import com.google.gson.annotations.SerializedName

class CountryBean {

    @SerializedName("")
    var otherCountries:List<String>? = null
    var a: List<String>? = null
    var b: List<String>? = null
    var c: List<String>? = null
    var d: List<String>? = null
    var e: List<String>? = null
    var f: List<String>? = null
    var g: List<String>? = null
    var h: List<String>? = null
    var j: List<String>? = null
    var k: List<String>? = null
    var l: List<String>? = null
    var m: List<String>? = null
    var n: List<String>? = null
    var p: List<String>? = null
    var q: List<String>? = null
    var r: List<String>? = null
    var s: List<String>? = null
    var t: List<String>? = null
    var w: List<String>? = null
    var x: List<String>? = null
    var y: List<String>? = null
    var z: List<String>? = null

}
