/*
 * Holds one wallet bill row, whose title, number and add_time the adapter displays.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.walletdetail

import java.io.Serializable

class WalletDetailBean : Serializable {

    var pm: Int = 0
    var title: String = ""
    var number: String = ""
    var add_time: String = ""
}
