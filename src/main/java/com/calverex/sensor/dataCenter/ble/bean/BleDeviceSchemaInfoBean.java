package com.calverex.sensor.dataCenter.ble.bean;

/** One data point of a device's schema: its code and, in its property, the decimal places of its value. */
public class BleDeviceSchemaInfoBean {
    private String code;
    private Property property = new Property();

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public Property getProperty() { return property; }
    public void setProperty(Property property) { this.property = property; }

    public static class Property {
        private int scale;

        public int getScale() { return scale; }
        public void setScale(int scale) { this.scale = scale; }
    }
}
