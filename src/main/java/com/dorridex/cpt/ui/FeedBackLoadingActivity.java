/*
 * Shows a progress screen while the feedback bean received from FeedBackActivity is sent. init
 * queues a type-10 Task holding the bean and calls StartCallback on a MainService instance. The
 * back key does nothing here. refresh closes the screen and reacts to the result code in param[1].
 */
package com.dorridex.cpt.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.bean.TbFeedBack;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.logic.Task;

import java.util.HashMap;

@SuppressLint("NewApi")
public class FeedBackLoadingActivity extends IdeaCodeActivity{
	private HashMap params;
	private TbFeedBack tbFeedback = null;
	private TextView loading_tv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);

		if(this.getIntent().getSerializableExtra("fileNameTag") != null)
			tbFeedback = (TbFeedBack)this.getIntent().getSerializableExtra("fileNameTag");
		loading_tv = (TextView)findViewById(R.id.loadingTips);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed and does nothing on this screen; every other key gets the default
		// handling.
		case KeyEvent.KEYCODE_BACK:
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void init() {
		Task ts = null;
		// Only task type 10 is handled; for any other type nothing is queued.
		switch(tbFeedback.getTaskType()){
		case 10:
			loading_tv.setText(R.string.feedbackSending);
			params = new HashMap();
			params.put("tbFeedback", tbFeedback);
			ts = new Task(10, params);
			MainService msts = new MainService();
			MainService.newTask(ts);
			msts.StartCallback();
			break;
		}		
	}

	/**
	 * 发送成功（结果为1）时提示并打开MainActivity；失败（结果为2）时提示网络错误，回到反馈界面
	 */
	@Override
	public void refresh(Object... param) {
		((Integer) param[0]).intValue();
		// The screen finishes before the result is checked, so it closes in both cases; any
		// param[1] other than Integer 2 is treated as success.
		FeedBackLoadingActivity.this.finish();
		if (Integer.valueOf(2).equals(param[1])) {
			Toast.makeText(this, getResources().getString(R.string.neterror), Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(FeedBackLoadingActivity.this, FeedBackLoadingActivity.this.getResources().getString(R.string.feedbackSendSuccess),Toast.LENGTH_LONG).show();
		Intent intent = new Intent();
		intent.setClass(FeedBackLoadingActivity.this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
