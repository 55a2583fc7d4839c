/*
 * Holds the wallet summary parsed from the funding response: three numeric balances, a diamond
 * amount kept as text, and the record list whose Item rows WalletAdapter shows.
 */
package com.dorromex.treevideo.ui.main.mine.wallet

import java.io.Serializable

class WalletBean : Serializable {
    var total_money : Double = 0.00
    var now_money  : Double = 0.00
    var integral : Double = 0.00
    var diamond_amount : String = ""
    var diamond_list : ArrayList<Item> = ArrayList()
    class Item {
        var title : String = ""
        var pm : String = ""
        var number : String = ""
        var add_time : String = ""
    }
}
