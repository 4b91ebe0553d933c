package com.caldator.v3.bean;

import com.caldator.v2.bean.V2TokenBean;

/**
 * What the Wi-Fi step hands on to the pairing page: the same token and Wi-Fi as the V2 flow's.
 */
public class V3TokenBean extends V2TokenBean {
}
