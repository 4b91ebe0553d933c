/*
 * Holds a time zone value, an optional offset in seconds and a list of maps, and can be written to
 * and rebuilt from an Android Parcel, for example inside an Intent or Bundle.
 */
package com.ps.lib_lds_sweeper.m7.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

public class LDTransport21001Or21002 implements Parcelable {
    private int timeZone;

    /**
     * Boxed: null means no seconds value, and the parcel form marks that with a flag byte.
     */
    private Integer timeZoneSec;

    private List<Map> value;

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public Integer getTimeZoneSec() {
        return timeZoneSec;
    }

    public void setTimeZoneSec(Integer timeZoneSec) {
        this.timeZoneSec = timeZoneSec;
    }

    public List<Map> getValue() {
        return value;
    }

    public void setValue(List<Map> value) {
        this.value = value;
    }

    public LDTransport21001Or21002() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: timeZone, then the list, then a
     * presence byte (0 for null), then the seconds int only when that byte is nonzero. Reordering
     * either side corrupts every later field.
     */
    protected LDTransport21001Or21002(Parcel in) {
        timeZone = in.readInt();
        value = in.readArrayList(List.class.getClassLoader());
        if (in.readByte() == 0) {
            timeZoneSec = null;
        } else {
            timeZoneSec = in.readInt();
        }
    }

    public static final Creator<LDTransport21001Or21002> CREATOR = new Creator<LDTransport21001Or21002>() {
        @Override
        public LDTransport21001Or21002 createFromParcel(Parcel in) {
            return new LDTransport21001Or21002(in);
        }

        @Override
        public LDTransport21001Or21002[] newArray(int size) {
            return new LDTransport21001Or21002[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(timeZone);
        // The list goes out as a plain array and comes back as an ArrayList, so each map and its
        // contents must be types Parcel can write.
        dest.writeArray(value.toArray());
        if (timeZoneSec == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(timeZoneSec);
        }
    }
}
