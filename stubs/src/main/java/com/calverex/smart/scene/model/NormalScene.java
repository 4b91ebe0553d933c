// Stand-in for the platform scene SDK's scene bean (com.calverex.smart.scene.model.NormalScene): a tap-to-run
// scene (no conditions) or an automation (its conditions start it), with the fields the callers read.
package com.calverex.smart.scene.model;

import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.model.edit.PreCondition;

import java.util.ArrayList;
import java.util.List;

public class NormalScene {
    private String id;
    private String name;
    private boolean enabled = true;
    private int outOfWork;
    private List<SceneCondition> conditions = new ArrayList<>();
    private List<SceneAction> actions = new ArrayList<>();
    private List<PreCondition> preConditions;
    private boolean boundForPanel, boundForWiFiPanel;
    private String displayColor, coverIcon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getOutOfWork() {
        return outOfWork;
    }

    public void setOutOfWork(int outOfWork) {
        this.outOfWork = outOfWork;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public List<SceneAction> getActions() {
        return actions;
    }

    public void setActions(List<SceneAction> actions) {
        this.actions = actions;
    }

    /** The automation's effective period conditions. */
    public List<PreCondition> getPreConditions() { return preConditions; }

    public void setPreConditions(List<PreCondition> preConditions) { this.preConditions = preConditions; }

    /** Whether a Zigbee or Wi-Fi scene panel runs the scene itself. */
    public boolean isBoundForPanel() { return boundForPanel; }

    public boolean isBoundForWiFiPanel() { return boundForWiFiPanel; }

    public String getDisplayColor() { return displayColor; }

    public String getCoverIcon() { return coverIcon; }
}
