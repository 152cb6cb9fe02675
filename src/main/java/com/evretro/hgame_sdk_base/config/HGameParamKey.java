/*
 * Interface that only holds string constants and declares no methods. It holds key names for
 * channel settings, key names for platform settings, and an environment key with one of its
 * values. Callers refer to the constants directly or through implementing classes.
 */
package com.evretro.hgame_sdk_base.config;

public interface HGameParamKey {
    //渠道key
    String HGAME_CHANNEL_CODE = "hgame_channel_code";
    String HGAME_CHANNEL_NAME = "hgame_channel_name";
    String HGAME_CHANNEL_KEY_ID = "hgame_channel_key_id";
    String HGAME_CHANNEL_KEY_SECRET = "hgame_channel_key_secret";
    String HGAME_CHANNEL_VERSION_CODE = "hgame_channel_version_code";
    String HGAME_CHANNEL_VERSION_NAME = "hgame_channel_version_name";
    String HGAME_CHANNEL_CONFIG_MANAGE = "hgame_channel_config_manage";

    //平台key
    String HGAME_KEY_ID = "hgame_key_id";
    String HGAME_KEY_SECRET = "hgame_key_secret";
    String HGAME_GAME_ID = "hgame_game_id";
    String HGAME_PLUGIN_CLASS = "hgame_plugin_class";
    String HGAME_USER_BROWSER_URL = "hgame_user_browser_url";
    String HGAME_PRIVACY_BROWSER_URL = "hgame_privacy_browser_url";
    String HGAME_MICRO_URL = "hgame_micro_url";
    String HGAME_PARENT_CHANNEL_CODE = "hgame_parent_channel_code";
    String HGAME_IS_PORTRAIT = "hgame_is_portrait";

    /**
     * The stored text differs from the constant's name, so any lookup matches on this text; the
     * Java name can change but the text cannot.
     */
    String SDK_ENVIRONMENT = "CORAL_ENVIRONMENT";
    String SDK_ENVIRONMENT_OUTER_TEST = "outer_test";
}
