package com.evretro.hgame_sdk_base.net;

import android.app.Activity;

import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;
import com.evretro.hgame_sdk_base.ui.SdkNoticeDelegate;
import com.evretro.hgame_sdk_base.utils.HGameAppManager;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;
import com.evretro.hgame_sdk_base.utils.open.HGameToastUtils;
import com.evretro.hgame_sdk_base.utils.open.UtilsTransActivity;

import org.json.JSONException;

/**
 * 网络请求回调抽象类
 * <p>
 * 统一处理 {@link ApiError} 错误信息，子类必须实现数据解析与结果响应的具体方法。
 * (Abstract callback for network requests with unified error handling)
 * </p>
 *
 * @param <T> 请求成功后返回的数据实体类型
 */
public abstract class ApiCallback<T> {

    /**
     * 是否展示当接口返回错误信息时的Toast
     */
    public boolean showToast = true;

    /**
     * 是否展示错误toast
     *
     * @param showToast 设置
     */
    public ApiCallback(boolean showToast) {
        this.showToast = showToast;
    }

    /**
     * 请求成功的回调
     * (Called on the main thread when the request is successful and parsing is complete)
     *
     * @param t 解析后的数据对象
     */
    public abstract void onApiRequestSuccessed(T t);

    /**
     * 请求失败的回调
     *
     * @param error 错误信息
     */
    public void onApiRequestFail(ApiError error) {
        HGameLogUtils.e(",,,,,,,,   请求错误的 数据  " + error.code + "   " + error.message);
        // Code -1 comes from local network exceptions; -2 and -3 come from onSuccess parsing.
        // Other codes are server business codes or HTTP statuses.
        switch (error.code) {
            case -1:
                HGameToastUtils.showShort("网络异常");
                break;
            case 30001:
            case 30002:
                // 登录凭证过期，通知登出
                HGameToastUtils.showShort("账号过期，请重新登录");
                // These two codes always show the toast and notify logout, even when showToast is
                // false.
                HGameFunctionSdk.getInstance().getLoginNotifier().onLogoutSuccess();
                break;
            case 20012:
                String errorMsg = error.message;
                // With a resumed activity the message opens a notice page; without one it falls
                // back to a toast.
                Activity currentActivity = HGameAppManager.getInstance().currentResumeActivity();
                if (currentActivity == null) {
                    HGameToastUtils.showShort(errorMsg);
                } else {
                    UtilsTransActivity.start(currentActivity, new SdkNoticeDelegate(1, errorMsg, null, null));
                }
                break;

            // Only this branch honours showToast. Parse errors (-2) and unknown errors (-3) from
            // onSuccess also end up here.
            default:
                if (showToast) {
                    HGameToastUtils.showShort(error.message);
                }
        }
    }

    /**
     * 标准化的错误回调入口
     * (Internal logic to handle unified error interception before notifying subclasses)
     */
    public final void onFailure(ApiError error) {
        onApiRequestFail(error);
    }

    /**
     * 标准化的成功回调入口
     * (Parses the response and forwards it to the data-specific implementation)
     */
    public final void onSuccess(String response) {
        // An exception thrown by onApiRequestSuccessed is only printed, so it never triggers
        // onFailure. Only parse failures do.
        try {
            T data = handlerDataParse(response);
            try {
                onApiRequestSuccessed(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // JSONException maps to -2; anything else thrown while parsing maps to -3.
            if (e instanceof JSONException) {
                onFailure(new ApiError(-2, "解析错误"));
            } else {
                onFailure(new ApiError(-3, "未知错误"));
            }
        }
    }

    /**
     * 解析数据逻辑接口
     * (Must be implemented by subclasses to parse the standard response JSON)
     */
    public abstract T handlerDataParse(String response) throws JSONException;

    public ApiCallback() {
        this.showToast = true;
    }
}
