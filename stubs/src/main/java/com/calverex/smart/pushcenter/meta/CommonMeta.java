// Stand-in for the platform's shown-push data (com.calverex.smart.pushcenter.meta.CommonMeta): what a push spec
// makes of a message for the pop-up or notification.
package com.calverex.smart.pushcenter.meta;

import android.content.Intent;
import android.graphics.Bitmap;

import com.calverex.smart.pushcenter.bean.Media;

public class CommonMeta {
    private Intent intent;
    private String title, content, messageId, ts, type;
    private Media playMedia;
    private Bitmap largeIcon, bigPicture;

    public Intent getIntent() { return intent; }
    public void setIntent(Intent intent) { this.intent = intent; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getTs() { return ts; }
    public void setTs(String ts) { this.ts = ts; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public Media getPlayMedia() { return playMedia; }
    public void setPlayMedia(Media playMedia) { this.playMedia = playMedia; }
    public Bitmap getLargeIcon() { return largeIcon; }
    public void setLargeIcon(Bitmap largeIcon) { this.largeIcon = largeIcon; }
    public Bitmap getBigPicture() { return bigPicture; }
    public void setBigPicture(Bitmap bigPicture) { this.bigPicture = bigPicture; }
}
