/*
 * Handles the second step of the "yyt" path started in QuestionErrorActivity. It offers two
 * buttons that both open LevelActivity with type "yyt", adding qtype "tiankong" or "wenda". The
 * title bar's right button is hidden, and its left button finishes this screen.
 */
package com.dorridex.cpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorridex.cpt.R;
import com.dorridex.cpt.logic.IdeaCodeActivity;

public class QuestionTypeAct extends IdeaCodeActivity implements View.OnClickListener{

	
	private Button tiankong,
	wenda;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_type);
		// GONE rather than INVISIBLE, so the hidden button also takes no layout space.
		findViewById(R.id.title_bt_right).setVisibility(View.GONE);
		findViewById(R.id.title_bt_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QuestionTypeAct.this.finish();
			}
		});
		 tiankong=(Button)findViewById(R.id.tiankong);
		 wenda=(Button)findViewById(R.id.wenda);
		 tiankong.setOnClickListener(this);
		 wenda.setOnClickListener(this);
	}
	
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	public void onClick(View v) {
		// Both cases build the same intent and differ only in the qtype value.
		switch (v.getId()) {
		case R.id.tiankong:		
			Intent intent1 = new Intent();
			intent1.putExtra("type", "yyt");
			intent1.putExtra("qtype", "tiankong");
			intent1.setClass(QuestionTypeAct.this, LevelActivity.class);
			startActivity(intent1);
			break;
		case R.id.wenda:
			Intent intent2 = new Intent();
			intent2.putExtra("type", "yyt");
			intent2.putExtra("qtype", "wenda");
			intent2.setClass(QuestionTypeAct.this, LevelActivity.class);
			startActivity(intent2);
			break;
		}

	}
}
