/*
 * Default channel implementation that answers the SDK's function and lifecycle callbacks with
 * built-in login, pay and exit dialogs while feeding the debug tools. init turns debug tracking
 * on, stores the app keys, installs this object as the float button's host and posts the button
 * onto the UI thread. After that, exit, logOut and role sync mark test points in the shared
 * DebugState. pay and role sync add formatted entries to the shared DebugLogStore. The debug
 * dialogs read both singletons while holding each one's own monitor, so every write here locks
 * them too.
 */
package com.evretro.hgame_sdk_base.default_imp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.evretro.hgame_sdk_base.default_imp.debug.AttachFloatViewTask;
import com.evretro.hgame_sdk_base.default_imp.debug.DebugLogStore;
import com.evretro.hgame_sdk_base.default_imp.debug.DebugState;
import com.evretro.hgame_sdk_base.default_imp.debug.FloatViewController;
import com.evretro.hgame_sdk_base.entity.HGameGameRoleInfo;
import com.evretro.hgame_sdk_base.entity.HGameOrderInfo;
import com.evretro.hgame_sdk_base.entity.HGameSdkOrder;
import com.evretro.hgame_sdk_base.entity.HGameSyncRoleEntity;
import com.evretro.hgame_sdk_base.interfaces.HGameFunctionListener;
import com.evretro.hgame_sdk_base.interfaces.HGameSdkListener;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;
import com.evretro.hgame_sdk_base.ui.LoginDialog;
import com.evretro.hgame_sdk_base.ui.PayDialog;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;

/**
 * 默认渠道实现类，使用内置的登录、支付弹窗，并记录调试信息
 */
public final class DefaultSdkImpl implements HGameFunctionListener, HGameSdkListener {

    /**
     * The exit test point is marked only after init has enabled tracking, so an exit before init
     * is not recorded; the exit dialog is then shown with ExitSuccessAction, which reports exit
     * success when called.
     */
    @Override
    public void exit(Activity activity) {
        // 标记测试点"退出游戏"已调用
        DebugState state = DebugState.getInstance();
        // This uses the same monitor that ShowTestResultTask reads under, so the enabled check and
        // the flag write happen as one step.
        synchronized (state) {
            if (state.enabled) {
                state.exitGameCalled = true;
            }
        }
        HGameFunctionSdk.getInstance().showExitDialog(activity, new ExitSuccessAction());
    }

    /**
     * The lifecycle, intent, permission, focus and configuration hooks from here down have empty
     * bodies and take no action in the default channel.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void applicationAttachBaseContext(Context base) {

    }

    @Override
    public void applicationOnCreate(Application application) {

    }

    /**
     * The debug menu depends on this method: it turns on test-point tracking, records the keys
     * that ShowDebugLogTask later shows, and gives the float controller its host.
     */
    @Override
    public void init(Activity activity, String appId, String appKey, String extra) {
        // 标记调试开启，记录密钥并显示悬浮按钮
        DebugState state = DebugState.getInstance();
        // The flag is set under the state lock because exit, logOut and SwitchAccountTask read it
        // under the same lock before marking their test points.
        synchronized (state) {
            state.enabled = true;
        }
        DebugLogStore.getInstance().setKeys(appId, appKey);
        FloatViewController controller = FloatViewController.getInstance();
        controller.enabled = true;
        // The host is set before the attach task is posted, so a tap on the newly attached button
        // finds a non-null host and opens the menu.
        controller.host = new DebugHostAdapter(this);
        // Excluded or finishing activities get no button; the attach task repeats this check on
        // the UI thread because the activity can finish before the task runs.
        if (controller.enabled && !FloatViewController.isExcludedActivity(activity)) {
            activity.runOnUiThread(new AttachFloatViewTask(controller, activity));
        }
        // Init success is reported to the game through the SDK's init notifier before the init
        // test point is recorded.
        HGameFunctionSdk.getInstance().getInitNotifier().onSuccess();
        DebugState.getInstance().recordInitCall();
    }

    /**
     * The logout test point is marked only when tracking is enabled; logout success is then
     * reported at once, and no account state is cleared here.
     */
    @Override
    public void logOut(Activity activity) {
        // 标记测试点"退出登录"已调用
        DebugState state = DebugState.getInstance();
        synchronized (state) {
            if (state.enabled) {
                state.exitLoginCalled = true;
            }
        }
        HGameFunctionSdk.getInstance().getLoginNotifier().onLogoutSuccess();
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * This shows the built-in login dialog; it neither records a test point nor writes a debug log
     * entry.
     */
    @Override
    public void login(Activity activity) {
        new LoginDialog(activity).show();
    }

    /**
     * The order fields are logged as one multi-line entry, and then the built-in pay dialog is
     * always opened, even when orderInfo is null and nothing was logged.
     */
    @Override
    public void pay(Activity activity, HGameOrderInfo orderInfo, HGameSdkOrder sdkOrder) {
        // 记录下单参数至调试日志
        DebugLogStore store = DebugLogStore.getInstance();
        // The write happens under the store's lock because ShowDebugLogTask loops over the entries
        // under the same lock, so the list does not change while it is read.
        synchronized (store) {
            if (orderInfo != null) {
                // A null string field becomes an empty value; for example, a null productId yields
                // the line "productId:" with nothing after it, while money is appended as
                // returned, with no null check.
                StringBuilder entry = new StringBuilder()
                        .append("pay")
                        .append("\ndeveloperOrder:").append(orderInfo.getDeveloperOrder() != null ? orderInfo.getDeveloperOrder() : "")
                        .append("\nmoney:").append(orderInfo.getMoney())
                        .append("\nproductId:").append(orderInfo.getProductId() != null ? orderInfo.getProductId() : "")
                        .append("\nproductName:").append(orderInfo.getProductName() != null ? orderInfo.getProductName() : "")
                        .append("\nproductDesc:").append(orderInfo.getProductDesc() != null ? orderInfo.getProductDesc() : "")
                        .append("\nzoneId:").append(orderInfo.getZoneId() != null ? orderInfo.getZoneId() : "")
                        .append("\nzoneName:").append(orderInfo.getZoneName() != null ? orderInfo.getZoneName() : "")
                        .append("\nroleId:").append(orderInfo.getRoleId() != null ? orderInfo.getRoleId() : "")
                        .append("\nroleName:").append(orderInfo.getRoleName() != null ? orderInfo.getRoleName() : "")
                        .append("\nroleLevel:").append(orderInfo.getRoleLevel() != null ? orderInfo.getRoleLevel() : "")
                        .append("\ncount:").append(orderInfo.getCount() != null ? orderInfo.getCount() : "")
                        .append("\nquantifier:").append(orderInfo.getQuantifier() != null ? orderInfo.getQuantifier() : "")
                        .append("\nnotifyUrl:").append(orderInfo.getNotifyUrl() != null ? orderInfo.getNotifyUrl() : "")
                        .append("\ndeveloperPayload:").append(orderInfo.getDeveloperPayload() != null ? orderInfo.getDeveloperPayload() : "");
                // Nothing in this class removes entries, so every pay call with an order adds one
                // more block to the debug log.
                store.entries.add(entry.toString());
            }
        }
        // 使用内置支付对话框
        new PayDialog(activity, orderInfo, sdkOrder).show();
    }


    /**
     * The role parameters are logged and the role sync test point is marked; a null gameRoleInfo
     * skips logging but still counts as a sync call for the test point.
     */
    @Override
    public void setGameRoleInfo(Activity activity, HGameGameRoleInfo gameRoleInfo, HGameSyncRoleEntity syncRoleEntity) {
        // 记录同步次数与角色参数至调试日志
        DebugLogStore store = DebugLogStore.getInstance();
        synchronized (store) {
            if (gameRoleInfo != null) {
                // The counter rises only for logged calls, so the first non-null sync shows a call
                // count of 1 and a null call leaves it unchanged.
                store.counter++;
                StringBuilder entry = new StringBuilder()
                        .append("setGameRoleInfo")
                        .append("\n调用次数:").append(store.counter)
                        .append("\nlogType:").append(gameRoleInfo.getLogType())
                        .append("\nzoneId:").append(gameRoleInfo.getZoneId() != null ? gameRoleInfo.getZoneId() : "")
                        .append("\nzoneName:").append(gameRoleInfo.getZoneName() != null ? gameRoleInfo.getZoneName() : "")
                        .append("\nroleId:").append(gameRoleInfo.getRoleId() != null ? gameRoleInfo.getRoleId() : "")
                        .append("\nroleName:").append(gameRoleInfo.getRoleName() != null ? gameRoleInfo.getRoleName() : "")
                        .append("\nroleBalance:").append(gameRoleInfo.getRoleBalance() != null ? gameRoleInfo.getRoleBalance() : "")
                        .append("\nvipLevel:").append(gameRoleInfo.getVipLevel() != null ? gameRoleInfo.getVipLevel() : "")
                        .append("\nroleLevel:").append(gameRoleInfo.getRoleLevel() != null ? gameRoleInfo.getRoleLevel() : "")
                        .append("\npartyId:").append(gameRoleInfo.getPartyId() != null ? gameRoleInfo.getPartyId() : "")
                        .append("\npartyName:").append(gameRoleInfo.getPartyName() != null ? gameRoleInfo.getPartyName() : "")
                        .append("\nroleGender:").append(gameRoleInfo.getRoleGender() != null ? gameRoleInfo.getRoleGender() : "")
                        .append("\nrolePower:").append(gameRoleInfo.getRolePower() != null ? gameRoleInfo.getRolePower() : "")
                        .append("\npartyRoleId:").append(gameRoleInfo.getPartyRoleId() != null ? gameRoleInfo.getPartyRoleId() : "")
                        .append("\npartyRoleName:").append(gameRoleInfo.getPartyRoleName() != null ? gameRoleInfo.getPartyRoleName() : "")
                        .append("\nprofessionId:").append(gameRoleInfo.getProfessionId() != null ? gameRoleInfo.getProfessionId() : "")
                        .append("\nprofession:").append(gameRoleInfo.getProfession() != null ? gameRoleInfo.getProfession() : "")
                        .append("\nfriendList:").append(gameRoleInfo.getFriendList() != null ? gameRoleInfo.getFriendList() : "")
                        .append("\ngamePassLevel:").append(gameRoleInfo.getGamePassLevel() != null ? gameRoleInfo.getGamePassLevel() : "");
                store.entries.add(entry.toString());
            }
        }
        // 标记测试点"同步角色"已调用
        DebugState.getInstance().recordRoleSyncCall();
        // String concatenation prints null for an absent argument, so this log line still works
        // when the role info or sync entity is null.
        HGameLogUtils.e("调用了角色同步:\n" + gameRoleInfo + "\n" + syncRoleEntity);
    }
}
