// Stand-in for the platform pairing kit's pairing request (com.calverex.smart.activator.core.kit.builder): the first
// commit names it only as IThingActiveManager.startActive's parameter, which nothing in the tree calls.
package com.calverex.smart.activator.core.kit.builder;

public class ThingDeviceActiveBuilder {
}
