/*
 * Builds a media-store query for the picker's grid and hands each result cursor to the grid's
 * adapter. The loader manager calls onCreateLoader to build the query, onLoadFinished with each
 * new cursor and onLoaderReset when the cursor goes away. The album, MIME filter, video length and
 * image or video switches are fixed at construction and feed both the selection text and
 * QueryUtil's arguments.
 */
package com.calverex.smart.gallery.fragment.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.calverex.smart.gallery.fragment.adapter.GalleryAdapter;
import com.calverex.smart.gallery.util.QueryUtil;

import java.util.ArrayList;

/**
 * Loads the pictures and videos of an album ("-1": all) from the phone's media store, newest first,
 * into the picker's grid.
 */
public class GalleryLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The Files table of the external volume lists images and videos together, so one query can
     * take both and tell them apart by MEDIA_TYPE.
     */
    static final Uri FILES = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATA};

    /**
     * All settings are final, so another album or filter needs a new loader.
     */
    private final Context context;
    private final String bucketId;
    private final ArrayList<String> filterList;
    private final GalleryAdapter adapter;
    private final int videoMaxLength;
    private final Boolean isShowImage;
    private final Boolean isShowVideo;

    public GalleryLoader(Context context, String bucketId, ArrayList<String> filterList, GalleryAdapter adapter,
                         int videoMaxLength, Boolean isShowImage, Boolean isShowVideo) {
        this.context = context;
        this.bucketId = bucketId;
        this.filterList = filterList;
        this.adapter = adapter;
        this.videoMaxLength = videoMaxLength;
        this.isShowImage = isShowImage;
        this.isShowVideo = isShowVideo;
    }

    /** The selection whose placeholders QueryUtil's arguments fill, in the same order. */
    static String selection(Boolean isShowImage, Boolean isShowVideo, String bucketId, ArrayList<String> filterList) {
        // Videos also need a MIME type match and a duration no longer than the limit, so their
        // clause has three placeholders against one for images.
        String image = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        String video = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.Files.FileColumns.MIME_TYPE
                + "=? AND " + MediaStore.Video.VideoColumns.DURATION + "<=?)";
        String selection;
        // Only one switch on picks its own clause; otherwise the two are joined with OR. For
        // example, album "123" with both on gives "(image OR (video)) AND bucket_id=?", and then
        // the MIME filter if the list is not empty.
        if (isShowImage && !isShowVideo) {
            selection = image;
        } else if (!isShowImage && isShowVideo) {
            selection = video;
        } else {
            selection = "(" + image + " OR " + video + ")";
        }
        // "-1", null and empty all mean every album, so no bucket placeholder is added.
        if (!"-1".equals(bucketId) && !TextUtils.isEmpty(bucketId)) {
            selection += " AND " + MediaStore.Images.ImageColumns.BUCKET_ID + "=?";
        }
        if (filterList != null && !filterList.isEmpty()) {
            selection += String.format(QueryUtil.MIME_TYPE_FILTER, QueryUtil.genQueryHolder(filterList.size()));
        }
        return selection;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id and args are not used; rows come newest first by modification time.
        return new CursorLoader(context, FILES, PROJECTION, selection(isShowImage, isShowVideo, bucketId, filterList),
                QueryUtil.getSelectionAlbumArgsForeMediaType(isShowImage, isShowVideo, bucketId, filterList, videoMaxLength),
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Once reset, the loader closes its cursor, so the adapter must drop it.
        adapter.swapCursor(null);
    }
}
