package com.ps.app.lib.bean;

import java.io.Serializable;

/**
 * A country of the country list: n name, c calling code, a abbreviation, and the cloud region
 * (server) that serves it.
 */
public class CountryBean implements Serializable {

    private String n;
    private String c;
    private String a;
    private String server;

    public CountryBean() {
    }

    public CountryBean(String n, String c, String a, String server) {
        this.n = n;
        this.c = c;
        this.a = a;
        this.server = server;
    }

    public String getN() {
        return n;
    }

    public String getC() {
        return c;
    }

    public String getA() {
        return a;
    }

    public String getServer() {
        return server;
    }
}
