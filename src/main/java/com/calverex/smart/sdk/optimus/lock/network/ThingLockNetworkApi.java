/*
 * Holds the cloud API names and version strings that lock requests are built from, as String
 * constants in nested interfaces grouped by area: unlock records, passwords, and users or members.
 * Callers such as WifiLockBusiness pair one name with one version constant when they build each
 * request. The version is chosen at the call, not stored with the name, so changing the version
 * for a name means editing every call that uses it.
 */
package com.calverex.smart.sdk.optimus.lock.network;

/**
 * Serves only as a namespace: interface fields are implicitly public static final and nested
 * interfaces are implicitly static, so values are read as ThingLockNetworkApi.User.X with no
 * instance.
 */
public interface ThingLockNetworkApi{

    /**
     * In WifiLockBusiness, the online temporary password create and real delete calls and the
     * upload sign request use VERSION_3_0, the logical delete uses VERSION_2_0, and the other
     * calls there use VERSION_1_0.
     */
    String VERSION_1_0 = "1.0";
    String VERSION_2_0 = "2.0";
    String VERSION_3_0 = "3.0";
    String VERSION_4_0 = "4.0";


    /**
     * WifiLockBusiness uses LIST_WITH_DP and HIJACKING, sending the same fields to each.
     * LIST_WITH_DP has no "thing." prefix, unlike most names here.
     */
    interface Record{
        /**
         * 开锁方式绑定用户
         */
        String BIND = "thing.m.device.user.unlock.bind";
        /**
         * 报警列表
         */
        String ALARM_LIST = "thing.m.device.lock.alarm.list";
        /**
         * 开锁记录列表(带点)
         */
        String LIST_WITH_DP = "m.smart.scale.history.get.list";
        /**
         * 开锁记录列表
         */
        String LIST = "thing.m.scale.history.list";
        /**
         * 劫持记录列表
         */
        String HIJACKING = "thing.m.scale.history.get.hijacking";
    }

    /**
     * Password names nest one level deeper by password kind, as in
     * Password.OnlineTempPassword.CREATE. ENABLE_DISABLE sits among them but uses the member
     * opmode namespace that the User names use, not the temppwd one.
     */
    interface Password{
        /**
         * 动态密码
         */
        String DYNAMIC_PASSWROD_GET =  "thing.m.device.lock.dynapwd.get";

        /**
         * 在线临时密码
         */
        interface OnlineTempPassword{
            /**
             * 新增在线临时密码
             */
            String CREATE = "thing.m.device.lock.temppwd.create";
            /**
             * 修改在线临时密码
             */
            String UPDATE = "thing.m.device.lock.temppwd.name.update";
            /**
             * 在线临时密码列表
             */
            String LIST = "thing.m.device.lock.temppwd.list";
            /**
             * 在线临时密码真实删除
             */
            String REAL_DELETE = "thing.m.device.lock.temppwd.real.del";
            /**
             * 逻辑删除
             */
            String DELETE = "thing.m.device.lock.temppwd.del";
            /**
             * 新增/启用/停用 在线临时密码
             */
            String ENABLE_DISABLE = "thing.m.device.member.opmode.phase";
        }

        /**
         * 离线临时密码
         */
        interface OfflineTempPassword{
            /**
             * 新增离线临时密码
             */
            String GET = "thing.m.device.lock.offlinepwd.get";
            /**
             * 离线临时密码列表
             */
            String LIST = "thing.m.device.lock.offlinepwd.list";
            /**
             * 密码撤销服务转换
             */
            String REVOKE = "thing.m.device.lock.offlinepwd.revoke";
            /**
             * 密码是否可撤回
             */
            String REVOCABLE = "thing.m.device.lock.offlinepwd.revocable";
        }
    }

    /**
     * PANAL_MEMBER_ADD and PANAL_MEMBER_DELETE start with "m.smart.scale" without "thing.", while
     * USER_ADD and USER_UPDATE start with "thing.m.scale". WifiLockBusiness deletes users through
     * PANAL_MEMBER_DELETE but adds and updates them through USER_ADD and USER_UPDATE, so the
     * prefix cannot be inferred from the operation.
     */
    interface User {
        /**
         * 更新解锁方式信息
         */
        String UPDATE_UNLOCK_MODE_NAME = "thing.m.device.member.opmode.update";
        /**
         * 添加解锁方式至联系人
         */
        String ADD_UNLOCK_MODE = "thing.m.device.member.opmode.add";
        /**
         * 从联系人移除解锁方式
         */
        String REMOVE_UNLOCK_MODE = "thing.m.device.member.opmode.remove";
        /**
         * 获取设备关联的开锁方式列表
         */
        String GET_UNLOCK_MODE_LIST = "thing.m.device.member.opmode.list";
        /**
         * 获取设备关联的开锁方式列表及联系人信息
         */
        String GET_UNLOCK_MODE_PREVIEW = "thing.m.device.member.opmode.preview";
        /**
         * 查询指定开锁方式
         */
        String GET_UNLOCK_MODE = "thing.m.device.member.opmode.get";
        /**
         * 移除成员共享
         */
        String MEMBER_SHARE_REMOVE = "thing.m.device.member.share.remove";
        /**
         * 添加成员共享
         */
        String MEMBER_SHARE_ADD = "thing.m.device.member.share.add";
        /**
         * 更新联系人信息
         */
        String MEMBER_UPDATE = "thing.m.device.member.update";
        /**
         * 获取面板联系人列表
         */
        String PANAL_MEMBER_LIST = "thing.m.device.member.panel.list";
        /**
         *新增面板用户
         */
        String PANAL_MEMBER_ADD = "m.smart.scale.history.user.add";
        /**
         *删除面板用户
         */
        String PANAL_MEMBER_DELETE = "m.smart.scale.history.user.delete";
        /**
         * 联系人升级
         */
        String MEMBER_UPGRADE = "thing.m.device.member.upgrade";
        /**
         * 查询联系人列表小程序提供对单个 DP 支持
         */
        String MEMBER_LIST = "thing.m.device.member.list";
        /**
         * 移除劫持配置
         */
        String HIJACKING_REMOVE_CONFIG = "thing.m.scale.hijacking.remove.config";
        /**
         * 添加劫持配置
         */
        String HIJACKING_ADD_CONFIG = "thing.m.scale.hijacking.add.config";
        /**
         * 删除联系人
         */
        String MEMBER_REMOVE = "thing.m.device.member.remove";
        /**
         * 获取质押门开门人员列表
         */
        String DOOR_USER_LIST = "thing.m.scale.history.door.user.list";
        /**
         * 效验密码是否都已经
         */
        String OPMODE_SYNC_RISE = "thing.m.device.opmode.sync.rise";
        /**
         * 根据联系人 ID 查询联系人详情
         */
        String MEMBER_LOCK_ID = "thing.m.device.member.lockid";
        /**
         * 允许开门人员无需白名单即可临时开门，再次调用接口关闭
         */
        String UNLOCK_ALLOCATE = "thing.m.device.user.unlock.allocate";
        /**
         * 白名单
         */
        String UNLOCK_ASSIGNLIST = "thing.m.device.unlock.assignlist";
        /**
         * 是否允许质押门开门人员无需白名单即可临时开门
         */
        String UNLOCK_WAITASSIGN = "thing.m.device.unlock.waitassign";
        /**
         * 新增用户
         */
        String USER_ADD = "thing.m.scale.history.user.add";
        /**
         * 更新用户
         */
        String USER_UPDATE = "thing.m.scale.history.user.update";
        /**
         * 当前用户
         */
        String CURRENT_MEMBER_DETAIL = "thing.m.device.member.get";
        /**
         * 成员详情
         */
        String MEMBER_DETAIL = "thing.m.device.member.detail";

    }
}
