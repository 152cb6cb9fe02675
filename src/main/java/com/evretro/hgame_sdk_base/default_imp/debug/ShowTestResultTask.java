/*
 * A debug menu action that takes a snapshot of every test-point flag in DebugState and shows them,
 * one per line, in a message dialog.
 */
package com.evretro.hgame_sdk_base.default_imp.debug;

import android.app.Activity;

import com.evretro.hgame_sdk_base.utils.HGameAppManager;

import java.util.Objects;

/**
 * 展示各测试点当前调用状态
 */
public final class ShowTestResultTask implements Runnable {

    public final DebugHost host;

    public ShowTestResultTask(DebugHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        // This fails fast on a null host; the host is not used otherwise.
        Objects.requireNonNull(host);
        Activity activity = HGameAppManager.getInstance().currentActivity();

        DebugState s = DebugState.getInstance();
        String result;
        // All flags are read under the state lock, so the report reflects one moment rather than a
        // mix of values from before and after a concurrent update.
        synchronized (s) {
            StringBuilder b = new StringBuilder();
            // The order is init, login, switch account, exit game, logout, role sync and pay; each
            // label is followed by four spaces and the formatStatus result for its flag.
            b.append("初始化    ").append(DebugState.formatStatus(s.initCalled))
                    .append("\n登录    ").append(DebugState.formatStatus(s.loginCalled))
                    .append("\n切换账号    ").append(DebugState.formatStatus(s.switchAccountCalled))
                    .append("\n退出游戏    ").append(DebugState.formatStatus(s.exitGameCalled))
                    .append("\n退出登录    ").append(DebugState.formatStatus(s.exitLoginCalled))
                    .append("\n同步角色    ").append(DebugState.formatStatus(s.roleSyncCalled))
                    .append("\n支付    ").append(DebugState.formatStatus(s.payCalled));
            result = b.toString();
        }
        // The activity may be null when none is current; it is passed to the dialog unchanged.
        MessageDialog.showMessageDialog(activity, "测试点结果", result);
    }

}
