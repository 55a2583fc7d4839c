package com.dorromex.treevideo.widget.message

import com.dorromex.treevideo.ui.account.adduserinfo.AddressBean

/**
 * An address saved on the address screen, handed back through EventBus.
 */
class AddressEvent(val type: Int, val address: AddressBean)
