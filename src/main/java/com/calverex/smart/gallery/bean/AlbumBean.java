/*
 * A plain data holder for one album. Each setter stores its value as given and each getter returns
 * it, with no checks, so any field stays null or zero until set.
 */
package com.calverex.smart.gallery.bean;

import android.net.Uri;

/**
 * One album (bucket) of the phone's media store: its name, how many items it holds and its cover.
 */
public class AlbumBean {
    private String bucketId;
    private String bucketDisplayName;
    /**
     * Kept as text because AlbumItemHolder passes it straight to TextView.setText, where an int
     * would be taken as a string resource id instead of shown.
     */
    private String count;
    private int mediaType;
    private int orientation;
    /**
     * AlbumItemHolder shows imgUri as the cover and falls back to videoUri only when imgUri is
     * null.
     */
    private Uri imgUri;
    private Uri videoUri;

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public void setImgUri(Uri imgUri) {
        this.imgUri = imgUri;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }
}
