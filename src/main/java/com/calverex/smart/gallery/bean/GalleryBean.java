/*
 * A plain data holder for one picture or video. Setters store values as given and getters return
 * them, with no validation or derived fields.
 */
package com.calverex.smart.gallery.bean;

import android.net.Uri;

/**
 * One picture or video of the phone's media store, as the picker's grid shows it.
 */
public class GalleryBean {
    private String id;
    private int mediaType;
    private int orientation;
    private int width;
    private int height;
    /**
     * VideoViewHolder reads this as milliseconds and cuts it to whole seconds. For example, 95500
     * is shown as 1:35, and anything under 1000 as 0:00.
     */
    private int duration;
    private int size;
    /**
     * ImageViewHolder loads imgUri into the picture cell. VideoViewHolder uses videoUri for the
     * still, so a video bean needs videoUri set to show one.
     */
    private Uri imgUri;
    private Uri videoUri;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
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
