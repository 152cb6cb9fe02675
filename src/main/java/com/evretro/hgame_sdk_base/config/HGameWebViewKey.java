/*
 * Static holder of web-view names: a payment base address chosen by initUrl, an h5Url field, and
 * fixed strings for messages and actions passed between page script and the app.
 */
package com.evretro.hgame_sdk_base.config;

public class HGameWebViewKey {
    public static String h5Url = "";

    public static String web_url_pay = "";

    public static void initUrl(boolean isSandbox) {
        // web_url_pay stays empty until this runs; true selects the sandbox address and false the
        // production one.
        if (isSandbox) {
            web_url_pay = "https://pay-qa.paysite.example";
        } else {
            web_url_pay = "https://pay.paysite.example";
        }
    }

    public static final String HGAME_POST_MESSAGE = "hgamePostMessage";//JS调String端

    public static final String HAND_CLOSE_PAY_POP = "handClosePayPop";//跳回上层界面

    public static final String HAND_PAY_MESSAGE = "handPayMessage";//传递获取的商品信息Json

    public static final String PLATFORM_PAY_ORDER = "platform_pay_order";

    public static final String CUSTOM_BACK_PAGE = "customBackPage";//跳回自定义地址

    public static final String URL = "url";

    /**
     * H5内跳转的业务 activity
     */
    public static final String GO_TO_WEB_PAGE = "goToWebPage";

}
