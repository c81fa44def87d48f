/*
 * Home screen: a list of print records under a header that holds a scan button and a hidden image
 * banner. onCreate registers with EventBus and then builds views: the adapter and header are added
 * before any data. Next, loadData sends two independent requests. The banner request fixes
 * relative image URLs and reveals the banner. The print list request refills the adapter, stops
 * the refresh spinner, and shows the header section only when records exist. Pull-to-refresh and a
 * "MESSAGE_PRINT_MODIFY" event both rerun loadData. Taps open the print-manage page, the banner
 * detail, settings, or the QR scanner after a camera-permission check.
 */
package com.brimelio.print.activity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import com.blankj.utilcode.util.SizeUtils;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import data.remote.PrintApi;
import ui.list.BannerViewHolder;
import ui.listener.Option;
import ui.listener.ThrottledAdapterClickListener;
import ui.listener.ThrottledClickListener;
import app.navigation.RouteNavigator;
import app.network.ApiFactory;
import app.network.ApiObserver;
import util.toast.ToastUtils;
import util.common.ObjectUtils;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brimelio.print.R;
import com.brimelio.print.activity.base.BaseActivity;
import com.brimelio.print.adapter.PrintAdapter;
import com.brimelio.print.model.BannerItemBean;
import com.brimelio.print.model.PrintInfoBean;
import com.brimelio.print.view.SDTitleLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;



import java.util.List;

/**
 * 主页面
 */

@Route(path = "/app/main/MainActivity")
public class MainActivity extends BaseActivity {

    public SwipeRefreshLayout refreshLayout;
    /**
     * Shown only when the latest print list response is non-empty.
     */
    public LinearLayout headerLayout;
    public RecyclerView recyclerView; // 打印记录

    public PrintAdapter adapter; // 列表
    public SDTitleLayout titleLayout; // 顶部标题栏
    public ConvenientBanner<BannerItemBean> banner; // 滚动栏

    /**
     * Replaced whole by every print list response, and read by the item click handler to map a
     * position to a record id.
     */
    public List<PrintInfoBean> printInfoList; // 打印文件列表
    public List<BannerItemBean> bannerList; // 滚动图片列表

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration with EventBus.getDefault() is what lets onMessageEvent fire. It must stay paired with
        // EventBus.getDefault().unregister(this) in onDestroy, or the destroyed page stays registered.
        EventBus.getDefault().register(this);
        setSwipeBackEnable(true);
        setStatusBarDark();
        setContentView(R.layout.activity_main);

        initViews();
        // Must follow initViews, because loadData touches headerLayout immediately and its
        // callbacks use adapter, refreshLayout and banner.
        loadData();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收打印文件更新通知
     */
    @Subscribe public void onMessageEvent(Option event) {
        String what = event.getLabel();
        // Only the "MESSAGE_PRINT_MODIFY" label triggers a reload; any other label is ignored.
        switch (what) {
            case "MESSAGE_PRINT_MODIFY": {
                loadData();
                break;
            }
        }
    }

    public final void addHeader() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_main, null);
        headerLayout = headerView.findViewById(R.id.ll_header); // 有数据则显示

        headerView.findViewById(R.id.tv_scan).setOnClickListener(new ThrottledClickListener() {
            @Override public void onThrottledClick(View v) {
                requestCameraPermission();
            }
        });

        // As an adapter header the view scrolls with the list and counts as one extra item in the
        // adapter.
        adapter.addHeaderView(headerView);
        banner = headerView.findViewById(R.id.banner);
        // Stays hidden until a banner response brings a non-empty list.
        banner.setVisibility(View.GONE);
    }

    /**
     * 显示滚动栏
     */
    public final void showBanner() {
        banner.setVisibility(View.VISIBLE);

        // Runs on every non-empty banner response, handing the current bannerList to the banner
        // each time.
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new BannerViewHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_local_banner;
            }
        }, bannerList).setPointViewVisible(true)
                .setPageIndicator(new int[]{R.mipmap.ic_dot_normal, R.mipmap.ic_dot_focus});

        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against a click position beyond the current bannerList.
                if (position < bannerList.size()) {
                    RouteNavigator.navigateToDetail(bannerList.get(position).getId());
                }
            }
        });
    }

    // 请求数据
    public final void loadData() {
        // 获取滚动数据
        PrintApi.getBanners(new ApiObserver<List<BannerItemBean>>() {
            @Override public void onData(List<BannerItemBean> list) {
                super.onData(list);
                // An empty or missing list skips showBanner, so the banner keeps whatever state it
                // last had.
                bannerList = list;

                if (ObjectUtils.isNotEmpty(bannerList)) {
                    for (BannerItemBean item : bannerList) {
                        // URLs starting with "http", which covers https too, are kept. Others are
                        // prefixed in place, so "/img/a.png" becomes base URL + "/file/img/a.png".
                        if (!item.getUrl().startsWith("http")) {
                            item.setUrl(ApiFactory.getBaseUrl() + "/file" + item.getUrl());
                        }
                    }

                    showBanner();
                }
            }
        });

        // Hidden before the request, so a failed or empty response leaves the header section
        // hidden.
        headerLayout.setVisibility(View.GONE);
        // 获取打印列表
        PrintApi.getPrintList(new ApiObserver<List<PrintInfoBean>>() {
            @Override public void onData(List<PrintInfoBean> list) {
                super.onData(list);
                printInfoList = list;

                adapter.setNewData(printInfoList);
                adapter.notifyDataSetChanged();

                // Stops the pull-to-refresh spinner on success; the failure path below stops it
                // too, except when it leaves for login.
                refreshLayout.setRefreshing(false);
                if (ObjectUtils.isNotEmpty(printInfoList)) {
                    headerLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override public void showMessage(String msg) {
                // Only this exact message sends the user back to login and closes the page; any
                // other message is toasted.
                if (msg.equals("身份信息失效")) {
                    RouteNavigator.navigateToLogin();
                    finish();
                } else {
                    super.showMessage(msg);
                    ToastUtils.show(msg);
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    public final void initViews() {
        titleLayout = findViewById(R.id.title_Layout);
        refreshLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.recyclerView);

        adapter = new PrintAdapter();
        recyclerView.setAdapter(adapter);
        addHeader();

        titleLayout.setRightImage(R.mipmap.icon_set);
        titleLayout.setRightImageClickable(true);
        titleLayout.setRightImageClickListener(new ThrottledClickListener() {
            @Override public void onThrottledClick(View v) {
                RouteNavigator.navigateToSet();
            }
        });
        titleLayout.setLeftBackViewVisible(View.GONE);
        titleLayout.setLogoVisible(View.VISIBLE);
        // update is called after the logo change and again after the title, so each change is
        // applied in turn.
        titleLayout.update();

        titleLayout.setTitle(getString(R.string.app_name));
        titleLayout.update();

        // Pull-to-refresh reruns both requests.
        refreshLayout.setOnRefreshListener(() -> {
            loadData();
        });

        adapter.setOnItemClickListener(new ThrottledAdapterClickListener() {
            @Override public void onThrottledItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Checks both that records exist and that the position is in range before reading
                // an id.
                if (ObjectUtils.isNotEmpty(printInfoList)) {
                    if (position < printInfoList.size()) {
                        RouteNavigator.navigateToPrintManage(printInfoList.get(position).getId());
                    }
                }
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildLayoutPosition(view);
                // 最后一项底部留白
                if (position == state.getItemCount() - 1) {
                    outRect.bottom = SizeUtils.dp2px(20f);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the camera is granted the scanner opens without another tap.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        }
    }

    public final void requestCameraPermission() {
        // Below Android M, permissions are granted at install time, so the scanner opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //验证是否许可权限
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
            } else {
                RouteNavigator.navigateToQrCode(0, "");
            }
        } else {
            RouteNavigator.navigateToQrCode(0, "");
        }
    }
}
