/*
 * Covers the screen that lists a printer's network-time rules and the two screens used to add one.
 * The list opens TimeSetActivity, which opens RepeatTypeActivity, and each finished screen hands
 * its choice back to the previous one. Rules are created, switched and deleted on the test server,
 * and the tests check both the server's stored rule and the rows the list redraws. openRuleList,
 * given time ranges, opens the list with that many rules, and the base class supplies printer and
 * the navigation helpers.
 */
package com.brimelio.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.blankj.utilcode.util.SPUtils;
import com.brimelio.print.activity.NetSetActivity;
import com.brimelio.print.activity.RepeatTypeActivity;
import com.brimelio.print.activity.TimeSetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.navigation.RouteNavigator;
import stub.cloud.CloudServer;

public class NetSetActivityTest extends RuleScreensTestBase {

    @Test
    public void addsRuleWithTimesAndMonthlyDays() throws Exception {
        NetSetActivity net = openRuleList();
        tap(net.editButton);
        TimeSetActivity time = openNext();
        // Start 22:00 and recovery 23:30 are picked on their own layouts.
        pickTime(time.startTimeLayout, 22, 0);
        pickTime(time.recoverTimeLayout, 23, 30);
        tap(time.repeatLayout);
        RepeatTypeActivity repeat = openNext();
        tap(repeat.monthlyRepeatLayout);
        Dialog days = ShadowDialog.getLatestDialog();
        GridView grid = days.findViewById(R.id.grid_view);
        // Grid child 14 is day 15 and child 0 is day 1, tapped out of order.
        tap(grid.getChildAt(14));
        tap(grid.getChildAt(0));
        // The dialog's countdown_button confirms the chosen days.
        tap(days.findViewById(R.id.countdown_button));
        // Days come out ascending whatever the tap order.
        assertEquals("每月 [1, 15]", text(repeat.monthlyRepeatLayout, R.id.text_title));
        tap(repeat.confirmView);
        assertTrue(repeat.isFinishing());
        // Confirming the repeat screen closes it and passes its summary text back to the time
        // screen.
        assertEquals("每月 [1, 15]", time.repeatView.getText().toString());

        tap(time.confirmView);
        assertTrue(await(time::isFinishing));
        CloudServer.Rule saved = server.getRules(printer.id).get(0);
        // The saved rule carries repeatType 3 for the monthly choice, the chosen days in custom,
        // and status 1, the same value an enabled switch saves.
        assertEquals("22:00 23:30 3 [1, 15] 1", saved.startTime + " " + saved.recoverStartTime + " "
                + saved.repeatType + " " + saved.custom + " " + saved.status);
        // The list reloads after the time screen finishes, and its row shows both times and the
        // monthly label.
        assertTrue(await(() -> net.rules.size() == 1));
        View shown = row(net.recyclerView, 0);
        assertEquals("22:00 23:30 每月", text(shown, R.id.tv_time) + " "
                + text(shown, R.id.tv_recover_time) + " " + text(shown, R.id.tv_day));
    }

    @Test
    public void switchFlipsRuleStatusOnServer() throws Exception {
        NetSetActivity net = openRuleList("22:00-23:30");
        View switchView = row(net.recyclerView, 0).findViewById(R.id.iv_switch);
        // A new rule starts with its switch selected, and each tap saves the other status: 1
        // becomes 2, then 2 becomes 1 again.
        assertTrue(switchView.isSelected());
        tap(switchView);
        assertTrue(await(() -> server.getRules(printer.id).get(0).status == 2));
        assertTrue(await(() -> !row(net.recyclerView, 0).findViewById(R.id.iv_switch).isSelected()));
        tap(row(net.recyclerView, 0).findViewById(R.id.iv_switch));
        assertTrue(await(() -> server.getRules(printer.id).get(0).status == 1));
    }

    @Test
    public void refusedSwitchKeepsTheSavedStatus() throws Exception {
        NetSetActivity net = openRuleList("22:00-23:30");
        // With the token expired the server refuses the change. Neither the list's model nor the
        // server may keep a flipped status.
        server.expireToken(SPUtils.getInstance().getString("KEY_USER_TOKEN"));
        tap(row(net.recyclerView, 0).findViewById(R.id.iv_switch));
        assertTrue(await(() -> "身份信息失效".equals(lastToast())));
        assertEquals(1, net.rules.get(0).getStatus());
        assertEquals(1, server.getRules(printer.id).get(0).status);
    }

    @Test
    public void deleteBeforeAnyListLoadedOnlyLeavesEditMode() throws Exception {
        signIn("13800000000", "secret1");
        // An unknown printer id makes the first load fail, so no rule list was ever set; entering
        // edit mode and pressing the button must then only leave edit mode.
        RouteNavigator.navigateToNetSet("no-such-printer");
        NetSetActivity net = openNext();
        assertTrue(await(() -> "设备不存在".equals(lastToast())));
        tap(net.titleLayout.rightImageView);
        tap(net.editButton);
        assertFalse(net.editMode);
    }

    @Test
    public void editModeDeletesOnlyTickedRules() throws Exception {
        NetSetActivity net = openRuleList("08:00-09:00", "22:00-23:30");
        String kept = server.getRules(printer.id).get(1).id;

        // Nothing ticked: the button only leaves edit mode.
        tap(net.titleLayout.rightImageView);
        // Entering edit mode relabels the button to delete, leaves it unselected while nothing is
        // ticked, and shows a tick box on each row.
        assertEquals("删除", net.editButton.getText().toString());
        assertFalse(net.editButton.isSelected());
        assertEquals(View.VISIBLE, row(net.recyclerView, 0).findViewById(R.id.iv_check).getVisibility());
        tap(net.editButton);
        assertFalse(net.editMode);
        assertEquals(View.GONE, row(net.recyclerView, 0).findViewById(R.id.iv_check).getVisibility());
        assertEquals(2, server.getRules(printer.id).size());

        tap(net.titleLayout.rightImageView);
        // Row 0 is ticked once and row 1 twice, so only row 0 stays ticked and the second rule is
        // the one kept.
        tap(row(net.recyclerView, 0));
        tap(row(net.recyclerView, 1));
        tap(row(net.recyclerView, 1));
        assertTrue(net.editButton.isSelected());
        assertTrue(row(net.recyclerView, 0).findViewById(R.id.iv_check).isSelected());
        tap(net.editButton);
        // After deletion the list reloads, edit mode ends, the button reads add-rule again and the
        // separate delete button is hidden.
        assertTrue(await(() -> net.rules.size() == 1));
        assertEquals(kept, server.getRules(printer.id).get(0).id);
        assertEquals("添加规则", net.editButton.getText().toString());
        assertEquals(View.GONE, net.deleteButton.getVisibility());
    }
}
