/*
 * Turns calls from any thread into messages handled on the thread of the Looper it was created on,
 * then dispatches them to its owner BaseActivity. The sending methods each pack one argument into
 * Message.obj, and handleMessage unpacks it for the matching case. Every dispatch is wrapped in a
 * try/catch that logs and drops failures, so one bad message does not stop the queue.
 */
package com.alreza.android.fmk;

import android.os.Handler;
import android.os.Message;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.android.util.StringUtil;
import com.alreza.dolearn.flow.login.screen.LoginMainActivity;
import com.orhanobut.logger.Logger;

public class HandlerSupport extends Handler {
    /**
     * The activity that receives every dispatch. Messages still queued after it is destroyed are
     * delivered to it all the same.
     */
    private BaseActivity owner;
    /**
     * The codes sit near Integer.MIN_VALUE and must all differ: Package is MIN_VALUE, Json through
     * UnMonopolize are MIN_VALUE+1 to +6, OnLoad is MIN_VALUE+17, ReLoad is MIN_VALUE+16 and
     * ToLoginMain is MIN_VALUE+26.
     */
    public final static int LifeCycle_OnLoad = 0 - Integer.MAX_VALUE+16;
    public final static int LifeCycle_ReLoad = LifeCycle_OnLoad - 1;
    public final static int RedirectEvent_ToLoginMain = LifeCycle_OnLoad + 9;
    public final static int CommonEvent_Package = Integer.MIN_VALUE;
    public final static int CommonEvent_Json = Integer.MIN_VALUE + 1;
    public final static int CommonEvent_Toast = CommonEvent_Json + 1;
    public final static int CommonEvent_BlockedUI= CommonEvent_Json + 2;
    public final static int CommonEvent_UnBlockUI = CommonEvent_Json + 3;
    public final static int CommonEvent_Monopolize = CommonEvent_Json + 4;
    public final static int CommonEvent_UnMonopolize = CommonEvent_Json + 5;

    /**
     * Sent by BaseActivity once onPreload resolves; handling it closes the general loading dialog
     * and runs onLoad.
     */
    public void lifeCycle_onLoad() {
        sendEmptyMessage(LifeCycle_OnLoad);
    }

    public HandlerSupport(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                case CommonEvent_Package: {
                    // An object of the wrong type is ignored and never reaches onPackageReceived.
                    if (msg.obj == null || !(msg.obj instanceof JMerResp)) {
                        return;
                    }
                    JMerResp response = (JMerResp) msg.obj;
                    owner.onPackageReceived(response);
                }
                break;
                case CommonEvent_Json: {
                    // The payload is always a string and is parsed again here, so each receiver
                    // gets its own object. An empty object is not forwarded, and a parse error is
                    // only logged.
                    String content = msg.obj.toString();
                    try {
                        JSONObject json = new JSONObject(content);
                        if (json.length() > 0) {
                            owner.onJSONReceived(json);
                        }
                    } catch (Exception ex) {
                        Logger.e(ex,ex.getMessage());
                    }
                }
                break;
                case CommonEvent_Toast: {
                    String content = msg.obj != null ? msg.obj.toString() : null;
                    if (!StringUtil.isEmpty(content)) {
                        WinToast.toast(owner, content);
                    }
                }
                break;

                case CommonEvent_BlockedUI: {
                    String content = msg.obj != null ? msg.obj.toString() : null;
                    owner.showLoadingDialog(content);
                }
                break;
                case CommonEvent_UnBlockUI: {
                    owner.dismissLoadingDialog();
                }
                break;

                case CommonEvent_Monopolize: {
                    // The three strings come from monopolize: key, text, and interceptBack as
                    // "true" or "false", which parseBoolean turns back into a boolean.
                    String[] params = (String[]) msg.obj;
                    owner.monopolizeLoadingDialog(params[0], params[1], Boolean.parseBoolean(params[2]));
                }
                break;
                case CommonEvent_UnMonopolize: {
                    String key = msg.obj.toString();
                    owner.dismissMonolizeLoading(key);
                }
                break;

                // Closes the general dialog before the hooks run, so a block started during
                // preload ends when the page loads.
                case LifeCycle_OnLoad: {
                    owner.dismissLoadingDialog();
                    owner.onLoad(owner.iOptions);
                }
                break;

                // Opens the login screen from the owner. Nothing in this class sends this code.
                case RedirectEvent_ToLoginMain: {
                    owner.openActivity(LoginMainActivity.class);
                }
                break;
                default:
            }
        } catch (Exception ex) {
            Logger.e(ex, "Handler 事件异常："+ex.getMessage());
        }
    }

    public void toast(String message) {
        Message msg = Message.obtain();
        msg.what = CommonEvent_Toast;
        msg.obj = message;
        sendMessage(msg);
    }

    public void block() {
        block(null);
    }

    public void block(String message) {
        Message msg = Message.obtain();
        msg.what = CommonEvent_BlockedUI;
        msg.obj = message == null ? "loading" : message;
        sendMessage(msg);
    }

    public void unblock() {
        Message msg = Message.obtain();
        msg.what = CommonEvent_UnBlockUI;
        sendMessage(msg);
    }

    public void monopolize(String key, String message, boolean interceptBack) {
        Message msg = Message.obtain();
        msg.what = CommonEvent_Monopolize;
        // Packs the three values as strings because Message.obj holds a single object.
        msg.obj = new String[] {key, message, String.valueOf(interceptBack)};
        sendMessage(msg);
    }

    public void unMonopolize(String key) {
        Message msg = Message.obtain();
        msg.what = CommonEvent_UnMonopolize;
        msg.obj = key;
        sendMessage(msg);
    }

    public void emitPackage(JMerResp resp) {
        if (resp == null) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = CommonEvent_Package;
        msg.obj = resp;
        sendMessage(msg);
    }

    public void emitJson(String json) {
        if (StringUtil.isEmpty(json)) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = CommonEvent_Json;
        msg.obj = json;
        sendMessage(msg);
    }

    public void emitJson(JSONObject json) {
        if (json == null) {
            return;
        }

        // The JSON is sent as text, to be parsed again in handleMessage before reaching the
        // receiver.
        String content = json.toString();
        Message msg = Message.obtain();
        msg.what = CommonEvent_Json;
        msg.obj = content;
        sendMessage(msg);
    }
}
