/*
 * Both entry points open a stream and pass it to readAll; try-with-resources closes it even when
 * reading throws.
 */
package com.calverex.smart.rnplugin.trctblefilepushmanager;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole file to push: by its path, or by its uri through the activity's content resolver.
 */
public class FileUtils {
    public static byte[] inputStream2ByteArray(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        }
    }

    public static byte[] inputStream2ByteArray(Context context, String uri) throws IOException {
        Uri u = Uri.parse(uri);
        try (InputStream in = u.getScheme() == null ? new FileInputStream(uri) : context.getContentResolver().openInputStream(u)) {
            if (in == null) throw new IOException("cannot open " + uri);
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies 8 KB at a time until read reports end of stream; the whole file ends up in
        // memory.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
