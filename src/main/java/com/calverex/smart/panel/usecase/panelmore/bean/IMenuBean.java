/*
 * A plain holder for one settings menu entry: the three shorter constructors each delegate to the
 * seven-argument one, passing null for the subtitle, the data or both. Switch mode, menu type and
 * the content descriptions are not set by any constructor, so they keep their defaults unless a
 * setter changes them. The menu code builds entries through these constructors and sorts them by
 * order.
 */
package com.calverex.smart.panel.usecase.panelmore.bean;

/**
 * One entry of a device's settings menu: its title and subtitle, whether it can be tapped ("1"), the action
 * it opens (target: an R.id.action_* id as a string), its place (order), its kind (tag) and its data.
 */
public class IMenuBean {
    /**
     * The three kinds of row an entry can be drawn as; an entry that never calls the setter stays
     * NORMAL.
     */
    public enum MenuTypeEnum {NORMAL, SWITCH, SUBHEADING}

    private String title;
    private String subTitle;
    /**
     * Kept as a string; isClick treats only the exact value "1" as tappable.
     */
    private String click;
    /**
     * Kept as a string because MenuItemCallback stores an action id with toString(), e.g. the int
     * id becomes its decimal text.
     */
    private String target;
    /**
     * A float, so an entry can be placed between two others; for example, 12.5 sorts after 12 and
     * before 13 under SortMenuComparator.
     */
    private float order;
    private String tag;
    private Object data;
    /**
     * Stays 0 until setSwitchMode is called.
     */
    private int switchMode;
    private MenuTypeEnum menuTypeEnum = MenuTypeEnum.NORMAL;
    private String itemContentDesc;
    private String subTitleContentDesc;
    private String switchBtnContentDesc;

    public IMenuBean() {
    }

    /**
     * Subtitle and data are null here.
     */
    public IMenuBean(String title, String click, String target, float order, String tag) {
        this(title, null, click, target, order, tag, null);
    }

    /**
     * Same as the five-argument form, but it also carries data, which the remote-control entry
     * uses for the home id.
     */
    public IMenuBean(String title, String click, String target, float order, String tag, Object data) {
        this(title, null, click, target, order, tag, data);
    }

    public IMenuBean(String title, String subTitle, String click, String target, float order, String tag) {
        this(title, subTitle, click, target, order, tag, null);
    }

    /**
     * The one constructor that assigns fields; every other constructor that takes arguments ends
     * here.
     */
    public IMenuBean(String title, String subTitle, String click, String target, float order, String tag, Object data) {
        this.title = title;
        this.subTitle = subTitle;
        this.click = click;
        this.target = target;
        this.order = order;
        this.tag = tag;
        this.data = data;
    }

    /**
     * Compares from the literal side, so a null click returns false instead of throwing.
     */
    public boolean isClick() {
        return "1".equals(click);
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public float getOrder() {
        return order;
    }

    public void setOrder(float order) {
        this.order = order;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public MenuTypeEnum getMenuTypeEnum() {
        return menuTypeEnum;
    }

    public void setMenuTypeEnum(MenuTypeEnum menuTypeEnum) {
        this.menuTypeEnum = menuTypeEnum;
    }

    public String getItemContentDesc() {
        return itemContentDesc;
    }

    public String getSubTitleContentDesc() {
        return subTitleContentDesc;
    }

    public String getSwitchBtnContentDesc() {
        return switchBtnContentDesc;
    }
}
