/*
 * Concrete presenter for AboutActivity; it adds nothing to AboutContract.Present.
 */
package com.dorromex.treevideo.ui.main.mine.setting.about

class AboutPresent :AboutContract.Present() {
}
