// Stand-in for the old-name app framework service base (com.tuya.smart.api.service.MicroService): the new-name MicroService.
package com.tuya.smart.api.service;

public abstract class MicroService extends com.calverex.smart.api.service.MicroService {
}
