/*
 * One help list entry: an id for the detail request and its question.
 */
package com.dorromex.treevideo.ui.main.mine.help

import java.io.Serializable

class HelpBean : Serializable {

    var id: Int = 0
    var question: String = ""

}
