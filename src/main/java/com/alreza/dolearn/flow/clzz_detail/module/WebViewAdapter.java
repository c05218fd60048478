/*
 * Shows one WebView per URL in the given list. onCreateViewHolder builds and configures each
 * WebView, and onBindViewHolder loads the row's URL and records it in the holder's loadedUrl.
 */
package com.alreza.dolearn.flow.clzz_detail.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alreza.android.util.StringUtil;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 每个url一行WebView；设置同CyPageFragment.createWebView，加载同openWeb（空url不加载）
 */
public class WebViewAdapter extends RecyclerView.Adapter<WebViewAdapter.WebHolder> {
    private Context ctx;
    /**
     * Held by reference, so changes to the caller's list appear after a notify; null means no
     * rows.
     */
    private List<String> urls;

    public WebViewAdapter(Context ctx, List<String> urls) {
        this.ctx = ctx;
        this.urls = urls;
    }

    @Override
    public WebHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WebView webView = new WebView(ctx);
        // Full width, with height taken from the loaded content.
        webView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WebSettings webSettings = webView.getSettings();
        // Overview mode together with a wide viewport scales the page to fit the view's width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // A plain WebViewClient makes links open inside this WebView rather than being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        return new WebHolder(webView);
    }

    @Override
    public void onBindViewHolder(WebHolder holder, int position) {
        String url = urls.get(position);
        // 同一行复用时不重复加载
        if (!StringUtil.isEmpty(url) && !url.equals(holder.loadedUrl)) {
            Logger.w("Load url: %s", url);
            holder.webView.loadUrl(url);
            holder.loadedUrl = url;
        }
    }

    @Override
    public int getItemCount() {
        return urls == null ? 0 : urls.size();
    }

    static class WebHolder extends RecyclerView.ViewHolder {
        WebView webView;
        /**
         * Last URL loaded into this holder's WebView; null for a new holder.
         */
        String loadedUrl;

        WebHolder(WebView webView) {
            super(webView);
            this.webView = webView;
        }
    }
}
