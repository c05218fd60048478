/*
 * Shows a web page in a WebView built on entry, loading the "url" launch option. When the "type"
 * option is "cypage", a title request keyed by the "id" option is sent first; on success it sets
 * the title and then loads the page. For any other type the page loads at once. The WebView is
 * created in onEnter, so openWeb depends on onEnter having run first.
 */
package com.alreza.dolearn.flow.cypage.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.StringUtil;
import com.alreza.coop.wild.web.api.frontend.idea.req.AppTovTitleReq;
import com.alreza.coop.wild.web.api.frontend.idea.resp.AppTovTitleResp;
import com.alreza.dolearn.R;
import com.orhanobut.logger.Logger;

public class CypageActivity extends BaseActivity {

    private WebView wv;
    private String url;
    private String type;
    private long aid;

    @Override
    protected NettyTask onPreload() {
        return super.onPreload();
    }

    @Override
    protected void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_cypage, topContentView);
    }

    @Override
    protected void onEnter() {
        super.onEnter();

        // Created here rather than inflated from the layout; wv stays null until this point.
        wv = new WebView(this);
        topContentView.addView(wv);

        WebSettings settings = wv.getSettings();


        // Wide viewport with overview mode fits the page to the screen width while zoom stays off.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);//不显示缩放控件

        settings.setDisplayZoomControls(false);//google 不显示缩放控件
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSaveFormData(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        url = iOptions.getString("url");

        type = iOptions.getString("type");

        // Only the exact "cypage" type goes through the title request; a null type takes the
        // direct path.
        if ( "cypage".equals(type)){
            aid = iOptions.getLong("id");
            // set title
            fetchTitleAndOpenWeb(aid, url);
        }
        else {
            openWeb(url);
        }
    }

    public void fetchTitleAndOpenWeb(long aid, final String url){
        AppTovTitleReq req = new AppTovTitleReq();
        req.aid = aid;
        Netty.sendReq(req)
                .done(new NtResolve<AppTovTitleResp>() {
                    @Override
                    public void resolve(AppTovTitleResp res, NettyTask task) {
                        // A non-zero retCode or a rejected request only shows a toast, so the page
                        // is never loaded on those paths.
                        if ( res.retCode != 0 ){
                            WinToast.toast(getApplicationContext(), res.retMsg);
                            return;
                        }

                        // An empty title is replaced by an empty string rather than left unset.
                        setTitle(StringUtil.isEmpty(res.title)?"":res.title);
                        openWeb(url);
                    }
                }, new NtReject() {
                    @Override
                    public void reject(String message, Exception detail, NettyTask task) {
                        WinToast.toast(getApplicationContext(), message);
                    }
                });
    }

    public void openWeb(String url){
        // An empty url loads nothing and leaves the WebView blank.
        if ( StringUtil.isEmpty(url)) {
            return;
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        wv.setWebViewClient(new WebViewClient());
        Logger.w("Load url: %s", url);
        wv.loadUrl(url);
    }
}
