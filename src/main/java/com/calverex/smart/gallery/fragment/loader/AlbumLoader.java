/*
 * Queries the media store's files table, newest first, for the items to show and folds the rows
 * into one row per bucket for the album list adapter. Filters come from GalleryLoader and
 * QueryUtil. onLoadFinished walks the cursor, keeps each bucket's first row as its cover and
 * counts every row, then gives the adapter a MatrixCursor laid out as COLUMNS. A null cursor or a
 * reset clears the adapter.
 */
package com.calverex.smart.gallery.fragment.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.calverex.smart.gallery.fragment.adapter.AlbumListAdapter;
import com.calverex.smart.gallery.util.QueryUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the albums (buckets) that hold pictures or videos to show: each with its newest item as
 * cover and the number of its items.
 */
public class AlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * onLoadFinished reads these by index, so the order matters: 0 bucket id, 1 name, 2 _ID, 3
     * media type, 4 orientation, 5 data path.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Files.FileColumns.DATA};
    private static final String[] COLUMNS = {
            MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "_count",
            MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Images.ImageColumns.ORIENTATION,
            "fileColumnsImageId", "fileColumnsVideoUri"};

    private final Context context;
    private final AlbumListAdapter adapter;
    private final ArrayList<String> filterList;
    private final int videoMaxLength;
    private final Boolean isShowImage;
    private final Boolean isShowVideo;

    public AlbumLoader(Context context, AlbumListAdapter adapter, ArrayList<String> filterList, int videoMaxLength,
                       Boolean isShowImage, Boolean isShowVideo) {
        this.context = context;
        this.adapter = adapter;
        this.filterList = filterList;
        this.videoMaxLength = videoMaxLength;
        this.isShowImage = isShowImage;
        this.isShowVideo = isShowVideo;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(context, GalleryLoader.FILES, PROJECTION,
                GalleryLoader.selection(isShowImage, isShowVideo, "-1", filterList),
                QueryUtil.getSelectionAlbumArgsForeMediaType(isShowImage, isShowVideo, "-1", filterList, videoMaxLength),
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (data == null) {
            adapter.swapCursor(null);
            return;
        }
        Map<String, Object[]> albums = new LinkedHashMap<>();
        // Starts before the first row, so a cursor already walked, such as one delivered again, is
        // read from its start.
        data.moveToPosition(-1);
        while (data.moveToNext()) {
            String bucket = data.getString(0);
            Object[] row = albums.get(bucket);
            // The first row of a bucket is its newest item, given the DATE_MODIFIED DESC order.
            // For a video only its path is kept; for an image only its _ID.
            if (row == null) {
                boolean video = data.getInt(3) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                row = new Object[]{bucket, data.getString(1), 0, data.getInt(3), data.getInt(4),
                        video ? null : data.getString(2), video ? data.getString(5) : null};
                albums.put(bucket, row);
            }
            // Every row, the first included, adds one.
            row[2] = (Integer) row[2] + 1;
        }
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : albums.values()) {
            // Counts become text in first-seen order: rows from buckets A, A, B end as A with "2"
            // and B with "1".
            row[2] = String.valueOf(row[2]);
            cursor.addRow(row);
        }
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }
}
