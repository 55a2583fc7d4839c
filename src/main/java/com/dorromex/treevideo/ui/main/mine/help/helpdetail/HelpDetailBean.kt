/*
 * Detail record for one help question, filled from the server response.
 */
package com.dorromex.treevideo.ui.main.mine.help.helpdetail

class HelpDetailBean {

    var id: Int = 0
    var question: String = ""
    var answer: String = ""
    var add_time: String = ""
}
