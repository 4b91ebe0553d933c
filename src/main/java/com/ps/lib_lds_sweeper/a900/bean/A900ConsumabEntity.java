/*
 * Carries one consumable's display data between screens. Being Serializable lets it be put in an
 * Intent, which also needs the ConsumablesSaleLinkBean it holds to be serializable when one is
 * set. The fields are private with no setters on the entity, so they are filled only through the
 * Builder, which writes straight into a single instance, and they are read through the getters.
 */
package com.ps.lib_lds_sweeper.a900.bean;

import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;

import java.io.Serializable;

/**
 * One consumable of a vacuum as its card and detail page show it: name, picture, life used (percent and
 * explanation), its full life, where to buy it and the text of its reset button. Built with the Builder.
 */
public class A900ConsumabEntity implements Serializable {
    private String consumabName;
    private String consumabType;
    private int allemployTimer;
    private ConsumablesSaleLinkBean saleLinkBean;
    private String allemployTimerTip;
    private double employTimer;
    /**
     * Percent of life used, which the list shows as this number followed by %.
     */
    private int usageRate;
    private int consumabResource;
    private String consumabExplain;
    /**
     * A text value, not an Android Context.
     */
    private String context;
    private String resetBtnTip;

    public String getConsumabName() {
        return consumabName;
    }

    public String getConsumabType() {
        return consumabType;
    }

    public ConsumablesSaleLinkBean getSaleLinkBean() {
        return saleLinkBean;
    }

    public String getAllemployTimerTip() {
        return allemployTimerTip;
    }

    public int getUsageRate() {
        return usageRate;
    }

    public int getConsumabResource() {
        return consumabResource;
    }

    public String getConsumabExplain() {
        return consumabExplain;
    }

    public String getContext() {
        return context;
    }

    public String getResetBtnTip() {
        return resetBtnTip;
    }

    /**
     * Fields that are never set stay null or zero, and nothing checks that a name or picture was
     * given.
     */
    public static class Builder {
        /**
         * Each Builder owns one entity from the start. The setters write into it and create
         * returns that same object, so calling create twice yields one instance, and a setter
         * called after create changes an entity already handed out.
         */
        private final A900ConsumabEntity mEntity = new A900ConsumabEntity();

        public Builder setConsumabName(String consumabName) {
            mEntity.consumabName = consumabName;
            return this;
        }

        public Builder setConsumabType(String consumabType) {
            mEntity.consumabType = consumabType;
            return this;
        }

        public Builder setAllemployTimer(int allemployTimer) {
            mEntity.allemployTimer = allemployTimer;
            return this;
        }

        public Builder setSaleLinkBean(ConsumablesSaleLinkBean saleLinkBean) {
            mEntity.saleLinkBean = saleLinkBean;
            return this;
        }

        public Builder setAllemployTimerTip(String allemployTimerTip) {
            mEntity.allemployTimerTip = allemployTimerTip;
            return this;
        }

        public Builder setEmployTimer(double employTimer) {
            mEntity.employTimer = employTimer;
            return this;
        }

        public Builder setUsageRate(int usageRate) {
            mEntity.usageRate = usageRate;
            return this;
        }

        public Builder setConsumabResource(int consumabResource) {
            mEntity.consumabResource = consumabResource;
            return this;
        }

        public Builder setConsumabExplain(String consumabExplain) {
            mEntity.consumabExplain = consumabExplain;
            return this;
        }

        public Builder setContext(String context) {
            mEntity.context = context;
            return this;
        }

        public Builder setResetBtnTip(String resetBtnTip) {
            mEntity.resetBtnTip = resetBtnTip;
            return this;
        }

        public A900ConsumabEntity create() {
            return mEntity;
        }
    }
}
