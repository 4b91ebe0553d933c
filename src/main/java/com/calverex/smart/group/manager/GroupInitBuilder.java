/*
 * Carries the settings used to set up a group: device, vendor, local, product and category ids,
 * the group id, two string lists, a mesh type, a GroupType and a low-power flag. Values can be
 * filled through the public no-argument constructor and setters, or through the nested Builder.
 * Builder.build() hands the Builder to a private constructor, which copies every Builder field
 * into a new instance. The class is Serializable, but the nested Builder does not implement
 * Serializable.
 */
package com.calverex.smart.group.manager;

import com.calverex.group_usecase_api.core.GroupType;

import java.io.Serializable;
import java.util.List;

public class GroupInitBuilder implements Serializable {
    private String devId;
    private long groupId;
    private String vendorId;
    private String localId;
    private String productId;
    private String categoryCode;
    /**
     * Stored by reference, as is codes. A list passed to a setter stays shared with the caller, so
     * later edits to that list show here.
     */
    private List<String> pccs;
    private List<String> codes;
    private String meshType;
    private GroupType groupType;
    private boolean supportLowPower;

    /**
     * Leaves every field at its Java default: null for the strings, lists and groupType, 0 for
     * groupId and false for supportLowPower.
     */
    public GroupInitBuilder() {
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public List<String> getPccs() {
        return pccs;
    }

    public void setPccs(List<String> pccs) {
        this.pccs = pccs;
    }

    public List<String> getCodes() {
        return codes;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public String getMeshType() {
        return meshType;
    }

    public void setMeshType(String meshType) {
        this.meshType = meshType;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    public boolean isSupportLowPower() {
        return supportLowPower;
    }

    public void setSupportLowPower(boolean supportLowPower) {
        this.supportLowPower = supportLowPower;
    }

    /**
     * Reached only from Builder.build(). It assigns each Builder field as is, so the two lists are
     * the same objects the Builder holds.
     */
    private GroupInitBuilder(Builder builder) {
        devId = builder.devId;
        groupId = builder.groupId;
        vendorId = builder.vendorId;
        localId = builder.localId;
        productId = builder.productId;
        categoryCode = builder.categoryCode;
        pccs = builder.pccs;
        codes = builder.codes;
        meshType = builder.meshType;
        groupType = builder.groupType;
        supportLowPower = builder.supportLowPower;
    }


    /**
     * Fields are package-private and start at Java defaults, so any setter left uncalled gives
     * null, 0 or false in the built object. Each setter returns this, so calls chain: new
     * Builder().setDevId(id).setGroupId(5).build() yields groupId 5 with every other field except
     * devId unset.
     */
    public static class Builder {
        String devId;
        long groupId;
        String vendorId;
        String localId;
        String productId;
        String categoryCode;
        List<String> pccs;
        List<String> codes;
        String meshType;
        GroupType groupType;
        boolean supportLowPower;

        public Builder setMeshType(String meshType) {
            this.meshType = meshType;
            return this;
        }

        public Builder setPccs(List<String> pccs) {
            this.pccs = pccs;
            return this;
        }

        public Builder setCodes(List<String> codes) {
            this.codes = codes;
            return this;
        }

        public Builder setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
            return this;
        }

        public Builder setDevId(String devId) {
            this.devId = devId;
            return this;
        }

        public Builder setGroupId(long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setVendorId(String vendorId) {
            this.vendorId = vendorId;
            return this;
        }

        public Builder setLocalId(String localId) {
            this.localId = localId;
            return this;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setSupportLowPower(boolean supportLowPower) {
            this.supportLowPower = supportLowPower;
            return this;
        }

        public Builder setGroupType(GroupType groupType) {
            this.groupType = groupType;
            return this;
        }

        /**
         * Can be called more than once. Each call makes a new instance from the Builder's current
         * values, and later setter calls on the Builder do not change instances already built.
         */
        public GroupInitBuilder build() {
            return new GroupInitBuilder(this);
        }
    }
}
