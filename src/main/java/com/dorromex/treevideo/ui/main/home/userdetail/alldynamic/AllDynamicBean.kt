/*
 * Holds one page of dynamic items from the list response, plus a count string.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.alldynamic

import com.dorromex.treevideo.ui.main.find.dynamic.DynamicItemBean

class AllDynamicBean {
    var dynamic_list:ArrayList<DynamicItemBean>  = ArrayList()
    var dynamic_nums=""
}
