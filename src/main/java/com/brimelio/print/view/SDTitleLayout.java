/*
 * Builds a white title bar entirely in code. init creates the back text, the logo, the centred
 * title and the right image, gives each a generated id and places them with RelativeLayout rules.
 * The setters change these children afterwards. Clicks on the right image pass through a flag to a
 * stored listener, and the back text closes whichever Activity the view's context wraps.
 */
package com.brimelio.print.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面顶部标题栏：左侧返回按钮（点击关闭所在 Activity）与 logo，居中标题，右侧图片按钮。
 * 子控件在代码里创建，布局文件只需放置本控件。
 */
public class SDTitleLayout extends RelativeLayout {

    public TextView backView;
    public ImageView logoView;
    public TextView titleView;
    public ImageView rightImageView;
    public boolean rightImageClickable = false;
    public View.OnClickListener rightImageClickListener;

    public SDTitleLayout(Context context) {
        this(context, null);
    }

    public SDTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors build the children, so the bar works the same whether inflated from
        // XML or created in code.
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(dp(48));

        backView = new TextView(context);
        // Generated ids are needed because the logo's END_OF rule refers to backView by id.
        backView.setId(View.generateViewId());
        // The back button is a text glyph, so it needs no drawable resource.
        backView.setText("\u2039");
        backView.setTextColor(Color.BLACK);
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        backView.setGravity(Gravity.CENTER);
        backView.setPadding(dp(14), 0, dp(14), 0);
        backView.setContentDescription("back");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may be a wrapper, such as a theme wrapper around the
                // Activity; findActivity unwraps it.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_START);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        // The logo is the application's own icon, hidden until setLogVisible shows it.
        logoView = new ImageView(context);
        logoView.setId(View.generateViewId());
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // An icon of 0 means the application declares no icon, and the image is then left empty.
        int icon = context.getApplicationInfo().icon;
        if (icon != 0) {
            logoView.setImageResource(icon);
        }
        logoView.setVisibility(View.GONE);
        LayoutParams logoParams = new LayoutParams(dp(32), dp(32));
        // Places the logo just after the back button in the layout direction, 12dp away from it.
        logoParams.addRule(END_OF, backView.getId());
        logoParams.addRule(CENTER_VERTICAL);
        logoParams.setMarginStart(dp(12));
        addView(logoView, logoParams);

        titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // Computed once from the display width. Subtracting 120dp keeps 60dp free on each side for
        // the back and right buttons; a 360dp-wide screen, for example, allows 240dp.
        titleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(120));
        addView(titleView, titleParams);

        // Hidden until setRightImage gives it a picture.
        rightImageView = new ImageView(context);
        rightImageView.setId(View.generateViewId());
        rightImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightImageView.setPadding(dp(14), 0, dp(14), 0);
        rightImageView.setVisibility(View.GONE);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the flag and a listener are required. The image still takes the click, so
                // nothing behind it receives the click.
                if (rightImageClickable && rightImageClickListener != null) {
                    rightImageClickListener.onClick(v);
                }
            }
        });
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightImageView, rightParams);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setRightImage(int resId) {
        rightImageView.setImageResource(resId);
        // Giving an image also shows the view, which starts as GONE.
        rightImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Clicks on the right image reach the listener only while this is true; it starts false.
     */
    public void setRightImageClickable(boolean clickable) {
        rightImageClickable = clickable;
    }

    public void setRightImageClickListener(View.OnClickListener listener) {
        rightImageClickListener = listener;
    }

    /** View.VISIBLE, View.INVISIBLE or View.GONE for the back button. */
    public void setLeftBackViewVisible(int visibility) {
        backView.setVisibility(visibility);
    }

    /** View.VISIBLE, View.INVISIBLE or View.GONE for the logo. */
    public void setLogoVisible(int visibility) {
        logoView.setVisibility(visibility);
    }

    /**
     * Lays the bar out again after its parts were shown, hidden or changed.
     */
    public void update() {
        // requestLayout measures the bar again after size changes, and invalidate redraws it.
        requestLayout();
        invalidate();
    }

    private int dp(float value) {
        // The cast truncates toward zero: 14dp at density 2.75 is 38.5 px and becomes 38.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static Activity findActivity(Context context) {
        // Walks the base contexts until it finds an Activity. A chain that ends in a non-wrapper
        // context, such as the application's, gives null, and the back click then does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
