// Stand-in for the platform's device-key encryption (com.calverex.smart.utils.AES): AES/ECB/PKCS5 with the
// device's local key, as hex text.
package com.calverex.smart.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    /** The hex cipher text; null when the key is no AES key. */
    public static String encryptString(String text, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : out) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /** The plain text; null when it does not decrypt with the key. */
    public static String decryptString(String hex, String key) {
        try {
            byte[] in = new byte[hex.length() / 2];
            for (int i = 0; i < in.length; i++) in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return c;
    }
}
