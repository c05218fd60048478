package com.alreza.android.widget.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alreza.dolearn.R;

public class CnRecyclerView extends RecyclerView {

	/**
	 * Pixel height cap, worked out once in initialize and handed to the layout manager.
	 */
	private int mMaxHeight;

	public CnRecyclerView(Context context) {
		super(context);
	}

	public CnRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	public CnRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CnRecyclerView);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		
		// max height is given as a percentage of the screen height, e.g. "50%"
		String val = typedArray.getString(R.styleable.CnRecyclerView_cnrv_maxHeight);
		// A missing value, or one without a trailing %, gives 0.
		if (val == null || !val.endsWith("%")) {
			mMaxHeight = 0;
		} else {
			float target = Float.parseFloat(val.substring(0, val.length()-1).trim());
			// For example, "50%" on a screen 1920 px tall gives 960. The int cast drops any
			// fraction.
			mMaxHeight = (int)(target * dm.heightPixels / 100.0f);
		}
		// Must come after getString, because the TypedArray can't be read after recycle.
		typedArray.recycle();
		
		// Must run after mMaxHeight is set, since the manager keeps the value it is given here. With no
		// cap (0) the list gets a plain vertical manager and measures as the parent asks.
		setLayoutManager(mMaxHeight > 0 ? new CnLinearLayoutManger(context, mMaxHeight) : new LinearLayoutManager(context));
	}

}
