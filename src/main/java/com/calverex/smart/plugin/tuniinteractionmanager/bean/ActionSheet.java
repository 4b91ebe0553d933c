/*
 * Parameters of showActionSheet: a heading text, the item labels, and either one colour for all
 * items or one colour per item.
 */
package com.calverex.smart.plugin.tuniinteractionmanager.bean;

import java.util.List;

public class ActionSheet {
    public String alertText;
    public List<String> itemList;
    public String itemColor;
    public List<String> itemColors;
}
