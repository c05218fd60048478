/*
 * Vertical linear layout manager that ignores the height spec from its host and measures with an
 * AT_MOST cap of the pixel height fixed at construction, so the list grows with its children up to
 * that cap.
 */
package com.alreza.android.widget.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

public class CnLinearLayoutManger extends LinearLayoutManager {

	private int mMaxHeight;

	public CnLinearLayoutManger(Context context, int maxHeight) {
		super(context);
		this.mMaxHeight = maxHeight;
	}

	@Override
	public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
		int heightSize = mMaxHeight;
		int heightMode = View.MeasureSpec.AT_MOST;
		super.setMeasuredDimension(childrenBounds, wSpec, View.MeasureSpec.makeMeasureSpec(heightSize, heightMode));
	}

}
