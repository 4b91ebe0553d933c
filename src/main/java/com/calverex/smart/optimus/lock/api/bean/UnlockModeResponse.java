/*
 * Carries the state of adding, changing or removing an unlock method on the lock, built through
 * one of two constructors. The first sets the command name, lock-side type, stage and status; the
 * second sets stage, admin flag, user and unlock ids, times and status. Fields left out by a
 * constructor keep their defaults of null, 0 or false.
 */
package com.calverex.smart.optimus.lock.api.bean;

public class UnlockModeResponse {
    public static final String UNLOCK_METHOD_CREATE = "unlock_method_create";  //创建锁方式
    public static final String UNLOCK_METHOD_MODIFY = "unlock_method_modify";  //修改锁方式
    public static final String UNLOCK_METHOD_DELETE = "unlock_method_delete";//删除锁方式
    public String unlockMethod; //app接收的命令
    public String unlockType; //锁测试返回参数
    public int stage;  //阶段
    public boolean admin; //是否管理员
    /**
     * Neither constructor sets success, failedStage or unlockModeId, so these change only by
     * direct assignment after construction.
     */
    public boolean success; //是否添加成功
    public int lockUserId; //lock_user_id
    public int unlockId; //lock_id
    public int times; //次数
    public int status; //状态
    public int failedStage;//失败阶段
    public String unlockModeId;

    public UnlockModeResponse(String unlockMethod, String unlockType, int stage, int status) {
        this.unlockMethod = unlockMethod;
        this.unlockType = unlockType;
        this.stage = stage;
        this.status = status;
    }

    public UnlockModeResponse(int stage, boolean admin, int lockUserId, int unlockId, int times, int status) {
        this.stage = stage;
        this.admin = admin;
        this.lockUserId = lockUserId;
        this.unlockId = unlockId;
        this.times = times;
        this.status = status;
    }

    @Override
    public String toString() {
        // unlockId is printed under the label lockId.
        return "UnlockModeResponse{" +
                "unlockMethod=" + unlockMethod +
                ", unlockType=" + unlockType +
                ", stage=" + stage +
                ", admin=" + admin +
                ", success=" + success +
                ", lockUserId=" + lockUserId +
                ", lockId=" + unlockId +
                ", times=" + times +
                ", status=" + status +
                ", failedStage=" + failedStage +
                ", unlockModeId=" + unlockModeId +
                '}';
    }
}
