package com.dorromex.jupinpin.ui.mine.myaddress

/**
 * A place near the user, as the map service's nearby search lists it.
 */
class DetailAddressBean {
    var name = ""
    var address = ""
    var location = ""
}
