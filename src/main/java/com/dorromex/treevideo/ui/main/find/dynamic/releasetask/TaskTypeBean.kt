/*
 * One task type entry; checked selects the highlighted style in TaskTypeAdapter.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.releasetask

class TaskTypeBean {
    var id: Int = 0
    var name: String = ""
    var status: Int = 1
    var checked:Boolean = false
}
