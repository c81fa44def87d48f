/*
 * Shows an input dialog filled with a device's current name and, when a changed name is confirmed,
 * sends the rename through PrintApi.updateDeviceName. Only after the server accepts it does the
 * given TextView show the new name, and an event can optionally be posted for other subscribers.
 */
package data.remote;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.dialog.CustomDialog;
import app.network.ApiObserver;
import util.toast.ToastUtils;
import ui.listener.Option;
import ui.listener.ThrottledClickListener;
import util.common.ObjectUtils;

public class NameEditDialog {

    /**
     * 弹出重命名dialog
     */
    public static void showRenameDialog(String pid,TextView tv,boolean isNeedNotify,Context context) {
        // The old name is read from the label itself, so the label must already show the device's
        // current name.
        String oldName = tv.getText().toString();
        CustomDialog dialog = new CustomDialog(context)
                .setInputText(oldName);
        dialog.setPositiveButton(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        String newName = dialog.getInputText();
                        // An unchanged name returns without dismissing, so the dialog stays open.
                        // A blank name does the same after a toast.
                        if (oldName.equals(newName)) {
                            return;
                        }
                        if (ObjectUtils.isBlank(newName)) {
                            ToastUtils.show("名称不能为空!");
                            return;
                        }
                        // The dialog closes before the request is sent. A refused rename then
                        // leaves only the toast from PrintApi and the old label text.
                        dialog.dismissDialog();
                        PrintApi.updateDeviceName(pid, newName,new ApiObserver<Object>() {
                            @Override
                            public void onData(Object o) {
                                super.onData(o);
                                tv.setText(newName);
                                ToastUtils.show("名称修改成功!");
                                if (isNeedNotify) {
                                    // Only callers that pass isNeedNotify post the change on the
                                    // default EventBus. Other callers just update their own label.
                                    EventBus.getDefault().post(new Option("MESSAGE_PRINT_MODIFY"));
                                }
                            }
                        });
                    }
                });
        dialog.startCountdown();
    }
}
