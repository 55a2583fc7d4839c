/*
 * Holds one order's tracking data; status selects the screen's labels.
 */
package com.dorromex.treevideo.ui.main.mine.mygift.traceinfo

import java.io.Serializable

class TraceInfoBean : Serializable {
    var status: Int = 0
    var delivery_name = ""
    var delivery_id = ""
    var order_id: Int = 0
}
