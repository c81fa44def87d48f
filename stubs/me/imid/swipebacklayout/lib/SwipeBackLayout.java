// Stands in for the unserved swipe-back library's SwipeBackLayout: a FrameLayout that holds the
// activity's content and finishes the activity when a drag from the left edge goes far enough.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Only the left edge is tracked and no shadow is drawn, unlike the library, which can track other
 * edges and shades beside the content.
 */
public class SwipeBackLayout extends FrameLayout {
    /** A drag must start within this many dp of the left edge. */
    private static final int EDGE_DP = 20;
    /** Part of the width the content must be dragged past for the activity to finish. */
    private static final float FINISH_FRACTION = 0.3f;

    private final int edgeSize;
    private final int touchSlop;
    private Activity activity;
    private View content;
    private boolean enableGesture = true;
    private boolean tracking;
    private boolean dragging;
    private float downX;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * Moves the decor view's content into this layout, which then takes its place in the decor.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) && dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    /** Follows a drag that began at the left edge; returns whether this layout is tracking it. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = enableGesture && content != null && ev.getX() <= edgeSize;
                dragging = false;
                downX = ev.getX();
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) return false;
                float dx = Math.max(0, ev.getX() - downX);
                if (!dragging && dx > touchSlop) {
                    dragging = true;
                }
                if (dragging) content.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) return false;
                tracking = false;
                boolean finish = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && ev.getX() - downX > Math.max(getWidth() * FINISH_FRACTION, touchSlop);
                dragging = false;
                // The activity finishes at once and a short drag snaps back unanimated; the
                // library slides the content off or back first, and a fling also finishes.
                if (finish) {
                    activity.finish();
                } else {
                    content.setTranslationX(0);
                }
                return true;
            default:
                return tracking;
        }
    }
}
