/*
 * Relays Aria's download-complete events to VideoPlayFragment.taskComplete; setListener must
 * supply the fragment first, because obj is lateinit.
 */
package com.dorromex.treevideo.ui.main.find.video.videoplay

import com.arialyy.aria.core.scheduler.NormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

class `VideoPlayFragment$$DownloadListenerProxy` : NormalTaskListener<DownloadTask>() {
    private lateinit var obj: VideoPlayFragment
    override fun onTaskComplete(task: DownloadTask) {
        obj.taskComplete(task)
    }

    override fun setListener(o: Any) {
        obj = o as VideoPlayFragment
    }
}
