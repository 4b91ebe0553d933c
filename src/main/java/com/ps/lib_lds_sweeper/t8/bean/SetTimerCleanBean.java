/*
 * Holds the timer-cleaning schedule for command 48 and converts it to and from the device byte
 * layout. getData writes a time-zone byte and an entry count. Then, for each TimerCleanBean, it
 * writes the enabled flag, weekday byte, hour, minute, area ids, clean mode, fan level, water
 * level and sweep count. parseData reads the same layout back from a full received frame after
 * skipping its header. clone deep-copies the entries, so edits to a copy leave the original
 * untouched.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//定时预约
public class SetTimerCleanBean implements MsgInterface, Cloneable {

    //定时预约列表
    private List<TimerCleanBean> mData = new ArrayList<>();

    //时区
    private byte mTimeZone = 0;

    public SetTimerCleanBean() {
    }

    @Override
    public byte[] getData() {
        // The time-zone byte comes from DataUtil.getTimeZone(), not from mTimeZone. Its value is
        // truncated toward zero through Float.intValue, so 5.5 would be sent as 5.
        List<Byte> content = new ArrayList<>();

        //设置时区
        content.add((byte) Float.valueOf(DataUtil.getTimeZone()).intValue());

        //设置定时预约
        Byte cleanCount = (byte) mData.size();
        content.add(cleanCount);
        // The HH:mm pattern turns "08:30" into hour 8 and minute 30, each sent as one byte.
        final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        for (TimerCleanBean itemData : mData) {
            //预约有效性
            content.add((byte) (itemData.isEffectiveness() ? 1 : 0));
            //周几
            content.add(itemData.getWeek());
            //时间
            Date date;
            try {
                date = format.parse(itemData.getStartTime());
                if (null != date) {
                    //小时
                    content.add((byte) date.getHours());
                    //分钟
                    content.add((byte) date.getMinutes());
                }
            } catch (ParseException e) {
            }
            List<Byte> autoAreas = itemData.getAutoAreaIds();
            // A null or empty area list is sent as a single zero count byte with no ids.
            if (null != autoAreas && !autoAreas.isEmpty()) {
                //分区数量
                content.add((byte) autoAreas.size());
                //分区ID
                content.addAll(autoAreas);
            } else {
                content.add((byte) 0x00);
            }
            //清扫模式
            content.add(itemData.getCleanMode());
            //风力等级
            content.add(itemData.getFanLevel());
            //水量等级
            content.add(itemData.getWaterLevel());
            //清扫次数
            content.add(itemData.getSweepCount());
        }

        return list2Arr(content);
    }


    @Override
    public SetTimerCleanBean clone() throws CloneNotSupportedException {
        // super.clone() copies only the mData reference, so a fresh list of cloned entries
        // replaces it. Otherwise both objects would share and mutate the same entries.
        SetTimerCleanBean newObj = (SetTimerCleanBean) super.clone();

        List<TimerCleanBean> oldDataList = getTimerClearData();
        List<TimerCleanBean> dataList = new ArrayList<>();
        for (TimerCleanBean itemData : oldDataList) {
            dataList.add(itemData.clone());
        }

        newObj.setData(dataList);
        return newObj;
    }

    /**
     * 将byte转换为定时预约
     *
     * @param content content
     * @return SetTimerCleanBean
     */
    public static SetTimerCleanBean parseData(byte[] content) {
        // Every early return gives an empty bean with time zone 0 and no entries, never null.
        SetTimerCleanBean bean = new SetTimerCleanBean();
        if (null == content || content.length < 2) {
            return bean;
        }

        //扩展字段
        byte version = content[1];
        // The payload starts after a header whose length-field size depends on the version byte at
        // index 1. If that size is 2, the time zone is read at index 5.
        int extLength = MsgInterface.getDataLengthSizeFromVersion(version);

        int startComdIndex = extLength + 3;
        // At least the time-zone byte and the count byte must be present.
        if (startComdIndex < 0 || startComdIndex + 2 > content.length) {
            return bean;
        }

        //时区
        byte timeZone = content[startComdIndex++];
        bean.setTimeZone(timeZone);

        //定时预约数量
        byte totalServeCount = content[startComdIndex++];
        for (int i = 0; i < totalServeCount; i++) {
            // Each entry needs five fixed bytes (enabled flag, weekday, hour, minute, area count)
            // before its area ids. A truncated entry ends parsing and keeps the entries already
            // read.
            if (startComdIndex + 5 > content.length) {
                break;
            }
            TimerCleanBean itemData = new TimerCleanBean();

            //是否有效
            itemData.setEffectiveness(1 == content[startComdIndex++]);

            //周几
            itemData.setWeek(content[startComdIndex++]);

            //时间 xx:xx
            String timeStr = String.format("%02d", ByteUtil.byteCastShort(new byte[]{content[startComdIndex++]})) + ":" + String.format("%02d", ByteUtil.byteCastShort(new byte[]{content[startComdIndex++]}));
            // Hour and minute are zero-padded to two digits, so bytes for 8 and 5 give "08:05".
            // This is the same HH:mm form that getData parses.
            itemData.setStartTime(timeStr);

            //分区数量
            byte autoAreaCount = content[startComdIndex++];
            // Checks there is room for the area ids plus the four trailing bytes. Math.max keeps a
            // negative count from shrinking the check, and such a count reads no ids.
            if (startComdIndex + Math.max(autoAreaCount, 0) + 4 > content.length) {
                break;
            }
            // With zero areas, the entry keeps the empty list TimerCleanBean starts with.
            if (autoAreaCount > 0) {
                List<Byte> autoAreaList = new ArrayList<>();
                for (int j = 0; j < autoAreaCount; j++) {
                    //分区id
                    byte autoAreaId = content[startComdIndex++];
                    autoAreaList.add(autoAreaId);
                }
                itemData.setAutoAreaIds(autoAreaList);
            }

            //清扫模式
            byte cleanMode = content[startComdIndex++];
            itemData.setCleanMode(cleanMode);

            //风力等级
            byte fanLevel = content[startComdIndex++];
            itemData.setFanLevel(fanLevel);

            //水量等级
            byte waterLevel = content[startComdIndex++];
            itemData.setWaterLevel(waterLevel);

            //清扫次数
            byte sweepCount = content[startComdIndex++];
            itemData.setSweepCount(sweepCount);

            bean.add(itemData);
        }

        return bean;
    }

    @Override
    public String getDp() {
        return "32";
    }

    public byte getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(byte timeZone) {
        this.mTimeZone = timeZone;
    }

    public void add(TimerCleanBean bean) {
        mData.add(bean);
    }

    public void setData(List<TimerCleanBean> data) {
        mData = data;
    }

    public List<TimerCleanBean> getTimerClearData() {
        return mData;
    }

    public int getTimerCleanCount() {
        return mData.size();
    }

    @Override
    public byte getCmd() {
        return 48;
    }
}
