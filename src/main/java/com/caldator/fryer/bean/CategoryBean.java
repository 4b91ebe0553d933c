/*
 * A cookbook category holding an id and a name, which can only be read through getters.
 */
package com.caldator.fryer.bean;

/**
 * description: 菜谱分类
 */
public class CategoryBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
