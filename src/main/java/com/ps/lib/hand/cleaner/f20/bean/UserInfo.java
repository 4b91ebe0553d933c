package com.ps.lib.hand.cleaner.f20.bean;

import java.util.List;

/**
 * The product list of the cached user info (products_id.json): each product's cloud id and the
 * module tag it opens with.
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
        private String tag;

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
    }
}
