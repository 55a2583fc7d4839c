/*
 * Concrete presenter for account settings. It adds nothing to the base presenter.
 */
package com.dorromex.treevideo.ui.main.mine.setting.accountsetting

class AccountSettingPresent : AccountSettingContract.Present() {
}
