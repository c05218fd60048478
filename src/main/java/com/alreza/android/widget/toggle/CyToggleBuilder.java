/*
 * Wraps one radio button inflated from a layout with no parent view; create() builds a new one per
 * call, and getView() returns that same button.
 */
package com.alreza.android.widget.toggle;

import android.view.LayoutInflater;
import android.widget.RadioButton;

import com.alreza.dolearn.R;

public class CyToggleBuilder {
	
	private RadioButton rb;
	
	private CyToggleBuilder(LayoutInflater inflater) {
		rb = (RadioButton) inflater.inflate(R.layout.widget_cy_toglle_btn, null);
	}
	
	public static CyToggleBuilder create(LayoutInflater inflater) {
		return new CyToggleBuilder(inflater);
	}

	public RadioButton getView() {
		return rb;
	}
	
}
