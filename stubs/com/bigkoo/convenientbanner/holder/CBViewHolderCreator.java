// Stands in for the unserved banner library's CBViewHolderCreator: makes one holder per page.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    /** Wraps a page view inflated from {@link #getLayoutId()}. */
    Holder createHolder(View itemView);

    /** Layout inflated for each page. */
    int getLayoutId();
}
