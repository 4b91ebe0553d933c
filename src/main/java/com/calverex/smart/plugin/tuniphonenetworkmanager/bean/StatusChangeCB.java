/*
 * A connected flag and a type string, passed to networkStatusChange.
 */
package com.calverex.smart.plugin.tuniphonenetworkmanager.bean;

public class StatusChangeCB {
    public boolean isConnected;
    public String networkType;
}
