package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video

import java.util.ArrayDeque

/** Runs the recordings' uploads one after another: the next starts when the running one ends. */
internal class UploadVideoManager(private val tasks: ArrayDeque<FileCompose>) {
    fun finishWork() {
        tasks.poll()
        tasks.peek()?.startWork()
    }
}
