/*
 * The names of share channels, as a list of strings.
 */
package com.calverex.smart.plugin.tunisharemanager.bean;

import java.util.List;

public class ShareChannelResponse {
    public List<String> shareChannelList;
}
