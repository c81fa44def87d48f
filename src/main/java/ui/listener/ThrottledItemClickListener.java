/*
 * Callback for a list item click, given the clicked view and its position.
 */
package ui.listener;

import android.view.View;

/**
 * 列表项点击回调。调用方（DayAdapter）在已经防抖的点击里调用它。
 */
public interface ThrottledItemClickListener {

    void onThrottledItemClick(View v, int position);
}
