/*
 * Shows a menu of five buttons, each launching a practice screen. btn_wdct opens ErrorActivity
 * with no extras, and btn_wdsc opens QuestionTypeAct with type "yyt". The other three open
 * LevelActivity with type "xzt", "kaodian" or "czt". The activity itself is the click listener for
 * all five, so onClick dispatches on the view id.
 */
package com.dorridex.cpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorridex.cpt.R;
import com.dorridex.cpt.logic.IdeaCodeActivity;

/**
 * 答题错误设置
 */
public class QuestionErrorActivity extends IdeaCodeActivity implements View.OnClickListener{
	private Button btn_wdct,btn_wdsc,btn_mnks,btn_sjlx,btn_qhlx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_panel_exercise);
		initialize();
	}
	/**
	 * Must run after setContentView, because findViewById reads the vip_panel_exercise layout; an
	 * id missing from it would make setOnClickListener throw NullPointerException.
	 */
	private void initialize(){
		 btn_wdct=(Button)findViewById(R.id.btn_wdct);
		 btn_wdsc=(Button)findViewById(R.id.btn_wdsc);
		 btn_mnks=(Button)findViewById(R.id.btn_mnks);
		 btn_sjlx=(Button)findViewById(R.id.btn_sjlx);
		 btn_qhlx=(Button)findViewById(R.id.btn_qhlx);
		 btn_wdct.setOnClickListener(this);
		 btn_wdsc.setOnClickListener(this);
		 btn_mnks.setOnClickListener(this);
		 btn_sjlx.setOnClickListener(this);
		 btn_qhlx.setOnClickListener(this);
	}
	/**
	 * This screen posts no MainService task, so init and refresh are empty.
	 */
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}
	@Override
	public void onClick(View v) {
		// A click from a view whose id matches none of the cases does nothing.
		switch (v.getId()) {
		case R.id.btn_wdct:		
			Intent intent1 = new Intent();
			intent1.setClass(QuestionErrorActivity.this, ErrorActivity.class);
			startActivity(intent1);
			break;
		case R.id.btn_wdsc:
			Intent intent2 = new Intent();
			intent2.putExtra("type", "yyt");
			intent2.setClass(QuestionErrorActivity.this, QuestionTypeAct.class);
			startActivity(intent2);
			break;
		case R.id.btn_mnks:
			Intent intent3 = new Intent();
			intent3.putExtra("type", "xzt");
			intent3.setClass(QuestionErrorActivity.this, LevelActivity.class);
			startActivity(intent3);
			break;
		case R.id.btn_sjlx:
			Intent intent4 = new Intent();
			intent4.putExtra("type", "kaodian");
			intent4.setClass(QuestionErrorActivity.this, LevelActivity.class);
			startActivity(intent4);
			break;
			
		case R.id.btn_qhlx:
			Intent intent5 = new Intent();
			intent5.putExtra("type", "czt");
			intent5.setClass(QuestionErrorActivity.this, LevelActivity.class);
			startActivity(intent5);
			break;
		}

	}
}
