/*
 * Presenter that TrumpetActivity attaches; it adds nothing to its base contract.
 */
package com.dorromex.treevideo.ui.main.find.trumpet

class TrumpetrPresent: TrumpetContract.Present() {
}
