/*
 * Holds one selectable operator option: an id, a display name and a checked flag.
 */
package com.dorromex.treevideo.ui.main.home.phone

class OperatorsBean{
    var id: Int = 0
    var name: String = ""
    var checked: Boolean = false
}
