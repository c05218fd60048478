/*
 * A base screen that sets up a shared layout with a toolbar, registers itself with AppManager, and
 * drives a page lifecycle on top of Android's. On every onResume it runs onPreload; when that task
 * resolves, it posts a load message through its HandlerSupport, which then calls onLoad and the
 * onReady, onShow, onEnter and onEnterFixApp hooks in that order. It also manages two kinds of
 * loading dialog: one general dialog, and keyed dialogs that can be opened and closed
 * independently. Subclasses override the empty hooks and onPreload.
 */
package com.alreza.android.fmk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.alreza.android.fmk.element.AppShareInfo;
import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.dolearn.R;
import com.orhanobut.logger.Logger;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends AppCompatActivity {
    protected ViewGroup topContentView;

    //常驻对话框
    private Map<String, Reference<LoadingDialog>> monopolizeLoadings = new HashMap<>();
    /**
     * The single general loading dialog, replaced by each showLoadingDialog call and closed by
     * dismissLoadingDialog.
     */
    protected LoadingDialog loadingDialog;
    protected HandlerSupport handlerSupport;

    protected AlertView alertView;
    /**
     * Intent extras, or an empty Bundle when there are none, so hooks receiving it never get null.
     */
    protected Bundle iOptions;
    protected Toolbar toolbar;
    protected TextView toolbarTitle;

    /**
     * Runs only on API 23 and above, where the light status bar flag exists. On older versions the
     * window keeps its default bar colors.
     */
    protected void tryColoredStatuBar(){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            Window window = getActivity().getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            View decor = window.getDecorView();
            // The light status bar flag switches the status bar icons to a dark tint, to suit the
            // colored background set above. Calling setSystemUiVisibility replaces any earlier
            // visibility flags.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.w("%s loaded", this.getClass().getSimpleName());
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        tryColoredStatuBar();

        setContentView(R.layout.activity_base);
        topContentView = (ViewGroup) findViewById(R.id.topContentView);
        // The toolbar is looked up with an id from a different R class than the other views, so
        // activity_base must contain a view with that id or the next line fails on null.
        toolbar = (Toolbar) findViewById(com.leo.player.R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The check runs before addActivity(this), so the first page of the task sees an empty
        // stack and gets no back arrow. Every later page gets one wired to onBack.
        if(AppManager.getActivityStack().size()>0){
            toolbar.setNavigationIcon(R.mipmap.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBack();
                }
            });
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppManager.addActivity(this);

        // The handler is created here on the main thread, so messages sent to it from any thread
        // are handled on the main thread.
        handlerSupport = new HandlerSupport(this);
        iOptions = getIntent().getExtras();
        if (iOptions == null) {
            iOptions = new Bundle();
        }
    }

    /**
     * onExit runs while the activity is still tracked, then it is removed, and only then do
     * onExitFixApp and onUnload run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onExit();
        AppManager.removeActivity(this);
        onExitFixApp();
        onUnload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so onPreload and the whole onLoad chain repeat
        // each time the page returns to the foreground.
        onLaunch(iOptions);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
       // If an alert is open, the first back press only closes it and clears the field; a second
       // press performs the normal back action.
       if (alertView != null && alertView.isShowing()) {
           alertView.dismiss();
           alertView = null;
       } else {
           super.onBackPressed();
       }
    }

    protected void onBack() {
        finish();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setTitle(final String title) {
        // Posting to the view's queue applies the text on the main thread, so setTitle may be
        // called from a background thread.
        toolbarTitle.post(new Runnable() {
            @Override
            public void run() {
                toolbarTitle.setText(title);
            }
        });
    }

    public void showToast(String txt) {
        WinToast.toast(this, txt);
    }

    public void showToastWithIcon(String txt, int resId) {
        WinToast.toastWithIcon(this, txt, resId);
    }

    public LoadingDialog monopolizeLoadingDialog(String key, String txt) {
        return monopolizeLoadingDialog(key, txt, true);
    }

    /**
     * Removes the entry before closing. An unknown key, or a dialog already garbage-collected,
     * just returns. Any exception from close is swallowed.
     */
    public void dismissMonolizeLoading(String key) {
        Reference<LoadingDialog> ref = monopolizeLoadings.remove(key);
        if (ref == null) {
            return;
        }

        LoadingDialog dlg = ref.get();
        if (dlg == null) {
            return;
        }

        try {
            dlg.close();
        } catch (Exception ex) {}
    }

    /**
     * Opening a key that is already in use closes the previous dialog first, so each key has at
     * most one dialog on screen. A null text becomes the default loading string.
     */
    public LoadingDialog monopolizeLoadingDialog(String key, String txt, boolean interceptBack) {
        if (txt == null) {
            txt = "加载中...";
        }

        this.dismissMonolizeLoading(key);

        LoadingDialog dlg = new LoadingDialog(this);
        dlg.setLoadingText(txt);
        dlg.setInterceptBack(interceptBack);
        dlg.setLoadingText(txt);
        dlg.show();

        // Only a weak reference is stored, so the map does not keep the dialog alive. If the
        // dialog is collected, dismissing its key later has no effect.
        this.monopolizeLoadings.put(key, new WeakReference<LoadingDialog>(dlg));
        return dlg;
    }

    public void showLoadingDialog(String txt) {
        if (txt == null) {
            txt = "加载中...";
        }

        // Any earlier general dialog is closed before a new one is made. Because interceptBack is
        // false, a back press is not captured by this dialog.
        if (loadingDialog != null) {
            try {
                loadingDialog.close();
                loadingDialog = null;
            } catch (Exception ex) {
                Logger.e(ex.getMessage(),ex);
            }
        }

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setInterceptBack(false);
        loadingDialog.setLoadingText(txt);
        loadingDialog.show();

    }

    public void dismissLoadingDialog() {
        // Closes the dialog but keeps the reference, so calling this twice calls close on the same
        // dialog again.
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * Extras are copied into the intent only when options is non-null; the target's iOptions then
     * gets an empty Bundle.
     */
    protected void openActivity(Class<?> cls, Bundle options) {
        Intent intent = new Intent(this, cls);
        if (options != null) {
            intent.putExtras(options);
        }
        startActivity(intent);
    }

    protected void openActivity(String action) {
        openActivity(action, null);
    }

    /**
     * Builds an implicit intent from the action string, so the system picks the target.
     * startActivity throws if no activity handles it.
     */
    protected void openActivity(String action, Bundle options) {
        Intent intent = new Intent(action);
        if (options != null) {
            intent.putExtras(options);
        }
        startActivity(intent);
    }

    public HandlerSupport getHandlerSupport() {
        return handlerSupport;
    }

    public String getPageName(){
        String name=getClass().getSimpleName();
        // Strips one trailing "Activity"; for example, LoginMainActivity becomes LoginMain, and a
        // name without the suffix is returned unchanged.
        if(name.endsWith("Activity")){
            name=name.substring(0,name.length()-"Activity".length());
        }
        return name;
    }

    protected JMerResp preLoadResp;
    /**
     * Clears the previous result so that, until the new task resolves, preLoadResp is null instead
     * of stale.
     */
    private void onLaunch(final Bundle options) {
        preLoadResp = null;
        onPreload().done(new NtResolve() {
            @Override
            public void resolve(JMerResp resp, NettyTask task) {
                // A non-zero retCode is shown as a toast, but loading still continues and the
                // response is still stored for the hooks.
                if (resp != null && resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(),resp.retMsg);
                }

                preLoadResp = resp;
                Logger.w("onPreload done...");
                // Load is not called directly but sent through the handler, so it runs on the main
                // thread from a later message.
                getHandlerSupport().lifeCycle_onLoad();
            }
        });
    }

    /**
     * 页面加载之前，加载一些网络数据
     */
    protected NettyTask onPreload() {
        // The default returns a bare NettyTask. Overrides return a task whose done callback gets
        // the response.
        return new NettyTask();
    }

    /**
     * 预加载完成后被调用
     */
    public void onLoad(Bundle options){
        // Invoked from HandlerSupport when the load message arrives, after the general loading
        // dialog has been dismissed.
        onReady();
        onShow();
        onEnter();
        onEnterFixApp();
    }

    protected void onReady() {
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    protected void onEnter() {
    }

    protected void onEnterFixApp() {
    }

    protected void onExitFixApp() {
    }

    protected void onExit() {
    }

    protected void onUnload() {
    }

    protected void onPackageReceived(JMerResp resp) {
    }

    protected void onJSONReceived(JSONObject json) {
    }

    protected void onAbnorTap() {
    }

    /**
     * Defaults to onBack, which finishes the activity.
     */
    protected void onReturnBack() {
        onBack();
    }

    protected void onReachBottom() {
    }

    protected AppShareInfo onShareAppMessage() {
        return null;
    }

    public Activity getActivity() {
        return this;
    }
}
