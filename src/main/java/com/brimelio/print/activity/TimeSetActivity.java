/*
 * Edits the time rule for one device, made of a start time, a recovery time and a repeat mode, all
 * kept in the shared rule object of RuleCache. The time rows open a picker that writes straight
 * into that rule. The repeat row opens the repeat screen, whose confirm event arrives through
 * onMessageEvent. updateTimeViews redraws the rows from the rule and enables confirm once all
 * three values are set. Confirm checks that recovery comes after start, stamps the device id and
 * status, saves the rule to the server and announces the change before closing.
 */
package com.brimelio.print.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimelio.print.R;
import com.brimelio.print.activity.base.BaseActivity;
import com.brimelio.print.model.RuleBean;
import com.brimelio.print.view.SDTitleLayout;

import data.remote.PrintApi;
import data.remote.RuleCache;
import ui.listener.Option;
import ui.listener.ResultCallback;
import ui.listener.ThrottledClickListener;
import app.navigation.RouteNavigator;
import app.network.ApiObserver;
import util.toast.ToastUtils;
import util.common.ObjectUtils;
import util.common.TimePickerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/main/TimeSetActivity")
public class TimeSetActivity extends BaseActivity {

    public SDTitleLayout titleLayout;
    public RelativeLayout startTimeLayout;
    public TextView startTimeView;
    public RelativeLayout recoverTimeLayout;
    public TextView recoverTimeView;
    public RelativeLayout repeatLayout;
    public TextView repeatView;
    public TextView confirmView;

    /**
     * Filled from the "deviceId" intent extra by the generated injector; it is passed on to the
     * repeat screen and written into the rule on confirm.
     */
    @Autowired
    public String deviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so that the "MESSAGE_TIME_MODIFY" event from the repeat screen is
        // received; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setSwipeBackGesture(true, false);
        setStatusBarDark();
        setContentView(R.layout.activity_time_set);
        // Creates an empty rule when none is cached, because initViews and updateTimeViews read
        // the rule without null checks.
        if (ObjectUtils.isEmpty(RuleCache.getInstance().getRuleBean())) {
            RuleCache.getInstance().createRuleBean();
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only "MESSAGE_TIME_MODIFY" is handled: the rows are redrawn and the change is re-posted as
     * "MESSAGE_RULE_MODIFY"; any other label is ignored.
     */
    @Subscribe
    public void onMessageEvent(Option option) {
        switch (option.getLabel()) {
            case "MESSAGE_TIME_MODIFY":
                updateTimeViews();
                EventBus.getDefault().post(new Option("MESSAGE_RULE_MODIFY"));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every return to the screen, which also covers coming back from the repeat
        // screen.
        updateTimeViews();
    }

    public final void initViews() {
        titleLayout = findViewById(R.id.title_layout);
        confirmView = findViewById(R.id.confirm_id);
        titleLayout.setTitle("设置时间");
        startTimeLayout = findViewById(R.id.layout_set_start_time);
        startTimeView = startTimeLayout.findViewById(R.id.text_value);
        TextView startTimeLabel = startTimeLayout.findViewById(R.id.text_title);
        startTimeLabel.setText("断网时间");

        recoverTimeLayout = findViewById(R.id.layout_recover_time);
        recoverTimeView = recoverTimeLayout.findViewById(R.id.text_value);
        TextView recoverTimeLabel = recoverTimeLayout.findViewById(R.id.text_title);
        recoverTimeLabel.setText("恢复时间");

        repeatLayout = findViewById(R.id.layout_repeat);
        repeatView = repeatLayout.findViewById(R.id.text_value);
        TextView repeatLabel = repeatLayout.findViewById(R.id.text_title);
        repeatLabel.setText("重复方式");
        // Called before the click listeners are set, so confirm starts disabled unless the cached
        // rule is already complete.
        updateTimeViews();

        startTimeLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                RuleBean bean = RuleCache.getInstance().getRuleBean();
                TimePickerHelper.showTimePicker(TimeSetActivity.this, bean.getStartTime(), new ResultCallback<String>() {
                    @Override
                    public void onResult(String data) {
                        // The picked time goes straight into the cached rule rather than a local
                        // copy, so the rule keeps it even when confirm is never pressed.
                        RuleCache.getInstance().getRuleBean().setStartTime(data);
                        startTimeView.setText(data);
                        // Re-checks whether all three values are now set, which enables confirm.
                        updateTimeViews();
                    }
                });
            }
        });

        recoverTimeLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                RuleBean bean = RuleCache.getInstance().getRuleBean();
                TimePickerHelper.showTimePicker(TimeSetActivity.this, bean.getRecoverStartTime(), new ResultCallback<String>() {
                    @Override
                    public void onResult(String data) {
                        RuleCache.getInstance().getRuleBean().setRecoverStartTime(data);
                        recoverTimeView.setText(data);
                        updateTimeViews();
                    }
                });
            }
        });

        repeatLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                RouteNavigator.navigateToRepeatType(deviceId);
            }
        });

        confirmView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (confirmView.isSelected()) {
                    // The times are compared as strings, which matches clock order when both are
                    // zero-padded like "HH:mm". A start of "22:00" with a recovery of "06:00"
                    // gives a negative result and is rejected, and equal times are rejected too.
                    if (RuleCache.getInstance().getRuleBean().getRecoverStartTime().compareTo(RuleCache.getInstance().getRuleBean().getStartTime()) <= 0) {
                        ToastUtils.show("恢复时间要大于断网时间");
                        return;
                    }
                    // The device id and status are written into the cached rule just before it is
                    // sent.
                    RuleCache.getInstance().getRuleBean().setDeviceId(deviceId);
                    RuleCache.getInstance().getRuleBean().setStatus(1);
                    PrintApi.saveRule(RuleCache.getInstance().getRuleBean(), new ApiObserver<Object>() {
                        @Override
                        public void onData(Object data) {
                            super.onData(data);
                            // Posted only after the save reaches onData, then the screen closes;
                            // the edited rule stays in RuleCache.
                            EventBus.getDefault().post(new Option("MESSAGE_RULE_MODIFY"));
                            finish();
                        }
                    });
                }
            }
        });

    }

    /**
     * Recomputes confirm from scratch on each call: it is cleared first, then selected only when
     * both times are non-empty and the repeat type is above 0. Empty values leave the row's
     * previous text untouched.
     */
    public final void updateTimeViews() {
        RuleBean bean = RuleCache.getInstance().getRuleBean();

        confirmView.setSelected(false);
        if (ObjectUtils.isNotEmpty(bean.getStartTime()) &&
                ObjectUtils.isNotEmpty(bean.getRecoverStartTime()) &&
                bean.getRepeatType() > 0) {
            confirmView.setSelected(true);
        }

        if (ObjectUtils.isNotEmpty(bean.getStartTime())) {
            startTimeView.setText(bean.getStartTime());
        }

        if (ObjectUtils.isNotEmpty(bean.getRecoverStartTime())) {
            recoverTimeView.setText(bean.getRecoverStartTime());
        }

        // Type 0 leaves the repeat text as it is; types 1 to 4 get their label, and any other
        // positive type blanks it.
        if (bean.getRepeatType() > 0) {
            switch (bean.getRepeatType()) {
                case 1:
                    repeatView.setText("单次");
                    break;
                case 2:
                    repeatView.setText("每天");
                    break;
                case 3:
                    // Builds the same bracketed summaries as RepeatTypeActivity.refreshLabels; for
                    // days [5, 20] the text is "每月 [5, 20]".
                    String monthLabel = "每月 [";
                    boolean hasMonth = false;
                    for (Integer day : bean.getCustom()) {
                        String dayStr = day + "";
                        if (!hasMonth) {
                            monthLabel += dayStr;
                            hasMonth = true;
                        } else {
                            monthLabel += ", " + dayStr;
                        }
                    }
                    monthLabel += "]";
                    repeatView.setText(monthLabel);
                    break;
                case 4:
                    String label = "自定义 [";
                    boolean hasLabel = false;
                    for (Integer week : bean.getCustom()) {
                        String weekStr = "";
                        // Any index other than 2..7 is shown as Monday
                        switch (week) {
                            case 2:
                                weekStr = "周二";
                                break;
                            case 3:
                                weekStr = "周三";
                                break;
                            case 4:
                                weekStr = "周四";
                                break;
                            case 5:
                                weekStr = "周五";
                                break;
                            case 6:
                                weekStr = "周六";
                                break;
                            case 7:
                                weekStr = "周日";
                                break;
                            default:
                                weekStr = "周一";
                                break;
                        }
                        if (!hasLabel) {
                            label += weekStr;
                            hasLabel = true;
                        } else {
                            label += ", " + weekStr;
                        }
                    }
                    label += "]";
                    repeatView.setText(label);
                    break;
                default:
                    repeatView.setText("");
                    break;
            }
        }
    }
}
