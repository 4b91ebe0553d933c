package com.ps.app.lib_gateway.t2.bean;

import java.util.List;

/**
 * The product list of the cached user info (products_id.json): each product's cloud id and the
 * platform product ids of its devices.
 */
public class UserInfo {
    private List<ProductsBean> products;

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public static class ProductsBean {
        private long productId;
        private List<String> pids;

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public List<String> getPids() {
            return pids;
        }

        public void setPids(List<String> pids) {
            this.pids = pids;
        }
    }
}
