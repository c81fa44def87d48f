/*
 * Binds day items to list rows, showing the day text and marking the check icon selected from the
 * item's sel flag. It doesn't handle clicks or change the items.
 */
package com.brimelio.print.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brimelio.print.R;
import com.brimelio.print.model.DayBean;

public class WeekAdapter extends BaseQuickAdapter<DayBean, BaseViewHolder> {

    public WeekAdapter() {
        super(R.layout.item_week);
    }

    @Override
    public void convert(BaseViewHolder helper, DayBean dayBean) {
        ((TextView)helper.getView(R.id.tv_text)).setText(dayBean.getDay());
        helper.getView(R.id.iv_check).setSelected(dayBean.isSel());
    }
}
