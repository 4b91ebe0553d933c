// Stand-in for the platform scene SDK's plain recommended scene (com.calverex.smart.scene.model.recommend.RecommendPlainScene); no member of it is called.
package com.calverex.smart.scene.model.recommend;

public class RecommendPlainScene {
}
