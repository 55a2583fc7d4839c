/*
 * Holds one membership plan's id, display price and name.
 */
package com.dorromex.treevideo.ui.main.mine.member.dredge

import java.io.Serializable

class DredgeBean: Serializable {
    var id: Int = 1
    var price: String = ""
    var name: String = ""
}
