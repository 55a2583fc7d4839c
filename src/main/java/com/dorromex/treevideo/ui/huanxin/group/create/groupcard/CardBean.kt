/*
 * Serializable holder for one group card's duration, identifier and diamond price.
 */
package com.dorromex.treevideo.ui.huanxin.group.create.groupcard

import java.io.Serializable

class CardBean : Serializable {

    var time: String=""
    var card_id: Int=0
    var diamond_price: Int=0
}
