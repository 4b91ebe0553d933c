package com.ps.app.main.lib.bean;

import java.util.List;

/**
 * The product list of the cached user info (products_id.json): each product's cloud id, its module
 * tag and the platform product ids of its devices.
 */
public class UserInfoMain {
    private List<ProductsBean> products;

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public static class ProductsBean {
        private long productId;
        private String tag;
        private List<String> pids;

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

        public List<String> getPids() {
            return pids;
        }

        public void setPids(List<String> pids) {
            this.pids = pids;
        }
    }
}
