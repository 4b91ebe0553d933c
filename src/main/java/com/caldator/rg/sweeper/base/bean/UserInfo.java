package com.caldator.rg.sweeper.base.bean;

import java.util.List;

/**
 * The cached user info of the cloud ("products_id.json"), as far as this library reads it: the
 * dynamic switches of the user's account and the products with their module tags.
 */
public class UserInfo {
    private DynamicConfigBean dynamicConfig;
    private List<ProductsBean> products;

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public DynamicConfigBean getDynamicConfig() {
        return dynamicConfig;
    }

    public void setDynamicConfig(DynamicConfigBean dynamicConfig) {
        this.dynamicConfig = dynamicConfig;
    }

    public static class DynamicConfigBean {
        /** Whether the device's error log (trig log) is offered. */
        private boolean errorTouch;

        public boolean isErrorTouch() {
            return errorTouch;
        }

        public void setErrorTouch(boolean errorTouch) {
            this.errorTouch = errorTouch;
        }

        /** Whether the V100 laser vacuum offers its gyro (IMU) reset. */
        private boolean IMUSwitch100V;
        /** Whether the V100 laser vacuum offers remote control. */
        private boolean lds_sweeper_t4_remoteControl;

        public boolean isIMUSwitch100V() {
            return IMUSwitch100V;
        }

        public void setIMUSwitch100V(boolean IMUSwitch100V) {
            this.IMUSwitch100V = IMUSwitch100V;
        }

        public boolean isLds_sweeper_t4_remoteControl() {
            return lds_sweeper_t4_remoteControl;
        }

        public void setLds_sweeper_t4_remoteControl(boolean lds_sweeper_t4_remoteControl) {
            this.lds_sweeper_t4_remoteControl = lds_sweeper_t4_remoteControl;
        }
    }

    public static class ProductsBean {
        private long productId;
        /** the module tags of the product */
        private String tag;
        /** the platform product ids of the product */
        private String pids;

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getPids() {
            return pids;
        }

        public void setPids(String pids) {
            this.pids = pids;
        }
    }
}
