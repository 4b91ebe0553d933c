// Stand-in for the platform's uri helper (com.calverex.smart.base.utils.ThingUriUtils).
package com.calverex.smart.base.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.calverex.smart.api.MicroContext;

import java.io.File;

public class ThingUriUtils {
    /** The file a uri names: a file uri's (or a plain path's) own, a media store item's file. */
    public static File uri2File(Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = MicroContext.getApplication().getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return new File(cursor.getString(0));
                }
            }
        }
        return new File(uri.getPath());
    }
}
