// Stand-in for the platform's file helpers (com.calverex.smart.utils.FileUtil).
package com.calverex.smart.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {
    /** A text file's content; null when it cannot be read. */
    public static String readTxtFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the bytes to the file at the path; false when it cannot be written. */
    public static boolean byteToFile(byte[] bytes, String path) {
        try {
            Files.write(new File(path).toPath(), bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies a file, making the target's folder; false when it cannot. */
    public static boolean copyFile(String from, String to) {
        try {
            File target = new File(to);
            if (target.getParentFile() != null) target.getParentFile().mkdirs();
            Files.copy(new File(from).toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFileSafely(File file) {
        return file != null && file.delete();
    }
}
