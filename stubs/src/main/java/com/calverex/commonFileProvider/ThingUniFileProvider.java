// Stand-in for the platform's shared file provider (com.calverex.commonFileProvider.ThingUniFileProvider): the app
// declares no provider, so a file is handed on by its file uri.
package com.calverex.commonFileProvider;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class ThingUniFileProvider {
    public static Uri getUriForFileWithDefaultAuthor(Context context, File file) {
        return Uri.fromFile(file);
    }
}
