package com.ps.app.main.lib.bean;

/**
 * The user's evaluation of a device: score 1 to 5 (0 none), text, and recommend (1 yes, 0 no,
 * -1 not chosen).
 */
public class EvaluateBean {
    private String name;
    private int score;
    private String content;
    private int recommend = -1;

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public int getRecommend() {
        return recommend;
    }
}
