/*
 * Binds rule items to list rows: the start and recovery times, a repeat label chosen from the
 * repeat type, a delete checkbox shown only in edit mode, and an on/off switch. Tapping the switch
 * flips the rule's status between 1 and 2 in place and saves the whole rule through PrintApi.
 * Success redraws the list, and a reported message flips the status back.
 */
package com.brimelio.print.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brimelio.print.R;
import com.brimelio.print.model.RuleBean;

import data.remote.PrintApi;
import app.network.ApiObserver;
import ui.listener.ThrottledClickListener;

public class NetSetAdapter extends BaseQuickAdapter<RuleBean, BaseViewHolder> {
    /**
     * When true, every row shows its delete checkbox. Change it through setEditable so the rows
     * are rebound.
     */
    public boolean editable;

    public NetSetAdapter() {
        super(R.layout.item_netset);
    }

    /**
     * 设置可删除
     *
     * @param delAble 可删除
     */
    public void setEditable(boolean delAble) {
        this.editable = delAble;
        // Rebinds all rows, because each checkbox's visibility depends on this flag.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, RuleBean rule) {
        // Checkbox selection mirrors the rule's del flag, and this adapter never changes that
        // flag.
        helper.getView(R.id.iv_check).setSelected(rule.isDel());
        helper.getView(R.id.iv_check).setVisibility(editable ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_time, rule.getStartTime());
        helper.setText(R.id.tv_recover_time, rule.getRecoverStartTime());
        TextView textView = helper.getView(R.id.tv_day);

        // Repeat types 1 to 4 get a label. Any other value clears the text, so a recycled row
        // doesn't keep an old label.
        switch (rule.getRepeatType()) {
            case 1:
                textView.setText("单次");
                break;
            case 2:
                textView.setText("每天");
                break;
            case 3:
                textView.setText("每月");
                break;
            case 4:
                textView.setText("自定义");
                break;
            default:
                helper.setText(R.id.tv_day, "");
                break;
        }
        helper.getView(R.id.iv_switch).setVisibility(View.VISIBLE);
        helper.getView(R.id.iv_status2).setVisibility(View.GONE);
        // Status 1 shows the switch as selected (on), and any other value shows it off.
        helper.getView(R.id.iv_switch).setSelected(rule.getStatus() == 1);
        helper.getView(R.id.iv_switch).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // The status changes in place before the request, and only onData redraws the
                // list; a failed save flips it back.
                rule.setStatus(rule.getStatus() == 1 ? 2 : 1);
                PrintApi.saveRule(rule, new ApiObserver<Object>() {
                    @Override
                    public void onData(Object o) {
                        super.onData(o);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void showMessage(String message) {
                        super.showMessage(message);
                        // Undoes the change with the same toggle, so 2 goes back to 1. Reverting
                        // the model is enough, because the switch view was never updated before
                        // the request.
                        rule.setStatus(rule.getStatus() == 1 ? 2 : 1);
                    }
                });
            }
        });
    }
}
