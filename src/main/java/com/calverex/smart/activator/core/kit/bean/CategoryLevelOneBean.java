package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A first-level category of the "add device" catalogue (thing.m.category.scheme.level.one.list): its name and
 * the devices (third-level entries) listed under it.
 */
public class CategoryLevelOneBean implements Serializable {
    public String name;
    public List<CategoryLevelThirdBean> list;
}
