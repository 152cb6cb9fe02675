package com.evretro.fusion_sdk;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int activity_hgame_test = 2131361838;

        private layout() {
        }
    }

    public static final class id {
        public static int bt_hgame_exit = 2131165370;
        public static int bt_hgame_init = 2131165371;
        public static int bt_hgame_login = 2131165372;
        public static int bt_hgame_logout = 2131165373;
        public static int bt_hgame_pay_divide = 2131165374;
        public static int bt_hgame_pay_first = 2131165375;
        public static int bt_hgame_product_amount = 2131165376;
        public static int bt_hgame_product_id = 2131165377;
        public static int bt_hgame_role = 2131165378;
        public static int bt_hgame_role_2 = 2131165379;
        public static int et_hgame_product_amount = 2131165381;
        public static int et_hgame_product_id = 2131165382;
        public static int tv_hgame_msg = 2131165386;

        private id() {
        }
    }

    public static final class drawable {
        public static int xw_bg_splash = 2131099763;

        private drawable() {
        }
    }

    public static final class color {
        public static int black = 2130968663;
        public static int white = 2130968664;

        private color() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131427329;
        public static int ic_launcher_round = 2131427330;

        private mipmap() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131689472;
        public static int data_extraction_rules = 2131689473;

        private xml() {
        }
    }
}
