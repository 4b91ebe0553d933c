/*
 * Loads, downloads and deletes media from a camera device's album, keeping local copies in three
 * per-device folders: originals, thumbnails and video covers. loadOriginImg picks a photo or video
 * RxJava chain. The chain shows what is already on disk through Fresco and fetches the original
 * from the device only when the local copy could not be shown. It then regenerates missing or
 * unreadable thumbnails and covers. Every step is reported to the presenter as a numeric code
 * through resultSuccess or resultError, and deletion hands the device-side removal to
 * deleteAlbumFiles before clearing the local copies.
 */
package com.calverex.smart.ipc.localphotovideo.model

import android.content.Context
import android.media.ThumbnailUtils
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.ThingCameraEngine
import com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownLoadProgressCallBack
import com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownloadFinishCallBack
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.utils.BitmapUtils
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.localphotovideo.bean.DownloadAlbumFiledBean2
import com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumBean
import com.calverex.smart.ipc.localphotovideo.utils.DeviceLocalAlbumTools
import com.calverex.smart.ipc.localphotovideo.utils.LoadOriginImgCallback

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

class LocalAlbumContentModel(ctx: Context, handler: SafeHandler, devId: String, albumName: String) : AbsLocalAlbumModel(ctx, handler, devId, albumName), ILocalAlbumContentModel {
    private val mTools: DeviceLocalAlbumTools = DeviceLocalAlbumTools()
    //缩略图文件夹
    private val thumbnailPath: String = IPCCameraUtils.drivingRecorderThumbnailPath(devId)

    //原图文件夹
    private val originPath: String = IPCCameraUtils.drivingRecorderOriginPath(devId)

    //视频封面文件夹
    private val coverPath: String = IPCCameraUtils.drivingRecorderVideoCoverPath(devId)

    companion object {
        const val TAG = "LocalAlbumContentModel"
    }

    init {
        // Registers this model as the tools' callback, which is how onError below can be reached.
        mTools.setCallback(this)
    }

    override fun onError(msg: String?) {
        // Reports code 116 only when the message is non-empty; null or empty messages are dropped.
        if (!TextUtils.isEmpty(msg)) {
            resultSuccess(116, msg)
        }
    }

    /**
     * deleteAlbumFiles takes a list, so the single filename is wrapped. Local copies are removed
     * only from the callback passed to it.
     */
    override fun deleteFile(mediaBean: LocalAlbumBean) {
        val list = mutableListOf<String>()
        list.add(mediaBean.filename)
        deleteAlbumFiles(list, deleteFilesSucCallback = {
            deleteFilesSuc(mediaBean)
        })
    }

    /**
     * The original is keyed by filename, while the thumbnail and cover are keyed by thumbnailName.
     * The folder strings are joined with no separator added, so they are expected to end with one.
     */
    private fun deleteFilesSuc(item: LocalAlbumBean) {
        DeviceLocalAlbumTools.deleteLocalFile("$originPath${item.filename}")
        DeviceLocalAlbumTools.deleteLocalFile("$thumbnailPath${item.thumbnailName}")
        DeviceLocalAlbumTools.deleteLocalFile("$coverPath${item.thumbnailName}")
    }

    override fun loadOriginImg(albumName: String, ig: DraweeView<GenericDraweeHierarchy>,
                               bean: LocalAlbumBean) {
        L.d(TAG, "loadOriginImg: ${bean.filename}")
        // Maps chain events to result codes: 103 download start, 100 progress value, 102 download
        // failure, 101 download done, 104 thumbnail shown (with its flag), and 105 or 106 for
        // whether the original was shown.
        val callback: LoadOriginImgCallback = object : LoadOriginImgCallback {

            override fun onDownloadStart() {
                L.i(TAG, "loadOriginImg onStart")
                resultSuccess(103, null)
            }

            override fun onLoading(percent: Int) {
                L.i(TAG, "loadOriginImg onLoading $percent")
                resultSuccess(100, percent)
            }

            override fun onDownloadFailed(errMsg: String) {
                L.i(TAG, "loadOriginImg onFailed $errMsg")
                resultError(102, null, errMsg)
            }

            override fun onDownloadSuc() {
                L.i(TAG, "loadOriginImg onDownloadSuc")
                resultSuccess(101, null)
            }

            override fun onThumbnailShow(isSuc: Boolean) {
                L.i(TAG, "loadOriginImg onThumbnailShow $isSuc")
                resultSuccess(104, isSuc)
            }

            override fun onOriginShow(isSuc: Boolean) {
                L.i(TAG, "loadOriginImg onOriginShow $isSuc")
                if (isSuc) {
                    resultSuccess(105, null)
                } else {
                    resultSuccess(106, null)
                }
            }
        }

        val observable = if (bean.isVideo) {
            loadVideo(albumName, ig, bean, callback)
        } else {
            loadPhoto(albumName, ig, bean, callback)
        }

        // The subscriber only logs. All user-visible feedback travels through the callback codes
        // above.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { t: Boolean? -> L.i(TAG, "loadOriginImg next $t") },
                        Consumer { t: Throwable? -> L.e(TAG, "loadOriginImg error ${t?.message}") },
                        { L.i(TAG, "loadOriginImg complete") })
    }

    private fun loadPhoto(albumName: String, ig: DraweeView<GenericDraweeHierarchy>, bean: LocalAlbumBean, callback: LoadOriginImgCallback): Observable<Boolean> {
        val filename = bean.filename
        val originFile = "$originPath$filename"
        // An original that exists but fails the image check is deleted, so the Fresco load below
        // fails and the chain falls through to a fresh download.
        if (File(originFile).exists()) {
            if (!DeviceLocalAlbumTools.checkImgAvailable(originFile)) {
                L.e("LocalAlbumModel", "exist but err, delete and download: $originFile")
                val file = File(originFile)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
        // Trace when the original is missing: false passes the filter, the thumbnail loads (say
        // true → code 104), the download emits, and the original is reloaded and reported as 105
        // or 106. If the original shows at once, the filter drops it, the chain completes empty
        // and only checkThumbnail runs.
        return DeviceLocalAlbumTools.loadImgViaFresco(ig, "${originPath}${filename}")
                .subscribeOn(AndroidSchedulers.mainThread())
                // only go on downloading when the local origin could not be shown
                .filter {
                    if (it) {
                        callback.onOriginShow(true)
                    }
                    !it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap { DeviceLocalAlbumTools.loadImgViaFresco(ig, "$thumbnailPath$filename") }
                .observeOn(Schedulers.io())
                .concatMap {
                    // Whatever the download emits, true or false, triggers the reload of the
                    // original. A failed download therefore surfaces as onOriginShow(false).
                    callback.onThumbnailShow(it)
                    downloadImgFromDevice(albumName, filename, callback)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap { DeviceLocalAlbumTools.loadImgViaFresco(ig, "$originPath$filename") }
                .doOnNext { callback.onOriginShow(it) }
                .observeOn(Schedulers.io())
                .doOnComplete { checkThumbnail(bean) }
    }

    /**
     * Videos are not played here. The display step shows the cover image, and the video file is
     * only downloaded and validated.
     */
    private fun loadVideo(albumName: String, ig: DraweeView<GenericDraweeHierarchy>,
                          bean: LocalAlbumBean, callback: LoadOriginImgCallback): Observable<Boolean> {
        val videoFile = "$originPath${bean.filename}"
        val file = File(videoFile)
        var isFileExist = file.exists()
        if (isFileExist) {
            // A broken video that can be deleted counts as missing and is downloaded again. If the
            // delete fails, it is kept as existing and no download happens.
            isFileExist = if (DeviceLocalAlbumTools.checkVideoAvailable(videoFile)) {
                true
            } else if (file.delete()) {
                L.i(TAG, "video file abnormal, delete and download")
                false
            } else {
                true
            }
        }
        //1.check if video file exist,  download thumbnail and then download origin file
        val originShow: Observable<Boolean> = if (isFileExist) {
            Observable.just(true)
        } else {
            // Unlike photos, the video thumbnail is looked up by thumbnailName. As with photos,
            // the download result does not stop the next step.
            DeviceLocalAlbumTools.loadImgViaFresco(ig, "$thumbnailPath${bean.thumbnailName}")
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .concatMap {
                        callback.onThumbnailShow(it)
                        downloadImgFromDevice(albumName, bean.filename, callback)
                    }
        }
        //2.check if cover exist && show
        return originShow.doOnNext { checkVideoCover(bean) }
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap { DeviceLocalAlbumTools.loadImgViaFresco(ig, "$coverPath${bean.thumbnailName}") }
                .doOnNext {
                    // The cover is regenerated before this load, so the result reports whether the
                    // cover, not the video, could be shown. The thumbnail is repaired afterwards.
                    callback.onOriginShow(it)
                    checkThumbnail(bean)
                }
    }

    /**
     * 从设备下载图片文件
     * @param albumName 相册名字
     * @param originName 原始文件名
     */
    private fun downloadImgFromDevice(albumName: String, originName: String,
                                      callback: LoadOriginImgCallback?): Observable<Boolean> {
        // Runs nothing until subscribed and emits exactly one value, then completes. The value is
        // true only when the finish callback reports errCode 0. If checkP2PState never runs its
        // block, nothing is emitted and the chain stays pending.
        val observable = Observable.create<Boolean> { emitter ->
            val list = mutableListOf<String>()
            list.add(originName)
            // The request names the files as JSON serialised from DownloadAlbumFiledBean2 around a
            // one-element list.
            val jsonFiles = JSON.toJSONString(DownloadAlbumFiledBean2(list))
            checkP2PState {
                callback?.onDownloadStart()
                // The file lands in originPath, which is where the following Fresco reload of
                // originPath plus filename looks.
                mThingSmartCamera.startDownloadAlbumFile(albumName, originPath,
                        jsonFiles, false, object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    }

                    // A request-level failure ends the stream with false, the same way a failed
                    // finish does. onSuccess emits nothing because the finish callback carries the
                    // result.
                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        callback?.onDownloadFailed("download failed: $errCode")
                        emitter.onNext(false)
                        emitter.onComplete()
                    }
                },
                        null, object : FileDownLoadProgressCallBack {
                    override fun onFileProgress(sessionId: Int, requestId: Int, pos: Int, fileName: String?) {
                        // pos is forwarded unchanged as the onLoading value, which becomes code
                        // 100.
                        callback?.onLoading(pos)
                    }
                }, object : FileDownloadFinishCallBack {
                    override fun onFileFinished(sessionId: Int, requestId: Int, fileName: String?, errCode: Int) {
                        L.i(TAG, "download finished: $originName, errCode: $errCode")
                        if (errCode == 0) {
                            callback?.onDownloadSuc()
                            emitter.onNext(true)
                        } else {
                            callback?.onDownloadFailed("download failed: $errCode")
                            emitter.onNext(false)
                        }
                        emitter.onComplete()
                    }
                })
            }
        }
        return observable
    }

    /**
     * 校验视频封面
     * @param bean 相册图片bean
     */
    private fun checkVideoCover(bean: LocalAlbumBean) {
        val coverFile = "$coverPath${bean.thumbnailName}"
        val isFileExist = File(coverFile).exists()
        val check = DeviceLocalAlbumTools.checkImgAvailable(coverFile)
        // `isFileExist && !check` is reached only when the file exists, so the cover is
        // regenerated from the mp4 whenever it is missing or fails the image check.
        if ((!isFileExist || isFileExist && !check) && bean.isVideo) {
            ThingCameraEngine.getInstance().genMp4Thumbnail("$originPath${bean.filename}",
                    "$coverPath${bean.thumbnailName}")
        }
    }

    /**
     * 校验缩略图
     * @param bean 相册bean
     */
    private fun checkThumbnail(bean: LocalAlbumBean) {
        //check thumbnail
        val thumbFile = "$thumbnailPath${bean.thumbnailName}"
        val isFileExist = File(thumbFile).exists()
        val check = DeviceLocalAlbumTools.checkImgAvailable(thumbFile)
        // The same missing-or-unreadable rule as for covers. Videos get a frame from the mp4, and
        // photos are downscaled from the original.
        if (!isFileExist || isFileExist && !check) {
            if (bean.isVideo) {
                ThingCameraEngine.getInstance().genMp4Thumbnail("${originPath}${bean.filename}",
                        "${thumbnailPath}${bean.thumbnailName}")
            } else {
                DeviceLocalAlbumTools.getBitmapViaFresco("${originPath}${bean.filename}") {
                    if (it != null) {
                        // The longer side is fixed at 480 and the other is scaled with integer
                        // division. For example, 1920x1080 gives 480x(1080*480/1920)=480x270, and
                        // 1080x1920 gives 270x480. Square images take the else branch and become
                        // 480x480.
                        var width = 480
                        var height = 480
                        if (it.width > it.height) {
                            width = 480
                            height = it.height * width / it.width
                        } else {
                            height = 480
                            width = it.width * height / it.height
                        }
                        // Because the target keeps the source aspect ratio, the centre crop in
                        // extractThumbnail cuts away almost nothing and acts as a scale.
                        val savedBitmap = ThumbnailUtils.extractThumbnail(it, width, height)

                        // The thumbnail is saved under the original's filename, which is the name
                        // loadPhoto reads photo thumbnails from.
                        BitmapUtils.savePhotoToSDCard(savedBitmap, "$thumbnailPath", bean.filename)
                    }
                }
            }
        }
    }


    override fun cancelDownload() {
        // Passes no callback, so the outcome of the cancel is not reported back to this model.
        mThingSmartCamera.cancelDownloadAlbumFile(null)
    }

    override fun onDestroy() {

    }
}
