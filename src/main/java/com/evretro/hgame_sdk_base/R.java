package com.evretro.hgame_sdk_base;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int hgame_bg_default_toast = 2131099742;
        public static int hgame_bg_progress_main_transparent = 2131099743;
        public static int hgame_shape_10_white = 2131099744;
        public static int hgame_shape_19_main = 2131099745;
        public static int hgame_shape_19_main_stroke = 2131099746;
        public static int hgame_shape_4_main_stroke = 2131099747;
        public static int xw_icon_back = 2131099762;


        private drawable() {
        }
    }

    public static final class id {
        public static int et_account = 2131165265;
        public static int et_pwd = 2131165266;
        public static int hgame_layout_dialog_toolbar = 2131165271;
        public static int iv_back = 2131165281;
        public static int layout_frame = 2131165282;
        public static int layout_root_view = 2131165283;
        public static int progress = 2131165300;
        public static int tv_cancel = 2131165351;
        public static int tv_confirm = 2131165352;
        public static int tv_error = 2131165353;
        public static int tv_line = 2131165354;
        public static int tv_msg = 2131165355;
        public static int tv_pay_error = 2131165356;
        public static int tv_pay_message = 2131165357;
        public static int tv_pay_success = 2131165358;
        public static int tv_success = 2131165359;
        public static int tv_tip = 2131165360;
        public static int tv_title = 2131165361;
        public static int tv_toast = 2131165362;
        public static int tv_version = 2131165363;

        private id() {
        }
    }

    public static final class layout {
        public static int hgame_dialog_info = 2131361821;
        public static int hgame_dialog_login = 2131361822;
        public static int hgame_dialog_pay = 2131361823;
        public static int hgame_dialog_privacy = 2131361824;
        public static int hgame_layout_default_toast = 2131361825;
        public static int hgame_layout_dialog_toolbar = 2131361826;
        public static int hgame_webview = 2131361827;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int hgame_icon_round = 2131427328;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131492891;
        public static int js_method = 2131492892;
        public static int js_method_paramater = 2131492893;
        public static int js_method_paramater_object = 2131492894;

        private string() {
        }
    }

    public static final class style {
        public static int FusionBaseFullTheme = 2131558561;
        public static int FusionBaseTheme = 2131558562;
        public static int HGActivityTranslucent = 2131558563;
        public static int HGameSplashFullTheme = 2131558564;

        private style() {
        }
    }


}
