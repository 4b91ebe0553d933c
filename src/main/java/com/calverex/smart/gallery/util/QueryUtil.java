/*
 * Builds selection arguments and placeholder lists for MediaStore Files queries; the order of the
 * returned arguments must line up with the placeholders of the selection string they are bound to.
 */
package com.calverex.smart.gallery.util;

import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;

public class QueryUtil {

    /**
     * A format string whose %s takes genQueryHolder output, e.g. " AND mime_type IN (?,?)" for two
     * types.
     */
    public static final String MIME_TYPE_FILTER = " AND " + MediaStore.Files.FileColumns.MIME_TYPE + " IN (%s)";

    /**
     * Order is media type(s), then for video "video/mp4" and the length limit, then the bucket id,
     * then filter entries; e.g. image only, bucket "42", filter [image/png] gives
     * ["1","42","image/png"]. The Boolean flags are unboxed, so null throws NullPointerException.
     */
    public static String[] getSelectionAlbumArgsForeMediaType(Boolean isShowImage, Boolean isShowVideo, String bucketId, ArrayList<String> filterList, int videoLimitLen) {
        ArrayList<String> result = new ArrayList<>();
        if (isShowImage && !isShowVideo) {
            result.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        } else if (!isShowImage && isShowVideo) {
            result.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
            result.add("video/mp4");
            result.add(String.valueOf(videoLimitLen));
        } else {
            result.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
            result.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
            result.add("video/mp4");
            result.add(String.valueOf(videoLimitLen));
        }
        // "-1" stands for all albums
        if (!"-1".equals(bucketId) && !TextUtils.isEmpty(bucketId)) {
            result.add(bucketId);
        }
        if (filterList != null && !filterList.isEmpty()) {
            result.addAll(filterList);
        }
        int length = result.size();
        String[] selectionArgs = new String[length];
        System.arraycopy(result.toArray(), 0, selectionArgs, 0, length);
        return selectionArgs;
    }

    /**
     * Size 3 gives "?,?,?"; size 0 or below still gives a single "?" because the loop does not
     * run.
     */
    public static String genQueryHolder(int size){
        StringBuilder builder = new StringBuilder();
        builder.append("?");
        for(int i =0;i<size-1;i++){
            builder.append(",?");
        }
        return builder.toString();
    }
}
