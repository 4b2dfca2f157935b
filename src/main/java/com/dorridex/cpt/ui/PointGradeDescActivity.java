/*
 * Shows a fixed description screen, with its title taken from the point_grade_desc string and a
 * back button that closes the activity with a slide-right animation.
 */
package com.dorridex.cpt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorridex.cpt.R;
import com.dorridex.cpt.logic.IdeaCodeActivity;

public class PointGradeDescActivity extends IdeaCodeActivity {
	private View view;
	private Button back_btn;
	private TextView title_tv;

	/**
	 * Dispatches clicks by view id; only title_bt_left is matched, and any other id falls through
	 * and does nothing.
	 */
	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.title_bt_left:
				PointGradeDescActivity.this.finish();
				// Calling overridePendingTransition right after finish applies the push-right
				// animations to this exit.
				PointGradeDescActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, because Android rejects the
		// request once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.pointgradedesc, null);
		setContentView(view);
		title_tv = (TextView) findViewById(R.id.textView);
		title_tv.setText(R.string.point_grade_desc);

		back_btn = (Button) findViewById(R.id.title_bt_left);
		back_btn.setOnClickListener(buttonClickListener);
	}

	@Override
	public void init() {
		
	}
	
	@Override
	public void refresh(Object... param) {
		
	}
}
