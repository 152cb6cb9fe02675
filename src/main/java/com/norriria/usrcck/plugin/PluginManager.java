/*
 * Process-wide singleton that reads the plugin section of the bst_params.json asset, builds the
 * one ad-platform plugin whose tag matches, and forwards reports, login and activity lifecycle
 * calls to it. init must run first. Until it succeeds, or when the tag matches no known platform,
 * plugin stays null and every forwarding method does nothing. Payment amounts are scaled and
 * filtered against config thresholds here before they reach the plugin.
 */
package com.norriria.usrcck.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.channel.Baidu;
import com.norriria.usrcck.plugin.channel.GDT;
import com.norriria.usrcck.plugin.channel.Juliang;
import com.norriria.usrcck.plugin.channel.Kuaishou;
import com.norriria.usrcck.plugin.channel.Xiaoshoubing;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.BstLog;
import com.norriria.usrcck.util.AssetsUtils;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;

public class PluginManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile PluginManager pluginManager;
    private String tag;
    private BasePlugin plugin;
    private OnLoginCallback callback;
    private Context context;
    private String promoteId;
    private String allianceId;
    /**
     * Payment thresholds from the config, left at 0 when absent or unparsable. An amount must
     * exceed unreportedValues and, when unreportedValuesMax is non-zero, stay below it.
     */
    private double unreportedValues, unreportedValuesMax;

    /**
     * Values compared against the config's tag field to choose the plugin class.
     */
    public class Tag {
        public static final String baidu = "Baidu";
        public static final String kuaishou = "Kuaishou";
        public static final String juliang = "Juliang";
        public static final String gdt = "gdt";
        public static final String xiaoshoubing = "douyinxsb";
    }

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (pluginManager == null) {
            synchronized (PluginManager.class) {
                if (pluginManager == null) {
                    pluginManager = new PluginManager();
                }
            }

        }
        return pluginManager;
    }

    /**
     * Any failure is caught and logged, leaving plugin null. This covers a missing asset and an
     * absent plugin object, which makes paramsObj null. optString returns empty for missing keys,
     * so an absent tag simply matches no case.
     */
    public void init(Application application) {
        try {
            String key = "plugin";
            this.context = application;
            String paramsJson = AssetsUtils.readAssetsString(application, "bst_params.json");
            JSONObject paramsObj = new JSONObject(paramsJson).optJSONObject(key);

            SDKParams params = new SDKParams();
            tag = paramsObj.optString("tag");
            params.tag = tag;
            params.appId = paramsObj.optString("appId");
            params.appName = paramsObj.optString("appName");
            params.appKey = paramsObj.optString("appKey");
            params.expand = paramsObj.optJSONObject("expand");
            promoteId = paramsObj.optString("promoteId");
            allianceId = paramsObj.optString("allianceId");
            String unreportedValuesStr = paramsObj.optString("unreportedValues");
            String unreportedValuesMaxStr = paramsObj.optString("unreportedValuesMax");
            // Both values share one try block: if unreportedValues fails to parse, the max is not
            // parsed either.
            try {
                if (!TextUtils.isEmpty(unreportedValuesStr)) {
                    unreportedValues = Double.parseDouble(unreportedValuesStr);
                }
                if (!TextUtils.isEmpty(unreportedValuesMaxStr)) {
                    unreportedValuesMax = Double.parseDouble(unreportedValuesMaxStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            BstLog.i("PluginManager", "params :" + paramsJson);
            // Unknown tags match no case and leave plugin unset.
            switch (tag) {
                case Tag.baidu:
                    plugin = new Baidu(params);
                    break;
                case Tag.kuaishou:
                    plugin = new Kuaishou(params);
                    break;
                case Tag.juliang:
                    plugin = new Juliang(params);
                    break;
                case Tag.gdt:
                    plugin = new GDT(params);
                    // For GDT, an empty configured promoteId is replaced by the channel id the GDT
                    // SDK reports for this application.
                    if (TextUtils.isEmpty(promoteId)) {
                        promoteId = GDTAction.getChannelID(application);
                        BstLog.e("PluginManager", "GDT promoteId:" + promoteId);
                    }
                    break;
                case Tag.xiaoshoubing:
                    plugin = new Xiaoshoubing(params);
                    break;
            }
            if (plugin != null) {
                plugin.init(application);
            }
        } catch (Exception e) {
            BstLog.e("PluginManager", "init error", e);
        }

    }

    public void activate(Activity activity) {
        if (plugin != null) {
            plugin.activate(activity);
        }
    }


    public void registerReport(String enid, String adplatform) {
        if (plugin != null) {
            plugin.registerReport(enid, adplatform);
        }
    }

    public void loginReport(String uid) {
        if (plugin != null) {
            plugin.loginReport(uid);
        }
    }

    public void roleInfoReport(ProxyRole roleInfo) {
        if (plugin != null) {
            plugin.roleInfoReport(roleInfo);
        }
    }

    /**
     * Reads the bst_percent meta value on every call; a missing or unparsable value leaves the
     * amount unchanged. Example: amount 100 with percent 30 becomes 30. With unreportedValues 6
     * and unreportedValuesMax 500 it is reported, while an amount of 6 or 500 would be dropped
     * with no log line.
     */
    public void payReport(boolean success, String orderId, String productId, String productName, String productDesc, double amount, String extern, String money) {
        if (plugin != null) {
            String percent = BstConfig.getStringMeta(context, "bst_percent");
            double per = 0;
            if (!TextUtils.isEmpty(percent)) {
                try {
                    per = Double.parseDouble(percent);
                } catch (Exception e) {
                    BstLog.e("PluginManager", "payReport percent error", e);
                }

            }
            BstLog.i("PluginManager", "payReport percent：" + per + " -- amount:" + amount + " -- unreportedValues:" + unreportedValues + " -- unreportedValuesMax:" + unreportedValuesMax);

            double tmpAmount = amount;
            if (per > 0) {
                tmpAmount = amount * per / 100;
            }
            // Both bounds are strict, and a max of 0 means no upper bound. Failed payments pass
            // through the same filter.
            if (tmpAmount > unreportedValues) {
                if (unreportedValuesMax == 0 || tmpAmount < unreportedValuesMax) {
                    plugin.payReport(success, orderId, productId, productName, productDesc, tmpAmount, extern, money);
                }
            }

        }
    }

    public void loginResult(String msg) {
        if (plugin != null) {
            plugin.loginResult(msg);
        }
    }

    public void logout() {
        if (plugin != null) {
            plugin.logout();
        }
    }

    /**
     * Stores the caller's callback and hands the plugin a wrapper that reads the stored field at
     * delivery time, so a later login call redirects results from an earlier one. Returns false
     * when there is no plugin; the stored callback is then never invoked.
     */
    public boolean login(OnLoginCallback callback) {
        this.callback = callback;
        if (plugin != null) {
            plugin.login(new OnLoginCallback() {
                @Override
                public void onLoginResult(boolean state, String uid, String msg) {
                    if (PluginManager.this.callback != null) {
                        PluginManager.this.callback.onLoginResult(state, uid, msg);
                    }

                }
            });
            return true;
        }
        return false;
    }

    public String getTag() {
        return tag;
    }

    public String getPromoteId() {
        return promoteId;
    }

    public String getAllianceId() {
        return allianceId;
    }

    /**
     * The lifecycle calls below forward straight to the plugin when one exists.
     */
    public void onCreate(Activity activity) {
        if (plugin != null) {
            plugin.onCreate(activity);
        }
    }

    public void onRestart() {
        if (plugin != null) {
            plugin.onRestart();
        }
    }

    public void onStart() {
        if (plugin != null) {
            plugin.onStart();
        }
    }

    public void onPause() {
        if (plugin != null) {
            plugin.onPause();
        }
    }

    public void onResume() {
        if (plugin != null) {
            plugin.onResume();
        }
    }

    public void onStop() {
        if (plugin != null) {
            plugin.onStop();
        }
    }

    public void onDestroy() {
        if (plugin != null) {
            plugin.onDestroy();
        }
    }


}
