/*
 * Converts between the code's mm values and pixels, treating the dimension cn_size_compare_unit as
 * the pixel size of ten mm. Both directions truncate toward zero.
 */
package com.alreza.android.util;

import android.content.Context;

import com.alreza.dolearn.R;
import com.alreza.dolearn.app.DeleApplication;

public class UnitTrans {
    public static int transMM(int mm){
        DeleApplication app=DeleApplication.getApp();
        Context context = app.getApplicationContext();

        float px_base=context.getResources().getDimension(R.dimen.cn_size_compare_unit);
        // With a base of 30 px, 25 mm gives 25*30/10 = 75 px, and px2mm(75) gives 750/30 = 25.
        return (int)(mm*px_base/10);
    }

    public static int px2mm(int px){
        DeleApplication app=DeleApplication.getApp();
        Context context = app.getApplicationContext();

        float px_base=context.getResources().getDimension(R.dimen.cn_size_compare_unit);

        return (int)(px*10/px_base);
    }
}
