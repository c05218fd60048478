/*
 * Shows one list of class members in a five-column grid and forwards taps and long presses to
 * SigninTrActivity as JSON messages. The list can arrive before the view exists: setData parks it
 * in tmpData, onCreateView builds the adapter from it, and later calls replace the adapter's data
 * directly. The type value set by the pager is echoed in every message as fragType and survives
 * recreation through the saved state.
 */
package com.alreza.dolearn.flow.signin_tr.module;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.AppManager;
import com.alreza.android.fmk.BaseFragment;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.coop.wild.vo.be.train.WTrClassMember;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.signin_tr.screen.SigninTrActivity;
import com.orhanobut.logger.Logger;

import java.util.List;

public class SigninMemberFragment extends BaseFragment {

    private List<WTrClassMember> tmpData;

    /**
     * Stores the list and, only once onCreateView has built the adapter, pushes it straight to the
     * grid; returns this so the pager can chain setType.
     */
    public SigninMemberFragment setData(List<WTrClassMember> data) {
        this.tmpData = data;
        if(null != memberAdapter) {
            memberAdapter.setNewData(tmpData);
            Logger.w("SigninMemberFragment type=%d setNewData", type);
        }
        return this;
    }

    private RecyclerView recyclerView;
    private SigninMemberAdapter memberAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if(null != savedInstanceState) {
            // Falls back to the type already set when the bundle lacks the key, so a fresh
            // fragment keeps the value from setType.
            type = savedInstanceState.getInt("type", type);//重建的页面取回原来的类型
        }
        // Inflates into topContentView, which the BaseFragment root provides, so the super call
        // must come first.
        LayoutInflater.from(getActivity()).inflate(R.layout.fragment_kid_picker, topContentView);

        recyclerView = topContentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // Uses tmpData as it stands now; a list set later reaches the grid through setData's
        // adapter branch.
        memberAdapter = new SigninMemberAdapter(SigninMemberFragment.this, tmpData);
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WTrClassMember member = ((SigninMemberAdapter)adapter).getItem(position);
                // getItem yields null for a position outside the data, so a stale click after the
                // list shrinks sends nothing.
                if(null == member) {
                    return ;
                }
                // The activity tells pages apart by fragType, e.g. a tap on the second page sends
                // fragType 1 with the member's mid.
                JSONObject msgData = new JSONObject();
                msgData.put("msgType", "SigninClick");
                msgData.put("fragType", type);
                msgData.put("mid", member.mid);
                AppManager.emitJsonTo(SigninTrActivity.class, msgData);
            }
        });

        memberAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                WTrClassMember member = ((SigninMemberAdapter)adapter).getItem(position);
                if(null == member) {
                    return false;
                }
                JSONObject msgData = new JSONObject();
                msgData.put("msgType", "SigninLongClick");
                msgData.put("fragType", type);
                // Unlike the tap message, mid goes out here as its string form.
                msgData.put("mid", String.valueOf(member.mid));
                AppManager.emitJsonTo(SigninTrActivity.class, msgData);
                // Returning true consumes the long press, so the tap listener does not also fire
                // for the same gesture.
                return true;
            }
        });
        recyclerView.setAdapter(memberAdapter);
        return root;
    }

    public void reloadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadData();
    }


    /**
     * Matches the pager position that created this fragment. SigninPagerAdapter.getFragmentByType
     * relies on it to find the fragment again, so it is kept in the saved state as well.
     */
    private int type;
    public SigninMemberFragment setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key onCreateView reads back.
        outState.putInt("type", type);
    }


    /**
     * Null until onCreateView has run.
     */
    public SigninMemberAdapter getMemberAdapter() {
        return memberAdapter;
    }
}
