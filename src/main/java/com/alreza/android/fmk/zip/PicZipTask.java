/*
 * Compresses one image file to JPEG at a given quality and writes it to a target path, recording
 * sizes, dimensions and a result code in a PicZipTaskInfo. start() runs its checks and steps in a
 * fixed order, and every exit hands the info, serialized to JSON, to the inherited resolve
 * callback. retCode 0 means success, and each negative code marks the step that stopped the run.
 */
package com.alreza.android.fmk.zip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alreza.android.fmk.task.CommonTask;
import com.alreza.android.util.JsonUtils;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PicZipTask extends CommonTask {
    public PicZipTaskInfo info = new PicZipTaskInfo();

    public PicZipTask(String oriPath,int quality,String tarPath){
        info.oriPath = oriPath;
        info.tarPath = tarPath;
        info.quality = quality;
    }

    @Override
    public CommonTask start() {
        // Bounds are inclusive: 0 and 100 pass, while -1 or 101 returns -200 before any file is
        // touched.
        if(0 > info.quality || info.quality > 100){
            info.retCode = -200;
            info.retMsg = "压缩质量不在0-100间";
            return resolve.resolve(JsonUtils.toJson(info));
        }

        FileOutputStream fos;
        try{
            // The target is opened before the source is checked, so it is created or truncated
            // even when a later step fails.
            fos = new FileOutputStream(info.tarPath);
        }catch (Exception ex){
            Logger.e(ex.getMessage(), ex);
            info.retCode = -150;
            info.retMsg = "输出位置有误";
            return resolve.resolve(JsonUtils.toJson(info));
        }

        File file = new File(info.oriPath);
        if(!file.exists()){
            info.retCode = -100;
            info.retMsg = "图片不存在";
            try { fos.close(); } catch (Exception ignored) { }
            return resolve.resolve(JsonUtils.toJson(info));
        }

        byte[] outPutBts = null;
        //1.压缩图片
        try{
            // decodeFile yields null for an unreadable image, and the NullPointerException from
            // getByteCount is caught below as -99. oriSize is the decoded bitmap's in-memory byte
            // count, not the source file length.
            Bitmap oriBts = BitmapFactory.decodeFile(info.oriPath);
            info.oriSize = oriBts.getByteCount();
            info.oriW = oriBts.getWidth();
            info.oriH = oriBts.getHeight();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oriBts.compress(Bitmap.CompressFormat.JPEG, info.quality, baos);
            outPutBts = baos.toByteArray();

            // The compressed bytes are decoded again only to read the output width and height.
            Bitmap nowBts = BitmapFactory.decodeByteArray(outPutBts, 0, outPutBts.length);
            info.tarW = nowBts.getWidth();
            info.tarH = nowBts.getHeight();
        }catch (Exception ex){
            Logger.e(ex.getMessage(), ex);
            info.retCode = -99;
            info.retMsg = "压缩图片异常";
            try { fos.close(); } catch (Exception ignored) { }
            return resolve.resolve(JsonUtils.toJson(info));
        }

        //2.输出文件
        try{
            fos.write(outPutBts);
            fos.close();
            file = new File(info.tarPath);
            info.tarSize = file.length();
            // The written file length is divided by the decoded bitmap size, for example 200000 /
            // 4000000 gives 0.05.
            info.zipRate = (double)info.tarSize / info.oriSize;
        }catch (Exception ex){
            info.retCode = -10;
            info.retMsg = "输出异常";
            try { fos.close(); } catch (Exception ignored) { }
            return resolve.resolve(JsonUtils.toJson(info));
        }

        info.retCode = 0;
        Logger.w("压缩图片 %s 成功，分辨率 %dx%d => %dx%d ，大小 %d kb => %d kb ，质量：%d",
                info.oriPath, info.oriW, info.oriH, info.tarW, info.tarH,
                info.oriSize/1024, info.tarSize/1024, info.quality);
        return resolve.resolve(JsonUtils.toJson(info));
    }
}
