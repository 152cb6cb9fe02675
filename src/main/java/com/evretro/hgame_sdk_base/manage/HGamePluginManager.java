/*
 * Loads at most one channel plugin by reflection, named by the hgame_plugin_class extra config,
 * and forwards application setup and splash start to it. initialize does its work only once,
 * guarded by a synchronized method and a flag. startSplash does nothing until a plugin has loaded.
 */
package com.evretro.hgame_sdk_base.manage;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.evretro.hgame_sdk_base.plugin.HGamePlugin;
import com.evretro.hgame_sdk_base.utils.HGameAppUtils;

/**
 * 统一管理渠道插件。用于读取已配置的渠道实现类，并完成插件初始化。
 */
public final class HGamePluginManager {
    public static final HGamePluginManager instance = new HGamePluginManager();
    
    public boolean initialized;

    public HGamePlugin plugin;

    public static HGamePluginManager getInstance() {
        return instance;
    }

    public synchronized void initialize(Application context) {
        if (this.initialized) {
            return;
        }

        if (context != null) {
            HGameAppUtils.application = context;
        }

        // Set before loading, so a missing class name or a failed load is not retried by later
        // calls.
        this.initialized = true;

        String pluginClassName = HGameExt.getInstance().getExtrasConfig("hgame_plugin_class");
        if (TextUtils.isEmpty(pluginClassName)) {
            return;
        }

        try {
            // The class is initialized with the application's class loader and needs a no-argument
            // constructor that this code can access. Reflective and runtime failures both leave
            // plugin null.
            Class<?> pluginClass = Class.forName(pluginClassName, true, context.getClassLoader());
            Object instance = pluginClass.getDeclaredConstructor().newInstance();
            if (!(instance instanceof HGamePlugin)) {
                Log.e("hgame_log", "渠道插件未实现 HGamePlugin：" + pluginClassName);
                return;
            }

            HGamePlugin handler = (HGamePlugin) instance;
            this.plugin = handler;

            Log.d("hgame_log","插件执行: 插件初始化");
            handler.initialize(context);
        } catch (ReflectiveOperationException | RuntimeException e) {
            this.plugin = null;
            Log.e("hgame_log", "渠道插件初始化失败：" + pluginClassName + "，" + e.getMessage());
        }
    }

    public boolean startSplash(Activity activity, int flowCode) {
        // Read into a local once, so the null check and the call use the same plugin reference.
        HGamePlugin plugin = this.plugin;
        if (plugin == null) {
            return false;
        }

        try {
            Log.d("hgame_log","插件执行: 开启渠道闪屏");
            // A true result means the channel took over the splash flow. A false result, a missing
            // plugin or a runtime exception all return false, so the caller keeps its own flow.
            boolean result = plugin.startSplash(activity, flowCode);
            Log.d("hgame_log","插件执行: 渠道是否接管闪屏流程: "+result);
            return result;
        } catch (RuntimeException e) {
            Log.e("hgame_log", "渠道闪屏启动失败：" + e.getMessage());
            return false;
        }
    }
}
