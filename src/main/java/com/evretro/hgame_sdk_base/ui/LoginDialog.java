/*
 * Login dialog from the hgame_dialog_login layout with an account field and two buttons.
 * tv_success reports login success with the typed account through LoginConfirmClickListener;
 * tv_error reports failure through LoginFailClickListener.
 */
package com.evretro.hgame_sdk_base.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evretro.hgame_sdk_base.js.activity.ViewFinder;
import com.evretro.hgame_sdk_base.manage.HGameExt;

public final class LoginDialog extends BaseDialog {

    /**
     * Read by LoginConfirmClickListener when the success button is tapped.
     */
    public EditText accountInput;
    public TextView errorView;
    public TextView successView;
    public TextView versionView;

    public LoginDialog(Context context) {
        super(context);
    }

    @Override
    public final void bindViews(View root) {
        this.accountInput = (EditText) ViewFinder.findViewByName(root, "et_account");
        EditText passwordInput = (EditText) ViewFinder.findViewByName(root, "et_pwd");
        this.errorView = (TextView) ViewFinder.findViewByName(root, "tv_error");
        this.successView = (TextView) ViewFinder.findViewByName(root, "tv_success");
        this.versionView = (TextView) ViewFinder.findViewByName(root, "tv_version");
        // The label is v plus convertStr's result for the hgame_sdk_version extras value, with
        // 1.0.0 as its second argument.
        String version = HGameExt.getInstance()
                .convertStr(HGameExt.getInstance().getExtrasConfig("hgame_sdk_version"), "1.0.0");
        this.versionView.setText("v" + version);
        this.errorView.setOnClickListener(new LoginFailClickListener(this));
        this.successView.setOnClickListener(new LoginConfirmClickListener(this));
    }

    @Override
    public final String getLayoutName() {
        return "hgame_dialog_login";
    }
}
