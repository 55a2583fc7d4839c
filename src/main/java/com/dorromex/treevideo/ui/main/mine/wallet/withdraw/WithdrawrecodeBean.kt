/*
 * Last withdraw record parsed from JSON; the activity reads only bank_name.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.withdraw

import java.io.Serializable

class WithdrawrecodeBean : Serializable{
    var now_money = 0f
    var bank_name =""
}
