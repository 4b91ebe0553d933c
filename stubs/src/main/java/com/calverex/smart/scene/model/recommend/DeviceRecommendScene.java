// Stand-in for the platform scene SDK's scenes recommended for devices (com.calverex.smart.scene.model.recommend.DeviceRecommendScene); no member of it is called.
package com.calverex.smart.scene.model.recommend;

public class DeviceRecommendScene {
}
