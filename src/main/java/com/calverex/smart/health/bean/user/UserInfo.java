package com.calverex.smart.health.bean.user;

/**
 * The person weighed: sex (1 is a man), height (cm) and birthday (ms).
 */
public class UserInfo {
    public int sex;
    public float height;
    public long birthday;
}
