/*
 * Holds configuration values returned by the system-params request.
 */
package com.dorromex.treevideo.ui.main

class SystemParamsBean{
    var task_fee: String = ""
    var min_money: String = ""
    var fee: String = ""
    var fans_num: Int = 0
    var open_task_fee: String = ""
}
