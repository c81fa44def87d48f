/*
 * Binds device items to list rows. The status icon, edit icon and title are marked selected when
 * status is 1, and the device is labelled online or offline. The title shows the device number, or
 * the serial number when that is blank. The edit icon opens a rename dialog for the item's id on
 * the top activity.
 */
package com.brimelio.print.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brimelio.print.R;
import com.brimelio.print.model.PrintInfoBean;

import data.remote.NameEditDialog;
import ui.listener.ThrottledClickListener;
import util.common.ObjectUtils;

public class PrintAdapter extends BaseQuickAdapter<PrintInfoBean, BaseViewHolder> {
    public PrintAdapter() {
        super(R.layout.item_print);
    }

    @Override
    public void convert(BaseViewHolder helper, PrintInfoBean info) {

        // Any status other than 1 counts as offline.
        boolean online = info.getStatus() == 1;
        helper.getView(R.id.iv_status).setSelected(online);
        helper.setText(R.id.tv_status, online ? "设备在线" : "设备离线");
        helper.getView(R.id.iv_edit).setSelected(online);
        helper.getView(R.id.title).setSelected(online);
        // Uses the serial number when the device number is blank.
        helper.setText(R.id.title,
                ObjectUtils.isBlank(info.getDeviceNumber()) ? info.getSerialNumber() : info.getDeviceNumber());
        helper.getView(R.id.iv_edit).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // The dialog gets the item's id, this row's title view, false, and the activity
                // currently on top of the stack.
                NameEditDialog.showRenameDialog(
                        info.getId(),
                        helper.getView(R.id.title),
                        false, com.blankj.utilcode.util.ActivityUtils.getTopActivity()
                );
            }
        });

    }
}
