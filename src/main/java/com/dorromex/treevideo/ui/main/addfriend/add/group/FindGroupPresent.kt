/*
 * Concrete presenter for the recommended-group screen, adding nothing to the abstract contract.
 */
package com.dorromex.treevideo.ui.main.addfriend.add.group

class FindGroupPresent : FindGroupContract.Present() {

}
