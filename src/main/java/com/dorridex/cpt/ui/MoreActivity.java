/*
 * Shows the static findmore_more layout without a window title. The init and refresh hooks that
 * IdeaCodeActivity requires do nothing, so this screen never reacts to task results.
 */
package com.dorridex.cpt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dorridex.cpt.R;
import com.dorridex.cpt.logic.IdeaCodeActivity;

public class MoreActivity extends IdeaCodeActivity  {
	private static final String TAG = "MoreActivity";
	
	private View view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.findmore_more, null);
		setContentView(view);
	}

	
	
	
	
	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}

}
