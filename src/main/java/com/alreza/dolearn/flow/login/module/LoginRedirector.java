/*
 * Asks the server which login roles the signed-in user has, then opens a home screen and finishes
 * the calling activity. On an error or a null role list it opens MainActivity. With exactly one
 * role it stores that role and opens MainActivity. Otherwise it reuses the role saved by an
 * earlier login if the new list still holds it, or it shows a menu of role names. The chosen role
 * is kept as JSON in private shared preferences, and its homePage class name picks the activity to
 * open.
 */
package com.alreza.dolearn.flow.login.module;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.alreza.android.fmk.AppManager;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.JsonUtils;
import com.alreza.coop.wild.vo.fe.idea.WLoginRole;
import com.alreza.coop.wild.web.api.frontend.idea.req.LoginRoleReq;
import com.alreza.coop.wild.web.api.frontend.idea.resp.LoginRoleResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.main.screen.MainActivity;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

public class LoginRedirector {
    // 默认的主页面。
    private static Class<? extends Activity> DefaultMainActivityClzz = MainActivity.class;
    private static final String QuickLoginKey = "QuickLoginRole";

    public static void toLoginMain(final @NonNull Activity caller) {
        LoginRoleReq loginRole = new LoginRoleReq();
        loginRole.device = "android";

        Netty.sendReq(loginRole).done(new NtResolve<LoginRoleResp>() {
            @Override
            public void resolve(LoginRoleResp input, NettyTask task) {
                // A failed lookup still leaves the login screen, so the user lands on the default
                // page with the server message shown.
                if (input.retCode != 0) {
                    WinToast.toast(caller.getApplicationContext(), input.retMsg);
                    redirect(caller, DefaultMainActivityClzz);
                    return;
                }

                // Any count other than one takes this branch. A stored role is matched before the
                // menu is shown, so a returning user skips the choice.
                if (input.roles != null && input.roles.size() != 1) {
                    if (!tryQuickLogin(caller, input.roles)) {
                        showRolesChooser(caller, input.roles);
                    }
                } else {
                    if (input.roles != null) {
                        // With a single role its homePage is not used; it is only stored so a
                        // later login with several roles can match it.
                        saveLoginRole(input.roles.get(0));
                    }
                    redirect(caller, DefaultMainActivityClzz);
                }
            }
        });
    }

    private static boolean tryQuickLogin(Activity caller, List<WLoginRole> roles) {
        WLoginRole lastLoginRole = loadLoginRole();
        if (null == lastLoginRole) {
            return false;
        }

        for (WLoginRole curLoginRole : roles) {
            // Roles are matched by their role field alone, and the fresh server object is used, so
            // an updated homePage replaces the stored one.
            if (curLoginRole.role.equals(lastLoginRole.role)) {
                loginWithRole(caller, curLoginRole);
                return true;
            }
        }
        return false;
    }

    public static WLoginRole loadLoginRole() {
        SharedPreferences sp = AppManager.getPossiblyContext().getSharedPreferences("bwPZ43qamTaVHJQDxIjUYoWjpoITTHgV", Context.MODE_PRIVATE);
        String ds = sp.getString(QuickLoginKey, null);
        if (null == ds) {
            return null;
        }

        // Returns null when nothing has been stored yet or after saveLoginRole(null) removed the
        // key.
        return JsonUtils.fromJson(ds, WLoginRole.class);
    }

    public static void saveLoginRole(WLoginRole role) {
        SharedPreferences sp = AppManager.getPossiblyContext().getSharedPreferences("bwPZ43qamTaVHJQDxIjUYoWjpoITTHgV", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null role clears the stored choice, so the next login with several roles shows the
        // menu again.
        if (role == null) {
            editor.remove(QuickLoginKey);
        } else {
            String ds = JsonUtils.toJson(role);
            editor.putString(QuickLoginKey, ds);
            Logger.w("ResetLoginRole: %s", ds);
        }
        // apply writes in the background, so a loadLoginRole right after this call still sees the
        // in-memory value.
        editor.apply();
    }

    private static void redirect(final @NonNull Activity caller, final Class<? extends Activity> clzz) {
        Intent intent = new Intent(caller, clzz);
        caller.startActivity(intent);
        // The caller is finished after the new screen starts, so Back does not return to it.
        caller.finish();
    }

    private static void showRolesChooser(final @NonNull Activity caller, final List<WLoginRole> roles) {
        // Names keep the order of roles, so the menu index which maps straight back to its role.
        String[] roleNames = new String[roles.size()];
        for (int i = 0; i < roles.size(); i++) {
            roleNames[i] = roles.get(i).roleName;
        }

        new QMUIDialog.MenuDialogBuilder(caller)
                .addItems(roleNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WLoginRole curLoginRole = roles.get(which);
                        loginWithRole(caller, curLoginRole);
                        dialog.dismiss();
                    }
                })
                .setTitle("请选择登录角色：")
                .create(R.style.QMUI_Dialog).show();
    }

    private static void loginWithRole(Activity caller, WLoginRole curLoginRole) {
        Class<? extends Activity> clazz = null;
        try {
            // homePage holds a fully qualified class name. An unknown name throws, and the
            // exception is logged and ignored.
            Class<?> curClazz = Class.forName(curLoginRole.homePage);
            if (curClazz != null) {
                //noinspection unchecked
                clazz = (Class<Activity>) curClazz;
            }
        } catch (Exception e) {
            Logger.w(e.getMessage(), e);
        }
        // Both a failed lookup and a missing class fall back to MainActivity.
        if (clazz == null) {
            clazz = DefaultMainActivityClzz;
        }

        // Saved before redirecting, so the next login can quick-select this role.
        saveLoginRole(curLoginRole);
        redirect(caller, clazz);
    }
}
