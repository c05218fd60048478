/*
 * One static method turns a Uri into a readable file path in three steps. A file Uri, or one
 * without a scheme, yields its path directly. A content Uri is first looked up in MediaStore's
 * DATA column. When that lookup yields no existing file, the content is copied into the cache
 * directory and the copy's path is returned.
 */
package com.alreza.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {
    /**
     * 把（拍摄/选择返回的）Uri转为本地文件路径。
     * file Uri直接取路径；content Uri先查MediaStore的DATA列，查不到时把内容复制到缓存目录并返回该文件路径。
     * 失败返回null
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        // Any other scheme, such as http, gives null.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) return null;

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (idx >= 0) {
                    String path = cursor.getString(idx);
                    // A path is accepted only if the file exists there; otherwise the code falls
                    // through to copying.
                    if (!StringUtil.isEmpty(path) && new File(path).exists()) return path;
                }
            }
        } catch (Exception e) {
            Logger.w("query uri failed: %s", e.getMessage());
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) cursor.close();
        }

        // 无路径可查（如其他应用的provider），复制一份到缓存目录
        String name = uri.getLastPathSegment();
        if (StringUtil.isEmpty(name)) name = "uri_file";
        // getName strips any path separators from the segment, so the copy stays directly in the
        // cache directory. The millisecond prefix keeps same-named copies apart, and every call
        // writes a new copy.
        File out = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + new File(name).getName());
        InputStream in = null;
        OutputStream os = null;
        try {
            in = cr.openInputStream(uri);
            // A provider that returns no stream gives null, leaving no copy behind.
            if (in == null) return null;
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            // The returned path points to the copy, so later changes to the source are not seen.
            return out.getAbsolutePath();
        } catch (Exception e) {
            Logger.e(e, "copy uri failed");
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (Exception ignore) {
            }
        }
    }
}
