/*
 * String keys under which a camera's UUID, share flag, name, local key and product id are passed
 * as intent extras.
 */
package com.calverex.smart.base.constant;

public class CameraIntentExtra {
    public final static String EXTRA_CAMERA_UUID =  "extra_camera_uuid";
    public final static String EXTRA_CAMERA_IS_SHARE =  "extra_camera_is_share";
    public final static String EXTRA_CAMERA_NAME =  "extra_camera_name";
    public final static String EXTRA_CAMERA_LOCAL_KEY =  "extra_camera_local_key";
    public final static String EXTRA_CAMERA_PRODUCT_ID =  "extra_camera_product_id";
}
