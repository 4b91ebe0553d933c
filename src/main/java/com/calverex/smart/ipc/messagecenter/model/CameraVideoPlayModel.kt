/*
 * Plays cloud video and downloads or shares clips through the inherited cloudVideo object, and
 * turns each asynchronous callback into a numbered message on mHandler. The playback calls
 * (playVideo, pauseVideo, resumeVideo, stopVideo) update playState from their callbacks, and
 * isPlaying and getPlayState read that state back. Both voice methods go through one mute helper.
 * Progress messages 10100 only start once onResume has registered the frame listener. shareVideo
 * and downloadVideo build the same MD5-based file name from the URL and share the downloading
 * flag, which cancelDownload also clears.
 */
package com.calverex.smart.ipc.messagecenter.model

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.utils.MessageUtil
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.MD5Utils
import com.calverex.smart.ipc.messagecenter.utils.DownloadUtil
import com.calverex.smart.ipc.messagecenter.utils.ShareUtil
import java.nio.ByteBuffer

// Handler messages: arg1 is 0 on success and 1 on failure.
class CameraVideoPlayModel(
    ctx: Context,
    deviceId: String,
    handler: SafeHandler
) : BaseMediaPlayerModel(ctx, deviceId, handler), ICameraVideoPlayModel {
    /**
     * This starts as IDLE and changes only in the success callbacks, plus the play-start and
     * completion failures.
     */
    private var playState: CloudPlayState = CloudPlayState.STATE_IDLE
    /**
     * True only from a successful download start (10106 with 0) until the finish result, a start
     * failure or either cancel result arrives. isDownloading reads it.
     */
    private var downloading = false

    /**
     * Used only to report playback progress: each YUV frame produces one 10100 message with the
     * position and the total length. It has no effect until onResume registers it.
     */
    private val listener: AbsP2pCameraListener = object : AbsP2pCameraListener() {
        override fun onReceiveFrameYUVData(
            sessionId: Int, y: ByteBuffer?, u: ByteBuffer?, v: ByteBuffer?,
            width: Int, height: Int, nFrameRate: Int, nIsKeyFrame: Int,
            timestamp: Long, nProgress: Long, nDuration: Long, camera: Any?
        ) {
            // The base implementation still runs first, so its handling of the frame is kept; this
            // override only adds the progress message.
            super.onReceiveFrameYUVData(
                sessionId, y, u, v, width, height, nFrameRate, nIsKeyFrame,
                timestamp, nProgress, nDuration, camera
            )
            // A capacity of 2 fits the two keys exactly. Receivers must look up these exact keys,
            // which hold Long values, for example progress 5000 and duration 20000.
            val map = HashMap<String, Any>(2)
            map["progress"] = nProgress
            map["duration"] = nDuration
            // Playback progress update
            mHandler.sendMessage(
                MessageUtil.getMessage(
                    10100,
                    0, map
                )
            )
        }
    }

    /**
     * Returns without doing anything when cloudVideo is null; otherwise it hands the monitor on to
     * build the cloud view.
     */
    override fun generateMonitor(monitor: IRegistorIOTCListener) {
        if (null == cloudVideo) {
            return
        }
        cloudVideo?.generateCloudCameraView(monitor)
    }

    /**
     * Passes two callbacks: the first reports whether playback started (10101), and the second
     * reports how it ended (10104). A null cloudVideo returns without sending any message.
     */
    override fun playVideo(
        videoUrl: String,
        startTime: Int,
        encryptKey: String
    ) {
        if (null == cloudVideo) {
            return
        }
        // videoUrl, startTime and encryptKey are passed on unchanged, with no checks here.
        cloudVideo?.playVideo(videoUrl, startTime, encryptKey,
            object : OperationCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                    playState = CloudPlayState.STATE_PLAYING
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            10101, 0
                        )
                    )
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                    playState = CloudPlayState.STATE_ERROR
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            10101, 1
                        )
                    )
                }
            },
            object : OperationCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                    // A natural end sets COMPLETED, which differs from the STOP state set by
                    // stopVideo, although both send code 10104.
                    playState = CloudPlayState.STATE_COMPLETED
                    // Audio is closed on completion, whether the completion succeeded or failed.
                    cloudVideo?.audioClose()
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            10104, 0
                        )
                    )
                }

                // A failed completion moves playState to ERROR, so isPlaying() reports false
                // after this failure.
                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                    playState = CloudPlayState.STATE_ERROR
                    cloudVideo?.audioClose()
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            10104, 1
                        )
                    )
                }
            })
    }

    /**
     * On success the state becomes PAUSED. On failure only a 10102 failure message is sent and
     * playState keeps its previous value, for example PLAYING.
     */
    override fun pauseVideo() {
        if (null == cloudVideo) {
            return
        }
        cloudVideo?.pauseVideo(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_PAUSED
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        10102, 0
                    )
                )
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        10102, 1
                    )
                )
            }
        })
    }

    /**
     * On success the state goes back to PLAYING. A failed resume sends 10103 with 1 and leaves
     * playState unchanged, for example still PAUSED.
     */
    override fun resumeVideo() {
        if (null == cloudVideo) {
            return
        }
        cloudVideo?.resumeVideo(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_PLAYING
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        10103, 0
                    )
                )
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        10103, 1
                    )
                )
            }
        })
    }

    /**
     * Uses the same code 10104 as playback completion, so receivers of the message cannot tell a
     * stop from a natural end; only getPlayState separates them (STOP or COMPLETED). A failed stop
     * leaves playState unchanged.
     */
    override fun stopVideo() {
        if (null == cloudVideo) {
            return
        }
        cloudVideo?.stopVideo(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_STOP
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        10104, 0
                    )
                )
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        10104, 1
                    )
                )
            }
        })
    }

    /**
     * Returns true only in STATE_PLAYING; PAUSED, COMPLETED, STOP, ERROR and IDLE all give false.
     * Identity comparison is exact for enum constants.
     */
    override fun isPlaying(): Boolean {
        return playState === CloudPlayState.STATE_PLAYING
    }

    override fun getPlayState(): CloudPlayState {
        return playState
    }

    /**
     * Passes 0 to the mute helper, while stopVideoVoice passes 1. Either result arrives as message
     * 10105.
     */
    override fun playVideoVoice() {
        setCloudVideoMute(0)
    }

    override fun stopVideoVoice() {
        setCloudVideoMute(1)
    }

    /**
     * Registers the progress listener, so no 10100 messages arrive before this runs. It is skipped
     * without any message when cloudVideo is null.
     */
    override fun onResume() {
        if (null == cloudVideo) {
            return
        }
        cloudVideo?.registorOnP2PCameraListener(listener)
    }

    /**
     * Shared path for both voice methods. Success sends 10105 with the returned data string as its
     * payload, and failure sends 10105 with no payload.
     */
    private fun setCloudVideoMute(voiceMode: Int) {
        if (null == cloudVideo) {
            return
        }
        cloudVideo?.setCloudVideoMute(
            voiceMode,
            object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            10105, 0, data
                        )
                    )
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            10105, 1
                        )
                    )
                }
            })
    }

    /**
     * IDLE is the starting value. The other five are set only inside playback callbacks.
     */
    enum class CloudPlayState {
        STATE_PLAYING, STATE_PAUSED, STATE_STOP, STATE_ERROR, STATE_COMPLETED, STATE_IDLE
    }

    /**
     * Runs the download inside the lambda given to ShareUtil.shareCameraMedia and saves the file
     * under IPCCameraUtils.CACHE_PATH. The lambda's argument gets onSuc only after a successful
     * finish.
     */
    override fun shareVideo(playUrl: String, encryptKey: String?) {
        // Cache file name is derived from the URL without its query string
        val path = if (playUrl.contains("?")) {
            // Cuts at the last '?', so "clip.mp4?t=1&s=2" becomes "clip.mp4". URLs that differ
            // only in their query string therefore map to the same file name.
            playUrl.substring(0, playUrl.lastIndexOf('?'))
        } else {
            playUrl
        }
        // The name is the MD5 of the trimmed URL plus ".mp4", so the same trimmed URL always gives
        // the same name.
        val cacheName = MD5Utils.str2md5(path) + ".mp4"
        ShareUtil.shareCameraMedia(mContext, cacheName, {
            // A null cloudVideo ends the lambda with no download, no handler message and no onSuc
            // call.
            if (null == cloudVideo) {
                return@shareCameraMedia
            }
            // Takes three callbacks: the start result (10106), progress updates (10107, carrying
            // the progress value) and the finish result (10108). Failure messages carry errCode as
            // their payload.
            cloudVideo?.startVideoMessageDownload(
                playUrl, encryptKey, IPCCameraUtils.CACHE_PATH, cacheName, null,
                object : OperationCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                        L.d("CameraVideoActivity", "startVideoMessageDownload begin")
                        downloading = true
                        mHandler.sendMessage(
                            MessageUtil.getMessage(
                                10106, 0
                            )
                        )
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                        L.e("CameraVideoActivity", "startVideoMessageDownload onFailure $errCode")
                        downloading = false
                        mHandler.sendMessage(
                            MessageUtil.getMessage(
                                10106, 1, errCode
                            )
                        )
                    }
                },
                { sessionId, requestId, progress, camera ->
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            10107, 0, progress
                        )
                    )
                },
                object : OperationCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                        L.d("CameraVideoActivity", "startVideoMessageDownload finish onSuccess")
                        downloading = false
                        mHandler.sendMessage(
                            MessageUtil.getMessage(
                                10108, 0
                            )
                        )
                        // Only a successful finish calls onSuc; a failed finish sends 10108 with 1
                        // and never calls it.
                        it.onSuc()
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                        L.e("CameraVideoActivity", "startVideoMessageDownload finish onFailure $errCode")
                        downloading = false
                        mHandler.sendMessage(
                            MessageUtil.getMessage(
                                10108, 1, errCode
                            )
                        )
                    }
                })
        },false)
    }

    /**
     * There is no early return here: with a null cloudVideo the ?. call does nothing and no 10109
     * is sent.
     */
    override fun cancelDownload() {
        cloudVideo?.cancelCloudDataDownload(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                L.d("CameraVideoActivity", "cancelCloudDataDownload onSuccess")
                downloading = false
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        10109, 0
                    )
                )
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                L.d("CameraVideoActivity", "cancelCloudDataDownload onFailure")
                // downloading is cleared even when the cancel fails, so isDownloading returns
                // false after either result.
                downloading = false
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        10109, 1, errCode
                    )
                )
            }
        })
    }

    override fun isDownloading(): Boolean {
        return downloading
    }

    /**
     * Follows the same naming and callback flow as shareVideo, but saves the file under
     * IPCCameraUtils.DOWNLOAD_PATH and runs inside the lambda of DownloadUtil.downloadCameraMedia.
     */
    override fun downloadVideo(playUrl: String, encryptKey: String?) {
        // Download file name is derived from the URL without its query string
        val path = if (playUrl.contains("?")) {
            playUrl.substring(0, playUrl.lastIndexOf('?'))
        } else {
            playUrl
        }
        // This matches the name shareVideo builds, so one clip gets the same file name in both the
        // cache and download directories.
        val cacheName = MD5Utils.str2md5(path) + ".mp4"
        DownloadUtil.downloadCameraMedia(mContext, cacheName, IPCCameraUtils.DOWNLOAD_PATH, {
            // An exception thrown while starting the download is only printed. No handler message
            // is sent for it and downloading keeps its current value.
            try {
                if (null == cloudVideo) {
                    return@downloadCameraMedia
                }
                cloudVideo?.startVideoMessageDownload(
                    playUrl, encryptKey, IPCCameraUtils.DOWNLOAD_PATH, cacheName, null,
                    object : OperationCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                            L.d("CameraVideoActivity", "startVideoMessageDownload begin")
                            downloading = true
                            mHandler.sendMessage(
                                MessageUtil.getMessage(
                                    10106, 0
                                )
                            )
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                            L.e("CameraVideoActivity", "startVideoMessageDownload onFailure $errCode")
                            downloading = false
                            mHandler.sendMessage(
                                MessageUtil.getMessage(
                                    10106, 1, errCode
                                )
                            )
                        }
                    },
                    { sessionId, requestId, progress, camera ->
                        mHandler.sendMessage(
                            MessageUtil.getMessage(
                                10107, 0, progress
                            )
                        )
                    },
                    object : OperationCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                            L.d("CameraVideoActivity", "startVideoMessageDownload finish onSuccess")
                            downloading = false
                            mHandler.sendMessage(
                                MessageUtil.getMessage(
                                    10108, 0
                                )
                            )
                            // Reached only when the download finishes successfully; the
                            // finish-failure path below never calls onSuc.
                            it.onSuc()
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                            L.e("CameraVideoActivity", "startVideoMessageDownload finish onFailure $errCode")
                            downloading = false
                            mHandler.sendMessage(
                                MessageUtil.getMessage(
                                    10108, 1, errCode
                                )
                            )
                        }
                    })
            }catch (e:Exception){
                e.printStackTrace()
            }
        }, false)
    }

}
