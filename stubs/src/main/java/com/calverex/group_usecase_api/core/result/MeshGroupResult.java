// Stand-in for the platform's result of a mesh group saved (com.calverex.group_usecase_api.core.result): the
// devices that failed to join.
package com.calverex.group_usecase_api.core.result;

import com.calverex.group_usecase_api.bean.MeshGroupFailBean;

import java.util.List;

public class MeshGroupResult implements IGroupResult {
    public long groupId;
    public List<MeshGroupFailBean> meshGroupFailList;

    public long getGroupId() { return groupId; }
    public List<MeshGroupFailBean> getMeshGroupFailList() { return meshGroupFailList; }
}
