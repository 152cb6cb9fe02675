/*
 * Demo game screen that drives the SDK facade. onCreate forwards the create event to the SDK,
 * binds views by resource name, wires the buttons to login, pay, role sync, logout and exit,
 * registers the result notifiers, and only then calls init. Each SDK call returns nothing useful
 * here; outcomes come back through the notifiers, which write them into the one status text view.
 * Payments are built in pay from fixed sample fields plus a product id and amount. The lifecycle
 * overrides from onStart to onDestroy call super and then pass the same event to the SDK
 * singleton, and the back key runs the SDK exit flow.
 */
package com.evretro.fusion_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evretro.hgame_sdk_base.config.HGameUserInfo;
import com.evretro.hgame_sdk_base.entity.HGameGameRoleInfo;
import com.evretro.hgame_sdk_base.entity.HGameOrderInfo;
import com.evretro.hgame_sdk_base.interfaces.HGameListener;
import com.evretro.hgame_sdk_base.interfaces.HGameLoginListener;
import com.evretro.hgame_sdk_base.interfaces.HGamePayListener;
import com.evretro.hgame_sdk_base.interfaces.HGameResultCallBack;
import com.evretro.hgame_sdk_base.interfaces.HGameSwitchAccountListener;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;
import com.evretro.hgame_sdk_base.manage.HGameSdk;
import com.evretro.hgame_sdk_base.utils.open.HGameToastUtils;

public class HGameTestActivity extends Activity {

    /**
     * Holds this activity so the anonymous click listeners and notifiers can hand it to the SDK
     * without writing the outer-class this.
     */
    private Activity mActivity;

    private Button btLogin, btPayDivide, btPayFirst, btSubmitRole, btSubmitRole2, btLogout, btProductId, btProductAmount, btExit;
    private EditText etProductId, etProductAmount;
    private TextView tvMsg;

    /**
     * Root of the inflated layout; every view lookup in initView searches inside it.
     */
    private View rootView;

    private boolean hasInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is looked up by name at runtime through getLayout rather than taken from a
        // compiled constant.
        rootView = getLayoutInflater().inflate(getLayout(this, "activity_hgame_test"), null);
        setContentView(rootView);
        mActivity = this;

        // SDK生命周期回调
        HGameSdk.getInstance().onCreate(this);

        // 初始化视图
        initView();
        // 初始化按钮
        initFunction();
        // 初始化回调
        initListener();

        // 初始化SDK逻辑
        HGameFunctionSdk.getInstance().init(mActivity, "YOUR_APP_ID", "YOUR_APP_KEY");

    }

    /**
     * The click listeners and notifiers dereference these fields, so this must run before
     * initFunction and initListener. Each name must match a view id in the layout.
     */
    private void initView() {
        tvMsg = findViewById(rootView, "tv_hgame_msg");
        btLogin = findViewById(rootView, "bt_hgame_login");
        btPayDivide = findViewById(rootView, "bt_hgame_pay_divide");
        btPayFirst = findViewById(rootView, "bt_hgame_pay_first");
        btSubmitRole = findViewById(rootView, "bt_hgame_role");
        btSubmitRole2 = findViewById(rootView, "bt_hgame_role_2");
        btLogout = findViewById(rootView, "bt_hgame_logout");
        btProductId = findViewById(rootView, "bt_hgame_product_id");
        btProductAmount = findViewById(rootView, "bt_hgame_product_amount");
        btExit = findViewById(rootView, "bt_hgame_exit");
        etProductId = findViewById(rootView, "et_hgame_product_id");
        etProductAmount = findViewById(rootView, "et_hgame_product_amount");
    }

    /**
     * Buttons only start SDK actions; the results arrive later through the notifiers set in
     * initListener.
     */
    private void initFunction() {
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 登录方法
                HGameFunctionSdk.getInstance().login(mActivity);
            }
        });
        btPayDivide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 支付方法,随便输入一些支付参数,
                pay("", 1);
            }
        });
        btPayFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 支付方法,随便输入一些支付参数,
                pay("", 100);
            }
        });
        btSubmitRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //上报角色信息
                updateRoleInfo(true);
            }
        });
        btSubmitRole2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //上报角色信息
                updateRoleInfo(false);
            }
        });
        btLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 登出方法
                HGameFunctionSdk.getInstance().logOut(mActivity);
            }
        });
        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit();
            }
        });
        btProductId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A typed id is sent as it is with money 100, and an empty field sends nothing.
                String pId = etProductId.getText().toString();
                if (TextUtils.isEmpty(pId)) {
                    return;
                }
                pay(pId, 100);
            }
        });
        btProductAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pAm = etProductAmount.getText().toString();
                // An empty field is ignored, and so is non-numeric text or a value outside int range.
                if (TextUtils.isEmpty(pAm)) {
                    return;
                }
                int amount;
                try {
                    // Only empty text and parse failures are filtered, so "250" sends money 250
                    // and "-5" parses and is sent as -5.
                    amount = Integer.parseInt(pAm);
                } catch (NumberFormatException e) {
                    return;
                }
                pay("", amount);
            }
        });
    }

    /**
     * Every notifier overwrites the same text view, so only the most recent result stays visible.
     */
    private void initListener() {
        // 初始化回调,初始化成功/失败
        HGameFunctionSdk.getInstance().setInitNotifier(new HGameListener() {
            @Override
            public void onSuccess() {
                tvMsg.setText("初始化回调成功");
            }

            @Override
            public void onFailed(String code, String message) {
                tvMsg.setText("初始化回调失败  " + code + "   " + message);
            }
        });
        // 切换账号回调,切换账号成功/取消/失败
        HGameFunctionSdk.getInstance().setSwitchAccountNotifier(new HGameSwitchAccountListener() {
            @Override
            public void onSuccess(HGameUserInfo userInfo) {
                tvMsg.setText("切换账号成功 " + userInfo.toString());
            }

            @Override
            public void onCancel(String message) {
                tvMsg.setText("切换账号取消 " + message);
            }

            @Override
            public void onFailed(String code, String message) {
                tvMsg.setText("切换账号失败 " + code + "  " + message);
            }
        });
        // 登录回调,登录成功/失败
        HGameFunctionSdk.getInstance().setLoginNotifier(new HGameLoginListener() {
            @Override
            public void onSuccess(HGameUserInfo userInfo) {
                tvMsg.setText("登录成功 " + userInfo.toString());
            }

            @Override
            public void onCancel(String message) {
                tvMsg.setText("登录取消 " + message);
            }

            @Override
            public void onFailed(String code, String message) {
                tvMsg.setText("登录失败  " + code + "   " + message);
            }

            @Override
            public void onLogoutSuccess() {
                tvMsg.setText("退出登录成功  ");
                // After a logout reported by the channel, the toast tells the game to start login
                // again.
                HGameToastUtils.showShort("渠道退出登录，此时游戏需要重新发起登录");
            }
        });
        // 支付回调,支付成功/失败
        HGameFunctionSdk.getInstance().setPayNotifier(new HGamePayListener() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID) {
                tvMsg.setText("支付成功 \n sdkOrderID: " + sdkOrderID + "\n cpOrderID: " + cpOrderID);
            }

            @Override
            public void onCancel(String cpOrderID) {
                tvMsg.setText("支付取消 " + " cpOrderID: " + cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String message, String code) {
                tvMsg.setText("支付失败 " + " cpOrderID: " + cpOrderID + "\n code: " + code + "\n message: " + message);
            }
        });
        // 退出游戏回调,退出成功/失败
        HGameFunctionSdk.getInstance().setExitNotifier(new HGameResultCallBack() {
            @Override
            public void onSuccess() {
                tvMsg.setText("退出游戏成功");
                // The process is ended only after a successful exit; in onFail the app keeps
                // running and only the status text changes.
                HGameFunctionSdk.getInstance().killProcess();
            }

            @Override
            public void onFail(String code, String message) {
                tvMsg.setText("退出游戏失败");
            }
        });
    }

    /**
     * Builds one order per call. For example, pay("", 100) produces product id "1", money 100,
     * count "1", and a fixed zone and role of "1" and "1111111". Only the product id, the money
     * and the order id vary between calls.
     */
    private void pay(String productId, int money) {
        // 仅仅为示例
        HGameOrderInfo info = new HGameOrderInfo();
        //      cp订单id
        info.setDeveloperOrder("hgame_test_" + System.currentTimeMillis());
        //      支付商品的名称
        info.setProductName("元宝");
        //      设置商品数量
        info.setCount("1");
        //      设置商品数量单位
        info.setQuantifier("个");
        //        商品价格
        info.setMoney(money);
        //      商品id,未填写时默认为 1
        info.setProductId(TextUtils.isEmpty(productId) ? "1" : productId);
        //      设置商品描述
        info.setProductDesc("商品描述");
        //      设置附加参数
        info.setDeveloperPayload("额外参数");
        //      游戏区服及角色信息
        info.setZoneId("1");
        info.setZoneName("服务器1");
        info.setRoleId("1111111");
        info.setRoleName("石头");
        info.setRoleLevel("12");

        //发起支付
        HGameFunctionSdk.getInstance().pay(mActivity, info);
    }

    // 退出游戏
    private void exit() {
        // Both the exit button and the back key go through this method, and the result is reported
        // to the exit notifier.
        HGameFunctionSdk.getInstance().exit(mActivity);
    }

    private void showToast(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }

    // 角色信息同步
    private void updateRoleInfo(boolean first) {
        // The flag selects one of two sample roles. When it is true, the role uses zone "1" and
        // name "服务器1", role "石头" with id "1111111", and log type 2. When it is false, it uses zone
        // "2", "服务器2", "石头2", "22222222" and log type 1. All other fields are the same for both.
        HGameGameRoleInfo hGameGameRoleInfo = new HGameGameRoleInfo();
        //代表玩家所在游戏的区服
        hGameGameRoleInfo.setZoneId(first ? "1" : "2");
        //代表玩家所在游戏的区服名称
        hGameGameRoleInfo.setZoneName(first ? "服务器1" : "服务器2");
        //角色名称
        hGameGameRoleInfo.setRoleName(first ? "石头" : "石头2");
        //角色Id
        hGameGameRoleInfo.setRoleId(first ? "1111111" : "22222222");
        //角色余额
        hGameGameRoleInfo.setRoleBalance("5000");
        //角色 VIP 等级
        hGameGameRoleInfo.setVipLevel("4");
        //角色等级
        hGameGameRoleInfo.setRoleLevel("12");
        //公会名称
        hGameGameRoleInfo.setPartyName("无敌联盟");
        //公会 ID
        hGameGameRoleInfo.setPartyId("1100");
        //角色性别
        hGameGameRoleInfo.setRoleGender("男");
        //角色战力
        hGameGameRoleInfo.setRolePower("38");
        //公会称谓 ID
        hGameGameRoleInfo.setPartyRoleId("11");
        //公会称谓
        hGameGameRoleInfo.setPartyRoleName("帮主");
        //职业 ID
        hGameGameRoleInfo.setProfessionId("38");
        //职业名称
        hGameGameRoleInfo.setProfession("法师");
        //当前触发的行为类型
        hGameGameRoleInfo.setLogType(first ? 2 : 1);

        HGameFunctionSdk.getInstance().setGameRoleInfo(mActivity, hGameGameRoleInfo);
        // The status shows the data just sent at once, without waiting for any SDK result.
        tvMsg.setText("角色同步" + ":" + hGameGameRoleInfo.toString());
    }


    /**
     * T is inferred from the field being assigned, so a view of a different type fails with a
     * ClassCastException at the assignment.
     */
    public <T extends View> T findViewById(View rootView, String idString) {
        return rootView.findViewById(HGameTestActivity.this.getId(rootView.getContext(), idString));
    }

    public int getId(Context context, String idString) {
        // getIdentifier looks the name up among "id" resources of the app's own package and
        // returns 0 if it finds none.
        return context.getResources().getIdentifier(idString, "id", context.getPackageName());
    }

    /**
     * This is static and only needs a Context, so onCreate can resolve the layout before any field
     * is set. Like getId, it returns 0 for an unknown name.
     */
    public static int getLayout(Context context, String layoutString) {
        return context.getResources().getIdentifier(layoutString, "layout", context.getPackageName());
    }

    //按下回退键时走SDK退出流程
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never closes the screen directly. The
        // app ends only when the exit notifier's onSuccess kills the process.
        exit();
    }

    // 以下生命周期方法同步给SDK
    @Override
    protected void onStart() {
        // Each lifecycle override runs the framework's super call first and then forwards the same
        // event to the SDK with this activity.
        super.onStart();
        HGameSdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HGameSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HGameSdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HGameSdk.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HGameSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("hgame_log", "onDestroy");
        // The SDK's onDestroy runs after the framework's, as in the other lifecycle overrides.
        HGameSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("hgame_log", "onNewIntent");
        // New intents delivered to this existing instance are passed to the SDK unchanged.
        HGameSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("hgame_log", "onActivityResult");
        // Results of activities started from this screen, including any the SDK opens, reach the
        // SDK through this call.
        HGameSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("hgame_log", "onRequestPermissionsResult");
        // Permission results are passed to the SDK with their arrays unchanged.
        HGameSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
