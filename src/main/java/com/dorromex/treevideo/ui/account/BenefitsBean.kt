/*
 * Serializable holder of five integer counters, each starting at zero.
 */
package com.dorromex.treevideo.ui.account

import java.io.Serializable

class BenefitsBean : Serializable {
    var chat_record = 0
    var greet_nums = 0
    var viewcomment = 0
    var vipkefu = 0
    var whoview = 0

}
