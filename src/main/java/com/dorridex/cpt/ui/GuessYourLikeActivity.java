/*
 * Shows a fixed layout as one of the tabs hosted by FindMoreActivity. It loads no data, and its
 * init and refresh callbacks do nothing.
 */
package com.dorridex.cpt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dorridex.cpt.R;
import com.dorridex.cpt.logic.IdeaCodeActivity;

public class GuessYourLikeActivity extends IdeaCodeActivity {
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view=getLayoutInflater().inflate(R.layout.findmore_guessyourlike, null); 
		setContentView(view);
	}


	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}
}
