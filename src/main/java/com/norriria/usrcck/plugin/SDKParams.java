/*
 * Plain holder for plugin config values that PluginManager.init fills in.
 */
package com.norriria.usrcck.plugin;

import org.json.JSONObject;

public class SDKParams {
    public String tag;
    public String appId;
    public String appName;
    public String appKey;
    public JSONObject expand;
}
