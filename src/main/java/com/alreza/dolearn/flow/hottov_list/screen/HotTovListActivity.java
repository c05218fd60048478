/*
 * Lists hot articles in a vertical list. The preload sends an article list request with no
 * parameters, and onEnter puts the returned articles into the adapter. Tapping an article opens
 * the article page for that item's id.
 */
package com.alreza.dolearn.flow.hottov_list.screen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.util.CyPageHelper;
import com.alreza.coop.wild.vo.fe.gate.DemoNews;
import com.alreza.coop.wild.web.api.frontend.idea.req.HotTovsListReq;
import com.alreza.coop.wild.web.api.frontend.idea.resp.HotTovsListResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.cypage.screen.CypageActivity;
import com.alreza.dolearn.flow.hottov_list.module.HotTovAdapter;

public class HotTovListActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.activity_hottov_list,topContentView);
		setTitle("热门文章");

		recyclerView = (RecyclerView) topContentView.findViewById(R.id.recyclerView);
		LinearLayoutManager recycleManager = new LinearLayoutManager(this);
		recycleManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(recycleManager);
		// The adapter starts with no data until onEnter runs.
		tovAdapter = new HotTovAdapter(this,null);
		recyclerView.setAdapter(tovAdapter);
		tovAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The adapter passed in is tovAdapter itself; no header is set, so the position
				// indexes the data directly.
				HotTovAdapter tAdapter = (HotTovAdapter) adapter;
				DemoNews news = tAdapter.getItem(position);
				// Only the article id is passed on; CyPageHelper builds the page bundle, which
				// then opens in CypageActivity.
				Bundle bundle = CyPageHelper.getCyPageBundle(news.id);
				openActivity(CypageActivity.class, bundle);
			}
		});
	}

	private RecyclerView recyclerView;
	private HotTovAdapter tovAdapter;

	@Override
	protected NettyTask onPreload() {
		HotTovsListReq req = new HotTovsListReq();
		return Netty.sendReq(req);
	}

	@Override
	protected void onEnter() {
		HotTovsListResp resp = (HotTovsListResp) preLoadResp;
		// Replaces the whole list with the response; nothing here pages or appends.
		tovAdapter.setNewData(resp.hotTovs);
	}
}
