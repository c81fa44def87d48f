/*
 * Shows the rule list that PrintApi.getRuleList returns for one device, and lets the user open a
 * rule, add one, or mark rules and delete them. The editMode flag decides what the adapter, the
 * two buttons and item taps do. Marks are kept as the del flag on each RuleBean in the rules list,
 * and the adapter shows that same list. A MESSAGE_RULE_MODIFY Option posted on EventBus reloads
 * the list, and so does a successful delete. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.brimelio.print.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brimelio.print.R;
import com.brimelio.print.activity.base.BaseActivity;
import com.brimelio.print.adapter.NetSetAdapter;
import com.brimelio.print.model.RuleBean;
import com.brimelio.print.model.SettingBean;
import com.brimelio.print.view.SDTitleLayout;

import data.remote.PrintApi;
import data.remote.RuleCache;
import app.network.ApiObserver;
import app.navigation.RouteNavigator;
import ui.listener.Option;
import ui.listener.ThrottledAdapterClickListener;
import ui.listener.ThrottledClickListener;
import util.common.ObjectUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/main/NetSetActivity")
public class NetSetActivity extends BaseActivity {

    /**
     * Set from the "deviceId" intent extra when NetSetActivity$$ARouter$$Autowired injects this
     * activity. Every rule request and every navigation to the time-set screen passes it on.
     */
    @Autowired
    public String deviceId;

    public SDTitleLayout titleLayout;
    public TextView editButton;
    public ImageView selectAllIcon;
    public RecyclerView recyclerView;
    public TextView deleteButton;

    /**
     * Starts false. While it is true, tapping a row toggles its mark instead of opening the rule.
     */
    public boolean editMode;
    /**
     * Null until the first load finishes. It is the same list that was handed to the adapter, so
     * flipping a del flag here shows on screen after the next notify.
     */
    public List<RuleBean> rules;
    public NetSetAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSwipeBackGesture(true, false);
        setStatusBarDark();
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_net_set);

        // initViews must run before loadSettings, because the load callback uses the adapter that
        // initViews creates.
        initViews();
        loadSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(Option message) {
        switch (message.getLabel())
        {
            case "MESSAGE_RULE_MODIFY":
                loadSettings();
                break;
        }
    }

    /**
     * In edit mode the edit button reads "delete" and is selected only while at least one rule is
     * marked. Outside edit mode it reads "add rule" and is always selected. The select-all icon is
     * INVISIBLE in edit mode, so it keeps its space, and GONE otherwise.
     */
    public final void updateEditMode(boolean editMode)
    {
        this.editMode = editMode;

        if(this.editMode)
        {
            adapter.setEditable(true);
            editButton.setText(getString(R.string.delete));
            deleteButton.setVisibility(View.VISIBLE);
            editButton.setSelected(hasSelectedRules());

            selectAllIcon.setVisibility(View.INVISIBLE);
        }
        else
        {
            adapter.setEditable(false);
            editButton.setText(getString(R.string.add_rule));
            deleteButton.setVisibility(View.GONE);
            editButton.setSelected(true);

            selectAllIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Stops at the first marked rule. It returns false for a null or empty list.
     */
    public final boolean hasSelectedRules()
    {
        if(ObjectUtils.isNotEmpty(rules))
        {
            for(RuleBean rule : rules)
            {
                if(rule.isDel())
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Leaves edit mode first, so the screen returns to browsing even when nothing is sent. Local
     * marks are not cleared; the reload on success replaces the whole list.
     */
    public final void deleteSelectedRules()
    {
        updateEditMode(false);

        // Nothing can be marked before a list has loaded.
        if(rules == null)
        {
            return;
        }

        List<String> list = new ArrayList<>();
        for(RuleBean rule : rules)
        {
            if(rule.isDel())
            {
                list.add(rule.getId());
            }
        }

        // With no rules marked, no request is made.
        if(list.size() > 0)
        {
            PrintApi.deleteRules(deviceId, list, new ApiObserver<Object>() {
                @Override
                public void onData(Object o) {
                    super.onData(o);

                    loadSettings();
                }
            });
        }
    }

    /**
     * Each successful response replaces rules with a new list from the server and hands that same
     * list to the adapter.
     */
    public final void loadSettings()
    {
        PrintApi.getRuleList(deviceId, new ApiObserver<SettingBean>() {
            @Override
            public void onData(SettingBean settingBean) {
                super.onData(settingBean);

                rules = settingBean.getStopNetWorkRuleList();
                adapter.setNewData(rules);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public final void initViews()
    {
        titleLayout = findViewById(R.id.layout_title);
        editButton = findViewById(R.id.button_edit);
        // The icon is looked up inside the button_select_all view and stays hidden until edit
        // mode.
        selectAllIcon = findViewById(R.id.button_select_all).findViewById(R.id.icon_select);
        selectAllIcon.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recycler_view);
        deleteButton = findViewById(R.id.button_delete);

        // Starts selected, matching the non-edit state that updateEditMode sets.
        editButton.setSelected(true);
        adapter = new NetSetAdapter();
        recyclerView.setAdapter(adapter);

        titleLayout.setTitle("断网设置");
        titleLayout.setRightImage(R.drawable.icon_add);
        titleLayout.setRightImageClickable(true);
        // The add icon in the title bar toggles edit mode rather than adding a rule.
        titleLayout.setRightImageClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                updateEditMode(!editMode);
            }
        });

        // In edit mode this deletes the marked rules. Otherwise it starts a blank rule in
        // RuleCache and opens the time-set screen to fill it in.
        editButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if(editMode)
                {
                    deleteSelectedRules();
                }
                else
                {
                    RuleCache.getInstance().createRuleBean();
                    RouteNavigator.navigateToTimeSet(deviceId);
                }
            }
        });

        adapter.setOnItemClickListener(new ThrottledAdapterClickListener() {
            @Override
            public void onThrottledItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(editMode)
                {
                    // Example: tapping row 2 twice marks the rule and then unmarks it, and the
                    // edit button's selected state follows each tap.
                    if(position < rules.size())
                    {
                        RuleBean rule = rules.get(position);
                        rule.setDel(!rule.isDel());
                    }

                    editButton.setSelected(hasSelectedRules());
                    NetSetActivity.this.adapter.notifyDataSetChanged();
                }
                else
                {
                    // Copies the tapped rule into RuleCache, so the time-set screen opens with
                    // that rule's values.
                    RuleBean rule = rules.get(position);
                    RuleCache.getInstance().copyFrom(rule);
                    RouteNavigator.navigateToTimeSet(deviceId);
                }
            }
        });
    }
}
