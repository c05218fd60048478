/*
 * Demo tab that fills a vertical list with 999 numbered rows through DemoAdapter, inside the
 * fragment_zr_test_nested_scroll layout. The rows have no click handler.
 */
package com.alreza.dolearn.test_flow.zh_demo_main.screen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alreza.android.fmk.BaseFragment;
import com.alreza.dolearn.R;
import com.alreza.dolearn.test_flow.zh_demo_main.module.DemoAdapter;

import java.util.ArrayList;
import java.util.List;

public class Demo3Fragment extends BaseFragment {



	private RecyclerView recyclerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		LayoutInflater.from(getActivity()).inflate(R.layout.fragment_zr_test_nested_scroll, topContentView);

        //初始化RecyclerView
        recyclerView = topContentView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        List<String> strings = new ArrayList<>();
        // i runs from 0 to 998, giving rows labelled "对话框组件 0" through "对话框组件 998".
        for (int i = 0; i < 999; i++) {
            strings.add("对话框组件 " + i);
        }

        DemoAdapter demoAdapter = new DemoAdapter(getActivity(), strings);
        recyclerView.setAdapter(demoAdapter);

		return view;
	}
}
