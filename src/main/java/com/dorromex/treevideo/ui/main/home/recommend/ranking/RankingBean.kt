/*
 * Serializable ranking entry for one user: identity, level, position number, amount totals, counts
 * and two integer flags.
 */
package com.dorromex.treevideo.ui.main.home.recommend.ranking

import java.io.Serializable

class RankingBean: Serializable {
    var uid=0
    var nickname=""
    var avatar:String=""
    var level=0
    var num=0
    var charm_amount=0
    var recharge_amount=0
    var diamond_num=0
    var charm_num=0
    var is_contract=0
    var is_credit=0
}
