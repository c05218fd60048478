/*
 * Demo home screen with a three-tab bottom bar that switches between three fragments declared in
 * its layout. onCreate builds the tab bar, routes tab selection to setFragmentIndicator, looks up
 * the fragments and shows the first one. It then asks for the storage permissions and logs the
 * bigAdv field of a DemoStartPicsResp. Each switch hides the other two fragments in the same
 * transaction, so the fragments stay alive between switches.
 */
package com.alreza.dolearn.test_flow.zh_demo_main.screen;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.coop.wild.web.api.frontend.gate.req.DemoStartPicsReq;
import com.alreza.coop.wild.web.api.frontend.gate.resp.DemoStartPicsResp;
import com.alreza.dolearn.R;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class ZhDemoActivity extends BaseActivity {

    private JPTabBar tabbar;
	private Demo1Fragment demo1Fragment;
	private Demo2Fragment demo2Fragment;
	private Demo3Fragment demo3Fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.activity_zh_demo, topContentView);

        tabbar = findViewById(R.id.tabbar);
        // Titles, normal icons and selected icons need three entries each, one per tab. The tab
        // index, 0 to 2, is what setFragmentIndicator switches on.
        tabbar.setTitles("消息", "通讯录", "我的")
                .setNormalIcons(R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher)
                .setSelectedIcons(R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher)
                .generate();
        tabbar.setNormalColor(getResources().getColor(R.color.kColor999999));
        tabbar.setSelectedColor(getResources().getColor(R.color.kColorTheme));

        // 设置OnTabSelectListener
        tabbar.setTabListener(new OnTabSelectListener() {
            @Override
            public boolean onInterruptSelect(int position) {
                // Returning false lets every tab selection go through.
                return false;
            }
            @Override
            public void onTabSelect(int index) {
                setFragmentIndicator(index);
            }
        });

        // The fragments are found by id in the layout inflated above, so this call has to come
        // after the inflate.
        initFragment();
        // Clears the toolbar's navigation icon so no back arrow is shown on this screen.
        toolbar.setNavigationIcon(null);

        // 初始化 权限
        AndPermission.with(this).runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    // The granted callback is empty, so being granted or denied the storage
                    // permissions triggers nothing here.
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                }).start();

        // Only the success path is handled, and it just logs the response's bigAdv value.
        Netty.sendReq(new DemoStartPicsReq()).done(new NtResolve<DemoStartPicsResp>() {
            @Override
            public void resolve(DemoStartPicsResp resp, NettyTask ctx) {
                Logger.w(resp.bigAdv);
            }
        });
	}

    /**
     * 初始化三个Fragment，并默认显示第一个
     */
    private void initFragment() {
    	demo1Fragment = (Demo1Fragment) getSupportFragmentManager().findFragmentById(R.id.fragment_demo1);
		demo2Fragment = (Demo2Fragment) getSupportFragmentManager().findFragmentById(R.id.fragment_demo2);
		demo3Fragment = (Demo3Fragment) getSupportFragmentManager().findFragmentById(R.id.fragment_demo3);

        // Starts on index 0, so the 消息 title and Demo1Fragment are shown first.
        setFragmentIndicator(0);
    }

    private void setFragmentIndicator(int index) {
        // An index outside 0 to 2 matches no case and changes neither the title nor the visible
        // fragment.
        switch (index){
            case 0:{
                setTitle("消息");
                // Hiding the other two fragments and showing one in a single transaction leaves
                // only the chosen fragment visible.
                getSupportFragmentManager().beginTransaction()
                    .hide(demo2Fragment)
					.hide(demo3Fragment)
                    .show(demo1Fragment)
                    .commit();
				break;
            }
            case 1:{
                setTitle("通讯录");
                getSupportFragmentManager().beginTransaction()
                        .hide(demo1Fragment)
						.hide(demo3Fragment)
                        .show(demo2Fragment)
                        .commit();
				break;
            }
			case 2:{
				setTitle("我的");
				getSupportFragmentManager().beginTransaction()
					.hide(demo1Fragment)
					.hide(demo2Fragment)
					.show(demo3Fragment)
					.commit();
				break;
			}
        }
    }

}
