/*
 * Renders text as a QR code bitmap. Encoding hints are gathered from the optional string
 * arguments, and QRCodeWriter builds a BitMatrix at the requested size. Each matrix cell is then
 * copied into an ARGB_8888 bitmap as one of two colors. Null comes back for empty content,
 * non-positive sizes or an encoding failure.
 */
package com.google.zxing.client.android.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {

    /**
     * Uses UTF-8, error correction level H, a margin of 0, and black modules on a white
     * background.
     */
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix) {
        return createQRCodeBitmap(content, widthPix, heightPix, "UTF-8", "H", "0", Color.BLACK, Color.WHITE);
    }

    /**
     * 生成二维码
     *
     * @param content          二维码内容
     * @param widthPix         宽
     * @param heightPix        高
     * @param character_set    编码方式
     * @param error_correction 容错等级
     * @param margin           边框距
     * @param color_black      黑块颜色
     * @param color_white      白块颜色
     * @return 二维码bitmap
     */
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix, String character_set,
                                            String error_correction, String margin, int color_black, int color_white) {
        // Null or empty content returns null before any encoding is tried.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Zero and negative sizes are refused here.
        if (widthPix <= 0 || heightPix <= 0) {
            return null;
        }
        try {
            // Each hint is added only when its string is non-empty, so a null argument leaves that
            // setting to the writer's default.
            Hashtable<EncodeHintType, String> hints = new Hashtable();
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            /* 生成二维矩阵,编码时指定大小 */
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            /* 二维矩阵转为一维像素数组,也就是一直横着排了 */
            int[] pixels = new int[widthPix * heightPix];
            // Pixels are stored row by row, with (x, y) at index y * widthPix + x; with widthPix
            // 200, the point (3, 2) lands at index 403.
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPix + x] = color_black;
                    } else {
                        pixels[y * widthPix + x] = color_white;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            // The stride equals widthPix because each stretch of widthPix array entries is exactly
            // one bitmap row.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure is only printed, and the caller then receives null from the
            // return below.
            e.printStackTrace();
        }
        return null;
    }
}
