// Stand-in for the platform's alarm push (com.calverex.smart.android.push.bean.PushAlarmBean): its data map
// (bizType, title, devId, dn, et, gn, t, link).
package com.calverex.smart.android.push.bean;

import java.util.Map;

public class PushAlarmBean {
    private Map<String, Object> datas;

    public Map<String, Object> getDatas() { return datas; }
    public void setDatas(Map<String, Object> datas) { this.datas = datas; }
}
