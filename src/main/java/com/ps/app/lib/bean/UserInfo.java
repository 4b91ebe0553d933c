package com.ps.app.lib.bean;

import java.util.List;

/**
 * The signed-in user as the cloud's /api/v1/user/info returns it. The same JSON is cached as
 * products_id.json, where other modules read the product list (tag and platform pids per product).
 */
public class UserInfo {

    private String uid;
    private String username;
    private String nickname;
    private String avatar;
    private boolean supportGoogleHome;
    private boolean supportAmazonAlexa;
    private List<BannerBean> ads;
    private List<ProductsBean> products;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isSupportGoogleHome() {
        return supportGoogleHome;
    }

    public void setSupportGoogleHome(boolean supportGoogleHome) {
        this.supportGoogleHome = supportGoogleHome;
    }

    public boolean isSupportAmazonAlexa() {
        return supportAmazonAlexa;
    }

    public void setSupportAmazonAlexa(boolean supportAmazonAlexa) {
        this.supportAmazonAlexa = supportAmazonAlexa;
    }

    public List<BannerBean> getAds() {
        return ads;
    }

    public void setAds(List<BannerBean> ads) {
        this.ads = ads;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    /**
     * One product of the app: its cloud id, the module tag that opens it and the platform product
     * ids of its devices.
     */
    public static class ProductsBean {
        private long productId;
        private String name;
        private String tag;
        private List<String> pids;

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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
