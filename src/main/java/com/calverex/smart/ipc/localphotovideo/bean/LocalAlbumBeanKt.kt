/*
 * Turns a raw device album item into a LocalAlbumBean, multiplying its times by 1000 and deriving
 * a thumbnail name from the file name.
 */
@file:JvmName("LocalAlbumBeanKt")

package com.calverex.smart.ipc.localphotovideo.bean

import android.text.TextUtils
import com.calverex.smart.ipc.localphotovideo.utils.DeviceLocalAlbumTools

fun buildLocalAlbumBean(item: LocalAlbumData.LocalAlbumItemBean): LocalAlbumBean {
    val bean = LocalAlbumBean()
    bean.channel = item.channel
    // The item time is multiplied by 1000, so an item value of 5 becomes 5000.
    bean.createTime = item.createTime * 1000L
    bean.dir = item.dir
    if (item.duration > 0) {
        bean.duration = DeviceLocalAlbumTools.parseDuration(item.duration * 1000L)
    }
    // A positive duration alone marks the entry as a video, whatever its type.
    bean.isVideo = item.duration > 0
    bean.filename = item.filename
    if (!TextUtils.isEmpty(bean.filename)) {
        // Examples: "clip.mp4" gives "clip.jpg", "CLIP.MP4" gives "CLIP.JPG", and panorama "pano"
        // gives "pano.jpg". Other names are their own thumbnail, and an empty filename leaves
        // thumbnailName as "".
        bean.thumbnailName = if (bean.filename.endsWith(".mp4")) {
            bean.filename.replace(".mp4", ".jpg")
        } else if (bean.filename.endsWith(".MP4")) {
            bean.filename.replace(".MP4", ".JPG")
        } else {
            if (item.type == LocalAlbumBean.TYPE_PANORAMA) {
                "${bean.filename}.jpg"
            }else  bean.filename
        }
    }
    bean.idx = item.idx
    bean.type = item.type
    return bean
}
