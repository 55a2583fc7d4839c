/*
 * Concrete presenter for the dynamic screen, created by DynamicFragment.
 */
package com.dorromex.treevideo.ui.demo.square.dynamic

class DynamicPresent : DynamicContract.Present() {
    override fun getDynamicList() {

    }
}
