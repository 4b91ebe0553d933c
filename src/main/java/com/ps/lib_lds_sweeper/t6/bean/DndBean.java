/*
 * Carries a do-not-disturb time window in both directions. parseData reads a received frame into
 * start and end times formatted as "HH:mm". getData encodes the window for sending as command 0x40
 * under header version 1. The payload is the version, an enabled flag, the time zone, the start
 * hour and minute, a start-day byte, the end hour and minute, and an end-day byte. When parsing,
 * the time zone and day bytes are read past and discarded.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import android.text.TextUtils;

import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DndBean implements MsgInterface, Cloneable {

    private String mStartTime;
    private String mEndTime;
    /**
     * 开始日期
     */
    private byte mStartDay = 0;
    /**
     * 结束日期
     */
    private byte mEndDay = 0;

    /**
     * Filled only by parseData; getData writes the fixed header version 1 in its place.
     */
    private byte mProtocolVersion;

    private boolean mEffectiveness;

    /**
     * Read by neither parseData nor getData; getData takes the zone from DataUtil instead.
     */
    private byte mTimeZone;

    @Override
    public DndBean clone() throws CloneNotSupportedException {
        return (DndBean) super.clone();
    }

    public static DndBean parseData(String data) {
        return parseData(ByteUtil.cast2Byte(data));
    }

    public static DndBean parseData(byte[] data) {
        DndBean bean = new DndBean();
        // 获取数据起始位置
        int index = ByteUtil.getDataStartIndex(data);
        // Reads fields in the order getData writes them, starting where ByteUtil places the
        // payload; a frame with fewer than eight payload bytes throws
        // ArrayIndexOutOfBoundsException.
        bean.setProtocolVersion(data[index++]);
        bean.setEffectiveness(data[index++] == 1);
        // 跳过时区字节
        index++;
        int sh = ByteUtil.byteCastInt(data[index++]);
        int sm = ByteUtil.byteCastInt(data[index++]);
        // 跳过开始日期字节
        index++;
        int eh = ByteUtil.byteCastInt(data[index++]);
        int em = ByteUtil.byteCastInt(data[index]);
        // Pads each part to two digits, so hour 8 and minute 5 become "08:05".
        bean.setStartTime(String.format("%02d", sh) + ":" + String.format("%02d", sm));
        bean.setEndTime(String.format("%02d", eh) + ":" + String.format("%02d", em));
        return bean;
    }

    @Override
    public byte getCmd() {
        return 0x40;
    }

    @Override
    public byte getProtocolHeaderVersion() {
        return 0x01;
    }

    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();
        list.add(getProtocolHeaderVersion());
        list.add((byte) (isEffectiveness() ? 1 : 0));
        // Sends the zone in half-hour units, truncated to an integer: a zone of 5.5 becomes 11,
        // and 5.75 also becomes 11.
        list.add((byte) (int) (Float.valueOf(DataUtil.getTimeZone()) * 2.0F));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        // An empty or unparsable start time adds no hour or minute bytes, so the payload is two
        // bytes shorter and every later field shifts forward.
        if (!TextUtils.isEmpty(mStartTime)) {
            try {
                Date parse = simpleDateFormat.parse(mStartTime);
                if (parse != null) {
                    list.add((byte) parse.getHours());
                    list.add((byte) parse.getMinutes());
                }
            } catch (ParseException e) {

            }
        }

        list.add(mStartDay);

        if (!TextUtils.isEmpty(mEndTime)) {
            try {
                Date parse = simpleDateFormat.parse(mEndTime);
                if (parse != null) {
                    list.add((byte) parse.getHours());
                    list.add((byte) parse.getMinutes());
                }
            } catch (ParseException e) {

            }
        }

        // 结束日期，如果结束时间小于开始时间为1， 否则为0
        if (DataUtil.DataStrToLong(mStartTime) > DataUtil.DataStrToLong(mEndTime)) {
            mEndDay = 0x01;
        } else {
            mEndDay = 0x00;
        }

        list.add(mEndDay);


        return list2Arr(list);
    }

    public byte getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(byte timeZone) {
        this.mTimeZone = timeZone;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public void setProtocolVersion(byte protocolVersion) {
        this.mProtocolVersion = protocolVersion;
    }

    public boolean isEffectiveness() {
        return mEffectiveness;
    }

    public void setEffectiveness(boolean effectiveness) {
        this.mEffectiveness = effectiveness;
    }
}
