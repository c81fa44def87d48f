/*
 * Shows one banner's detail. onCreate sets up the title bar and WebView and then requests the
 * banner by bannerId. When data arrives, its title goes into the title bar and its HTML content
 * into the WebView.
 */
package com.brimelio.print.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import data.remote.PrintApi;
import app.network.ApiObserver;
import com.brimelio.print.R;
import com.brimelio.print.activity.base.BaseActivity;
import com.brimelio.print.model.BannerDetailBean;
import com.brimelio.print.view.SDTitleLayout;

@Route(path = "/app/main/DetailActivity")
public class DetailActivity extends BaseActivity {

    @Autowired(name = "bannerId")
    public String bannerId;

    public SDTitleLayout titleLayout;
    public WebView webView = null;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackGesture(true, false);
        setStatusBarDark();
        setContentView(R.layout.activity_detail);

        // Must run before loadDetail, because the response callback writes to titleLayout and
        // webView.
        initViews();
        loadDetail();
    }

    public final void initViews() {
        titleLayout = findViewById(R.id.title_Layout);
        webView = findViewById(R.id.wv_detail);
        // Keeps the title blank until the banner data arrives.
        titleLayout.setTitle("");
    }

    public final void loadDetail() {
        PrintApi.getBannerDetail(bannerId, new ApiObserver<BannerDetailBean>() {
            @Override public void onData(BannerDetailBean bean) {
                super.onData(bean);
                titleLayout.setTitle(bean.getTitle());
                // With a null base URL, the content is rendered as an HTML string in UTF-8.
                webView.loadDataWithBaseURL(null, bean.getContent(), "text/html", "utf-8", null);
            }
        });
    }

}
