/*
 * Describes one consumable part: its type, usage rate, display name and explanation, an int
 * resource, a context string and two usage-time values. It can be filled in three ways: the
 * no-argument constructor plus setters, the five-argument constructor, or the nested Builder. The
 * Builder's setters write straight into one instance and return the builder for chaining. Fields
 * are stored as given, with no range or null checks.
 */
package com.caldator.rg.sweeper.sweeper830.bean;

import java.io.Serializable;

public class D5ConsumabEntity implements Serializable {
    private String consumabType; // 消耗品类型（边刷、滤网等）
    /**
     * No bounds are enforced, so any int is kept as is, including a negative number or a value
     * over 100.
     */
    private int usageRate;  //使用率
    private String consumabName;
    private String consumabExplain;
    private int consumabResource;
    private String context;
    /**
     * employTimer is a double and allemployTimer is an int; no method here converts between them.
     */
    private double employTimer;
    private int allemployTimer;

    public D5ConsumabEntity() {
    }
    /**
     * Sets only five fields; context stays null and employTimer and allemployTimer stay 0 until
     * they are set.
     */
    public D5ConsumabEntity(String consumabType, int usageRate, String consumabName, String consumabExplain, int consumabResource) {
        this.consumabType = consumabType;
        this.usageRate = usageRate;
        this.consumabName = consumabName;
        this.consumabExplain = consumabExplain;
        this.consumabResource = consumabResource;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getConsumabResource() {
        return consumabResource;
    }

    public void setConsumabResource(int consumabResource) {
        this.consumabResource = consumabResource;
    }

    public int getAllemployTimer() {
        return allemployTimer;
    }

    public void setAllemployTimer(int allemployTimer) {
        this.allemployTimer = allemployTimer;
    }

    public double getEmployTimer() {
        return employTimer;
    }

    public void setEmployTimer(double employTimer) {
        this.employTimer = employTimer;
    }

    public String getConsumabType() {
        return consumabType;
    }

    public void setConsumabType(String consumabType) {
        this.consumabType = consumabType;
    }

    public int getUsageRate() {
        return usageRate;
    }

    public void setUsageRate(int usageRate) {
        this.usageRate = usageRate;
    }

    public String getConsumabName() {
        return consumabName;
    }

    public void setConsumabName(String consumabName) {
        this.consumabName = consumabName;
    }

    public String getConsumabExplain() {
        return consumabExplain;
    }

    public void setConsumabExplain(String consumabExplain) {
        this.consumabExplain = consumabExplain;
    }

    public static class Builder{
        private D5ConsumabEntity consumabEntity;
        /**
         * The builder creates its instance up front, so every setter call changes that same
         * object.
         */
        public Builder(){
            consumabEntity = new D5ConsumabEntity();
        }

        public Builder setConsumabResource(int consumabResource) {
            consumabEntity.setConsumabResource(consumabResource);
            return this;
        }



        public Builder setEmployTimer(double employTimer) {
            consumabEntity.setEmployTimer(employTimer);
            return this;
        }

        public Builder setConsumabType(String consumabType) {
            consumabEntity.setConsumabType(consumabType);
            return this;
        }

        public Builder setUsageRate(int usageRate) {
            consumabEntity.setUsageRate(usageRate);
            return this;
        }

        public Builder setConsumabName(String consumabName) {
            consumabEntity.setConsumabName(consumabName);
            return this;
        }

        public Builder setConsumabExplain(String consumabExplain) {
            consumabEntity.setConsumabExplain(consumabExplain);
            return this;
        }

        public Builder setAllemployTimer(int allemployTimer) {
            consumabEntity.setAllemployTimer(allemployTimer);
            return this;
        }

        public Builder setContext(String context) {
            consumabEntity.setContext(context);
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy: calling create twice gives the same
         * object, and setter calls made on the builder afterwards still change it.
         */
        public D5ConsumabEntity create(){
            return consumabEntity;
        }
    }
}
