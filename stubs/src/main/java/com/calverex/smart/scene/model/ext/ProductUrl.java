// Stand-in for the platform scene SDK's product page link (com.calverex.smart.scene.model.ext.ProductUrl); no member of it is called.
package com.calverex.smart.scene.model.ext;

public class ProductUrl {
}
