/*
 * Integer codes for SDK functions such as toolbar display, account switching and app installation
 * checks, with zero meaning undefined.
 */
package com.evretro.hgame_sdk_base.utils.open;

public class FuncType {
    public static final int UNDEFIEND = 0;
    public static final int ENTER_PLATFORM = 102;
    public static final int SHOW_TOOLBAR = 103;
    public static final int HIDE_TOOLBAR = 104;
    public static final int SWITCH_ACCOUNT = 107;
    public static final int ENTER_VIP_SERVICE = 108;
    public static final int OPEN_OR_DOWNLOAD_APP = 109;
    public static final int HAS_INSTALL_APP = 110;
}
