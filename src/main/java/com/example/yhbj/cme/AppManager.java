/*
 * Keeps the chosen province in a static flag, and one call points every endpoint in Connect at
 * that province's host.
 */
package com.example.yhbj.cme;

import com.example.yhbj.api.Connect;

/**
 * 当前省份：云南（53）或贵州（52）
 */
public class AppManager {
    /**
     * 是否云南：云南有数据维护费、缴费和学分强审
     */
    public static boolean IS_YN;

    /**
     * 切换省份，接口地址随之改到该省的主机
     */
    public static void setHost(String host, boolean isYN) {
        IS_YN = isYN;
        Connect.setHost(host);
    }
}
