/*
 * Keeps a process-wide stack of live activities and a small set of login values in a private
 * SharedPreferences file. BaseActivity pushes itself in onCreate and removes itself in onDestroy,
 * so the top of the stack is the foreground page. Every preference read and write uses
 * getPossiblyContext, which prefers the top activity and falls back to the application object when
 * the stack is empty. The session pair is also copied into static fields on Netty, so those fields
 * reflect whatever setSessionPair last wrote.
 */
package com.alreza.android.fmk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alreza.android.netty.Netty;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.android.struct.Pair;
import com.alreza.android.util.JsonUtils;
import com.alreza.android.util.StringUtil;
import com.alreza.coop.wild.vo.fe.idea.WContinuesToken;
import com.alreza.dolearn.app.DeleApplication;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {
    public final static String UidKey = "uid";
    public final static String SessionKey = "uses";
    public final static String ContinuesTokenKey = "passport";

    /**
     * Writes or clears the uid and session string together. A null pair removes both keys, so a
     * later getSessionPair returns null. apply() commits the edits to disk asynchronously, but the
     * in-memory preference values are visible at once.
     */
    public static void setSessionPair(Pair<Long, String> sessionPair) {
        Logger.w("SaveSessionPair: %s", sessionPair == null ? null : sessionPair.first + " - " + sessionPair.second);
        final Context context = getPossiblyContext();
        SharedPreferences prefs = context.getSharedPreferences("bwPZ43qamTaVHJQDxIjUYoWjpoITTHgV", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (sessionPair == null) {
            editor.remove(UidKey);
            editor.remove(SessionKey);
        } else {
            editor.putLong(UidKey, sessionPair.first);
            editor.putString(SessionKey, sessionPair.second);
        }
        // Mirrors the pair into Netty's static fields. When the pair is null they become 0 and
        // null rather than keeping the old login.
        Netty.uid = sessionPair == null ? 0L : sessionPair.first;
        Netty.uses = sessionPair == null ? null : sessionPair.second;
        editor.apply();
    }

    /**
     * Returns null unless both parts are usable. A missing uid reads as -1 and fails the check, as
     * does a stored uid of 0. With uid 1024 but an empty session string, the uid check passes and
     * then the StringUtil check returns null.
     */
    public static Pair<Long, String> getSessionPair() {
        final Context context = getPossiblyContext();
        SharedPreferences prefs = context.getSharedPreferences("bwPZ43qamTaVHJQDxIjUYoWjpoITTHgV", Context.MODE_PRIVATE);
        long uid = prefs.getLong(UidKey, -1L);
        if (uid <= 0L) {
            return null;
        }
        String uses = prefs.getString(SessionKey, "");
        if (StringUtil.isEmpty(uses)) {
            return null;
        }

        return new Pair<>(uid, uses);
    }

    /**
     * Reads the token as a JSON string. An absent key gives null without calling JsonUtils;
     * otherwise JsonUtils rebuilds the WContinuesToken.
     */
    public static WContinuesToken getPassport() {
        Context context = getPossiblyContext();
        SharedPreferences prefs = context.getSharedPreferences("bwPZ43qamTaVHJQDxIjUYoWjpoITTHgV", Context.MODE_PRIVATE);
        String passportStr = prefs.getString(ContinuesTokenKey, null);
        if (passportStr == null) {
            return null;
        }
        return JsonUtils.fromJson(passportStr, WContinuesToken.class);
    }

    /**
     * Stores the token as JSON through JsonUtils, so it must serialize to a form that getPassport
     * can parse back. A null argument deletes the key.
     */
    public static void resetPassport(WContinuesToken passport) {
        Context context = getPossiblyContext();
        SharedPreferences prefs = context.getSharedPreferences("bwPZ43qamTaVHJQDxIjUYoWjpoITTHgV", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (passport == null) {
            editor.remove(ContinuesTokenKey);
        }
        else {
            String passportStr = JsonUtils.toJson(passport);
            editor.putString(ContinuesTokenKey, passportStr);
            Logger.w("RestPassport: %s", passportStr);
        }
        editor.apply();
    }

    private static boolean isExit;

    /**
     * A Stack is a Vector, so single calls are synchronized, but the for-each loops below iterate
     * it without a lock. The first element is the oldest page and lastElement() is the newest.
     */
    private static final Stack<Activity> activityStack=new Stack<Activity>();

    /**
     * 添加Activity到堆栈
     */
    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * The result may be a short-lived Activity rather than the application, so callers should not
     * keep it beyond the current call.
     */
    public static Context getPossiblyContext(){
        Activity activity = currentActivity();
        if (activity != null) {
            return activity;
        }

        return DeleApplication.getApp();
    }

    /**
     * Returns null both when no activity is tracked and when the top one is not a BaseActivity.
     */
    public static BaseActivity currentBaseActivity() {
        Activity activity = currentActivity();
        if (activity instanceof BaseActivity) {
            return (BaseActivity) activity;
        }

        return null;
    }
    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public static Activity currentActivity() {
        if(activityStack.isEmpty()){
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public static void finishCurrentActivity() {
        if(activityStack.isEmpty()){
            return ;
        }
        // Removes the entry before finish() so the stack changes at once. The later removeActivity
        // from onDestroy then finds nothing and does nothing.
        Activity activity = activityStack.lastElement();
        activityStack.remove(activity);
        activity.finish();
    }

    /**
     * Looks up the first tracked instance of exactly this class. If one is found, the JSON is
     * queued on its HandlerSupport and reaches onJSONReceived on that handler's thread; otherwise
     * it is dropped silently.
     */
    public static void emitJsonTo(Class<? extends BaseActivity> clazz, JSONObject json) {
        Activity baseActivity = getActivity(clazz);
        if (baseActivity != null) {
            ((BaseActivity) baseActivity).getHandlerSupport().emitJson(json);
        }
    }

    /**
     * get first activity in the app
     */
    public static Activity getFirstActivity(){
        if (activityStack.isEmpty()) {
            return null;
        }

        return activityStack.firstElement();
    }
    /**
     * 获取指定的Activity
     */
    public static Activity getActivity(Class<?> cls){
        if(activityStack.isEmpty()){
            return null;
        }
        // Compares with equals on the runtime class, so a subclass of cls does not match. With
        // duplicates, the oldest instance is returned.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls) ) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Remove指定的Activity
     */
    public static void removeActivity(Activity activity){
        if(activityStack.isEmpty()){
            return ;
        }
        // Called from BaseActivity.onDestroy. Removing an activity that is not present leaves the
        // stack unchanged.
        activityStack.remove(activity);
    }
    /**
     * 结束指定的Activity
     */
    public static void finishActivity(Activity activity){
        if(activityStack.isEmpty()){
            return ;
        }
        activityStack.remove(activity);
        activity.finish();
    }

    /**
     * 结束其他Activity（只留下指定类的）
     */
    public static void finishOtherActivity(Class<?> cls){
        if(activityStack.isEmpty()){
            return ;
        }
        // Matches are collected first and removed after the loop, because removing from the Vector
        // while the for-each runs would throw ConcurrentModificationException.
        List<Activity> arrayList = new ArrayList<Activity>();
        for (Activity activity : activityStack) {
            if (activity != null && !activity.getClass().equals(cls)) {
                arrayList.add(activity);
                activity.finish();
            }
        }
        // finish() only requests teardown, so the activities leave the stack here rather than
        // waiting for their own onDestroy.
        for (Activity activity : arrayList) {
            activityStack.remove(activity);
        }
    }

    public static void finishOthersActivity(Class<?> clazz, Class<?> expectClazz) {
        if(activityStack.isEmpty()){
            return ;
        }
        List<Activity> arrayList = new ArrayList<Activity>();
        for (Activity activity : activityStack) {
            // Same two-pass removal as finishOtherActivity, but instances of either of the two
            // classes survive.
            if (activity != null && !activity.getClass().equals(clazz) && !activity.getClass().equals(expectClazz)) {
                arrayList.add(activity);
                activity.finish();
            }
        }
        for (Activity activity : arrayList) {
            activityStack.remove(activity);
        }
    }



    /**
     * 结束指定类名的Activity
     */
    public static void finishActivity(Class<?> cls){
        if(activityStack.isEmpty()){
            return ;
        }
        // Finishes every instance of the exact class, not only the first; for example, two open
        // copies of one page are both closed.
        List<Activity> arrayList = new LinkedList<Activity>();
        for (Activity activity : activityStack) {
            if(activity.getClass().equals(cls) ){
                arrayList.add(activity);
                activity.finish();
            }
        }
        for (Activity activity : arrayList) {
            activityStack.remove(activity);
        }
        arrayList.clear();
    }

    /**
     * Returns the live stack, not a copy, so changes made by a caller alter what the manager
     * tracks.
     */
    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * 结束所有Activity
     */
    public static void finishAllActivity(){
        if(activityStack.isEmpty()){
            return ;
        }
        // Finishes by index and then clears everything in one step. Each activity's later
        // onDestroy removal therefore finds an empty stack.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出应用程序
     */
    public static void exitApp(){
        try {
            finishAllActivity();
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally{
            // The finally block makes the process exit even if finishing an activity throws.
            System.exit(0);
        }
    }

}
