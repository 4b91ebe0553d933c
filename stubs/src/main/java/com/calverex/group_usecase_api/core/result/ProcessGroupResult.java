// Stand-in for the platform's progress of a group being saved device by device (com.calverex.group_usecase_api.core.result).
package com.calverex.group_usecase_api.core.result;

public class ProcessGroupResult implements IGroupResult {
    public int process;
    public int size;

    public int getProcess() { return process; }
    public int getSize() { return size; }
}
