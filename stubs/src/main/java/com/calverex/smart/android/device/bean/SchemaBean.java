// Stand-in for the platform SDK's data point schema (com.calverex.smart.android.device.bean.SchemaBean): one
// data point of a product: id, code, name, access mode, type and its value property (JSON).
package com.calverex.smart.android.device.bean;

import java.io.Serializable;

public class SchemaBean implements Serializable {
    public String id, code, name, mode, type, iconname, schemaType, property, extContent;
    public Boolean passive;

    public String getId() { return id; }
    public String getCode() { return code; }
    public String getName() { return name; }
    public String getMode() { return mode; }
    public String getType() { return type; }
    public String getIconname() { return iconname; }
    public String getSchemaType() { return schemaType; }
    public Boolean getPassive() { return passive; }
    public String getProperty() { return property; }
    public String getExtContent() { return extContent; }
}
