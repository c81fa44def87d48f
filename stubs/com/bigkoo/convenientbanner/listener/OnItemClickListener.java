// Stands in for the unserved banner library's OnItemClickListener.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
