/*
 * Holds one nearby-list entry as parsed from the server; fields the server omits keep these
 * defaults.
 */
package com.dorromex.treevideo.ui.main.find.information

class InformationBean {
    var uid: Int = 0
    var avatar: String = ""
    var nickname: String = ""
    var age: Int = 0
    var sex: Int = 1
    var online_status: Int = 1
    var distance: String = ""
}
