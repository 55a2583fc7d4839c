/*
 * Holds one entry of the type list, made of an integer id and a name.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.translate

class RejestTypeBean{
    var id: Int = 0
    var name: String = ""
}
