package com.ps.app.render.lib.utils;

/**
 * Unpacks an LZ4 block (no frame header) of map and path data.
 */
public class Lz4Util {

    /**
     * @param src        the compressed block
     * @param destLength the length of the unpacked data
     * @return the unpacked bytes, or null when the block is broken
     */
    public static byte[] decompressorByte(byte[] src, int destLength) {
        if (src == null || destLength < 0) {
            return null;
        }
        byte[] dest = new byte[destLength];
        int s = 0;
        int d = 0;
        try {
            while (s < src.length) {
                int token = src[s++] & 0xFF;
                int literal = token >>> 4;
                if (literal == 15) {
                    int b;
                    do {
                        b = src[s++] & 0xFF;
                        literal += b;
                    } while (b == 255);
                }
                System.arraycopy(src, s, dest, d, literal);
                s += literal;
                d += literal;
                if (s >= src.length) {
                    break;
                }
                int offset = (src[s++] & 0xFF) | (src[s++] & 0xFF) << 8;
                int match = token & 0x0F;
                if (match == 15) {
                    int b;
                    do {
                        b = src[s++] & 0xFF;
                        match += b;
                    } while (b == 255);
                }
                match += 4;
                if (offset == 0 || offset > d) {
                    return null;
                }
                for (int i = 0; i < match; i++) {
                    dest[d] = dest[d - offset];
                    d++;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
        return d == destLength ? dest : null;
    }
}
