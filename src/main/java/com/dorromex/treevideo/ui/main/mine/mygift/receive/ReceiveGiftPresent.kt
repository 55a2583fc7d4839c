/*
 * Concrete presenter with no members beyond what BasePresent already supplies.
 */
package com.dorromex.treevideo.ui.main.mine.mygift.receive

class ReceiveGiftPresent: ReceiveGiftContract.Present() {
}
