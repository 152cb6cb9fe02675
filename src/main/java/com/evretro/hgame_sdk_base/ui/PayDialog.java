/*
 * Shows a pay dialog that lists an order's fields as plain text and offers two outcome views. The
 * constructor stores the order data, and getLayoutName names the layout. bindViews looks up three
 * text views in the given root by name and fills the message from orderInfo. It then wires the two
 * outcome views to PayFailClickListener and PaySuccessClickListener.
 */
package com.evretro.hgame_sdk_base.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evretro.hgame_sdk_base.entity.HGameOrderInfo;
import com.evretro.hgame_sdk_base.entity.HGameSdkOrder;
import com.evretro.hgame_sdk_base.js.activity.ViewFinder;

public final class PayDialog extends BaseDialog {

    public final HGameOrderInfo orderInfo;
    public final HGameSdkOrder sdkOrder;

    public TextView messageView;
    public TextView errorView;
    public TextView successView;

    public PayDialog(Context context, HGameOrderInfo orderInfo, HGameSdkOrder sdkOrder) {
        super(context);
        this.orderInfo = orderInfo;
        this.sdkOrder = sdkOrder;
    }

    @Override
    public final String getLayoutName() {
        return "hgame_dialog_pay";
    }

    @Override
    public final void bindViews(View rootView) {
        this.cancelOnOutside = false;
        messageView = (TextView) ViewFinder.findViewByName(rootView, "tv_pay_message");
        errorView = (TextView) ViewFinder.findViewByName(rootView, "tv_pay_error");
        successView = (TextView) ViewFinder.findViewByName(rootView, "tv_pay_success");

        String developerOrder = orderInfo.getDeveloperOrder();
        String productName = orderInfo.getProductName();
        String productId = orderInfo.getProductId();
        String productDesc = orderInfo.getProductDesc();
        // The money value gets the unit 分 appended, so a value of 600 is shown as money:600分.
        String money = orderInfo.getMoney() + "分";
        String count = orderInfo.getCount();
        String quantifier = orderInfo.getQuantifier();
        String notifyUrl = orderInfo.getNotifyUrl();
        String developerPayload = orderInfo.getDeveloperPayload();

        // One key:value line per order field, each ending in a newline, the last one included. A
        // null field prints as the word null through string concatenation.
        messageView.setText("developerOrder:" + developerOrder + "\n"
                + "productName:" + productName + "\n"
                + "productId:" + productId + "\n"
                + "productDesc:" + productDesc + "\n"
                + "money:" + money + "\n"
                + "count:" + count + "\n"
                + "quantifier:" + quantifier + "\n"
                + "notifyUrl:" + notifyUrl + "\n"
                + "developerPayload:" + developerPayload + "\n"
        );

        // Both listeners receive this dialog instance rather than the individual views.
        errorView.setOnClickListener(new PayFailClickListener(this));
        successView.setOnClickListener(new PaySuccessClickListener(this));
    }

}
