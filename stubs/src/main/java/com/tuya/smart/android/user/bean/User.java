// Stand-in for the old-name SDK user bean (com.tuya.smart.android.user.bean.User): the new-name User.
package com.tuya.smart.android.user.bean;

public class User extends com.calverex.smart.android.user.bean.User {
    public static User of(com.calverex.smart.android.user.bean.User u) {
        if (u == null) return null;
        User b = new User();
        b.setUid(u.getUid());
        b.setEmail(u.getEmail());
        b.setNickName(u.getNickName());
        b.setPhoneCode(u.getPhoneCode());
        b.setHeadPic(u.getHeadPic());
        return b;
    }
}
