// Stand-in for the old-name statistics service API (com.tuya.smart.statapi.StatService): the new-name one's
// members; the service table names no old-name implementation.
package com.tuya.smart.statapi;

public abstract class StatService extends com.calverex.smart.statapi.StatService {
}
