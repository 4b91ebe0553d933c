// Stand-in for the platform's group use-case builder (com.calverex.group_usecase_api.builder.GroupBuilder):
// what a group model is made with, and the name and devices it is saved with.
package com.calverex.group_usecase_api.builder;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public class GroupBuilder {
    private String devId, productId, vendorId, meshId, categoryCode, localId, meshType, groupName;
    private long groupId;
    private List<String> pccList, codeList;
    private boolean supportLowPowerDevice;
    private List<DeviceBean> addBeans, allSelectedBeans;

    public String getDevId() { return devId; }
    public String getProductId() { return productId; }
    public String getMeshId() { return meshId; }
    public long getGroupId() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public List<DeviceBean> getAddBeans() { return addBeans; }
    public void setAddBeans(List<DeviceBean> addBeans) { this.addBeans = addBeans; }
    public List<DeviceBean> getAllSelectedBeans() { return allSelectedBeans; }
    public void setAllSelectedBeans(List<DeviceBean> beans) { this.allSelectedBeans = beans; }

    public static class Builder {
        private final GroupBuilder b = new GroupBuilder();

        public Builder setDevId(String devId) { b.devId = devId; return this; }
        public Builder setProductId(String productId) { b.productId = productId; return this; }
        public Builder setVendorId(String vendorId) { b.vendorId = vendorId; return this; }
        public Builder setMeshId(String meshId) { b.meshId = meshId; return this; }
        public Builder setGroupId(long groupId) { b.groupId = groupId; return this; }
        public Builder setCategoryCode(String code) { b.categoryCode = code; return this; }
        public Builder setLocalId(String localId) { b.localId = localId; return this; }
        public Builder setMeshType(String meshType) { b.meshType = meshType; return this; }
        public Builder setPccList(List<String> pccs) { b.pccList = pccs; return this; }
        public Builder setCodeList(List<String> codes) { b.codeList = codes; return this; }
        public Builder isSupportLowPowerDevice(boolean support) { b.supportLowPowerDevice = support; return this; }

        public GroupBuilder build() { return b; }
    }
}
