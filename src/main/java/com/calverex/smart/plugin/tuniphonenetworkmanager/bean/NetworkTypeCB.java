/*
 * Payload of the type query: a type name and a double signal strength.
 */
package com.calverex.smart.plugin.tuniphonenetworkmanager.bean;

public class NetworkTypeCB {
    public String networkType;
    public double signalStrength;
}
