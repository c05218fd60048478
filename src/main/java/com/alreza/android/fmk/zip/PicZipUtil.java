/*
 * Picks a JPEG quality from the source file size, chooses a default output path, and starts a
 * PicZipTask. The task's JSON result is parsed back into a PicZipTaskInfo and handed to the
 * caller's callback.
 */
package com.alreza.android.fmk.zip;

import com.alreza.android.fmk.task.CommonResolve;
import com.alreza.android.fmk.task.CommonTask;
import com.alreza.android.util.JsonUtils;
import com.alreza.android.util.StringUtil;
import com.orhanobut.logger.Logger;

import java.io.File;

public class PicZipUtil {
    public static final double PicSmartLimitSize_In_MB = 0.3;

    //默认输出到当前文件夹的 zip_.jpg
    public static void smartZipPic(final String sourcePath, final PicZipTaskCallback callback){
        smartZipPic(sourcePath, callback, null);
    }

    //如果自主设置输出路径则 sourcePath 不要跟 tarPath 一致(例如扩展名不一致)，否则在执行会非正常清空已有文件
    public static void smartZipPic(String sourcePath, final PicZipTaskCallback callback, String tarPath) {
        File file = new File(sourcePath);
        double mb = file.length() / 1024.0 / 1024.0;
        // Files up to 0.3 MB get 70, and larger ones get 30 / mb, floored at 10 on the next line.
        // So 1.5 MB gives 20, 6 MB gives 5 and then 10, and 0.31 MB gives 96.
        int quality = mb > PicSmartLimitSize_In_MB ? (int)(30.0 / mb) : 70;
        quality = Math.max(10, quality);
        zipPic(sourcePath, quality, callback, tarPath);
    }


    public static void zipPic(String sourcePath, int quality, final PicZipTaskCallback callback, String tarPath){
        File file = new File(sourcePath);
        // A missing source is only logged, and the callback is not called in that case.
        if(!file.exists()){
            Logger.e("文件不存在：%s", sourcePath);
            return;
        }

        if(StringUtil.isEmpty(tarPath)){
            String name = file.getName();
            String parentPath = file.getParentFile().getAbsolutePath();

            int pos = name.lastIndexOf(".");
            if(pos != -1){
                name = name.substring(0, name.lastIndexOf("."));
            }
            name = String.format("zip_.jpg");
            // With no target given, output goes to zip_.jpg in the source's directory, so later
            // calls on files there overwrite the same file.
            tarPath = String.format("%s/%s", parentPath, name);
        }

        PicZipTask task = new PicZipTask(sourcePath, quality, tarPath);
        task.done(new CommonResolve() {
            @Override
            public CommonTask resolve(String json) {
                // Converts the task's JSON back into an info object so the callback gets typed
                // fields.
                PicZipTaskInfo info = JsonUtils.fromJson(json, PicZipTaskInfo.class);
                callback.complete(info);
                return null;
            }
        });
    }
}
