// Stands in for the unserved banner library's Holder: binds one page view to its item.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * A plain class here, unlike the library's RecyclerView.ViewHolder.
 */
public abstract class Holder<T> {
    public final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
        initView(itemView);
    }

    /** Finds the page's child views; called from the constructor. */
    protected abstract void initView(View itemView);

    /** Shows the item on the page. */
    public abstract void updateUI(T data);
}
