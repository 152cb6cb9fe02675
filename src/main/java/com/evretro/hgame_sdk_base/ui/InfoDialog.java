/*
 * Confirmation dialog built from a DialogInfo. Its title and confirm labels are fixed; the
 * message, cancel text, colors, gravity and optional title size come from the info. The cancel and
 * confirm buttons get CancelClickListener and ConfirmClickListener, which read info.callback to
 * decide whether to also finish an activity.
 */
package com.evretro.hgame_sdk_base.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evretro.hgame_sdk_base.js.activity.ViewFinder;
import com.evretro.hgame_sdk_base.ui.info.DialogInfo;

public final class InfoDialog extends BaseDialog {

    /**
     * May be null; then bindViews leaves every view unbound and unstyled.
     */
    public final DialogInfo info;
    public TextView titleView;
    public TextView messageView;
    public TextView cancelView;
    public TextView confirmView;

    public InfoDialog(Context context, DialogInfo info) {
        super(context);
        this.info = info;
    }

    @Override
    public final void bindViews(View root) {
        // Forces wrap-content height, even over a value restored from the saved bundle, since
        // bindViews runs after the restore.
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (this.info == null) {
            return;
        }
        this.titleView = (TextView) ViewFinder.findViewByName(root, "tv_title");
        this.messageView = (TextView) ViewFinder.findViewByName(root, "tv_msg");
        this.cancelView = (TextView) ViewFinder.findViewByName(root, "tv_cancel");
        this.confirmView = (TextView) ViewFinder.findViewByName(root, "tv_confirm");
        // Set here, before BaseDialog builds the window attributes, so the info's dim and
        // cancelable values are the ones applied.
        this.dimAmount = this.info.dimAmount;
        this.cancelOnOutside = this.info.cancelable;
        this.titleView.setText("提示");
        this.messageView.setText(this.info.message);
        this.cancelView.setText(this.info.cancelText);
        this.confirmView.setText("确认");
        this.titleView.setTextColor(this.info.titleColor);
        this.messageView.setTextColor(this.info.contentColor);
        this.cancelView.setTextColor(this.info.cancelColor);
        this.confirmView.setTextColor(this.info.confirmColor);
        this.titleView.setGravity(this.info.gravity);
        this.messageView.setGravity(this.info.gravity);
        this.titleView.setTypeface(Typeface.DEFAULT);
        // Size in dp, applied only to the title and only when positive; zero keeps the layout's
        // size.
        if (this.info.textSize > 0) {
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.info.textSize);
        }

        this.titleView.setVisibility(View.VISIBLE);
        // An empty or null message or cancel text hides that view completely; the title and
        // confirm views are always shown.
        this.messageView.setVisibility(!TextUtils.isEmpty(this.info.message) ? View.VISIBLE : View.GONE);
        this.cancelView.setVisibility(!TextUtils.isEmpty(this.info.cancelText) ? View.VISIBLE : View.GONE);
        this.confirmView.setVisibility(View.VISIBLE);
        this.cancelView.setOnClickListener(new CancelClickListener(this));
        this.confirmView.setOnClickListener(new ConfirmClickListener(this));
    }

    @Override
    public final String getLayoutName() {
        return "hgame_dialog_info";
    }
}
