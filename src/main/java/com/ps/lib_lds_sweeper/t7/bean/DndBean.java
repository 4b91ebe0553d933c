/*
 * Models a do-not-disturb window and converts it to and from the device byte format. parseData
 * reads a received frame into start and end times formatted as "HH:mm". getData builds the
 * outgoing payload in this order: time zone, start hour and minute, start day, end hour and
 * minute, end day. The time zone is taken from DataUtil rather than from mTimeZone, and getData
 * recomputes mEndDay on every call. The command byte is 0x32.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 勿扰模式
 */
public class DndBean implements MsgInterface, Cloneable {

    /**
     * 时区
     */
    private byte mTimeZone;
    /**
     * 开始时间
     */
    private String mStartTime = "00:00";

    private byte mStartDay = 0;
    /**
     * 结束时间
     */
    private String mEndTime = "00:00";

    private byte mEndDay = 0;

    @NonNull
    @Override
    public DndBean clone() throws CloneNotSupportedException {
        // A shallow copy is enough, since every field is a primitive or an immutable String.
        return (DndBean) super.clone();
    }

    public static DndBean parseData(String hexStr) {
        byte[] bytes = ByteUtil.cast2Byte(hexStr);
        return parseData(bytes);
    }

    @SuppressLint("DefaultLocale")
    public static DndBean parseData(byte[] bytes) {
        DndBean dndBean = new DndBean();
        // The byte at the data start index is skipped; the next two bytes are start hour and
        // minute. For example, the bytes 16 1E 00 07 00 following it give start "22:30", a skipped
        // byte, then end "07:00".
        int index = ByteUtil.getDataStartIndex(bytes);
        index++;

        // %02d pads single digits, so hour 7 becomes "07", which keeps the text in the HH:mm form
        // that getData parses back.
        String h1 = String.format("%02d", ByteUtil.byteCastInt(new byte[]{bytes[index++]}));
        String h2 = String.format("%02d", ByteUtil.byteCastInt(new byte[]{bytes[index++]}));
        dndBean.setStartTime(h1 + ":" + h2);
        index++;
        h1 = String.format("%02d", ByteUtil.byteCastInt(new byte[]{bytes[index++]}));
        h2 = String.format("%02d", ByteUtil.byteCastInt(bytes[index++]));
        dndBean.setEndTime(h1 + ":" + h2);
        return dndBean;
    }

    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();

        // The time zone arrives as a string parsed to float, and the cast to int drops the
        // fraction, so 5.5 is sent as 5 and -3.5 as -3.
        float timeZone = Float.valueOf(DataUtil.getTimeZone());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date;

        //时区
        list.add((byte) (Float.valueOf(timeZone).intValue()));

        int h;
        int m;
        //开始时间
        if (!TextUtils.isEmpty(mStartTime)) {
            try {
                date = simpleDateFormat.parse(mStartTime);
                if (date != null) {
                    // getHours and getMinutes read the fields of the parsed time in the same
                    // default zone used by parse, so "22:30" yields the bytes 22 and 30.
                    h = date.getHours();
                    m = date.getMinutes();
                    //开始时间
                    list.add((byte) h);
                    list.add((byte) m);

                }
            } catch (ParseException e) {
            }
        }

        // mStartDay keeps its initial 0 here, since nothing in this class assigns it.
        list.add(mStartDay);

        //结束时间
        if (!TextUtils.isEmpty(mEndTime)) {
            try {
                date = simpleDateFormat.parse(mEndTime);
                if (date != null) {
                    h = date.getHours();
                    m = date.getMinutes();
                    //结束时间
                    list.add((byte) h);
                    list.add((byte) m);
                }
            } catch (ParseException e) {
            }
        }
        // mEndDay is overwritten on each call: 1 when DataUtil's value for the start string is
        // greater than its value for the end string, otherwise 0.
        if (DataUtil.DataStrToLong(mStartTime) > DataUtil.DataStrToLong(mEndTime)) {
            mEndDay = 1;
        } else {
            mEndDay = 0;
        }

        list.add(mEndDay);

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
        return 0x32;
    }
}
