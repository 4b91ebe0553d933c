// Stand-in for the platform scene SDK's recommended scene (com.calverex.smart.scene.model.RecommendScene); no member of it is called.
package com.calverex.smart.scene.model;

public class RecommendScene {
}
