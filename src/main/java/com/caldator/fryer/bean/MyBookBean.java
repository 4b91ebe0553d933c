package com.caldator.fryer.bean;

/**
 * description: 一页用户自建菜谱（与云端菜谱同样的分页与菜谱字段）
 */
public class MyBookBean extends BookBean {
}
