/*
 * Declares the release-task view callbacks and presenter actions: editing a task, and loading the
 * task types that the view receives as TaskTypeBean items.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.releasetask

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ReleaseTaskContract {
    interface View : BaseView {

        fun editSuccess(msg: String)
        /**
         * Shared error path for both editTask and getTypeList.
         */
        fun onFail(msg: String)
        fun getTypeListSuccess(data: MutableList<TaskTypeBean>)

    }

    abstract class Present : BasePresent<View>() {
        abstract fun editTask(task_id: String, type: String, content: String, task_time: String, images: String)
        abstract fun getTypeList()
    }

}
