package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;
import com.bytedance.ads.convert.config.BDConvertConfig;

/**
 * Stand-in (stubs/) for Ocean Engine's conversion SDK: the members this project calls, no real ad reporting behind them.
 */
public final class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();
    public BDConvertConfig config;

    /**
     * Reports a successful start to the config's lifecycle callback.
     */
    public void init(Context context, BDConvertConfig config, Activity activity) {
        this.config = config;
        if (config.lifecycleCallback != null) {
            config.lifecycleCallback.onInitSuccess();
        }
    }
}
