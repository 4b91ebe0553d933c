package com.ps.app.lib.utils;

/**
 * @Describe pid的配置文件
 */
public class PidConfig {


    /**
     * Product ids treated as the m8 device; add further ids as new entries.
     */
    public static final String[] M8PIDS = new String[]{

            //m8 pid

            "4amud8alvjjrgjay",
    };

}
