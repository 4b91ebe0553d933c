/*
 * Holds the timed cleaning plans and converts them both ways: getData encodes command 0x30 (dp
 * "32") for sending, and parseData rebuilds a bean from a received frame. Each plan is written as
 * enabled flag, weekday bitmask, start hour and minute, count and list of auto area ids, then
 * clean mode, fan level, water level and sweep count; parseData reads the same fields in the same
 * order. clone copies each TimerCleanBean so the copy's plans can be edited without touching the
 * original.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 定时清扫设置指令*/
public class SetTimerCleanBean implements MsgInterface, Cloneable {
    /**
     * Plans in send order; setData replaces this reference with the caller's list, so later
     * changes to that list show up here.
     */
    private List<TimerCleanBean> mData = new ArrayList<>();

    /**
     * 设备质量时区
     */
    private byte mTimeZone = 0;

    @Override
    public byte getCmd() {
        return (byte) 0x30;
    }

    @Override
    public String getDp() {
        return "32";
    }

    @Override
    public SetTimerCleanBean clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so mData would still point to the original list;
        // the loop below builds a new list of cloned plans and swaps it in.
        SetTimerCleanBean setTimerCleanBean = (SetTimerCleanBean) super.clone();
        List<TimerCleanBean> timerCleanDataBeans = getTimerClearData();
        List<TimerCleanBean> clonelist = new ArrayList<>();
        for (TimerCleanBean timerCleanDataBean : timerCleanDataBeans) {
            clonelist.add(timerCleanDataBean.clone());
        }
        setTimerCleanBean.setData(clonelist);
        return setTimerCleanBean;
    }

    @Override
    public byte[] getData() {
        // The zone byte comes from DataUtil.getTimeZone, not from mTimeZone; the string is parsed
        // as a float and truncated, e.g. "8.5" gives 8 and "-3.5" gives -3.
        List<Byte> array = new ArrayList<>();
        //时区
        String defaultZone = DataUtil.getTimeZone();
        //截断取整
        array.add((byte) Float.valueOf(defaultZone).intValue());

        array.add((byte) mData.size());

        // Start times are expected as "HH:mm" strings, e.g. "07:30" yields hour byte 7 and minute
        // byte 30.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        for (TimerCleanBean item : mData) {
            // 0x00不生效 0x01生效
            array.add((byte) (item.isEffectiveness() ? 1 : 0));
            // 按位去设置，低位开始为周日，细节查阅协议
            array.add(item.getWeek());
            // If the start time cannot be parsed, the exception is caught and no hour or minute
            // bytes are written for that plan.
            try {
                Date startTime = format.parse(item.getStartTime());
                if (startTime != null) {
                    array.add((byte) startTime.getHours());
                    array.add((byte) startTime.getMinutes());
                }
            } catch (ParseException e) {
            }

            List<Byte> autoAreaIds = item.getAutoAreaIds();
            // A null and an empty id list encode the same, as a single count byte of 0 with no ids
            // after it.
            if (autoAreaIds == null || autoAreaIds.isEmpty()) {
                array.add((byte) 0);
            } else {
                array.add((byte) autoAreaIds.size());
                array.addAll(autoAreaIds);
            }

            array.add(item.getCleanMode());
            array.add(item.getFanLevel());
            array.add(item.getWaterLevel());
            array.add(item.getSweepCount());
        }
        return list2Arr(array);
    }

    public static SetTimerCleanBean parseData(byte[] values) {
        SetTimerCleanBean bean = new SetTimerCleanBean();
        // The offset skips the frame head: the size of the length field, which depends on the
        // version byte at values[1], plus three fixed bytes, leading to the time zone byte.
        int index = MsgInterface.getDataLengthSizeFromVersion(values[1]) + 3;

        bean.setTimeZone(values[index]);
        index++;

        //N
        byte countOfPlan = values[index];
        index++;
        // countOfPlan is a signed byte, so the loop runs only for values 1 to 127.
        for (int i = 0; i < countOfPlan; i++) {
            TimerCleanBean item = new TimerCleanBean();
            item.setEffectiveness(values[index] == 0x01);
            index++;

            item.setWeek(values[index]);
            index++;

            // Hour and minute bytes are formatted as two-digit strings, so bytes 7 and 5 give
            // "07:05", the same form getData parses.
            item.setStartTime(String.format("%02d", ByteUtil.byteCastShort(new byte[]{values[index]})) +
                    ":" + String.format("%02d", ByteUtil.byteCastShort(new byte[]{values[index + 1]})));
            index += 2;

            byte countOfIds = values[index];
            index++;
            // With a count of zero the item keeps its default empty id list and no bytes are
            // consumed for ids.
            if (countOfIds > 0) {
                List<Byte> ids = new ArrayList<>();
                for (int n = 0; n < countOfIds; n++) {
                    ids.add(values[index]);
                    index++;
                }
                item.setAutoAreaIds(ids);
            }

            item.setCleanMode(values[index]);
            index++;

            item.setFanLevel(values[index]);
            index++;

            item.setWaterLevel(values[index]);
            index++;

            item.setSweepCount(values[index]);
            index++;

            bean.add(item);
        }
        return bean;
    }

    public byte getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(byte timeZone) {
        this.mTimeZone = timeZone;
    }

    public void add(TimerCleanBean item) {
        mData.add(item);
    }

    public void setData(List<TimerCleanBean> data) {
        this.mData = data;
    }

    public List<TimerCleanBean> getTimerClearData() {
        return mData;
    }

    public int getTimerCleanCount() {
        return mData.size();
    }
}
