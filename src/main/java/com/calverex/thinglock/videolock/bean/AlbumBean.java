/*
 * Holds one album reply: a list of AlbumInfo media entries plus an array of event type strings.
 * The fields are public and also have getters and setters, so both routes read and write the same
 * value. Nothing initialises them, so each reads null until it is set.
 */
package com.calverex.thinglock.videolock.bean;

import java.util.List;

public class AlbumBean {

    public List<AlbumInfo> albumList;
    /**
     * These event types are Strings, while AlbumInfo.eventType is an int, so comparing the two
     * needs a conversion.
     */
    public String[] eventTypes;

    public List<AlbumInfo> getAlbumList() {
        return albumList;
    }

    public String[] getEventTypes() {
        return eventTypes;
    }

    public void setAlbumList(List<AlbumInfo> albumList) {
        this.albumList = albumList;
    }

    public void setEventTypes(String[] eventTypes) {
        this.eventTypes = eventTypes;
    }

    /**
     * Declared static, so an entry can be created without an AlbumBean instance. It pairs a media
     * location (bucket, key, path, URL) with an event type and an upload time.
     */
    public static class AlbumInfo {

        /**
         * A primitive int defaults to 0, so an unset event type cannot be told apart from an
         * explicit 0.
         */
        public int eventType;
        public String fileKey;
        public String fileUrl;
        public String mediaBucket;
        public String  mediaKey;
        public String mediaPath;
        /**
         * A boxed Long that stays null until set. Unboxing it, for example in arithmetic, throws a
         * NullPointerException.
         */
        public Long uploadTime;

        public int getEventType() {
            return eventType;
        }

        public String getFileKey() {
            return fileKey;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getMediaBucket() {
            return mediaBucket;
        }

        public String getMediaKey() {
            return mediaKey;
        }

        public String getMediaPath() {
            return mediaPath;
        }

        public Long getUploadTime() {
            return uploadTime;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public void setFileKey(String fileKey) {
            this.fileKey = fileKey;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setMediaBucket(String mediaBucket) {
            this.mediaBucket = mediaBucket;
        }

        public void setMediaKey(String mediaKey) {
            this.mediaKey = mediaKey;
        }

        public void setMediaPath(String mediaPath) {
            this.mediaPath = mediaPath;
        }

        public void setUploadTime(Long uploadTime) {
            this.uploadTime = uploadTime;
        }
    }
}
