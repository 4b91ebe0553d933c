/*
 * Decodes one binary path record into header fields and a flat array of coordinate shorts, then
 * turns those coordinates into an Android Path for drawing. parseData reads a fixed 13-byte
 * header, checks the declared lengths against the buffer, and reads the point data either raw or
 * after LZ4 decompression. preProcess must run after parsing, because it reads the stored
 * coordinates and builds mPath through the map conversion helpers; until then getPath returns
 * null. clone copies the coordinate array so the copy's data can change without touching the
 * source.
 */
package com.ps.app.render.lib.t6.bean;

import android.graphics.Path;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.app.render.lib.t6.utils.T6MapDataUtil;
import com.ps.app.render.lib.utils.Lz4Util;

public class PathBean implements Cloneable {

    private int mPathId;
    private byte mInitFlag;
    private byte mType;
    private int mCount;//多少个点

    private int mDirection;
    private int mLz4len;//Compressed data length

    private Path mPath;
    /**
     * Holds interleaved x, y values, two per point, so after parsing its length is twice mCount.
     */
    private short[] mPathData;

    private byte mProtocolVersion;

    //LZ4 块格式的最大压缩比
    private static final int LZ4_MAX_RATIO = 255;

    /**
     * super.clone copies fields by reference, so the coordinate array is copied here to give the
     * clone its own data; mPath stays shared with the source.
     */
    @Override
    public PathBean clone() throws CloneNotSupportedException {
        PathBean value = (PathBean) super.clone();
        short[] pathData = getPathData();
        if (pathData != null) {
            short[] tempData = new short[pathData.length];
            System.arraycopy(pathData, 0, tempData, 0, pathData.length);
            value.setPathData(tempData);
        }
        return value;
    }

    public static PathBean parseData(String msg) {
        byte[] bytes = ByteUtil.cast2Byte(msg);
        return parseData(bytes);
    }

    /**
     * The header layout in bytes is: version at 0, path id at 1-2, init flag at 3, type at 4,
     * point count at 5-8, direction at 9-10 and compressed length at 11-12, with point data
     * starting at 13. A buffer shorter than the header throws ArrayIndexOutOfBoundsException, and
     * lengths that don't fit throw IllegalArgumentException.
     */
    public static PathBean parseData(byte[] bytes) {
        PathBean value = new PathBean();
        int index = 0;
        value.setProtocolVersion(bytes[index]);
        index++;

        int mPathId = ByteUtil.byteCastInt(bytes[index], bytes[index + 1]);
        value.setPathId(mPathId);
        index++;
        index++;

        byte mInitFlag = bytes[index];
        value.setInitFlag(mInitFlag);
        index++;

        byte mType = bytes[index];
        value.setType(mType);
        index++;

        int mCount = ByteUtil.byteCastInt(bytes[index], bytes[index + 1], bytes[index + 2], bytes[index + 3]);
        value.setCount(mCount);
        index++;
        index++;
        index++;
        index++;

        int mDirection = ByteUtil.byteCastInt(bytes[index], bytes[index + 1]);
        value.setDirection(mDirection);
        index++;
        index++;

        int mLz4len = ByteUtil.byteCastInt(bytes[index], bytes[index + 1]);
        value.setLz4len(mLz4len);
        index++;
        index++;


        // Logs the whole input buffer and the parsed header as JSON at debug level.
        LogUtils.d(new Gson().toJson(bytes));

        LogUtils.d("parseData " + new Gson().toJson(value));

        // Each point is two shorts, or 4 bytes, so the raw size is count * 4, computed as a long
        // so a large count cannot overflow. Uncompressed data must fit in the bytes left after the
        // header, and compressed data may expand to at most 255 times its compressed length.
        // Example: count 100 needs 400 bytes, so an uncompressed record needs at least 400 bytes
        // after the header, while a compressed one with lz4len 2 allows up to 510 and passes.
        int available = bytes.length - index;
        long rawLen = (long) value.getCount() * 4;
        long maxRawLen = value.getLz4len() == 0 ? available : (long) value.getLz4len() * LZ4_MAX_RATIO;
        if (value.getCount() < 0 || value.getLz4len() < 0 || value.getLz4len() > available
                || rawLen > maxRawLen) {
            throw new IllegalArgumentException("Invalid path data length");
        }

        int mPathDataLen = value.getCount() * 2;
        short[] mPathData = new short[mPathDataLen];
        value.setPathData(mPathData);


        // A compressed length of zero means the shorts follow the header directly, two bytes each.
        if (value.getLz4len() == 0) {
            for (int j = 0; j < mPathDataLen; j++) {
                mPathData[j] = ByteUtil.byteCastShort(bytes[index + j * 2], bytes[index + j * 2 + 1]);
            }
        } else {

            int lz4len = value.getLz4len();

            byte[] compressData = new byte[lz4len];
            System.arraycopy(bytes, index, compressData, 0, compressData.length);


            // The decompression target size is the expected raw length, and a null or short result
            // is rejected before it is indexed.
            byte[] rawByte = Lz4Util.decompressorByte(compressData, value.getCount() * 4);
            if (rawByte == null || rawByte.length < rawLen) {
                throw new IllegalArgumentException("Invalid path data length");
            }


            for (int j = 0; j < mPathDataLen; j++) {
                mPathData[j] = ByteUtil.byteCastShort(rawByte[j * 2], rawByte[j * 2 + 1]);
            }
        }


        return value;
    }

    /**
     * The low bits of each pair mark its kind: the low bit of x times 2, plus the low bit of y,
     * gives a value from 0 to 3. Only kinds 0 and 3 are drawn, and a point joins the previous one
     * with a line only when both have the same kind. Example: (101, 51) is kind 3 and is drawn at
     * (100, 50); a following (40, 20) is kind 0, so it starts a new subpath.
     */
    public void preProcess(T6MapBean mp) {


        short[] pathData = getPathData();
        if (pathData != null) {
            mPath = new Path();

            int type = -1;
            // Stepping by two and stopping before the last index keeps i + 1 in range; an odd
            // trailing value is ignored.
            for (int i = 0; i < pathData.length - 1; i = i + 2) {
                //判断最后一位是否是1,奇数列
                //奇数行
                int x = pathData[i];
                int y = pathData[i + 1];

                int xx = x & 1;
                int yy = y & 1;
                int curType = (xx << 1) + yy;

                // Resetting type makes the next drawn point begin with moveTo, which leaves a gap
                // where the skipped points were.
                if (curType != 0 && curType != 3) {
                    //不绘制这条线
                    type = -1;
                    continue;
                }

                //转换到地图对象上
                x = x >> 1;
                x = x << 1;

                y = y >> 1;
                y = y << 1;
                float pointX = T6MapDataUtil.pathToViewConvertX(x, mp);
                float pointY = T6MapDataUtil.pathToViewConvertY(y, mp);

                // The first pair always moves. A later pair that follows a skipped point or a
                // point of another kind also moves, because type won't match.
                switch (i) {
                    case 0:
                        mPath.moveTo(pointX, pointY);
                        break;
                    default:
                        if (type == curType) {
                            mPath.lineTo(pointX, pointY);
                        } else {
                            mPath.moveTo(pointX, pointY);
                        }

                        break;
                }

                type = curType;
            }
        }
    }


    public Path getPath() {
        return mPath;
    }

    public byte getProtocolVersion() {
        return mProtocolVersion;
    }

    public void setProtocolVersion(byte mProtocolVersion) {
        this.mProtocolVersion = mProtocolVersion;
    }

    public int getPathId() {
        return mPathId;
    }

    public void setPathId(int mPathId) {
        this.mPathId = mPathId;
    }

    public byte getInitFlag() {
        return mInitFlag;
    }

    public void setInitFlag(byte mInitFlag) {
        this.mInitFlag = mInitFlag;
    }

    public byte getType() {
        return mType;
    }

    public void setType(byte mType) {
        this.mType = mType;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }

    public int getDirection() {
        return mDirection;
    }

    public void setDirection(int mDirection) {
        this.mDirection = mDirection;
    }

    public int getLz4len() {
        return mLz4len;
    }

    public void setLz4len(int mLz4len) {
        this.mLz4len = mLz4len;
    }

    public short[] getPathData() {
        return mPathData;
    }

    public void setPathData(short[] mPathData) {
        this.mPathData = mPathData;
    }
}
