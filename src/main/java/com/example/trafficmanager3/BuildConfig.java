package com.example.trafficmanager3;

/**
 * 自动生成的帮助类：BuildConfig
 */
public final class BuildConfig {
    /**
     * 此应用程序是否是debug包
     */
    public static final boolean DEBUG = true;
}
