/*
 * Builds a consent dialog whose message is made of styled segments, with optional tappable links
 * to a user agreement and a privacy policy, plus decline and accept buttons. bindViews finds three
 * text views by name and reads both link URLs from HGameExt's extras config. It assembles the
 * message through a RichTextBuilder and hands the buttons to DisagreeListener and AgreeListener.
 * The binding action given to the constructor is kept for AgreeListener to run on accept.
 */
package com.evretro.hgame_sdk_base.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.evretro.hgame_sdk_base.command.HGameBindingAction;
import com.evretro.hgame_sdk_base.js.activity.ViewFinder;
import com.evretro.hgame_sdk_base.manage.HGameExt;
import com.evretro.hgame_sdk_base.utils.RichTextBuilder;

public final class PrivacyDialog extends BaseDialog {

    public final HGameBindingAction bindingAction;

    public TextView messageView;
    public TextView cancelView;
    public TextView confirmView;

    public PrivacyDialog(Context context, HGameBindingAction bindingAction) {
        super(context);
        this.bindingAction = bindingAction;
    }

    @Override
    public final String getLayoutName() {
        return "hgame_dialog_privacy";
    }

    @Override
    public final void bindViews(View rootView) {
        this.cancelOnOutside = false;
        messageView = (TextView) ViewFinder.findViewByName(rootView, "tv_msg");
        cancelView = (TextView) ViewFinder.findViewByName(rootView, "tv_cancel");
        confirmView = (TextView) ViewFinder.findViewByName(rootView, "tv_confirm");

        String privacyUrl = HGameExt.getInstance().getExtrasConfig("hgame_privacy_browser_url");
        String userUrl = HGameExt.getInstance().getExtrasConfig("hgame_user_browser_url");
        // 每段文字开始前先提交上一段的样式
        RichTextBuilder builder = new RichTextBuilder();
        builder.flush();
        builder.tagType = 0;
        builder.text = "亲爱的玩家，我们非常重视您的个人信息与隐私保护。为了更好的保障您的个人权益，在使用我们的产品及服务前，请您务必打开链接并谨慎阅读";

        // A link segment is added only when its URL is non-empty. With both URLs empty, the
        // message is just the opening sentence followed by the closing one.
        if (!TextUtils.isEmpty(userUrl)) {
            builder.flush();
            builder.tagType = 0;
            builder.text = "【用户协议】";
            builder.foregroundColor = Color.parseColor("#ffE6AF7A");
            builder.clickSpan = new UserAgreementSpan(this, userUrl);
        }

        if (!TextUtils.isEmpty(privacyUrl)) {
            builder.flush();
            builder.tagType = 0;
            builder.text = "【隐私政策】";
            builder.foregroundColor = Color.parseColor("#ffE6AF7A");
            builder.clickSpan = new PrivacyPolicySpan(this, privacyUrl);
        }
        builder.flush();
        builder.tagType = 0;
        builder.text = "的全部内容，同意并接受全部条款后方可使用我们提供的产品及服务。";

        // This last commit is needed. Without it the closing sentence never reaches buffer.
        builder.flush();
        builder.disabled = true;
        messageView.setText(builder.buffer);
        // LinkMovementMethod lets taps on the link segments reach their clickable spans. Without
        // it the links would be drawn but taps on them would not trigger onClick.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        // Decline goes to DisagreeListener and accept to AgreeListener; both dismiss this dialog
        // before acting.
        cancelView.setOnClickListener(new DisagreeListener(this));
        confirmView.setOnClickListener(new AgreeListener(this));
    }

}
