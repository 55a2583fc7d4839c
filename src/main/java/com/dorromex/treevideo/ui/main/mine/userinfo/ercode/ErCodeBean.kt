/*
 * Holds the QR card fields, and each one defaults to an empty string.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo.ercode

class ErCodeBean{
    var nickname = ""
    var avatar = ""
    var sex = ""
    var qr = ""
    var region = ""
}
