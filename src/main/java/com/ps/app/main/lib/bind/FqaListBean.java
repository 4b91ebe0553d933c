package com.ps.app.main.lib.bind;

import java.io.Serializable;
import java.util.List;

/**
 * One FAQ entry: its title and its HTML text, each in the languages the cloud has.
 */
public class FqaListBean implements Serializable {
    private String id;
    private List<FqaNameBean> nameI18ns;
    private List<FqaNameBean> contentI18ns;

    public String getId() {
        return id;
    }

    public List<FqaNameBean> getNameI18ns() {
        return nameI18ns;
    }

    public List<FqaNameBean> getContentI18ns() {
        return contentI18ns;
    }

    public static class FqaNameBean implements Serializable {
        private String language;
        private String content;

        public String getContent() {
            return content;
        }
    }
}
