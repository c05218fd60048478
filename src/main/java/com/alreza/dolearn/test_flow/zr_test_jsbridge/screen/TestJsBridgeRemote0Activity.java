/*
 * Reuses the whole bridge setup of TestJsBridgeSimpleActivity, overriding only the title and the
 * page URL it loads.
 */
package com.alreza.dolearn.test_flow.zr_test_jsbridge.screen;

import com.alreza.dolearn.R;

/**
 * JS 桥测试：与本地页面相同的桥（LogPrint、PostJson），页面来自服务端（设置 R.string.jsbridge_remote0_url）。
 */
public class TestJsBridgeRemote0Activity extends TestJsBridgeSimpleActivity {
    @Override
    protected String getPageTitle() {
        return "JsBridge远程页面";
    }

    @Override
    protected String getPageUrl() {
        return getString(R.string.jsbridge_remote0_url);
    }
}
