/*
 * A round debug button that the user can drag around its parent and tap to open the debug menu. A
 * touch that moves more than the drag slop of 6dp from where it went down becomes a drag, and the
 * view follows it, clamped inside the parent. A release without a drag counts as a click and opens
 * DebugMenuDialog with the host from the button's FloatClickHandler. The touch state lives in the
 * public fields and is reset on each ACTION_DOWN.
 */
package com.evretro.hgame_sdk_base.default_imp.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可拖拽的调试悬浮视图
 */
public class HGameDebugFloatView extends AppCompatTextView {

    private static final int COLOR_FILL = Color.rgb(0x14, 0x94, 0xe0);
    private static final int COLOR_TEXT = Color.WHITE;
    private static final String LABEL_BASE = "HGAME";
    private static final int TEXT_SP = 12;
    private static final int DRAG_SLOP_DP = 6;

    /**
     * The attach task sets this and detach clears it; onTouchEvent requires it to be a
     * FloatClickHandler.
     */
    public FloatClickListener clickListener;

    /**
     * These hold the raw screen coordinates of the down event; raw values are used because the
     * view itself moves during a drag.
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * This is the view's position when the touch started; each drag target is this position plus
     * the finger's total offset.
     */
    public float viewStartX;
    public float viewStartY;
    public boolean dragging;

    public HGameDebugFloatView(Context context) {
        super(context);
        setText(LABEL_BASE);
        setTextColor(COLOR_TEXT);
        setTextSize(TEXT_SP);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // The elevation reuses the slop pixel value; for example, 6dp at density 3 is 18 px.
        setElevation(dragSlop());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(COLOR_FILL);
        bg.setShape(GradientDrawable.OVAL);
        setBackground(bg);
    }

    /** 将左上角坐标限制在父容器可见范围内 */
    public final void moveWithinParent(float targetX, float targetY) {
        ViewParent parent = getParent();
        // A view that is not yet attached to a view parent has nothing to clamp against, so its
        // position is left unchanged.
        if (!(parent instanceof View)) return;
        View parentView = (View) parent;
        // These upper bounds keep the whole view inside the parent, and they drop to 0 when the
        // parent is smaller than the view. For example, with a parent of 1080 px and a view of 154
        // px, maxX is 926, so a target of 1000 becomes 926 and a target of -20 becomes 0.
        float maxX = Math.max(0, parentView.getWidth() - getWidth());
        float maxY = Math.max(0, parentView.getHeight() - getHeight());
        setX(Math.max(0, Math.min(targetX, maxX)));
        setY(Math.max(0, Math.min(targetY, maxY)));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                viewStartX = getX();
                viewStartY = getY();
                dragging = false;
                consumed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float distanceX = event.getRawX() - touchDownX;
                float distanceY = event.getRawY() - touchDownY;
                // Once the offset passes the slop on either axis, dragging stays true for the rest
                // of the gesture, even if the finger comes back.
                if (Math.abs(distanceX) > dragSlop() || Math.abs(distanceY) > dragSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    // The target is the start position plus the total offset; for example, a start
                    // of 100 with the finger moved +40 gives 140 before clamping.
                    moveWithinParent(viewStartX + distanceX, viewStartY + distanceY);
                }
                consumed = true;
                break;
            case MotionEvent.ACTION_UP:
                // Only a gesture that never became a drag opens the menu; releasing after a drag
                // does nothing.
                if (!dragging) {
                    FloatClickListener listener = clickListener;
                    if (listener != null) {
                        // 点击时以宿主打开调试菜单
                        FloatClickHandler handler = (FloatClickHandler) listener;
                        DebugHost host = handler.controller.host;
                        // A null host, as before init sets one, means the tap is ignored.
                        if (host != null) {
                            DebugMenuDialog.show(handler.activity, host);
                        }
                    }
                }
                consumed = true;
                break;
            // A cancel ends the gesture without a click; the drag flag is reset on the next down
            // event.
            case MotionEvent.ACTION_CANCEL:
                consumed = true;
                break;
            default:
                // Other actions, such as extra pointers, go to the default TextView handling.
                consumed = super.onTouchEvent(event);
                break;
        }
        return consumed;
    }

    public void setOnFloatClickListener(FloatClickListener listener) {
        clickListener = listener;
    }

    /** 拖拽判定起点距离，区分拖拽与点击 */
    public final int dragSlop() {
        // This returns the slop in pixels; for example, density 2.75 gives round(16.5) = 17 px.
        return Math.round(DRAG_SLOP_DP * getResources().getDisplayMetrics().density);
    }
}
