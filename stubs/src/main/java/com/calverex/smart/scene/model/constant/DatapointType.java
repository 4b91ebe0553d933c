// Stand-in for the platform scene SDK's data point types (com.calverex.smart.scene.model.constant.DatapointType).
package com.calverex.smart.scene.model.constant;

public enum DatapointType {
    DATAPOINT_TYPE_BOOLEAN("bool"), DATAPOINT_TYPE_VALUE("value"), DATAPOINT_TYPE_ENUM("enum"),
    DATAPOINT_TYPE_STRING("string"), DATAPOINT_TYPE_RAW("raw");

    /** The type name of the data point's schema ("bool", "value"...). */
    private final String type;

    DatapointType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** The type whose schema name is the one given, or null. */
    public static DatapointType getByValue(String type) {
        for (DatapointType t : values()) {
            if (t.type.equals(type)) return t;
        }
        return null;
    }
}
