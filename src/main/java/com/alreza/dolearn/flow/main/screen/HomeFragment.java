/*
 * Builds the home tab: a scrolling grid whose header holds an ad banner and shortcut tiles,
 * followed by sections of newest classes, hot articles and online lessons. onCreateView sets up
 * the list and header first, then requests the index page. reloadData stores the response in cache
 * and calls resetData, which fills the banner and rebuilds the list from that cache. Banner clicks
 * read cache.ads at the clicked position. Shortcut tiles either start activities directly or send
 * a JSON event that MainActivity turns into a tab and sub-page switch.
 */
package com.alreza.dolearn.flow.main.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.AppManager;
import com.alreza.android.fmk.BaseFragment;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.fmk.rdt.PageJumper;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.android.util.StringUtil;
import com.alreza.android.widget.dialog.FullScreenAdvDialog;
import com.alreza.coop.wild.vo.fe.gate.DemoAd;
import com.alreza.coop.wild.vo.fe.gate.DemoNews;
import com.alreza.coop.wild.vo.fe.train.ClzzCardItem;
import com.alreza.coop.wild.vo.fe.train.WOnlineLesson;
import com.alreza.coop.wild.web.api.frontend.idea.req.DeleIndexPageReq;
import com.alreza.coop.wild.web.api.frontend.idea.resp.DeleIndexPageResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.classification_complex.screen.ClassificationComplexActivity;
import com.alreza.dolearn.flow.classification_simple.screen.ClassificationSimpleActivity;
import com.alreza.dolearn.flow.main.entity.AdtHotTovOrOnlineLessonSectionMultipleItem;
import com.alreza.dolearn.flow.main.loader.GlideImageLoader;
import com.alreza.dolearn.flow.main.module.AdtTovAndLessonAdapter;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    /**
     * Checked in resetData before starting the banner.
     */
    private boolean isInited=false;

    /** 列表的头区域 */
    private View homeHeader;
    /**
     * Found in homeHeader by initHeader, and fed ad images by resetData.
     */
    private Banner banner;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView tovAndLessonList;
    /**
     * Holds the items built by mergeTovAndLessonData, with homeHeader attached as its header view.
     */
    private AdtTovAndLessonAdapter tovAndLessonAdapter;

    /** 最后一次请求的缓存 */
    private DeleIndexPageResp cache=null;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= super.onCreateView(inflater, container, savedInstanceState);

        // The page layout goes into topContentView, while the view built by the base class is what
        // this method returns.
        LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_home,topContentView);

        refreshLayout=topContentView.findViewById(R.id.refreshLayout);
        // Both gestures are off here, so the listeners below only run if refresh or load-more is
        // enabled later.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                reloadData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                // Ends the load-more animation after a 2000 ms delay without loading anything.
                refresh.finishLoadMore(2000);
            }
        });

        // The list and header must exist before reloadData, because a successful reply calls
        // resetData, which writes into banner and tovAndLessonAdapter.
        initTovAndLessonList();
        reloadData(false);

        return view;
    }

    /**
     * onRefresh is true when called from the pull-to-refresh listener and false on the first load.
     * It decides whether the refresh indicator is finished and whether the full-screen ad may
     * appear.
     */
    public void reloadData(final boolean onRefresh){
        DeleIndexPageReq req=new DeleIndexPageReq();
        // Each path below must call unblock once to release this block.
        block();
        Netty.sendReq(req).done(new NtResolve<DeleIndexPageResp>() {
            public void resolve(final DeleIndexPageResp resp, NettyTask task) {
                // A non-zero retCode is a server-side failure: the cache and list stay as they
                // were, and retMsg is shown as a toast.
                if(resp.retCode!=0){
                    unblock();
                    if(onRefresh) refreshLayout.finishRefresh(false);
                    WinToast.toast(getContext(),resp.retMsg);
                }else{
                    // Cached before resetData because resetData and the banner click handler read
                    // only from cache.
                    cache=resp;
                    resetData();
                    unblock();
                    if(onRefresh) refreshLayout.finishRefresh(true);
                    //launch full screen adv
                    if(!onRefresh && !StringUtil.isEmpty(resp.fullScreenAdv)){
                        try{
                            FullScreenAdvDialog dialog=new FullScreenAdvDialog(getActivity());
                            dialog.setup(resp.fullScreenAdv, resp.fullScreenJumpUrl, new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            dialog.show();
                        }catch(Exception e){
                            Logger.e(e.getMessage(),e);
                        }
                    }
                }
            }
        },new NtReject() {
            @Override
            public void reject(String message, Exception e, NettyTask task) {
                // A network failure only releases the block; cache and list keep their previous
                // content.
                unblock();
            }
        });
    }

    /**
     * Must run after homeHeader is inflated and before it is attached to the adapter, because
     * every view here is looked up inside homeHeader.
     */
    public void initHeader() {
        //banner
        banner=homeHeader.findViewById(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerStyle(4);
        //设置点击回调
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Banner positions follow the order of cache.ads, since resetData builds the
                // images from that list. The bounds check drops clicks whose position has no
                // matching ad, and an ad with an empty jump target does nothing.
                if(position>=0 && position<cache.ads.size()){
                    DemoAd ad=cache.ads.get(position);
                    if(!StringUtil.isEmpty(ad.jump)){
                        PageJumper.navigateTo(ad.jump,getActivity());
                    }
                }
            }
        });
        //今日课程、作业
        LinearLayout todayLessonLayout=homeHeader.findViewById(R.id.todayLesson);
        LinearLayout todayHomeworkLayout=homeHeader.findViewById(R.id.todayHomework);
        //跳到课程表
        todayLessonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject object=new JSONObject();
                // MainActivity handles this event by selecting tab 1 and moving its pager to
                // subPage. Index 0 is the timetable page in SituatioinPagerAdapter.
                object.put("msgType", MainActivity.JsonEvent_ToSituationSubPage);
                object.put("subPage",0);
                AppManager.emitJsonTo(MainActivity.class,object);
            }
        });
        //跳到作业
        todayHomeworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject object=new JSONObject();
                object.put("msgType", MainActivity.JsonEvent_ToSituationSubPage);
                // Index 1 is the homework page of the same pager.
                object.put("subPage",1);
                AppManager.emitJsonTo(MainActivity.class,object);
            }
        });
        //dele-mini
        LinearLayout deleMiniLayout=homeHeader.findViewById(R.id.dele_mini);
        LinearLayout lixiangMiniLayout=homeHeader.findViewById(R.id.lixiang_mini);
        //跳到小班
        deleMiniLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Both mini tiles open the same activity, and only this channel extra tells them
                // apart.
                bundle.putString("channel", "dele-mini");
                Intent intent =new Intent(getContext(),ClassificationSimpleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //跳到小班
        lixiangMiniLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("channel", "lixiang-mini");
                Intent intent =new Intent(getContext(),ClassificationSimpleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //跳到k12
        LinearLayout k12Layout=homeHeader.findViewById(R.id.k12);
        // The k12 tile opens the complex classification screen with no extras.
        k12Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(getContext(),ClassificationComplexActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the banner and list from cache, so it must only run after cache has been set from a
     * successful response.
     */
    public void resetData(){
        //广告
        if(cache.ads!=null && cache.ads.size()!=0){
            // The banner is only updated when the response has at least one ad. A null or empty
            // list leaves the previous images in place.
            List<String> images=new ArrayList();
            List<String> titles=new ArrayList();
            for(DemoAd ad:cache.ads){
                images.add(ad.img);
                // One empty title per image keeps the titles list the same length as images. For
                // example, 3 ads give 3 images and 3 titles.
                titles.add("");
            }
            //设置图片集合
            banner.setImages(images);
            //设置标题集合
            banner.setBannerTitles(titles);
            //banner设置方法全部调用完毕时最后调用
            if(!isInited)
                banner.start();
        }

        //填充最新课程，热文，在线课程
        tovAndLessonAdapter.setNewData(mergeTovAndLessonData(cache.hotTovs,cache.lessons,cache.newlyClzzes,
                new WeakReference<Activity>(getActivity())));

        // Called on every reset, so each call sets the listener again.
        tovAndLessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tovAndLessonAdapter.getItem(position);
            }
        });
    }

    /**
     * Builds a flat list of sections in a fixed order: newest classes, hot articles, online
     * lessons. Each section is a header item followed by its entries. All newest classes share a
     * single item that carries the whole list and the activity reference, while each article and
     * each lesson gets its own item. A null or empty list skips its section, header included. For
     * example, 2 classes, no articles and 3 lessons give 1+1+1+3 = 6 items.
     */
    public List<AdtHotTovOrOnlineLessonSectionMultipleItem> mergeTovAndLessonData(
            List<DemoNews> newsList,
            List<WOnlineLesson> lessonList,
            List<ClzzCardItem> clzzList,
            Reference<Activity> activityRef){
        List<AdtHotTovOrOnlineLessonSectionMultipleItem> items=new ArrayList<>();
        //最新课程
        if(clzzList!=null && clzzList.size()>0){
            items.add(new AdtHotTovOrOnlineLessonSectionMultipleItem(true,"最新课程"));
            items.add(new AdtHotTovOrOnlineLessonSectionMultipleItem(clzzList,activityRef));

        }
        //热门文章
        if(newsList!=null && newsList.size()>0){
            items.add(new AdtHotTovOrOnlineLessonSectionMultipleItem(true,"热门文章"));
            for(DemoNews n:newsList){
                items.add(new AdtHotTovOrOnlineLessonSectionMultipleItem(n));
            }
        }
        //在线课程
        if(lessonList!=null && lessonList.size()>0){
            items.add(new AdtHotTovOrOnlineLessonSectionMultipleItem(true,"在线课程"));
            for(WOnlineLesson ol:lessonList){
                items.add(new AdtHotTovOrOnlineLessonSectionMultipleItem(ol));
            }
        }
        return items;
    }

    public void initTovAndLessonList(){
        tovAndLessonList=topContentView.findViewById(R.id.tovAndLessonList);
        // Two columns; each item's own span size decides whether it takes one column or the full
        // row.
        tovAndLessonList.setLayoutManager(new GridLayoutManager(getActivity(),2));
        //适配器
        List<AdtHotTovOrOnlineLessonSectionMultipleItem> tovAndLessonData = new ArrayList<>();
        // Starts empty; resetData later replaces the data through setNewData.
        tovAndLessonAdapter=new AdtTovAndLessonAdapter(
                R.layout.header_common_main_title,tovAndLessonData);
        tovAndLessonList.setAdapter(tovAndLessonAdapter);
        tovAndLessonAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Span size comes from the item at this position in the adapter's data list.
                return tovAndLessonAdapter.getData().get(position).getSpanSize();
            }
        });


        // Inflated without a parent because the adapter attaches it as its header. initHeader
        // wires it before setHeaderView.
        homeHeader= LayoutInflater.from(getActivity()).inflate(R.layout.header_main_home,null);
        initHeader();
        tovAndLessonAdapter.setHeaderView(homeHeader);
    }
}
