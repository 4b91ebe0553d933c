package com.calverex.smart.album.bean;

import android.net.Uri;

/** A picture or video of the album: where it is, its type, when it was made and, for a video, its length. */
public class MediaBean implements IMediaBean {
    private Uri mediaUri;
    private String mimeType;
    private Long createTime;
    private Long duration;
    private boolean select;

    public MediaBean(Uri mediaUri, String mimeType, Long createTime, Long duration) {
        this.mediaUri = mediaUri;
        this.mimeType = mimeType;
        this.createTime = createTime;
        this.duration = duration;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    public Uri getMediaUri() {
        return mediaUri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Long getCreateTime() {
        return createTime;
    }

    /** The video's length in milliseconds; null for a picture or an unknown length. */
    public Long getDuration() {
        return duration;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isFileUri() {
        return mediaUri != null && "file".equals(mediaUri.getScheme());
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
