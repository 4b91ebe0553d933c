/*
 * A plain mutable holder: every field has a getter and setter that store and return the value
 * unchanged, with no checks.
 */
package com.tuya.smart.personal_third_service.bean;

/**
 * One item of the "more services" page: its tag, title, icon, page address, discount tag and click event.
 */
public class SingleServiceBean {
    /**
     * The String fields stay null until their setters run.
     */
    private String tag;
    private String title;
    private String icon;
    private String attributeKey;
    private String url;
    /**
     * A primitive, so an item never given a value reads false, meaning no discount tag.
     */
    private boolean discounts;
    private String eventName;

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getAttributeKey() { return attributeKey; }
    public void setAttributeKey(String attributeKey) { this.attributeKey = attributeKey; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /**
     * Named isDiscounts rather than getDiscounts, as the bean rules do for a boolean.
     */
    public boolean isDiscounts() { return discounts; }
    public void setDiscounts(boolean discounts) { this.discounts = discounts; }
    public String getEventName() { return eventName; }
    public void setEventName(String eventName) { this.eventName = eventName; }
}
