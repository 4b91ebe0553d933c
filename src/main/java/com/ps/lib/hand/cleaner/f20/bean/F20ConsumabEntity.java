/*
 * Carries one consumable's display and wear data: a type, a name, explanation text, an icon
 * resource, a usage percentage, a total lifetime and a fractional used amount. Values are only
 * stored and returned. Nothing here derives usageRate from employTimer and allemployTimer, so
 * callers must set all three consistently. Instances come from the five-argument constructor, from
 * the empty constructor plus setters, or from Builder, which fills one instance through the same
 * setters.
 */
package com.ps.lib.hand.cleaner.f20.bean;

import java.io.Serializable;

public class F20ConsumabEntity implements Serializable {
    private String consumabType; //耗材类型
    private int usageRate; //使用比例
    private String consumabName; //名称
    private String consumabExplain;
    /**
     * Resource id passed unchanged to ImageView.setImageResource by F20ConsumablesAdapter.
     */
    private int consumabResource;//图标
    private String context;

    private int allemployTimer;//总寿命
    /**
     * A double so that partial units can be kept, while the total in allemployTimer is an int.
     */
    private double employTimer;//已使用的, 提供小数点
    public F20ConsumabEntity() {
    }
    /**
     * Leaves allemployTimer, employTimer and context at 0, 0.0 and null.
     */
    public F20ConsumabEntity(String consumabType, int usageRate, String consumabName, String consumabExplain, int consumabResource) {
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

    /**
     * Wraps a single entity created in its constructor, and every setter writes to that same
     * object. create returns it without copying, so calling create twice gives the same instance,
     * and setters called after create still change it. Use a new Builder for each entity.
     */
    public static class Builder {
        private F20ConsumabEntity d7ConsumabEntity;
        public Builder() {
            d7ConsumabEntity = new F20ConsumabEntity();
        }
        public Builder setConsumabResource(int consumabResource) {
            d7ConsumabEntity.setConsumabResource(consumabResource);
            return this;
        }
        public Builder setEmployTimer(double len) {
            d7ConsumabEntity.setEmployTimer(len);
            return this;
        }
        public Builder setConsumabType(String consumabType) {
            d7ConsumabEntity.setConsumabType(consumabType);
            return this;
        }
        public Builder setUsageRate(int usageRate) {
            d7ConsumabEntity.setUsageRate(usageRate);
            return this;
        }
        public Builder setConsumabName(String consumabName) {
            d7ConsumabEntity.setConsumabName(consumabName);
            return this;
        }
        public Builder setConsumabExplain(String consumabExplain) {
            d7ConsumabEntity.setConsumabExplain(consumabExplain);
            return this;
        }
        public Builder setAllemployTimer(int allemployTimer) {
            d7ConsumabEntity.setAllemployTimer(allemployTimer);
            return this;
        }
        public Builder setContext(String context) {
            d7ConsumabEntity.setContext(context);
            return this;
        }
        public F20ConsumabEntity create() {
            return d7ConsumabEntity;
        }
    }
}
