// Stand-in for the StandOut floating-window library's window: the frame that holds one window's view and moves it.
package ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import flags.WindowFlags;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

public class WindowView extends FrameLayout {

    public final int id;
    public final Bundle data = new Bundle();

    private final StandOutWindow owner;
    private StandOutLayoutParams params;

    // Raw touch position the window has followed so far, and whether the touch became a drag.
    private float lastX;
    private float lastY;
    private boolean dragging;

    public WindowView(StandOutWindow owner, int id) {
        super(owner);
        this.owner = owner;
        this.id = id;
    }

    @Override
    public StandOutLayoutParams getLayoutParams() {
        return params;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams instanceof StandOutLayoutParams) {
            params = (StandOutLayoutParams) layoutParams;
        }
        super.setLayoutParams(layoutParams);
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    /**
     * Sees every touch on the window before its children do. With FLAG_BODY_MOVE_ENABLE the
     * window's x and y follow the finger once it moved past the touch slop, and the owner's
     * onMove sees the touch; the owner's onTouchBody sees every touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (params != null && (owner.getFlags(id) & WindowFlags.FLAG_BODY_MOVE_ENABLE) != 0) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = false;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                int dx = Math.round(event.getRawX() - lastX);
                int dy = Math.round(event.getRawY() - lastY);
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    dragging = true;
                    params.x += dx;
                    params.y += dy;
                    lastX += dx;
                    lastY += dy;
                    owner.updateViewLayout(id, params);
                }
            }
            owner.onMove(id, this, this, event);
        }
        owner.onTouchBody(id, this, this, event);
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (owner.getWindow(id) == this) {
            owner.onFocusChange(id, this, hasWindowFocus);
        }
    }
}
