/*
 * A base fragment that inflates a shared layout once and reuses that view across view recreation.
 * Its title and block helpers forward to the host activity, which must be a BaseActivity.
 */
package com.alreza.android.fmk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alreza.android.util.StringUtil;
import com.alreza.dolearn.R;

public class BaseFragment extends Fragment {
    protected View contentView;
    protected ViewGroup topContentView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent in onCreate rather than onCreateView, so the same view object
        // lives as long as the fragment instance.
        contentView =  LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base, null);
        topContentView = contentView.findViewById(R.id.topContentView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(contentView!=null) {
            // The kept view may still be attached to an old container; it is detached so it can be
            // returned and added again without an "already has a parent" error.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            return contentView;
        }
        return contentView;
    }

    /**
     * Casts the host to BaseActivity; a different host type throws ClassCastException.
     */
    public void setTitle(String title) {
        ((BaseActivity)getActivity()).setTitle(title);
    }

    public void block(String txt) {
        if (StringUtil.isEmpty(txt)) {
            txt = "loading...";
        }

        BaseActivity baseActivity = (BaseActivity) getActivity();
        // Does nothing when the fragment is detached or the host has no handler yet; otherwise the
        // block is queued as a handler message.
        if (baseActivity == null || baseActivity.getHandlerSupport() == null) {
            return;
        }

        baseActivity.getHandlerSupport().block(txt);
    }

    public void block() {
        block(null);
    }

    public void unblock() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity == null || baseActivity.getHandlerSupport() == null) {
            return;
        }

        baseActivity.getHandlerSupport().unblock();
    }
}
