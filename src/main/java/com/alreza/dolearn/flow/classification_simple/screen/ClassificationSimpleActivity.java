/*
 * Shows a two-pane browser: a category list, and the goods of the chosen category in a second
 * list. onCreate wires both adapters, then sends one category request for the channel given in the
 * launch options. Its response fills the categories, selects the first one, shows that category's
 * goods and sets the screen title. Tapping a category swaps in its goods, and tapping a goods card
 * opens a CypageActivity built from the card's label and spu.
 */
package com.alreza.dolearn.flow.classification_simple.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.BundleUtil;
import com.alreza.android.util.CyPageHelper;
import com.alreza.coop.wild.vo.fe.shop.WGoods;
import com.alreza.coop.wild.vo.fe.shop.WMpCategory;
import com.alreza.coop.wild.web.api.frontend.shop.req.NtMpsCategoryReq;
import com.alreza.coop.wild.web.api.frontend.shop.resp.NtMpsCategoryResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.classification_simple.module.MpCategoryAdapter;
import com.alreza.dolearn.flow.classification_simple.module.NtClzzCellAdapter;
import com.alreza.dolearn.flow.cypage.screen.CypageActivity;

import java.util.ArrayList;
import java.util.List;

public class ClassificationSimpleActivity extends BaseActivity {
    @Override
    protected void onEnter() {

    }

    private MpCategoryAdapter categoryAdapter;
    private RecyclerView category;
    /**
     * Last category list handed to the category adapter; never null once resetCategories has run.
     */
    private List<WMpCategory> mCats;

    private NtClzzCellAdapter clzzCellAdapter;
    private RecyclerView clzzes;
    /**
     * Goods last shown through resetGoods; a null category keeps the previous list here.
     */
    private List<WGoods> mGoods;

    private String channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The layout goes into the inherited topContentView, so views are looked up there.
        inflater.inflate(R.layout.activity_classification_simple, topContentView);

        category = topContentView.findViewById(R.id.category);
        clzzes = topContentView.findViewById(R.id.clzzes);
        // 类目
        category.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new MpCategoryAdapter(this, null);
        category.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                WMpCategory cat = categoryAdapter.getItem(position);
                if (cat != null) {
                    categoryAdapter.setIndicatUnitId(cat.id);
                }
                // The goods pane gets the category's list directly, so mGoods still holds the list
                // from the last resetGoods call.
                clzzCellAdapter.setNewData(cat.goods);
            }
        });
        // 具体课程信息
        clzzes.setLayoutManager(new LinearLayoutManager(this));
        clzzCellAdapter = new NtClzzCellAdapter(this, null);
        View emptyView = inflater.inflate(R.layout.widget_cn_abnor, null);
        // The adapter shows this view whenever the goods list is empty, such as for a category
        // with no goods.
        clzzCellAdapter.setEmptyView(emptyView);
        clzzCellAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                WGoods goods = ((NtClzzCellAdapter) baseQuickAdapter).getItem(position);
                // The label string is parsed as a long page id, and the spu is sent as
                // fixQueryObjId with the object type MerColumnPage.
                Bundle bundle = CyPageHelper.getCyPageBundle(Long.parseLong(goods.label), BundleUtil.paramStrAddServerSidePrefixed("fixQueryObjType=MerColumnPage&fixQueryObjId=" + goods.spu));
                Intent intent = new Intent(ClassificationSimpleActivity.this, CypageActivity.class);
                intent.putExtras(bundle);
                ClassificationSimpleActivity.this.startActivity(intent);
            }
        });

        clzzes.setAdapter(clzzCellAdapter);

        // iOptions is inherited; the channel read from it scopes the category request.
        channel = iOptions.getString("channel");

        NtMpsCategoryReq ntMpsCategoryReq = new NtMpsCategoryReq();
        ntMpsCategoryReq.channel = channel;
        // The callback runs only when the request resolves; until then both lists stay empty.
        Netty.sendReq(ntMpsCategoryReq).done(new NtResolve<NtMpsCategoryResp>() {
            @Override
            public void resolve(NtMpsCategoryResp singleResp, NettyTask task) {
                resetCategories(singleResp.cats);
                // A null title becomes an empty string.
                setTitle(singleResp.mainTitle == null ? "" : singleResp.mainTitle);
            }
        });
    }

    @Override
    protected NettyTask onPreload() {
        return super.onPreload();
    }

    /**
     * A null list becomes an empty one so setNewData and size() can run; the goods of index 0 are
     * shown to match the adapter, which also selects index 0.
     */
    public void resetCategories(List<WMpCategory> cats) {
        if (cats == null) {
            mCats = new ArrayList<>();
        } else {
            mCats = cats;
        }

        categoryAdapter.setNewData(mCats);
        if (mCats.size() == 0) {
            resetGoods(null);
        } else {
            resetGoods(mCats.get(0));
        }
    }

    public void resetGoods(WMpCategory cat) {
        if (cat != null) {
            mGoods = cat.goods;
        }
        if (mGoods == null) mGoods = new ArrayList<>();

        clzzCellAdapter.setNewData(mGoods);
    }
}
