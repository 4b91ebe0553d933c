/*
 * Keeps one shared map of BLE data-transfer listeners keyed by device id, plus byte helpers: hex
 * encoding in both directions, UTF-8 encoding, array concatenation and AES-CBC encryption without
 * padding. The single instance is created when the class loads and is reached through getInstance,
 * so every caller works on the same listener map.
 */
package com.calverex.smart.plugin.tunibluetoothmanager;

import com.calverex.smart.android.ble.api.OnBleDataTransferListener;

import java.nio.charset.Charset;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UniBleHelper {

    private static final UniBleHelper mInstance = new UniBleHelper();

    /**
     * A second cache call for the same device id replaces the earlier listener.
     */
    private final HashMap<String, OnBleDataTransferListener> transferListenerHashMap = new HashMap<>();


    public static UniBleHelper getInstance() {
        return mInstance;
    }

    public void cacheDevDataTransferListener(String devId, OnBleDataTransferListener listener) {
        transferListenerHashMap.put(devId, listener);
    }

    /**
     * Returns null both when the id is absent and when null was stored under it.
     */
    public OnBleDataTransferListener getDevDataTransferListener(String devId) {
        if (transferListenerHashMap.containsKey(devId)) {
            return transferListenerHashMap.get(devId);
        }
        return null;
    }

    public void removeCacheDevDataTransferListener(String devId) {
        transferListenerHashMap.remove(devId);
    }


    /**
     * Writes two lowercase hex digits per byte, masking with 0xFF so negative bytes work. For
     * example, -1 gives "ff" and 10 gives "0a". Null or empty input returns null, not "".
     */
    public String bytesToHexString(byte[] src) {
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int n = 0; n < src.length; n++) {
            stmp = Integer.toHexString(src[n] & 0xFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return sb.toString();
    }

    private byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


    /**
     * Upper-cases the string, then reads it in pairs of characters. An odd trailing character is
     * ignored, so "0a1" yields one byte, 0x0A.
     */
    public byte[] hexStringToBytes(String hexString) {
        if (hexString == null || "".equals(hexString)) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }


    /**
     * With NoPadding, src must be a whole number of 16-byte AES blocks. Any exception prints its
     * stack trace and the method returns null.
     */
    public byte[] encryptAESCBCNoPadding(byte[] keyBytes, byte[] ivBytes, byte[] src) { // 加密
        try {
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(src);// 加密
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public byte[] stringToByte(String str) {
        return str.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Copies data1 and then data2 into a new array, so {1,2} and {3} give {1,2,3}.
     */
    public byte[] mergeBytes(byte[] data1, byte[] data2) {
        byte[] data3 = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, data3, 0, data1.length);
        System.arraycopy(data2, 0, data3, data1.length, data2.length);
        return data3;
    }
}
