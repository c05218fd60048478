/*
 * Lets a listener see a loaded image first and decide whether default rendering proceeds.
 */
package com.alreza.android.widget.cn_res_load;

import com.alreza.android.widget.cn_res_load.cn_image.CnImage;

public interface ImageReadyCallback {
    /**
     * 图片就绪回调接口
     *
     * @param image
     * @return 返回true,则正常渲染图像.返回false时,用户可自定义渲染,比如blur模糊化
     */
    boolean onReady(CnImage image);
}
