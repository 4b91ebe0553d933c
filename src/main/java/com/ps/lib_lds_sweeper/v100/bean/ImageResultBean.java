package com.ps.lib_lds_sweeper.v100.bean;

/**
 * The cloud's answer to an image upload (clean/share/upload): the hand cleaner's bean, where the image is kept.
 */
public class ImageResultBean extends com.ps.lib.hand.cleaner.f20.bean.ImageResultBean {
}
