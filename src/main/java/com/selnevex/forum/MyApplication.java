/*
 * Keeps process-wide singletons: the application instance, one EventBus that screens share for
 * posting events, and a cached forum list. All three are assigned in onCreate, so the static
 * getters return null before it runs.
 */
package com.selnevex.forum;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import shared.app.base.util.ActivityStack;
import shared.app.base.util.AppConfig;

public class MyApplication extends Application {
    private static MyApplication instance;
    private static EventBus bus;
    private static List<Object> parentForumsList;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        bus = new EventBus();
        parentForumsList = new ArrayList<>();
        ActivityStack.init(this);
        // 启动时从服务端拉取基础配置
        AppConfig.getInstance().clearCache();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static EventBus getBus() {
        return bus;
    }

    /**
     * 缓存的版块列表，切换用户时清空
     */
    public static List<Object> getParentForumsList() {
        // Returns the live list rather than a copy, so every caller sees changes made by any other
        // caller.
        return parentForumsList;
    }
}
