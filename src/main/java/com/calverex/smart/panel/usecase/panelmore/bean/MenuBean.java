/*
 * Holds the display state of one menu row: icon sources, title and subtitle, jump uri, divider,
 * end tag, switch mode, disabled and red-dot flags, title styling, accessibility descriptions and
 * a row style type. It is a plain mutable holder. Only the three content-description getters do
 * work: each prefers a non-empty value from the attached IMenuBean and falls back to the value set
 * on this object. The lookup runs on every read, so set data before reading those descriptions if
 * the attached item's text should win.
 */
package com.calverex.smart.panel.usecase.panelmore.bean;

import android.text.Spanned;
import android.text.TextUtils;

import com.calverex.stencil.bean.BorderBean;

public class MenuBean {
    /**
     * Stays 0 until set. 0 is never a valid Android resource id, so 0 here means no icon resource
     * was given.
     */
    private int iconResId;//icon资源id
    private String icon;// icon本地资源id or network
    private BorderBean borderBean;
    private String title;// 标题
    /**
     * Spanned rather than String so styling spans reach the subtitle; setSubTitle accepts no plain
     * String.
     */
    private Spanned subTitle;// 标题下方小标题
    private String switchSubTitle;//开关状态标题
    private String uri;// 跳转uri
    private boolean isDivider;// 是否有分割线
    /**
     * Also read by the three content-description getters; when it is null they return only the
     * local fields.
     */
    private IMenuBean data;// 传递的数据
    /**
     * TAG_HOT, TAG_NEW and TAG_FREE below are the named values for this field, but setTag stores
     * any string unchecked.
     */
    private String Tag;// 标记标题末尾图标
    private String mEventName;// 事件监听
    /**
     * Starts at SWITCH_MODE_NONE (0); setSwitchMode stores any int without checking it against the
     * SWITCH_MODE_ constants.
     */
    private int switchMode = SWITCH_MODE_NONE;// 如果带开关
    /**
     * Defaults to false, so an item is enabled unless setDisable(true) is called.
     */
    private boolean isDisable = false; //是否禁用了
    private boolean needShowRedDot = false;

    /**
     * Both default to 0 when never set.
     */
    private int titleSize;
    private int titleColor;


    private String itemContentDesc;//模块内容 contentDescription
    private String subTitleContentDesc;//副标题 contentDescription
    private String switchBtnContentDesc;//开关contentDescription

    private String bigIcon;//大icon
    private int bigIconResId;
    /**
     * Defaults to 0, the same value as TYPE_NORMAL_MENU, so an item with no setType call is a
     * normal menu row by value.
     */
    private int type;// 内部使用，展示不同样式

    public static final int SWITCH_MODE_NONE = 0;

    public static final int SWITCH_MODE_OPEN = 1;

    public static final int SWITCH_MODE_CLOSE = 2;

    public static final int SWITCH_MODE_UNCHECK = 0x10;

    public static final String TAG_HOT = "hot";

    public static final String TAG_NEW = "new";

    public static final String TAG_FREE = "free";

    //普通的菜单样式
    public static final int TYPE_NORMAL_MENU = 0;
    //带开关的菜单样式
    public static final int TYPE_SWITCH_MENU = 1;
    //副标题
    public static final int TYPE_SUB_TITLE = 2;
    //三方控制
    public static final int TYPE_THIRD_CONTROL = 3;
    //头像和公告方式设置
    public static final int TYPE_HEADER_MENU = 4;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Spanned getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(Spanned subTitle) {
        this.subTitle = subTitle;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isDivider() {
        return isDivider;
    }

    public void setDivider(boolean divider) {
        isDivider = divider;
    }

    public IMenuBean getData() {
        return data;
    }

    public void setData(IMenuBean data) {
        this.data = data;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getEventName() {
        return mEventName;
    }

    public void setEventName(String mEventName) {
        this.mEventName = mEventName;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public boolean isNeedShowRedDot() {
        return needShowRedDot;
    }

    public void setNeedShowRedDot(boolean needShowRedDot) {
        this.needShowRedDot = needShowRedDot;
    }

    public BorderBean getBorderBean() {
        return borderBean;
    }

    public void setBorderBean(BorderBean borderBean) {
        this.borderBean = borderBean;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getSwitchSubTitle() {
        return switchSubTitle;
    }

    public void setSwitchSubTitle(String switchSubTitle) {
        this.switchSubTitle = switchSubTitle;
    }

    /**
     * Precedence is decided at read time. A non-empty value from data wins; null data, or a null
     * or empty value from it, falls back to the local field. Example: data returning "" and local
     * "Lamp" gives "Lamp". data's getter is called twice, once to test and once to return.
     */
    public String getItemContentDesc() {
        if (getData() != null && !TextUtils.isEmpty(getData().getItemContentDesc())) {
            return getData().getItemContentDesc();
        }
        return itemContentDesc;
    }

    public void setItemContentDesc(String itemContentDesc) {
        this.itemContentDesc = itemContentDesc;
    }

    /**
     * Same rule as the item description: a non-empty subtitle description from data beats the
     * local one.
     */
    public String getSubTitleContentDesc() {
        if (getData() != null && !TextUtils.isEmpty(getData().getSubTitleContentDesc())) {
            return getData().getSubTitleContentDesc();
        }
        return subTitleContentDesc;
    }

    public void setSubTitleContentDesc(String subTitleContentDesc) {
        this.subTitleContentDesc = subTitleContentDesc;
    }

    /**
     * Same fallback again for the switch button: data's non-empty value first, else the local
     * field, which may be null.
     */
    public String getSwitchBtnContentDesc() {
        if (getData() != null && !TextUtils.isEmpty(getData().getSwitchBtnContentDesc())) {
            return getData().getSwitchBtnContentDesc();
        }
        return switchBtnContentDesc;
    }

    public void setSwitchBtnContentDesc(String switchBtnContentDesc) {
        this.switchBtnContentDesc = switchBtnContentDesc;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public int getBigIconResId() {
        return bigIconResId;
    }

    public void setBigIconResId(int bigIconResId) {
        this.bigIconResId = bigIconResId;
    }

    public boolean isDisable() {
        return isDisable;
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
