/*
 * Shows the ad wall layout without a title bar. The view is inflated first and then handed to
 * setContentView, and the base class hooks are left empty.
 */
package com.dorridex.cpt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dorridex.cpt.R;
import com.dorridex.cpt.logic.IdeaCodeActivity;

public class AdWallActivity extends IdeaCodeActivity {

	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//去掉title_bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated with a null parent, so layout params on the root element of the layout are not
		// applied by a parent.
		view = getLayoutInflater().inflate(R.layout.findmore_adwall, null);
		setContentView(view);

	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

}
