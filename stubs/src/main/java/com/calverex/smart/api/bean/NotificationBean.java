// Stand-in for the platform's local notification (com.calverex.smart.api.bean.NotificationBean).
package com.calverex.smart.api.bean;

import android.content.Intent;

public class NotificationBean {
    public String title;
    public String content;
    public int id;
    public Intent intent;

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public int getId() { return id; }
    public Intent getIntent() { return intent; }
    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
    public void setId(int id) { this.id = id; }
    public void setIntent(Intent intent) { this.intent = intent; }
}
