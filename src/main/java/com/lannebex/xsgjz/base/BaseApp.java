/*
 * Stores the running Application in a static field and initialises SPUtils during onCreate, so
 * getInstance() returns null until onCreate has run.
 */
package com.lannebex.xsgjz.base;

import android.app.Application;

import com.lannebex.xsgjz.untils.SPUtils;

/**
 * 全局application类
 * 初始化，以及全局管理
 */
public class BaseApp extends Application {
    //全局实例
    private static BaseApp baseApp;

    @Override
    public void onCreate() {
        super.onCreate();
        baseApp = this;
        //初始化存储XML文件
        SPUtils.initSPUtils(this);
    }

    /**
     * 静态方法，返回全局 BaseApp 实例。
     */
    public static BaseApp getInstance() {
        return baseApp;
    }
}
