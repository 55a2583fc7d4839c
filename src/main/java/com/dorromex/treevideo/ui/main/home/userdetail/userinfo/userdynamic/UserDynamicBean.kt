/*
 * Holds a user's dynamics: a count plus the items, and the list starts empty rather than null.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.userinfo.userdynamic

import com.dorromex.treevideo.ui.main.find.dynamic.DynamicItemBean

class UserDynamicBean {
    var dynamic_nums:Int = 0
    var dynamic_list:ArrayList<DynamicItemBean> = ArrayList()
}
