/*
 * Concrete presenter for the add screen, adding nothing beyond its contract base.
 */
package com.dorromex.treevideo.ui.main.addfriend.add

class AddPresent :AddContract.Present()
