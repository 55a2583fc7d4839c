/*
 * Holds one parsed response: the category header plus that request's items.
 */
package com.dorromex.treevideo.ui.main.home.recommend.special.specialdetail

import com.dorromex.treevideo.ui.main.home.recommend.special.SpecialBean

class SpecialDetailBean {
    /**
     * Reading category before parsing has set it throws, and getDataSuccess reads it.
     */
    lateinit var category : SpecialBean
    var list = ArrayList<SpecialItem>()

    class SpecialItem{
        var thematic_id = 0
        var title = ""
        var image = ""
        var content = ""
        var read_num = ""
        var add_time = ""
    }
}
