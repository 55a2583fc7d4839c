/*
 * Forwards Aria task-complete events to the SignleVideoPlayActivity passed to setListener.
 */
package com.dorromex.treevideo.ui.main.find.video.videoplay

import com.arialyy.aria.core.scheduler.NormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

class `SignleVideoPlayActivity$$DownloadListenerProxy` : NormalTaskListener<DownloadTask>() {
    override fun onTaskComplete(task: DownloadTask?) {
        obj.taskComplete(task!!)
    }

    private lateinit var obj: SignleVideoPlayActivity


    /**
     * setListener must run before onTaskComplete, because obj is lateinit.
     */
    override fun setListener(obj: Any?) {
        this.obj = obj as SignleVideoPlayActivity
    }
}
