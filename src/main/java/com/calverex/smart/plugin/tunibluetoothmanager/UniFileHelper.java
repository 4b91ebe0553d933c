package com.calverex.smart.plugin.tunibluetoothmanager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads a mini-app's file for a transfer to a device.
 */
final class UniFileHelper {
    private UniFileHelper() {
    }

    /** The whole file's bytes; a missing or unreadable file throws. */
    static byte[] getFileData(String path) throws IOException {
        if (path == null) {
            throw new IOException("no file");
        }
        return Files.readAllBytes(new File(path).toPath());
    }
}
