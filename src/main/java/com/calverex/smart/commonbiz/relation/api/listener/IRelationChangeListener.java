/*
 * Callbacks for relation events keyed by gid (invites, additions, removals flagged with whether
 * the removed one was current, and info changes), plus shared device and group lists and server
 * connection success.
 */
package com.calverex.smart.commonbiz.relation.api.listener;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * @Description Relation管理，点对点回调
 */
public interface IRelationChangeListener {
    public void onRelationInvite(long gid, String fromRelationName);

    public void onRelationAdd(long gid);

    public void onRelationRemoved(long gid, boolean isCurrent);

    public void onRelationInfoChanged(long gid);

    public void onSharedDeviceList(List<DeviceBean> list);

    public void onSharedGroupList(List<GroupBean> list);

    public void onServerConnectSuccess();

}
