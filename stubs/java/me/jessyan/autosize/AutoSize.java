package me.jessyan.autosize;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Stand-in for AndroidAutoSize's AutoSize (me.jessyan.autosize, not served here). The app is drawn
 * on a design 360dp wide, split into 750 "mm" units (its own cn_size_compare_unit: 10 units =
 * 4.8dp). autoConvertDensityOfGlobal rescales dp so that the screen's short edge is 360dp, in the
 * activity's and the application's resources alike.
 */
public final class AutoSize {
    public static final float DESIGN_WIDTH_DP = 360f;
    public static final float DESIGN_WIDTH_MM = 750f;

    private AutoSize() {
    }

    public static void autoConvertDensityOfGlobal(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float density = Math.min(dm.widthPixels, dm.heightPixels) / DESIGN_WIDTH_DP;
        apply(dm, density);
        apply(activity.getApplication().getResources().getDisplayMetrics(), density);
    }

    private static void apply(DisplayMetrics dm, float density) {
        // keeps the user's font scale
        float fontScale = dm.density > 0 ? dm.scaledDensity / dm.density : 1f;
        dm.density = density;
        dm.scaledDensity = density * fontScale;
        dm.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
