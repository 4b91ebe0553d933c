/*
 * Holds the state of one bottom toolbar item: its expanded, clicked, waiting and enabled flags, a
 * title, an int resource, an id and a mode value of the caller's type T. It also defines the
 * string values for suction, cleaning mode, water level, sweep-or-mop and strength settings.
 * Main830BottomBar sends the TYPE_MODE_ values as the payload of command "25" and checks its
 * sweep-or-mop value against TYPE_SWEEPORMOP_MOP. No field is validated, so any string or int is
 * stored as given.
 */
package com.caldator.rg.sweeper.sweeper830.bean;

public class BottomBarBean<T> {
    //判断当前底部工具条是否展开
    private boolean isOn;
    // 当前的吸力模式
    private String suckMode;
    public void setOn(boolean on) {
        isOn = on;
    }

    public boolean isOn() {
        return isOn;
    }

    /**
     * The constants are matched with String.equals, which is case-sensitive, so values must match
     * exactly: "ECO" is upper case here, while "normal" and "strong" below are lower case.
     */
    public static final String SUCK_ECO = "ECO";//省电模式

    public static final String SUCK_NORMAL = "normal";//标准模式

    public static final String SUCK_STRONG = "strong";//强力模式

    public static final String TYPE_MODE_SMART = "smart";

    public static final String TYPE_MODE_CHARGEGO = "chargego";

    public static final String TYPE_MODE_WALLFOLLOW = "wallfollow";

    public static final String TYPE_MODE_SPRIAL = "sprial";

    public static final String TYPE_MODE_SINGLE = "single";

    /**
     * Same text as TYPE_SWEEPORMOP_MOP, so a bare "mop" string cannot show which of the two sets
     * it came from; the field it is read from decides.
     */
    public static final String TYPE_MODE_MOP = "mop";

    public static final String TYPE_MODE_SPOT = "spot";


    public static final String WATER_BIG = "Big";//强

    public static final String WATER_MEDIUM = "medium";//中

    public static final String WATER_SMALL = "small";//弱

    public static final String WATER_SUPER = "super";//超强

    public void setSuckMode(String suckMode) {
        this.suckMode = suckMode;
    }

    public String getSuckMode() {
        return suckMode;
    }

    //是否点击过
    private boolean isClick;

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setIswait(boolean iswait) {
        this.iswait = iswait;
    }

    public boolean isIswait() {
        return iswait;
    }

    private boolean iswait;
    private String dp;

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private int resource;

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    /**
     * The caller that creates the item fixes the type of mode, so getMode returns that type
     * without a cast.
     */
    private T mode;

    public T getMode() {
        return mode;
    }

    public void setMode(T mode) {
        this.mode = mode;
    }

    /**
     * Starts true, so a new item is enabled until setEnable(false) is called.
     */
    private boolean isEnable = true;

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }
    // 当前擦地模式
    public static final String TYPE_SWEEPORMOP_SWEEP = "sweep";
    public static final String TYPE_SWEEPORMOP_MOP = "mop";
    //弱
    public static final String TYPE_STRENGTH_SILENCE = "1";
    //标准
    public static final String TYPE_STRENGTH_STANDARD = "2";
    //强
    public static final String TYPE_STRENGTH_STRONG = "3";
    //潮湿
    public static final String TYPE_HUMIDITY = "humidity";
    //慢速
    public static final String TYPE_BABY = "baby";
    //自动
    public static final String TYPE_AUTO = "auto";
    //手动
    public static final String TYPE_MANUAL = "manual";
    public static final String TYPE_MODE_DEPTH = "depth";
    //无目的
    public static final String TYPE_MODE_IDLE = "idle";
    //等待刷新
    public static final String TYPE_MODE_NONE = "NONE";
    private int waitingId;

    public void setWaitingId(int waitingId) {
        this.waitingId = waitingId;
    }

    public int getWaitingId() {
        return waitingId;
    }
}
