/*
 * Shows a single web page, named by the "url" argument, in a vertical RecyclerView backed by a
 * WebViewAdapter that holds a one-item list. createWebView and openWeb are public helpers: the
 * first builds a WebView with zoom off and JavaScript and storage on, and the second loads a
 * non-empty url into a given WebView.
 */
package com.alreza.dolearn.flow.clzz_detail.screen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alreza.android.fmk.BaseFragment;
import com.alreza.android.util.StringUtil;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.clzz_detail.module.WebViewAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class CyPageFragment extends BaseFragment {
    private RecyclerView recyclerView;
    public String url;
    public WebViewAdapter wvAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rst = super.onCreateView(inflater, container, savedInstanceState);
        LayoutInflater.from(getActivity()).inflate(R.layout.inner_cypage, topContentView);
        this.recyclerView = (RecyclerView) topContentView.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        this.url = getArguments().getString("url");
        // The list always has exactly one entry, the url argument as given, even when the key is
        // missing and getString returns null.
        List<String> urls = new ArrayList<>();
        urls.add(url);
        this.wvAdapter = new WebViewAdapter(this.getContext(), urls);
        this.recyclerView.setAdapter(this.wvAdapter);

        return rst;
    }


    public WebView createWebView() {

        WebView webView = new WebView(getContext());

        WebSettings webSettings = webView.getSettings();

        // Lays the page out at its own viewport width and zooms out so it fits the view's width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Form input is not remembered, and under LOAD_DEFAULT the cache follows normal HTTP
        // rules.
        webSettings.setSaveFormData(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);


        return webView;
    }

    public void openWeb(WebView webView, String url) {
        // An empty url leaves the WebView untouched.
        if (!StringUtil.isEmpty(url)) {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // the url to another app.
            webView.setWebViewClient(new WebViewClient());
            Logger.w("Load url: %s", url);
            webView.loadUrl(url);
        }

    }


}
