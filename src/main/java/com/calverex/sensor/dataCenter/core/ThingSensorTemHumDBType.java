/*
 * Selects a database; the manager handles only TEM and HUM.
 */
package com.calverex.sensor.dataCenter.core;

public enum ThingSensorTemHumDBType {
  TEM,HUM,ALL
}
