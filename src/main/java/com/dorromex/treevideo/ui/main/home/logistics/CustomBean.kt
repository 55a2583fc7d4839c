/*
 * Holds one article row parsed from the list response; strings default to empty, the id to 0.
 */
package com.dorromex.treevideo.ui.main.home.logistics

import java.io.Serializable

class CustomBean  : Serializable{
    var article_id = 0
    var title = ""
    var image = ""
    var source = ""
    var content = ""
    var read_num = ""
    var add_time = ""
    var comments_num = ""
}
