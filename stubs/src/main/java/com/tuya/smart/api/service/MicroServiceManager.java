// Stand-in for the old-name app framework service registry (com.tuya.smart.api.service.MicroServiceManager):
// hands on to the new-name MicroServiceManager and its table.
package com.tuya.smart.api.service;

public class MicroServiceManager {
    public static com.calverex.smart.api.service.MicroServiceManager getInstance() {
        return com.calverex.smart.api.service.MicroServiceManager.getInstance();
    }
}
