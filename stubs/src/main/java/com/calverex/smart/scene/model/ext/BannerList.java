// Stand-in for the platform scene SDK's guide banners (com.calverex.smart.scene.model.ext.BannerList); no member of it is called.
package com.calverex.smart.scene.model.ext;

public class BannerList {
}
