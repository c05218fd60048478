package com.bigkoo.alertview;

/**
 * Stand-in for AlertView's OnItemClickListener: o is the AlertView; position is the index in
 * others, or AlertView.CANCELPOSITION for the cancel button.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
