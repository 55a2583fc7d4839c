/*
 * The presenter's indexGoods1 puts the given type into a new map under the key "type".
 */
package com.dorromex.treevideo.ui.demo

import java.util.HashMap

class DemoPresent:DemoContract.Present() {
    override fun indexGoods1(type: Int) {
        val map = HashMap<String, Int>()
        map.put("type", type)
    }
}
