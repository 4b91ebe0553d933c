package com.ps.lib.hand.cleaner.f20.bean;

/**
 * One FAQ entry of the cloud's FAQ list (/api/app/fqaConfig): the same shape as the shared FAQ
 * entry.
 */
public class FqaListBean extends com.ps.app.main.lib.bind.FqaListBean {
}
