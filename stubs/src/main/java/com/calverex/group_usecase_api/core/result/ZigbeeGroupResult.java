// Stand-in for the platform's result of a Zigbee group saved (com.calverex.group_usecase_api.core.result): the
// devices that failed to join or leave, with their error codes.
package com.calverex.group_usecase_api.core.result;

import java.util.List;
import java.util.Map;

public class ZigbeeGroupResult implements IGroupResult {
    public long groupId;
    public List<String> addFailList;
    public List<String> delFailLst;
    public Map<String, Object> errorCodes;

    public long getGroupId() { return groupId; }
    public List<String> getAddFailList() { return addFailList; }
    public List<String> getDelFailLst() { return delFailLst; }
    public Map<String, Object> getErrorCodes() { return errorCodes; }
}
