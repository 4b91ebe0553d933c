// Stand-in for the platform scene SDK's data point types (com.calverex.smart.scene.model.constant.DatapointType).
package com.calverex.smart.scene.model.constant;

public enum DatapointType {
    DATAPOINT_TYPE_BOOLEAN, DATAPOINT_TYPE_VALUE, DATAPOINT_TYPE_ENUM, DATAPOINT_TYPE_STRING, DATAPOINT_TYPE_RAW
}
