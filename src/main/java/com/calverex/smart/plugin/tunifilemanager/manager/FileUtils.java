package com.calverex.smart.plugin.tunifilemanager.manager;

import android.util.Base64;

import com.calverex.smart.plugin.tunifilemanager.bean.FileStats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The file work of the mini-app file plugin: reading a part of a file, writing text in an encoding,
 * copying, and file stats.
 */
public class FileUtils {
    /** The bytes from position (0 when null) on, length of them (to the end when null). */
    public static byte[] readFileBytes(String path, Long position, Long length) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            long start = position == null ? 0 : position;
            if (start < 0 || start > file.length()) {
                throw new IOException("position out of the file");
            }
            long count = length == null ? file.length() - start : Math.min(length, file.length() - start);
            byte[] bytes = new byte[(int) count];
            file.seek(start);
            file.readFully(bytes);
            return bytes;
        }
    }

    public static boolean writeFileFromStringWithEncoding(String path, String data, String encoding) {
        return writeFileFromStringWithEncoding(path, data, encoding, false);
    }

    /** Writes the text as base64, ascii or utf-8 (the default) bytes; false when it can't. */
    public static boolean writeFileFromStringWithEncoding(String path, String data, String encoding, boolean append) {
        byte[] bytes;
        try {
            if ("base64".equalsIgnoreCase(encoding)) {
                bytes = Base64.decode(data == null ? "" : data, Base64.DEFAULT);
            } else {
                Charset charset = "ascii".equalsIgnoreCase(encoding) ? StandardCharsets.US_ASCII : StandardCharsets.UTF_8;
                bytes = (data == null ? "" : data).getBytes(charset);
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path, append)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            Files.copy(new File(from).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static FileStats getFileStats(File file) {
        FileStats stats = new FileStats();
        stats.path = file.getPath();
        stats.size = file.length();
        stats.lastModifiedTime = file.lastModified();
        stats.isDirectory = file.isDirectory();
        stats.isFile = file.isFile();
        return stats;
    }

    /** The stats of the file and, for a folder, of all it holds. */
    public static List<FileStats> getStats(File file) {
        List<FileStats> list = new ArrayList<>();
        list.add(getFileStats(file));
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                list.addAll(getStats(f));
            }
        }
        return list;
    }
}
