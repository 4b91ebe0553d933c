/*
 * A mutable holder for one assistant message's type, text and skill. toSimpleString serialises it
 * to JSON through fastjson.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

import com.alibaba.fastjson.JSON;

/** The content of an assistant message: its type (TEXT_START, TEXT_MID, TEXT_FINISH, SKILL_FINISH, ...), text and skill. */
public class DataData {
    /**
     * Set only by the constructor, while nlg and skill have setters.
     */
    private String type;
    private String nlg;
    private SkillData skill;

    public DataData(String type, String nlg, SkillData skill) {
        this.type = type;
        this.nlg = nlg;
        this.skill = skill;
    }

    public String getType() {
        return type;
    }

    public String getNlg() {
        return nlg;
    }

    public void setNlg(String nlg) {
        this.nlg = nlg;
    }

    public SkillData getSkill() {
        return skill;
    }

    public void setSkill(SkillData skill) {
        this.skill = skill;
    }

    public String toSimpleString() {
        return JSON.toJSONString(this);
    }
}
