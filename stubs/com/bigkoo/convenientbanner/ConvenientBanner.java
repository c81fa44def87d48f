// Stands in for the unserved banner library's ConvenientBanner: shows one page at a time, switched
// by a horizontal swipe, with indicator dots; a tap reports the shown page's position.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    private final FrameLayout pages;
    private final LinearLayout dots;
    private final int touchSlop;
    private int[] indicatorIds;
    private int current;
    private OnItemClickListener onItemClickListener;
    private float downX;
    private boolean dragging;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Replaces the pages: one holder per item, each bound at once. The first page is shown.
     */
    @SuppressWarnings("unchecked")
    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> data) {
        pages.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Every page is inflated and bound here at once and stays attached, while the library's
        // adapter binds pages only as they scroll into view.
        for (T item : data) {
            View page = inflater.inflate(creator.getLayoutId(), pages, false);
            Holder<T> holder = creator.createHolder(page);
            holder.updateUI(item);
            pages.addView(page);
        }
        current = 0;
        if (indicatorIds != null) setPageIndicator(indicatorIds);
        showPage(0);
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        dots.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * One dot per page: ids[0] for the other pages, ids[1] for the page shown.
     */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        dots.removeAllViews();
        for (int i = 0; i < pages.getChildCount(); i++) {
            dots.addView(new ImageView(getContext()));
        }
        showPage(current);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    /** Shows page {@code position} (wrapping round at both ends) and marks its dot. */
    private void showPage(int position) {
        // Pages swap by visibility with no sliding animation, where the library scrolls between
        // them, and this stub has no automatic turning.
        int count = pages.getChildCount();
        if (count == 0) return;
        current = ((position % count) + count) % count;
        for (int i = 0; i < count; i++) {
            // The other pages stay laid out (INVISIBLE), so images can load into them.
            pages.getChildAt(i).setVisibility(i == current ? View.VISIBLE : View.INVISIBLE);
        }
        if (indicatorIds == null) return;
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (onItemClickListener != null && pages.getChildCount() > 0) {
            onItemClickListener.onItemClick(current);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    /** A horizontal swipe turns the page (left: next, right: previous); a tap is a click. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    showPage(ev.getX() < downX ? current + 1 : current - 1);
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
