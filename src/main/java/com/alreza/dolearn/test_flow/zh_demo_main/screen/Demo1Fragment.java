/*
 * Demo tab that lists two sample components in a vertical list. Tapping the first row opens an
 * alert dialog with a confirm and a cancel button, and each button reports its choice in a toast.
 * Tapping the second row calls the base fragment's block().
 */
package com.alreza.dolearn.test_flow.zh_demo_main.screen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseFragment;
import com.alreza.android.fmk.WinToast;
import com.alreza.dolearn.R;
import com.alreza.dolearn.test_flow.zh_demo_main.module.DemoAdapter;

import java.util.ArrayList;
import java.util.List;

public class Demo1Fragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Content is inflated into the base fragment's topContentView, and views are found there.
		// The view returned is the one the super call produced.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		LayoutInflater.from(getActivity()).inflate(R.layout.fragment_zh_test_1, topContentView);

        //初始化RecyclerView
        RecyclerView recyclerView = topContentView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        // Row order is tied to the click handler: position 0 opens the dialog and position 1 calls
        // block(). Reordering these entries needs the matching change there.
        List<String> strings = new ArrayList<>();
        strings.add("对话框组件");
        strings.add("加载组件");
        DemoAdapter demoAdapter = new DemoAdapter(getActivity(), strings);
        demoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the tapped list row, counted from 0 in the order the strings were
                // added.
                if (position == 0) {
                    AlertView alertView = new AlertView.Builder()
                            .setContext(getActivity())
                            .setStyle(AlertView.Style.Alert)
                            .setCancelText("取消")
                            .setOthers(new String[]{"确定"})
                            .setTitle("对话框组件")
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o,int position) {
                                    // Here position is the dialog's button index, which shadows
                                    // the row position. Index 0 is the single "确定" entry from
                                    // setOthers, and the cancel button reports
                                    // AlertView.CANCELPOSITION.
                                    if (position == 0) {
                                        WinToast.toast(getActivity(), "确定");
                                    } else if (position == AlertView.CANCELPOSITION) {
                                        WinToast.toast(getActivity(), "取消");
                                    }
                                }
                            }).build();
                    alertView.show();
                } else if (position == 1) {
                    block();
                }
            }
        });
        recyclerView.setAdapter(demoAdapter);

		return view;
	}
}
