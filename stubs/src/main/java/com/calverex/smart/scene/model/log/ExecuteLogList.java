// Stand-in for the platform scene SDK's page of execution logs (com.calverex.smart.scene.model.log.ExecuteLogList).
package com.calverex.smart.scene.model.log;

import java.util.ArrayList;
import java.util.List;

public class ExecuteLogList {
    private List<ExecuteLogItem> datas = new ArrayList<>();

    public List<ExecuteLogItem> getDatas() {
        return datas;
    }

    public void setDatas(List<ExecuteLogItem> datas) {
        this.datas = datas;
    }
}
