package com.evretro.hgame_sdk_97;

public final class R {

    private R() {
    }

    public static final class string {

        public static int app_name = 0x7f0c001b;

        private string() {
        }
    }
}
