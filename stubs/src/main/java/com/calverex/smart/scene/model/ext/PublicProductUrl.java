// Stand-in for the platform scene SDK's public product page link (com.calverex.smart.scene.model.ext.PublicProductUrl); no member of it is called.
package com.calverex.smart.scene.model.ext;

public class PublicProductUrl {
}
