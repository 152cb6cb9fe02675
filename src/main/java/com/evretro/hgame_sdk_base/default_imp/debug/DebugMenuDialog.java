/*
 * Builds the float button's debug menu as a vertical list of buttons, pairing each label in ITEMS
 * with the task at the same index in the tasks array. Each button's listener is given the dialog,
 * so a tap dismisses the menu before its task runs with the shared host.
 */
package com.evretro.hgame_sdk_base.default_imp.debug;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The float button's menu: one button per debug task; a tap closes the menu, then runs the task.
 */
public final class DebugMenuDialog {
    public static final String[] ITEMS = {"测试点结果", "测试记录", "切换账号", "退出登录", "退出游戏"};

    public static Dialog show(Activity activity, DebugHost host) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle("调试菜单");
        // Must stay in the same order and length as ITEMS: the loop indexes both by i, so a sixth
        // label without a sixth task throws ArrayIndexOutOfBoundsException.
        Runnable[] tasks = {new ShowTestResultTask(host), new ShowDebugLogTask(host),
                new SwitchAccountTask(host), new LogOutTask(host), new ExitGameTask(host)};
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < ITEMS.length; i++) {
            Button button = new Button(activity);
            button.setText(ITEMS[i]);
            button.setOnClickListener(new DismissThenRunListener(dialog, tasks[i]));
            layout.addView(button);
        }
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }
}
