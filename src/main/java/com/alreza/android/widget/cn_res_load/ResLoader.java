/*
 * Fetches the property JSON for one resource id and hands it to a ResListener, reading it first
 * from local SharedPreferences and otherwise from the server via Netty. Subclasses supply only the
 * type tag that namespaces the stored key. The listener validates the JSON and then calls
 * markupJobsDone, which stores network-fetched JSON so later loads of the same id are served
 * locally. JSON that came from local storage is not written back. setResId must be called before
 * loadResPropAsync.
 */
package com.alreza.android.widget.cn_res_load;

import android.content.Context;
import android.content.SharedPreferences;

import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.StringUtil;
import com.alreza.coop.wild.web.api.frontend.gate.req.ResPropReq;
import com.alreza.coop.wild.web.api.frontend.gate.resp.ResPropResp;

/**
 * 资源加载器
 */
public abstract class ResLoader {

    /**
     * Storage key pattern is type tag then id, so type "p" and id 42 give "cyres:p:42".
     */
    public static final String ResPropPersistKeyModel = "cyres:%s:%d";
    private long rid;
    private Context mContext;
    private ResListener mListener;
    private String resPropJson;

    public ResLoader(Context context,ResListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setResId(long rid) {
        this.rid = rid;
    }

    public long getResid() {
        return rid;
    }

    /**
     * A stored non-empty value skips the request and notifies the listener synchronously on the
     * calling thread.
     */
    public void loadResPropAsync() {
        String persisted = loadPropsFromDB(rid);
        if (!StringUtil.isEmpty(persisted)) {
            resPropJson = persisted;
            fromDB = true;
            if (mListener != null) {
                mListener.onResJsonReceived(resPropJson);
            }
            return;
        }
        fromDB = false;
        ResPropReq req = new ResPropReq();
        req.rids = new long[]{rid};
        Netty.sendReq(req)
                .done(new NtResolve<ResPropResp>() {
                    @Override
                    public void resolve(ResPropResp result, NettyTask task) {
                        // A non-zero return code, an empty props list or an empty first entry ends
                        // here silently, so the listener is not called.
                        if (result.retCode != 0) {
                            return;
                        }
                        if (result.props == null || result.props.size() == 0) {
                            return;
                        }
                        String json = result.props.get(0);
                        if (StringUtil.isEmpty(json)) {
                            return;
                        }
                        resPropJson = json;
                        if (mListener != null) {
                            mListener.onResJsonReceived(resPropJson);
                        }
                    }
                }, new NtReject() {
                    @Override
                    public void reject(String reason, Exception e, NettyTask task) {
                    }
                });
    }

    public abstract String getPresistedType();

    private boolean jobsDone;

    public boolean isJobsDone() {
        return jobsDone;
    }

    public void markupJobsDone(String json) {
        jobsDone = true;
        // fromDB reflects only the latest loadResPropAsync call; storing is skipped when the JSON
        // already came from storage.
        if (!fromDB) {
            this.resPropJson = json;
            persistResProp(rid, resPropJson);
        }
    }

    //---ResProp Persist

    private boolean fromDB;//受持久化影响

    private String getPersistKey(long rid) {
        return String.format(ResPropPersistKeyModel, getPresistedType(), rid);
    }

    private void persistResProp(long rid, String json) {
        if (rid < 0) {
            return;
        }
        SharedPreferences.Editor editor = mContext
                .getSharedPreferences("bwPZ43qamTaVHJQDxIjUYoWjpoITTHgV", Context.MODE_PRIVATE)
                .edit();
        // An empty json removes the key rather than storing an empty string.
        if (StringUtil.isEmpty(json)) {
            editor.remove(getPersistKey(rid));
        } else {
            editor.putString(getPersistKey(rid), json);
        }
        editor.apply();
    }

    private String loadPropsFromDB(long rid) {
        return mContext
                .getSharedPreferences("bwPZ43qamTaVHJQDxIjUYoWjpoITTHgV", Context.MODE_PRIVATE)
                .getString(getPersistKey(rid), null);
    }

    public String getResPropJson() {
        return resPropJson;
    }
}
