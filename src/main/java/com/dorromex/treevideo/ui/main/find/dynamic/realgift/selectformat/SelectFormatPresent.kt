/*
 * Concrete presenter for the spec screen, with no behaviour beyond its contract base.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.selectformat

class SelectFormatPresent:SelectFormatContract.Present(){
}
