/*
 * Lets the user pick how a rule repeats and writes the choice back to the shared rule held by
 * RuleCache. repeatType codes 1 to 4 mean single, daily, monthly and weekly-custom, and 0 means
 * nothing is chosen yet. initViews loads the current type and day list from the cached rule. The
 * row clicks and the two picker dialogs change only the local copies, and refreshLabels redraws
 * the rows after every change. Only the confirm button writes repeatType and customDays back, then
 * posts a "MESSAGE_TIME_MODIFY" event and closes the screen.
 */
package com.brimelio.print.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brimelio.print.R;
import com.brimelio.print.activity.base.BaseActivity;
import com.brimelio.print.adapter.WeekAdapter;
import com.brimelio.print.model.DayBean;
import com.brimelio.print.view.SDTitleLayout;

import data.remote.RuleCache;
import app.dialog.CustomDialog;
import ui.list.DayAdapter;
import ui.listener.Option;
import ui.listener.ThrottledAdapterClickListener;
import ui.listener.ThrottledClickListener;
import ui.listener.ThrottledItemClickListener;
import util.common.ObjectUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/main/RepeatTypeActivity")
public class RepeatTypeActivity extends BaseActivity {

    public SDTitleLayout titleLayout;
    public RelativeLayout singleRepeatLayout;
    public RelativeLayout dailyRepeatLayout;
    public RelativeLayout monthlyRepeatLayout;
    public RelativeLayout customRepeatLayout;
    public TextView confirmView;

    public DayAdapter dayAdapter;
    public WeekAdapter weekAdapter;
    public CustomDialog dialog;

    /**
     * Repeat code shared by refreshLabels, the pickers and confirm: 1 single, 2 daily, 3 monthly,
     * 4 weekly; 0 leaves confirm disabled.
     */
    public int repeatType = 0;
    /**
     * Selected indices for the current type: days of the month 1 to 31 when repeatType is 3, and
     * weekdays 1 (Monday) to 7 (Sunday) when it is 4; choosing single or daily leaves whatever was
     * already here.
     */
    public List<Integer> customDays = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackGesture(true, false);
        setStatusBarDark();
        setContentView(R.layout.activity_repeat_type);
        initViews();
    }

    /**
     * Binds the four option rows and the confirm button, seeds state from the cached rule, then
     * wires the clicks; the click handlers rely on the fields bound here, so binding must come
     * first.
     */
    public final void initViews() {
        titleLayout = findViewById(R.id.title_layout);
        confirmView = findViewById(R.id.confirm_id);
        titleLayout.setTitle("重复方式");

        singleRepeatLayout = findViewById(R.id.repeat_single_layout);
        TextView singleTitle = singleRepeatLayout.findViewById(R.id.text_title);
        singleTitle.setText("单次");

        dailyRepeatLayout = findViewById(R.id.repeat_daily_layout);
        TextView dailyTitle = dailyRepeatLayout.findViewById(R.id.text_title);
        dailyTitle.setText("每天");

        monthlyRepeatLayout = findViewById(R.id.repeat_monthly_layout);
        TextView monthlyTitle = monthlyRepeatLayout.findViewById(R.id.text_title);
        monthlyTitle.setText("每月");

        customRepeatLayout = findViewById(R.id.repeat_custom_layout);
        TextView customTitle = customRepeatLayout.findViewById(R.id.text_title);
        customTitle.setText("自定义");

        // Each row shows its selection mark and hides its value text; refreshLabels later only
        // toggles the selected state of these marks.
        singleRepeatLayout.findViewById(R.id.iv_select).setVisibility(View.VISIBLE);
        dailyRepeatLayout.findViewById(R.id.iv_select).setVisibility(View.VISIBLE);
        monthlyRepeatLayout.findViewById(R.id.iv_select).setVisibility(View.VISIBLE);
        customRepeatLayout.findViewById(R.id.iv_select).setVisibility(View.VISIBLE);

        singleRepeatLayout.findViewById(R.id.text_value).setVisibility(View.GONE);
        dailyRepeatLayout.findViewById(R.id.text_value).setVisibility(View.GONE);
        monthlyRepeatLayout.findViewById(R.id.text_value).setVisibility(View.GONE);
        customRepeatLayout.findViewById(R.id.text_value).setVisibility(View.GONE);


        // The cached rule is dereferenced without a null check; TimeSetActivity.onCreate creates
        // one when none exists.
        repeatType = RuleCache.getInstance().getRuleBean().getRepeatType();
        // Copied with addAll into this activity's own list, so the pickers can change customDays
        // without touching the cached rule until confirm.
        if (ObjectUtils.isNotEmpty(RuleCache.getInstance().getRuleBean().getCustom())) {
            customDays.addAll(RuleCache.getInstance().getRuleBean().getCustom());
        }

        // Draws the loaded state once, so an existing rule opens with its row marked and confirm
        // enabled when its type is above 0.
        refreshLabels();

        singleRepeatLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Single and daily take effect at once; customDays keeps its previous days, which
                // confirm still writes back.
                repeatType = 1;
                confirmView.setSelected(true);
                refreshLabels();
            }
        });

        dailyRepeatLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                repeatType = 2;
                confirmView.setSelected(true);
                refreshLabels();
            }
        });

        monthlyRepeatLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Monthly and custom change the type only when the picker's OK is pressed with at
                // least one day ticked.
                showMonthPicker();
            }
        });

        customRepeatLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                showWeekPicker();
            }
        });

        confirmView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The selected state, set by refreshLabels whenever repeatType is above 0, acts as
                // the enabled flag; taps while it is unselected do nothing.
                if (confirmView.isSelected()) {
                    RuleCache.getInstance().getRuleBean().setRepeatType(repeatType);
                    RuleCache.getInstance().getRuleBean().setCustom(customDays);
                    // Posted before finish so that TimeSetActivity, which subscribes to this
                    // label, redraws its summary and re-posts a rule-changed event.
                    EventBus.getDefault().post(new Option("MESSAGE_TIME_MODIFY"));
                    finish();
                }
            }
        });

    }

    /**
     * Shows a grid of days 1 to 31 in a dialog. The adapter is built once and kept, so ticks made
     * in an earlier opening are still set the next time, and it does not start from customDays. OK
     * collects the ticked indices in list order, so ticking 15 then 3 gives [3, 15] and the title
     * "每月 [3, 15]".
     */
    public final void showMonthPicker() {

        if (dayAdapter == null) {
            List<DayBean> dayBeans = new ArrayList<>();
            for (int i = 1; i <= 31; i++) {
                DayBean bean = new DayBean();
                bean.setDay("" + i);
                bean.setIndex(i);
                dayBeans.add(bean);
            }
            dayAdapter = new DayAdapter();
            dayAdapter.setDayList(dayBeans);
            dayAdapter.setOnItemClickListener(new ThrottledItemClickListener() {
                @Override
                public void onThrottledItemClick(View v, int position) {
                    DayBean bean = dayAdapter.getDayList().get(position);
                    // Toggles the tapped day, so a second tap unticks it, then redraws the whole
                    // grid.
                    bean.setSel(!bean.isSel());
                    dayAdapter.notifyDataSetChanged();
                }
            });
        }

        // A new dialog is built on every opening and kept in the field so that the OK listener can
        // dismiss it.
        dialog = new CustomDialog(this).setGridAdapter(
                new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        List<Integer> selectDays = new ArrayList<>();
                        for (DayBean bean : dayAdapter.getDayList()) {
                            if (bean.isSel()) {
                                selectDays.add(bean.getIndex());
                            }
                        }
                        // With nothing ticked, the type and days stay as they were and the dialog
                        // just closes.
                        if (selectDays.size() > 0) {
                            repeatType = 3;
                            customDays.clear();
                            customDays.addAll(selectDays);
                            refreshLabels();
                        }
                        dialog.dismissDialog();
                    }
                }, dayAdapter
        );
        dialog.startCountdown();
    }

    /**
     * Same flow as showMonthPicker, with seven weekday entries indexed 1 for Monday through 7 for
     * Sunday; the cached adapter keeps its ticks between openings, and a non-empty result sets
     * repeatType to 4.
     */
    public final void showWeekPicker() {

        if (weekAdapter == null) {
            weekAdapter = new WeekAdapter();
            List<DayBean> weekBeans = new ArrayList<>();
            DayBean bean = new DayBean();
            bean.setDay("周一");
            bean.setIndex(1);
            weekBeans.add(bean);

            DayBean bean2 = new DayBean();
            bean2.setDay("周二");
            bean2.setIndex(2);
            weekBeans.add(bean2);

            DayBean bean3 = new DayBean();
            bean3.setDay("周三");
            bean3.setIndex(3);
            weekBeans.add(bean3);

            DayBean bean4 = new DayBean();
            bean4.setDay("周四");
            bean4.setIndex(4);
            weekBeans.add(bean4);

            DayBean bean5 = new DayBean();
            bean5.setDay("周五");
            bean5.setIndex(5);
            weekBeans.add(bean5);

            DayBean bean6 = new DayBean();
            bean6.setDay("周六");
            bean6.setIndex(6);
            weekBeans.add(bean6);

            DayBean bean7 = new DayBean();
            bean7.setDay("周日");
            bean7.setIndex(7);
            weekBeans.add(bean7);

            weekAdapter.setNewData(weekBeans);
            weekAdapter.setOnItemClickListener(new ThrottledAdapterClickListener() {
                @Override
                public void onThrottledItemClick(BaseQuickAdapter adapter, View v, int position) {
                    // Reads the bean through the adapter handed to the listener, which is
                    // weekAdapter itself.
                    DayBean bean = (DayBean) adapter.getData().get(position);
                    bean.setSel(!bean.isSel());
                    adapter.notifyDataSetChanged();
                }
            });
        }

        dialog = new CustomDialog(this).setWeekList(
                new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        List<Integer> selectDays = new ArrayList<>();
                        for (DayBean bean : weekAdapter.getData()) {
                            if (bean.isSel()) {
                                selectDays.add(bean.getIndex());
                            }
                        }
                        // Ticking Sunday then Monday yields [1, 7], shown as "自定义 [周一, 周日]",
                        // because collection follows list order rather than tap order.
                        if (selectDays.size() > 0) {
                            customDays.clear();
                            customDays.addAll(selectDays);
                            repeatType = 4;
                            refreshLabels();
                        }
                        dialog.dismissDialog();
                    }
                }, weekAdapter
        );
        dialog.startCountdown();
    }

    /**
     * Redraws the rows from repeatType and customDays. It marks the matching row, enables confirm
     * for any type above 0, and builds the bracketed summary for monthly or custom while resetting
     * the other title to its plain label.
     */
    public final void refreshLabels() {
        singleRepeatLayout.findViewById(R.id.iv_select).setSelected(repeatType == 1);
        dailyRepeatLayout.findViewById(R.id.iv_select).setSelected(repeatType == 2);
        monthlyRepeatLayout.findViewById(R.id.iv_select).setSelected(repeatType == 3);
        customRepeatLayout.findViewById(R.id.iv_select).setSelected(repeatType == 4);

        confirmView.setSelected(repeatType > 0);

        switch (repeatType) {
            case 3:
                // Joins the days with ", " after the first one; customDays [1, 15] gives "每月 [1,
                // 15]", and an empty list gives "每月 []".
                String monthLabel = "每月 [";
                boolean hasMonth = false;
                for (Integer day : customDays) {
                    String dayStr = day + "";
                    if (!hasMonth) {
                        monthLabel += dayStr;
                        hasMonth = true;
                    } else {
                        monthLabel += ", " + dayStr;
                    }
                }
                monthLabel += "]";
                ((TextView) monthlyRepeatLayout.findViewById(R.id.text_title)).setText(monthLabel);
                ((TextView) customRepeatLayout.findViewById(R.id.text_title)).setText("自定义");
                break;
            case 4:
                // TimeSetActivity.updateTimeViews builds the same summaries with the same weekday
                // mapping, so a change to one should be mirrored in the other.
                String label = "自定义 [";
                boolean hasLabel = false;
                for (Integer week : customDays) {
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
                ((TextView) customRepeatLayout.findViewById(R.id.text_title)).setText(label);
                ((TextView) monthlyRepeatLayout.findViewById(R.id.text_title)).setText("每月");
                break;
            // Single, daily and 0 restore both plain titles, so a summary left from an earlier
            // choice does not linger.
            default:
                ((TextView) monthlyRepeatLayout.findViewById(R.id.text_title)).setText("每月");
                ((TextView) customRepeatLayout.findViewById(R.id.text_title)).setText("自定义");
                break;
        }


    }
}
