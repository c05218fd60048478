package com.alreza.dolearn.app;

import com.alreza.dolearn.flow.login.screen.LoginMainActivity;

/**
 * 应用常量
 */
public class AppConstants {
    /** 登录入口页面 */
    public static final Class<?> LoginEntrance = LoginMainActivity.class;
}
