// Stand-in for the old-name SDK's Bluetooth mesh type (com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup): a mesh group's handle; no member is called.
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshGroup {
}
