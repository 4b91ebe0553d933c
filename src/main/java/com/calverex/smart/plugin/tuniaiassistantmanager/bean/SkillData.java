package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** A skill the assistant answered with: its type, name and data. */
public class SkillData {
    private String type;
    private String name;
    private String data;

    public SkillData(String type, String name, String data) {
        this.type = type;
        this.name = name;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
