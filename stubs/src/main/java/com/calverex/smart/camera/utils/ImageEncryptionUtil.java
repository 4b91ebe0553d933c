// Stand-in for the camera module's image encryption (com.calverex.smart.camera.utils.ImageEncryptionUtil): a
// camera's pictures on the phone are encrypted with the device's local key (AES of its first 16 bytes).
package com.calverex.smart.camera.utils;

import android.content.Context;

import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ImageEncryptionUtil {
    /** The device's picture key: its local key, "" for a device the platform doesn't know. */
    public static String getK(String devId) {
        DeviceBean device = StandInPlatform.device(devId);
        return device == null || device.getLocalKey() == null ? "" : device.getLocalKey();
    }

    /** Encrypts the file in place; false (file left as it was) without a key or a readable file. */
    public static boolean encryptImage(Context context, String key, String path) {
        File file = new File(path);
        if (key == null || key.isEmpty() || !file.isFile()) return false;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            Files.write(file.toPath(), cipher.doFinal(Files.readAllBytes(file.toPath())));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
