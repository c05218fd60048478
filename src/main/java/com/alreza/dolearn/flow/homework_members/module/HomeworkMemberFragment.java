/*
 * Shows a five-column grid of class members handed in through setData. When tap entry is enabled,
 * tapping a member opens the channel screen for that member. Callers must call setData and
 * setTapEnter before the view is created, because onCreateView passes the stored list to a new
 * adapter and the click listener checks the flag on each tap. Both setters return the fragment, so
 * they can be chained.
 */
package com.alreza.dolearn.flow.homework_members.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseFragment;
import com.alreza.coop.wild.vo.be.train.WTrClassMember;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.homework_channel.screen.HomeworkChannelActivity;

import java.util.List;

public class HomeworkMemberFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private HomeworkMemberAdapter memberAdapter;

    private List<WTrClassMember> tmpData;

    /**
     * Only stores the list; it is read once, when onCreateView builds the adapter.
     */
    public HomeworkMemberFragment setData(List<WTrClassMember> data) {
        this.tmpData = data;
        return this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // 自定义内容
        LayoutInflater.from(getActivity()).inflate(R.layout.fragment_kid_picker, topContentView);
        recyclerView = (RecyclerView) topContentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        memberAdapter = new HomeworkMemberAdapter(this, tmpData);
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With tapEnter false, which is the default, taps are ignored and no screen opens.
                if(!tapEnter)
                    return;
                WTrClassMember item = ((HomeworkMemberAdapter) adapter).getItem(position);
                Bundle bundle = new Bundle();
                // remainIdStr is parsed to a long for the cid extra; a non-numeric string makes
                // parseLong throw NumberFormatException.
                bundle.putLong("cid", Long.parseLong(item.remainIdStr));

                Intent intent = new Intent(getContext(), HomeworkChannelActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(memberAdapter);

        return rootView;
    }

    public void reloadData() {
    }


    @Override
    public void onResume() {
        super.onResume();
        reloadData();
    }

    private boolean tapEnter;

    public HomeworkMemberFragment setTapEnter(boolean tapEnter) {
        this.tapEnter = tapEnter;
        return this;
    }
}
