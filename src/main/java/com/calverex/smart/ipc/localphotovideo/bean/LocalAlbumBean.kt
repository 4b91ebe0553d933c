/*
 * Holds one device album entry (a photo, video or panorama) for the album screens, and passes it
 * between Android components as a Parcelable. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so a new field must go at the same position in both. The status
 * enum travels as its name and is rebuilt with valueOf. originName gives the path of the full
 * image, which for panoramas sits in a subfolder under filename.
 */
package com.calverex.smart.ipc.localphotovideo.bean

import android.os.Parcel
import android.os.Parcelable

class LocalAlbumBean() : IMediaBean, Parcelable, MediaContentBean {
    var channel: Int = 0
    override var createTime: Long = 0L
    var dir: Int = 0
    override var duration: String? = null
    var filename: String = ""
    var thumbnailName: String = ""
    var idx: Int = 0
    override var type: Int = TYPE_PHOTO
    var isSelect: Boolean = false
    var status: ThumbnailStatus = ThumbnailStatus.SUCCESS
    var isVideo: Boolean = false

    constructor(parcel: Parcel) : this() {
        channel = parcel.readInt()
        createTime = parcel.readLong()
        dir = parcel.readInt()
        // A null duration is written as null but read back as an empty string, so it is not null
        // after a round trip.
        duration = parcel.readString() ?: ""
        filename = parcel.readString() ?: ""
        thumbnailName = parcel.readString() ?: ""
        idx = parcel.readInt()
        type = parcel.readInt()
        isSelect = parcel.readByte() != 0.toByte()
        // valueOf throws on a name that is not in ThumbnailStatus; a null string leaves the
        // default SUCCESS.
        parcel.readString()?.let { status = ThumbnailStatus.valueOf(it) }
        isVideo = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(channel)
        parcel.writeLong(createTime)
        parcel.writeInt(dir)
        parcel.writeString(duration)
        parcel.writeString(filename)
        parcel.writeString(thumbnailName)
        parcel.writeInt(idx)
        parcel.writeInt(type)
        parcel.writeByte(if (isSelect) 1 else 0)
        parcel.writeString(status.name)
        parcel.writeByte(if (isVideo) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getItemType(): Int {
        return 1
    }

    /**
     * Example: filename "a/b" with type 3 gives "a/b/panorama/panorama.jpg"; photos and videos
     * return filename unchanged.
     */
    val originName: String
        get() {
            return if (type == TYPE_PANORAMA) {
                "${filename}/panorama/panorama.jpg"
            } else filename
        }

    override fun toString(): String {
        return "LocalAlbumBean(channel=$channel, createTime=$createTime, dir=$dir, duration=$duration, filename='$filename', thumbnailName='$thumbnailName', idx=$idx, type=$type, isSelect=$isSelect, status=$status, isVideo=$isVideo)"
    }

    /**
     * The companion is named CREATOR so that Android finds it as the Parcelable creator; it also
     * holds the type constants.
     */
    companion object CREATOR : Parcelable.Creator<LocalAlbumBean> {
        const val TYPE_VIDEO = 2
        const val TYPE_PANORAMA = 3
        const val TYPE_PHOTO = 1
        override fun createFromParcel(parcel: Parcel): LocalAlbumBean {
            return LocalAlbumBean(parcel)
        }

        override fun newArray(size: Int): Array<LocalAlbumBean?> {
            return arrayOfNulls(size)
        }
    }


}
