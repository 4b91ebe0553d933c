// Stand-in for the platform's local notification (com.calverex.smart.api.bean.NotificationBean).
package com.calverex.smart.api.bean;

import android.content.Intent;

public class NotificationBean {
    public String title;
    public String content;
    public int id;
    public Intent intent;
}
