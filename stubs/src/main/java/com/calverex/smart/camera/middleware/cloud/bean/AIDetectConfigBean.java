// Stand-in for the camera SDK's cloud AI detection settings (com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean):
// the AI event kinds that have events.
package com.calverex.smart.camera.middleware.cloud.bean;

import java.util.ArrayList;
import java.util.List;

public class AIDetectConfigBean {
    private List<AIDetectEventBean> hasEventAIItemList = new ArrayList<>();

    public List<AIDetectEventBean> getHasEventAIItemList() { return hasEventAIItemList; }

    public void setHasEventAIItemList(List<AIDetectEventBean> list) { this.hasEventAIItemList = list; }
}
