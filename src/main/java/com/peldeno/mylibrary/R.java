package com.peldeno.mylibrary;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int float_webview = 2131361839;
        public static int float_webview_new = 2131361840;
        public static int floating_menu = 2131361841;

        private layout() {
        }
    }

    public static final class id {
        public static int content_wrap = 2131165380;
        public static int float_liearLayout = 2131165383;
        public static int float_webview_new = 2131165384;
        public static int floating_menu_div = 2131165385;

        private id() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2131689474;

        private xml() {
        }
    }
}
