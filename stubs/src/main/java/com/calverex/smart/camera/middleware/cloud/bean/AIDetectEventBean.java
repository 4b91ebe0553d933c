// Stand-in for the camera SDK's cloud AI event kind (com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean):
// its code, its shown name and whether the page filters by it.
package com.calverex.smart.camera.middleware.cloud.bean;

public class AIDetectEventBean {
    private String aiCode;
    private String aiCodeDesc;
    private boolean selected;

    public String getAiCode() { return aiCode; }

    public void setAiCode(String aiCode) { this.aiCode = aiCode; }

    public String getAiCodeDesc() { return aiCodeDesc; }

    public void setAiCodeDesc(String aiCodeDesc) { this.aiCodeDesc = aiCodeDesc; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }
}
