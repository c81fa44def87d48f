package com.brimelio.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimelio.print.activity.NetSetActivity;
import com.brimelio.print.activity.RepeatTypeActivity;
import com.brimelio.print.activity.TimeSetActivity;
import com.brimelio.print.model.RuleBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

import data.remote.RuleCache;
import stub.cloud.CloudServer;

public class TimeSetActivityTest extends RuleScreensTestBase {

    /**
     * Start is 22:00. A recover time of 21:59 and then 22:00 are both refused, because recover
     * must be strictly later. 23:30 is accepted and saved.
     */
    @Test
    public void recoverTimeMustBeLaterThanStart() throws Exception {
        NetSetActivity net = openRuleList();
        tap(net.editButton);
        TimeSetActivity time = openNext();
        pickTime(time.startTimeLayout, 22, 0);
        pickTime(time.recoverTimeLayout, 21, 59);
        // No repeat chosen yet: confirm does nothing.
        tap(time.confirmView);
        // A null toast shows that the time comparison runs only once a repeat type is chosen.
        assertNull(lastToast());

        tap(time.repeatLayout);
        RepeatTypeActivity repeat = openNext();
        tap(repeat.dailyRepeatLayout);
        tap(repeat.confirmView);
        tap(time.confirmView);
        assertEquals("恢复时间要大于断网时间", lastToast());
        // Equal times, 22:00 and 22:00, are refused as well, without a toast check, so only the
        // unchanged cached rule and the still-open screen show the refusal.
        pickTime(time.recoverTimeLayout, 22, 0);
        tap(time.confirmView);
        // Refused before any request: saving stamps the user id on the cached rule.
        assertNull(RuleCache.getInstance().getRuleBean().getUserId());
        assertFalse(time.isFinishing());

        pickTime(time.recoverTimeLayout, 23, 30);
        tap(time.confirmView);
        assertTrue(await(time::isFinishing));
        // Repeat type 2 is what the daily option saves.
        assertEquals(2, server.getRules(printer.id).get(0).repeatType);
    }

    @Test
    public void editedRuleBecomesCustomWeekdays() throws Exception {
        NetSetActivity net = openRuleList("08:05-09:00");
        // The id is kept to prove that the later save overwrites this rule instead of adding a
        // second one.
        String id = server.getRules(printer.id).get(0).id;
        tap(row(net.recyclerView, 0));
        TimeSetActivity time = openNext();
        // The rule seeded as "08:05-09:00" opens with both times filled in and the daily repeat
        // (每天).
        assertEquals("08:05 09:00 每天", time.startTimeView.getText() + " "
                + time.recoverTimeView.getText() + " " + time.repeatView.getText());
        // The picker opens at the rule's own time.
        tap(time.recoverTimeLayout);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ShadowTimePickerDialog opened = shadowOf(picker);
        // The shadow gives hour and minute unpadded, so the rule's 09:00 reads as "9:0".
        assertEquals("9:0", opened.getHourOfDay() + ":" + opened.getMinute());
        // Sets 9:45 on the open picker and confirms it, changing only the recover time.
        confirmTime(picker, 9, 45);

        tap(time.repeatLayout);
        RepeatTypeActivity repeat = openNext();
        tap(repeat.customRepeatLayout);
        Dialog week = ShadowDialog.getLatestDialog();
        RecyclerView days = week.findViewById(R.id.recycler_view);
        // Row 2 is ticked before row 0, yet the title lists [周一, 周三] in order and the server
        // stores custom [1, 3]. Rows therefore count from Monday, stored as 1.
        tap(row(days, 2));
        tap(row(days, 0));
        tap(week.findViewById(R.id.countdown_button));
        assertEquals("自定义 [周一, 周三]", text(repeat.customRepeatLayout, R.id.text_title));
        tap(repeat.confirmView);
        assertEquals("自定义 [周一, 周三]", time.repeatView.getText().toString());
        tap(time.confirmView);
        assertTrue(await(time::isFinishing));

        CloudServer.Rule saved = server.getRules(printer.id).get(0);
        assertEquals(1, server.getRules(printer.id).size());
        // Start stays 08:05 while recover becomes 09:45. Type 4 is custom, with days [1, 3]. The
        // id is the same as before, and the size check above shows there is still one rule.
        assertEquals(id + " 08:05 09:45 4 [1, 3]", saved.id + " " + saved.startTime + " "
                + saved.recoverStartTime + " " + saved.repeatType + " " + saved.custom);
        // The list row updates after the save, so its day label (tv_day) is polled until it reads
        // 自定义.
        assertTrue(await(() -> "自定义".equals(text(row(net.recyclerView, 0), R.id.tv_day))));
    }

    @Test
    public void repeatPickersKeepTypeUntilDaysAreTicked() throws Exception {
        NetSetActivity net = openRuleList();
        tap(net.editButton);
        TimeSetActivity time = openNext();
        tap(time.repeatLayout);
        RepeatTypeActivity repeat = openNext();
        tap(repeat.confirmView);
        // With no repeat chosen, confirm leaves RepeatTypeActivity open.
        assertFalse(repeat.isFinishing());

        // Confirmed with nothing ticked: closes, the type stays unset.
        tap(repeat.monthlyRepeatLayout);
        Dialog monthDialog = ShadowDialog.getLatestDialog();
        tap(monthDialog.findViewById(R.id.countdown_button));
        assertFalse(monthDialog.isShowing());
        // An unselected confirmView shows that a monthly dialog confirmed with no day ticked
        // leaves the repeat type unset.
        assertFalse(repeat.confirmView.isSelected());

        tap(repeat.monthlyRepeatLayout);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid_view);
        // The grid's fifth cell is day 5, as the title "每月 [5]" below shows.
        tap(grid.getChildAt(4));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.countdown_button));
        assertEquals("每月 [5]", text(repeat.monthlyRepeatLayout, R.id.text_title));

        // Cancelled: still monthly.
        tap(repeat.customRepeatLayout);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button));
        // The monthly row's iv_select is still selected, so cancelling the weekday dialog changed
        // nothing.
        assertTrue(repeat.monthlyRepeatLayout.findViewById(R.id.iv_select).isSelected());

        tap(repeat.customRepeatLayout);
        Dialog week = ShadowDialog.getLatestDialog();
        tap(row((RecyclerView) week.findViewById(R.id.recycler_view), 6));
        tap(week.findViewById(R.id.countdown_button));
        // Confirming custom with Sunday (row 6) clears the monthly days: that title drops from "每月
        // [5]" back to "每月".
        assertEquals("自定义 [周日] 每月", text(repeat.customRepeatLayout, R.id.text_title) + " "
                + text(repeat.monthlyRepeatLayout, R.id.text_title));
        tap(repeat.confirmView);
        RuleBean cached = RuleCache.getInstance().getRuleBean();
        // The cached rule gets type 4 and custom [7] as soon as the repeat screen confirms, before
        // TimeSetActivity saves anything. Sunday, row 6, is stored as 7.
        assertEquals("4 [7]", cached.getRepeatType() + " " + cached.getCustom());
        assertEquals("自定义 [周日]", time.repeatView.getText().toString());
    }
}
