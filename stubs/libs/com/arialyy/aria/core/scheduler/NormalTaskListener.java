/*
 * Stand-in for Aria's NormalTaskListener (absent from the served Aria 3.8.16): the same members
 * under the name the app's hand-written "$$DownloadListenerProxy" classes extend.
 */
package com.arialyy.aria.core.scheduler;

import com.arialyy.aria.core.task.ITask;

public class NormalTaskListener<TASK extends ITask> extends AptNormalTaskListener<TASK> {
}
