/*
 * Hosts the three bottom tabs (course choice, learning situation, mine) and switches between three
 * fragments declared in the activity layout by hiding two and showing one. It also receives JSON
 * events from other screens. One event type replaces the toolbar's left icon with an image loaded
 * from a URL that opens the user detail screen. The other selects the situation tab and a page
 * inside it. Pressing back asks for confirmation before the default back handling runs.
 */
package com.alreza.dolearn.flow.main.screen;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.android.util.StringUtil;
import com.alreza.dolearn.R;
import com.alreza.dolearn.app.CyEngine;
import com.alreza.dolearn.flow.user_detail.screen.UserDetailActivity;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.noober.background.BackgroundLibrary;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/*使用说明*/
//1、在该Activity中有三个底部tab，以及与其对应的Fragment
//2、显示tab使用了JPTabBar
//
public class MainActivity extends BaseActivity{
    /**
     * msgType value that sets or clears the toolbar's left icon; the icon URL goes in the "icon"
     * field.
     */
    public static final String JsonEvent_ChangeLeftTopIcon="ChangeLeftTopIcon";
    /**
     * msgType value that jumps to the situation tab; the "subPage" field holds the pager index.
     */
    public static final String JsonEvent_ToSituationSubPage="ToSituationSubPage";
    /** 三个底部tab的操作对象 */
    private JPTabBar tabbar = null;
    private HomeFragment homeFragment;
    private SituationFragment situationFragment;
    private MineFragment mineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so it is in place before any layout is inflated.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_main,topContentView);

        //处理三个底部tab按钮
        tabbar = (JPTabBar) findViewById(R.id.tabbar);
        // Titles and icon arrays are matched by index. That index is the position passed to
        // onTabSelect and then to setFragmentIndicator.
        tabbar.setTitles("选课","学情","我的")
                .setNormalIcons(R.mipmap.home,
                        R.mipmap.situation,
                        R.mipmap.mine)
                .setSelectedIcons(R.mipmap.home_sel,
                        R.mipmap.situation_sel,
                        R.mipmap.mine_sel)
                .generate();
        tabbar.setNormalColor(getResources().getColor(R.color.tabBarFontNormal));
        tabbar.setSelectedColor(getResources().getColor(R.color.brandPrimaryGolden));
        tabbar.setIconSize(20);
        tabbar.setTabTextSize(10);
        tabbar.setTabListener(new OnTabSelectListener() {
            @Override
            public boolean onInterruptSelect(int position) {
                //返回true: 不给予切换
                return false;
            }

            @Override
            public void onTabSelect(int position) {
                //哪个tab按钮被按下
                setFragmentIndicator(position);
            }
        });
        // Runs after the tab bar is built, and shows the home fragment first.
        initFragment();
        //toolbar左侧不显示箭头
        toolbar.setNavigationIcon(null);
        //申请权限
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                    }
                })
                .start();

        // 设置页面标题
        setTitle("得乐教育");

        CyEngine.runTestDemo();
    }

    private void initFragment() {
        // The three fragments come from the activity layout by id, so each cast relies on the
        // layout declaring the matching fragment class.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_demo1);
        situationFragment = (SituationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_demo2);
        mineFragment = (MineFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_demo3);
        // Starts on the home tab, matching the tab bar's first entry.
        setFragmentIndicator(0);
    }

    /**
     * Each case hides the other two fragments and shows one in a single transaction. Only
     * mineFragment gets a visibility hint, and it is true only for case 2. Values other than 0 to
     * 2 change nothing.
     */
    private void setFragmentIndicator(int which) {
        switch (which) {
            case 0:
                getSupportFragmentManager()
                        .beginTransaction()
                        .hide(situationFragment)
                        .hide(mineFragment)
                        .show(homeFragment)
                        .commit();
                mineFragment.setUserVisibleHint(false);
                break;
            case 1:
                getSupportFragmentManager()
                        .beginTransaction()
                        .hide(homeFragment)
                        .hide(mineFragment)
                        .show(situationFragment)
                        .commit();
                mineFragment.setUserVisibleHint(false);
                break;
            case 2:
                getSupportFragmentManager()
                        .beginTransaction()
                        .hide(homeFragment)
                        .hide(situationFragment)
                        .show(mineFragment)
                        .commit();
                mineFragment.setUserVisibleHint(true);
                break;
        }
    }


    @Override
    protected void onJSONReceived(JSONObject object) {
        // Events with no msgType are logged and dropped.
        String msgType=object.optString("msgType");
        if(StringUtil.isEmpty(msgType)){
            Logger.w("ignore json event");
            return;
        }
        if(JsonEvent_ChangeLeftTopIcon.equals(msgType)){
            String icon=object.optString("icon");
            // An empty icon clears both the left icon and its click handler.
            if(StringUtil.isEmpty(icon)){
                toolbar.setNavigationIcon(null);
                toolbar.setNavigationOnClickListener(null);
                return;
            }
            //网络图标
            SimpleTarget iconTarget=new SimpleTarget<Drawable>(){
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    // The click handler is attached only once the image has loaded.
                    toolbar.setNavigationIcon(drawable);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openActivity(UserDetailActivity.class);
                        }
                    });
                }
            };
            //大小应该是：70*70的控件
            int px=AutoSizeUtils.mm2px(this,70);
            // Loads the icon URL as a square drawable of px pixels, crops it to the center and
            // applies the shared circle option. For a 70 mm layout size, px is whatever
            // AutoSizeUtils maps 70 to on this screen.
            Glide.with(this).asDrawable().load(icon).override(px,px).centerCrop()
                    .apply(ResConstants.GlideCircleOption)
                    .into(iconTarget);
        }
        // Checked separately from the icon event, but one msgType can only equal one of the two
        // constants.
        if(JsonEvent_ToSituationSubPage.equals(msgType)){
            int subPg=object.optInt("subPage");
            // Selects the situation tab, then moves its pager to subPg. HomeFragment sends 0 for
            // the timetable and 1 for homework.
            tabbar.setSelectTab(1);
            situationFragment.switchPagerIdx(subPg);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never exits straight away; it opens a confirmation dialog with a cancel button and
        // a leave button.
        new AlertView.Builder()
                .setContext(getActivity())
                .setStyle(AlertView.Style.Alert)
                .setCancelText("取消")
                .setOthers(new String[]{"离开"})
                .setTitle("关闭APP")
                .setMessage("您要退出APP吗?")
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the only extra button ("离开"), so only it runs the default
                        // back handling. Cancel just closes the dialog.
                        if(position==0) MainActivity.super.onBackPressed();
                    }
                })
                .build().show();
    }
}
