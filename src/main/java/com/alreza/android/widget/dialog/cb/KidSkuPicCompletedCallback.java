/*
 * Callback that receives the WKid the user chose in a kid selection.
 */
package com.alreza.android.widget.dialog.cb;

import com.alreza.coop.wild.vo.fe.train.WKid;

public interface KidSkuPicCompletedCallback {
    void onKidSelected(WKid selectedKid);
}
