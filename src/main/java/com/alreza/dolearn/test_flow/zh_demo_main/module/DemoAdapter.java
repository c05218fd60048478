/*
 * Shows each string of its list as the text of one item_demo row. Demo1Fragment and Demo3Fragment
 * both use it for their plain lists, and it keeps the given context as the adapter's own.
 */
package com.alreza.dolearn.test_flow.zh_demo_main.module;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.dolearn.R;

import java.util.List;

public class DemoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

	public DemoAdapter(Context mContext, List<String> data) {
		super(R.layout.item_demo, data);
		this.mContext = mContext;
	}

	@Override
	protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_demo, item);
	}
}
