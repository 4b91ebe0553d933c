// Stand-in for the platform's archive helper (com.calverex.stencil.global.model.TarGz): unpacks a .tar.gz
// (plain files and folders) into a folder.
package com.calverex.stencil.global.model;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public class TarGz {
    /** True when every entry was written under dstDir. */
    public static boolean unTargzFile(String src, String dstDir) {
        File root = new File(dstDir);
        try (InputStream in = new GZIPInputStream(new BufferedInputStream(new FileInputStream(src)))) {
            byte[] header = new byte[512];
            while (in.readNBytes(header, 0, 512) == 512 && header[0] != 0) {
                String name = new String(header, 0, 100, StandardCharsets.US_ASCII).trim().replace("\0", "");
                long size = Long.parseLong(new String(header, 124, 11, StandardCharsets.US_ASCII).trim(), 8);
                File out = new File(root, name);
                if (!out.getCanonicalPath().startsWith(root.getCanonicalPath())) return false;
                if (header[156] == '5') {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (OutputStream o = new FileOutputStream(out)) {
                        o.write(in.readNBytes((int) size));
                    }
                }
                in.readNBytes((int) ((512 - size % 512) % 512));
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
