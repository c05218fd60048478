/*
 * Receives the resource property JSON once a loader has obtained it.
 */
package com.alreza.android.widget.cn_res_load;

public interface ResListener {
    void onResJsonReceived(String resPropJson);
}
