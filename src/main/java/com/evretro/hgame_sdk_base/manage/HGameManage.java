/*
 * Routes SDK operations to plugins by HGameType. The constructor registers the init, login, role
 * and pay plugins, and execute hands its arguments to every registered plugin whose type matches.
 */
package com.evretro.hgame_sdk_base.manage;

import com.evretro.hgame_sdk_base.config.HGameType;
import com.evretro.hgame_sdk_base.imp.plug.BasePluginManage;
import com.evretro.hgame_sdk_base.imp.plug.PluginManageInit;
import com.evretro.hgame_sdk_base.imp.plug.PluginManageLogin;
import com.evretro.hgame_sdk_base.imp.plug.PluginManagePay;
import com.evretro.hgame_sdk_base.imp.plug.PluginManageRole;

import java.util.ArrayList;

public class HGameManage {

    public static volatile HGameManage instance;

    public static HGameManage getInstance() {
        if(instance == null){
            synchronized (HGameManage.class){
                if(instance == null){
                    instance = new HGameManage();
                }
            }
        }
        return instance;
    }

    public final ArrayList<BasePluginManage> plugins;

    public HGameManage(){
        plugins = new ArrayList<>();
        plugins.add(new PluginManageInit());
        plugins.add(new PluginManageLogin());
        plugins.add(new PluginManageRole());
        plugins.add(new PluginManagePay());
    }

    /**
     * Arguments pass through unchanged as one varargs array, so the caller sets their order, e.g.
     * pay passes (orderInfo, command). A type with no plugin is ignored silently, and plugins
     * sharing a type would each run.
     */
    public void execute(HGameType type, Object ...o){
        if(this.plugins != null && this.plugins.size() > 0){
            for (BasePluginManage pluginManage : this.plugins) {
                if(pluginManage != null && pluginManage.getType() == type){
                    pluginManage.exectue(o);
                }
            }
        }
    }
}
