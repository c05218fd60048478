package com.alreza.android.widget.toggle;

import android.view.LayoutInflater;
import android.widget.RadioButton;

import com.alreza.dolearn.R;

public class CyToggleBuilder {
	
	private RadioButton rb;
	
	private CyToggleBuilder(LayoutInflater mInflater_c) {
		// With a null root, the layout root's layout_ attributes are not applied. The cast needs a
		// RadioButton root.
		rb = (RadioButton) mInflater_c.inflate(R.layout.widget_cy_toglle_btn, null);
	}
	
	public static CyToggleBuilder create(LayoutInflater mInflater_c) {
		return new CyToggleBuilder(mInflater_c);
	}

	public RadioButton getView() {
		return rb;
	}
	
}
