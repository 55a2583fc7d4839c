/*
 * Mutable holder for one city entry, parsed from the city list response and shown by name.
 */
package com.dorromex.treevideo.ui.main.select

class CityBean {
    var id:Int = 0
    var city:String = ""
    var name:String = ""
}
