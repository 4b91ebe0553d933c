/*
 * Encodes and decodes a do-not-disturb window for command 50. getData writes the zone byte, start
 * hour and minute, start day, end hour and minute, then an end-day flag it computes. parseData
 * reads the same layout back but keeps only the two times, formatted as "HH:mm".
 */
package com.ps.lib_lds_sweeper.t8.bean;

import android.text.TextUtils;

import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DndBean implements MsgInterface, Cloneable {

    private byte mTimeZone;//时区
    private String mStartTime, mEndTime;//开始，结束时间
    private byte mStartDay = 0;
    private byte mEndDay = 0;

    @Override
    public DndBean clone() throws CloneNotSupportedException {
        return (DndBean) super.clone();
    }

    public static DndBean parseData(String data) {
        byte[] hex = ByteUtil.cast2Byte(data);
        return parseData(hex);
    }

    public static DndBean parseData(byte[] data) {
        DndBean bean = new DndBean();
        byte[] bZero = new byte[1];

        // Reading starts one byte after ByteUtil.getDataStartIndex, which skips the zone byte. The
        // zone and both day bytes are never stored, so the returned bean keeps its defaults for
        // them.
        int off = ByteUtil.getDataStartIndex(data) + 1;

        bZero[0] = data[off++];
        int hour = ByteUtil.byteCastInt(bZero);
        // Each part is zero-padded to two digits, so bytes 7 and 5 give "07:05".
        String startTime = String.format("%02d", hour);
        bZero[0] = data[off++];
        int min = ByteUtil.byteCastInt(bZero);
        startTime += ":" + String.format("%02d", min);

        off += 1;
        bZero[0] = data[off++];
        hour = ByteUtil.byteCastInt(bZero);
        String endTime = String.format("%02d", hour);
        min = ByteUtil.byteCastInt(data[off++]);
        endTime += ":" + String.format("%02d", min);

        bean.setStartTime(startTime);
        bean.setEndTime(endTime);

        return bean;
    }


    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();
        // The zone byte comes from DataUtil.getTimeZone at send time, not from mTimeZone, and is
        // truncated toward zero: "5.5" gives 5 and "-3.5" gives -3.
        Float timezoneFloat = Float.valueOf(DataUtil.getTimeZone());
        int timezoneInt = timezoneFloat.intValue();
        list.add((byte) (timezoneInt));
        Date dateStart = null, dateEnd = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

        // An empty or unparsable time adds no bytes at all, so the payload shrinks and every
        // following field shifts forward.
        if (!TextUtils.isEmpty(mStartTime)) {
            try {
                dateStart = simpleDateFormat.parse(mStartTime);
                if (dateStart != null) {
                    list.add((byte) (dateStart.getHours()));
                    list.add((byte) (dateStart.getMinutes()));
                }
            } catch (ParseException e) {

            }
        }

        list.add((byte) (mStartDay));

        if (!TextUtils.isEmpty(mEndTime)) {
            try {
                dateEnd = simpleDateFormat.parse(mEndTime);
                if (dateEnd != null) {
                    list.add((byte) (dateEnd.getHours()));
                    list.add((byte) (dateEnd.getMinutes()));
                }
            } catch (ParseException e) {

            }
        }

        // When DataUtil.DataStrToLong gives the start a larger value than the end, the end-day
        // byte is 1, otherwise 0. The result is also stored back into mEndDay.
        if (Long.valueOf(DataUtil.DataStrToLong(mStartTime)) > Long.valueOf(DataUtil.DataStrToLong(mEndTime))) {
            this.mEndDay = 1;
        } else {

            this.mEndDay = 0;
        }

        list.add((byte) (mEndDay));
        return list2Arr(list);
    }

    public byte getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(byte timeZone) {
        mTimeZone = timeZone;
    }


    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    @Override
    public byte getCmd() {
        return 50;
    }

}
