/*
 * Draws a two-state toggle as a rounded track with a round white thumb. The state changes only
 * through setChecked, which redraws only when the value actually differs, and onDraw reads that
 * flag each frame to pick the track color and the side of the thumb. onMeasure asks for a default
 * size in dp plus padding, and dp converts through the display density.
 */
package com.brimelio.print.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 开关控件。点击不会自己切换，只有 setChecked 改变状态（页面先切换再请求服务器，失败再切回）。
 * 打开：绿色轨道、滑块在右；关闭：灰色轨道、滑块在左。
 */
public class SKSwitchView extends View {

    public static final int COLOR_ON = 0xFF4CD964;
    public static final int COLOR_OFF = 0xFFE5E5E5;

    public boolean checked = false;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public SKSwitchView(Context context) {
        this(context, null);
    }

    public SKSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the default when the parent leaves the size open and obeys an exact or
        // at-most limit otherwise; at density 2 the default width is 102 px plus the horizontal
        // padding.
        int width = resolveSize(dp(51) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(dp(31) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Skips drawing when padding leaves no room, before a radius is derived from a
        // non-positive height.
        if (right <= left || height <= 0) {
            return;
        }
        float radius = height / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        float inset = dp(2);
        float thumbRadius = radius - inset;
        // The track ends are half-circles of radius height/2, so the thumb center sits one radius
        // in from either end, and the dp(2) inset leaves a ring of track around it; e.g. a 62 px
        // tall track at density 2 gives radius 31 and a 27 px thumb.
        float cx = checked ? right - radius : left + radius;
        float cy = top + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, thumbRadius, paint);
    }

    /**
     * Converts dp to pixels for this view's display and truncates, e.g. 51 dp at density 1.5 is
     * 76.5, giving 76.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
