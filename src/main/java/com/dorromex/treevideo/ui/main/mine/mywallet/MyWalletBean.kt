/*
 * Holds the wallet response: the current balance and the bill entries for one page.
 */
package com.dorromex.treevideo.ui.main.mine.mywallet

class MyWalletBean {

    var money = 0.0

    var list : ArrayList<WalletItem> = arrayListOf()

    class WalletItem{
        var type = ""
        var title_cn = ""
        var pm = 0 //0减少 1增加
        var number = 0.0
        var add_time = ""
    }
}
