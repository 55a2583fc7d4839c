/*
 * Concrete presenter for the address screen that adds nothing to the contract's abstract base.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo.address

class AddressPresent :AddressContract.Present() {
}
