// Stand-in for the platform scene SDK's scene icon and colour choices (com.calverex.smart.scene.model.edit.SceneStyle); no member of it is called.
package com.calverex.smart.scene.model.edit;

public class SceneStyle {
}
