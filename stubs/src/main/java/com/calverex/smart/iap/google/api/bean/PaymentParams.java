// Stand-in for the platform's billing request (com.calverex.smart.iap.google.api.bean.PaymentParams).
package com.calverex.smart.iap.google.api.bean;

public class PaymentParams {
    public static class SubscriptionParams {
        private Integer prorationMode;

        public Integer getProrationMode() { return prorationMode; }
        public void setProrationMode(Integer prorationMode) { this.prorationMode = prorationMode; }
    }

    private String obfuscatedProfileId;
    private String obfuscatedAccountId;
    private String productId;
    private String oldProductId;
    private ProductType productType;
    private SubscriptionParams subscriptionParams;

    public String getObfuscatedProfileId() { return obfuscatedProfileId; }
    public void setObfuscatedProfileId(String v) { obfuscatedProfileId = v; }
    public String getObfuscatedAccountId() { return obfuscatedAccountId; }
    public void setObfuscatedAccountId(String v) { obfuscatedAccountId = v; }
    public String getProductId() { return productId; }
    public void setProductId(String v) { productId = v; }
    public String getOldProductId() { return oldProductId; }
    public void setOldProductId(String v) { oldProductId = v; }
    public ProductType getProductType() { return productType; }
    public void setProductType(ProductType v) { productType = v; }
    public SubscriptionParams getSubscriptionParams() { return subscriptionParams; }
    public void setSubscriptionParams(SubscriptionParams v) { subscriptionParams = v; }
}
