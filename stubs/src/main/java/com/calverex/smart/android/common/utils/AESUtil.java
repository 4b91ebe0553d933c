// Stand-in for the platform's AES helper (com.calverex.smart.android.common.utils.AESUtil): encrypts text
// with the set algorithm and key and gives it back as hex, as the lock modules send it to the lock;
// decrypt reads such hex back.
package com.calverex.smart.android.common.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private String algo = "AES";
    private byte[] keyValue;

    public void setALGO(String algo) {
        this.algo = algo;
    }

    public void setKeyValue(byte[] keyValue) {
        this.keyValue = keyValue;
    }

    public String encrypt(String data) throws Exception {
        Cipher c = Cipher.getInstance(algo);
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyValue, "AES"));
        StringBuilder sb = new StringBuilder();
        for (byte b : c.doFinal(data.getBytes("UTF-8"))) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    public String decrypt(String hex) throws Exception {
        byte[] in = new byte[hex.length() / 2];
        for (int i = 0; i < in.length; i++) in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        Cipher c = Cipher.getInstance(algo);
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyValue, "AES"));
        return new String(c.doFinal(in), "UTF-8");
    }
}
