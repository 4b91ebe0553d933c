/*
 * Encodes and decodes the scheduled-clean list for command 0x44 (dp "32", header version 0x01).
 * getData writes a version byte, a timezone byte and a count byte. Each TimerCleanBean then
 * becomes a record holding effectiveness, week, hour, minute, a two-byte map id, a counted list of
 * one-byte auto-area ids, a counted list of four-byte manual area ids, and four setting bytes.
 * parseData reads the same record layout from a received frame, and clone deep-copies the list for
 * editing.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 设置定时任务。
 */
public class SetTimerCleanBean implements MsgInterface, Cloneable {

    /**
     * Filled by parseData from the received frame. getData does not write it.
     */
    private byte mTimeZone;
    /**
     * Holds the schedule entries in the order they are encoded.
     */
    private List<TimerCleanBean> mData;

    public SetTimerCleanBean() {
        mData = new ArrayList<>();
        mTimeZone = 0;
    }

    public static SetTimerCleanBean parseData(byte[] src) {
        SetTimerCleanBean setTimerCleanBean = new SetTimerCleanBean();

        // Skips the frame header, whose length-field size depends on the version byte at src[1],
        // plus four more bytes. This puts index on the timezone byte.
        int index = MsgInterface.getDataLengthSizeFromVersion(src[1]) + 3 + 1;
        setTimerCleanBean.setTimeZone(src[index++]);
        // The count is read as a signed byte, so a value above 127 is negative and the loop does
        // not run.
        int cleanCount = src[index++];

        try {
            for (int i = 0; i < cleanCount; i++) {
                TimerCleanBean timerCleanBean = new TimerCleanBean();
                // 1.是否有效
                byte isEffective = src[index++];
                timerCleanBean.setEffectiveness((isEffective == 1));

                // 2.星期
                timerCleanBean.setWeek(src[index++]);

                // 3.开始时间
                String hour = String.format("%02d", ByteUtil.byteCastShort(new byte[]{src[index++]}));
                // Hour and minute are single bytes formatted to two digits. Bytes 7 and 5 become
                // "07:05", the form getData parses back with "HH:mm".
                String minute = String.format("%02d", ByteUtil.byteCastShort(new byte[]{src[index++]}));
                timerCleanBean.setStartTime(hour + ":" + minute);

                // 4.地图id
                byte[] mapArr = new byte[2];
                mapArr[0] = src[index++];
                mapArr[1] = src[index++];
                timerCleanBean.setMapId(ByteUtil.byteCastShort(mapArr));

                // 5.自动分区id列表
                int autoAreaCount = src[index++];
                // A count of zero, or the -1 that getData writes when both id lists are empty,
                // leaves the default empty list in place.
                if (autoAreaCount > 0) {
                    List<Byte> autoAreaIds = new ArrayList<>();
                    for (int i1 = 0; i1 < autoAreaCount; i1++) {
                        autoAreaIds.add(src[index++]);
                    }
                    timerCleanBean.setAutoAreaIds(autoAreaIds);
                }

                // 6.手动分区id列表
                int manualAreaCount = src[index++];
                if (manualAreaCount > 0) {
                    List<Integer> manualAreaIds = new ArrayList<>();
                    for (int i1 = 0; i1 < manualAreaCount; i1++) {
                        // Each manual area id takes four bytes, matching the four-byte encoding in
                        // getData.
                        byte[] areaArr = new byte[4];
                        areaArr[0] = src[index++];
                        areaArr[1] = src[index++];
                        areaArr[2] = src[index++];
                        areaArr[3] = src[index++];
                        int areaId = ByteUtil.byteCastInt(areaArr);
                        manualAreaIds.add(areaId);
                    }
                    timerCleanBean.setAreaIds(manualAreaIds);
                }

                // 7.清扫模式
                timerCleanBean.setCleanMode(src[index++]);

                // 8.风机
                timerCleanBean.setFanLevel(src[index++]);

                // 9.水量
                timerCleanBean.setWaterLevel(src[index++]);

                // 10.重复次数
                timerCleanBean.setSweepCount(src[index++]);

                // 11.添加定时清扫
                setTimerCleanBean.add(timerCleanBean);
            }
        } catch (Exception e) {
        }

        // Any exception during the loop, such as reading past the end of src, ends parsing. The
        // entries completed before it are returned.
        return setTimerCleanBean;
    }

    @Override
    public byte[] getData() {
        // The header is the protocol version byte, then a timezone byte equal to
        // DataUtil.getTimeZone() times two truncated to an int ("8" gives 16, "5.5" gives 11),
        // then the entry count.
        List<Byte> bytes = new ArrayList<>();

        // protocol version
        bytes.add(getProtocolHeaderVersion());

        // timezone
        bytes.add((byte) Float.valueOf(Float.valueOf(DataUtil.getTimeZone()) * 2).intValue());

        // count
        bytes.add((byte) mData.size());


        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        for (TimerCleanBean data : mData) {
            // effectiveness
            bytes.add((byte) (data.isEffectiveness() ? 1 : 0));

            // week
            bytes.add(data.getWeek());

            // start time
            try {
                // A start time such as "09:30" yields hour 9 and minute 30. If the text cannot be
                // parsed, no hour or minute byte is written for that entry.
                Date parse = format.parse(data.getStartTime());

                if (parse != null) {
                    // hour
                    byte b = (byte) (parse.getHours());
                    bytes.add(b);

                    // minute
                    b = (byte) (parse.getMinutes());
                    bytes.add(b);
                }
            } catch (ParseException e) {

            }

            // map id
            byte[] mapArr = ByteUtil.encodeHexBytes(2, data.getMapId());
            for (byte b : mapArr) {
                bytes.add(b);
            }

            // zone ids
            List<Byte> autoAreaIds = data.getAutoAreaIds();
            // manual zone id list
            List<Integer> manualAreaIds = data.getAreaIds();

            // When both id lists are empty, the auto-area count byte is -1 (0xFF). When only the
            // auto list is empty it is 0, and otherwise it is the list size followed by the ids.
            if (autoAreaIds.isEmpty() && manualAreaIds.isEmpty()) {
                bytes.add((byte) -1);
            } else if (autoAreaIds.isEmpty()) {
                bytes.add((byte) 0);
            } else {
                bytes.add((byte) autoAreaIds.size());
                bytes.addAll(autoAreaIds);
            }

            // The manual list is written as a count byte followed by four bytes per id, or a
            // single zero when it is null or empty.
            if (manualAreaIds == null || manualAreaIds.isEmpty()) {
                bytes.add((byte) 0);
            } else {
                bytes.add((byte) manualAreaIds.size());
                for (Integer manualAreaId : manualAreaIds) {
                    byte[] intArr = ByteUtil.encodeHexBytes(4, manualAreaId);
                    for (byte b1 : intArr) {
                        bytes.add(b1);
                    }
                }
            }

            // clean mode
            bytes.add(data.getCleanMode());
            // fan speed
            bytes.add(data.getFanLevel());
            // water level
            bytes.add(data.getWaterLevel());
            // sweep times
            bytes.add(data.getSweepCount());
        }

        return list2Arr(bytes);
    }

    @Override
    public byte getCmd() {
        return 0x44;
    }

    @Override
    public String getDp() {
        return "32";
    }

    public byte getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(byte timeZone) {
        mTimeZone = timeZone;
    }

    public void add(TimerCleanBean bean) {
        mData.add(bean);
    }

    /**
     * Stores the given list itself, so later changes to that list show up here.
     */
    public void setData(List<TimerCleanBean> data) {
        this.mData = data;
    }

    public List<TimerCleanBean> getTimerClearData() {
        return mData;
    }

    @Override
    public byte getProtocolHeaderVersion() {
        return 0x01;
    }

    public int getTimerCleanCount() {
        return mData.size();
    }

    @Override
    public SetTimerCleanBean clone() throws CloneNotSupportedException {
        // super.clone shares mData, so a fresh list of cloned entries replaces it. Edits to the
        // copy's entries or list then leave this object alone.
        SetTimerCleanBean setTimerCleanBean = (SetTimerCleanBean) super.clone();
        List<TimerCleanBean> timerClearData = getTimerClearData();

        List<TimerCleanBean> clearBeans = new ArrayList<>();
        for (TimerCleanBean timerClearData1 : timerClearData) {
            TimerCleanBean clone = timerClearData1.clone();
            clearBeans.add(clone);
        }

        setTimerCleanBean.setData(clearBeans);

        return setTimerCleanBean;
    }

}
