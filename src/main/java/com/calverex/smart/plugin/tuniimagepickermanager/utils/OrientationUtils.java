/*
 * Reads a rotation in degrees from the orientation entry in the JPEG APP1 segment, and checks
 * whether bytes start with the JPEG signature. getOrientation walks the marker segments, then the
 * TIFF header and the first IFD, and uses pack for every big- or little-endian read.
 */
package com.calverex.smart.plugin.tuniimagepickermanager.utils;

import java.util.Arrays;

public class OrientationUtils {
    public static final String TAG = "OrientationUtils";
    private static final byte JPEG_SIGNATURE[] = {(byte) 0xff, (byte) 0xd8, (byte) 0xff};

    /**
     * Returns 0, 90, 180 or 270; null input, a truncated segment, no matching APP1 segment or an
     * unlisted orientation value all give 0.
     */
    public static int getOrientation(byte[] photoData) {
        if (photoData == null) {
            return 0;
        }

        int offset = 0;
        int length = 0;

        // Each pass uses up one 0xFF lead byte and then reads the marker; a second 0xFF is treated
        // as filler and becomes the next lead byte.
        while (offset + 3 < photoData.length && (photoData[offset++] & 0xFF) == 0xFF) {
            int marker = photoData[offset] & 0xFF;
            if (marker == 0xFF) { //独立的标记字节,例如：在预期标记的地方出现连续两个 0XFF
                continue;
            }
            //移动到下一个字节
            offset++;

            if (marker == 0xD8 || marker == 0x01) { //独立的标记字节
                continue;
            }
            if (marker == 0xD9 || marker == 0xDA) { // 图像结束或扫描开始标记
                break;
            }

            // The segment length counts its own two bytes, so adding it to offset lands on the
            // next marker.
            length = pack(photoData, offset, 2, false);
            if (length < 2 || offset + length > photoData.length) {
                return 0;
            }

            if (marker == 0xE1 && length >= 8 &&
                    pack(photoData, offset + 2, 4, false) == 0x45786966 &&
                    pack(photoData, offset + 6, 2, false) == 0) {
                offset += 8;
                length -= 8;
                break;
            }
            offset += length;
            length = 0;
        }
        // length stays 0 unless the loop broke at the matching APP1 segment, which leaves offset
        // on the TIFF header.
        if (length > 8) {
            int tag = pack(photoData, offset, 4, false);
            if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                return 0;
            }
            boolean littleEndian = (tag == 0x49492A00);

            // The IFD offset plus 2 skips the entry-count field: an offset of 8 gives count 10,
            // the smallest accepted, and puts offset on the first 12-byte entry.
            int count = pack(photoData, offset + 4, 4, littleEndian) + 2;
            if (count < 10 || count > length) {
                return 0;
            }
            offset += count;
            length -= count;

            count = pack(photoData, offset - 2, 2, littleEndian);
            while ((count) > 0 && length >= 12) {
                tag = pack(photoData, offset, 2, littleEndian);
                if (tag == 0x0112) {
                    int orientation = pack(photoData, offset + 8, 2, littleEndian);
                    switch (orientation) {
                        case 1:
                            return 0;
                        case 3:
                            return 180;
                        case 6:
                            return 90;
                        case 8:
                            return 270;
                    }
                    return 0;
                }
                (count)--;
                offset += 12;
                length -= 12;
            }
        }
        return 0;
    }


    /**
     * Reads length bytes as an unsigned value, most significant first, or reversed when
     * littleEndian: bytes 12 34 give 0x1234, or 0x3412 in little-endian order.
     */
    private static int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
        int step = 1;
        if (littleEndian) {
            offset += length - 1;
            step = -1;
        }

        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }

    /**
     * True only when the first three bytes equal JPEG_SIGNATURE; the local array shadows the
     * field, so the field is named through the class.
     */
    public static boolean isJPG(byte[] bs){
        if (bs == null || bs.length < 3) {
            return false;
        }
        byte[] JPEG_SIGNATURE = { bs[0], bs[1], bs[2] };
        return Arrays.equals(OrientationUtils.JPEG_SIGNATURE, JPEG_SIGNATURE);
    }
}
