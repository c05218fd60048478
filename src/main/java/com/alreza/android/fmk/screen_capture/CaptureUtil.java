/*
 * Renders a View onto a white ARGB_8888 bitmap, optionally stamps red text at its centre, and
 * saves it as a PNG named by StringUtil.randomString(32) in a fixed folder under the external
 * storage root, returning that File. The public overload runs the two private drawing helpers in
 * order and clears the view's drawing cache whether saving succeeds or throws.
 */
package com.alreza.android.fmk.screen_capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;

import com.alreza.android.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;

public class CaptureUtil {
    /**
     * Uses quality 90 and no watermark; the caller gets the saved File or the exception.
     */
    public static File viewSaveToImage(View view) throws Exception {
        return viewSaveToImage(view, 90, null);
    }
    /**
     * view转图片并保存
     */
    public static File viewSaveToImage(View view, int quality, String watermark) throws Exception {
        view.setDrawingCacheEnabled(true);

        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);

        // The bitmap takes the view's current width and height, so a view not yet laid out (0 by
        // 0) makes Bitmap.createBitmap throw.
        Bitmap bitmap = loadBitmapFromView(view);
        // Watermarking runs only when StringUtil.isEmpty reports the text non-empty; otherwise the
        // plain capture is saved.
        if (!StringUtil.isEmpty(watermark)) {
            bitmap = Bitmap.createBitmap(createWatermarkBitmap(bitmap, watermark));
        }

        File imageFile;
        FileOutputStream fos = null;
        try {
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sdcard是否已挂载
            // Fixed subfolder name under alreza, so every capture lands in the same directory.
            String secKey = "bwPZ43qamTaVHJQDxIjUYoWjpoITTHgV";
            String fileName = StringUtil.randomString(32) + ".png";
            String fileDir;
            File appDir;

            // Without mounted external storage nothing is written and an exception is thrown; the
            // finally block still clears the drawing cache.
            if (sdCardExist) {
                appDir = Environment.getExternalStorageDirectory();
                fileDir = String.format("%s/alreza/%s", appDir.getAbsolutePath(), secKey);

                File fileDirectory = new File(fileDir);
                if (!fileDirectory.exists()) {
                    fileDirectory.mkdirs();
                }
                imageFile = new File(fileDirectory, fileName);
                fos = new FileOutputStream(imageFile);

                bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
                fos.flush();
                fos.close();
            } else {
                throw new Exception("找不到SD卡，创建文件失败!");
            }
        } finally {
            // Runs on both success and failure, so the drawing cache and the file are always released.
            view.destroyDrawingCache();
            if (fos != null) fos.close();
        }
        return imageFile;
    }

    //控件转Bitmap
    private static Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    //添加水印
    private static Bitmap createWatermarkBitmap(Bitmap src, String watermark) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(16f);
        paint.setAntiAlias(true);
        canvas.drawBitmap(src, 0, 0, paint);
        // Text is drawn left-aligned from the centre point: for a 400 by 300 capture the baseline
        // starts at (200, 150), so the text runs right of centre.
        canvas.drawText(watermark, w / 2, h / 2, paint);
        canvas.save();
        canvas.restore();

        return result;
    }
}
