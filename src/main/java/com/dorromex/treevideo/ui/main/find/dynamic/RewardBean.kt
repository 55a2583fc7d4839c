/*
 * Mirrors LikeBean for rewards: reward_num plus LikeItemBean entries, the list empty by default.
 */
package com.dorromex.treevideo.ui.main.find.dynamic

import java.util.ArrayList

class RewardBean {
    var reward_num: Int = 0
    var reward_list: ArrayList<LikeItemBean> = arrayListOf()

}
