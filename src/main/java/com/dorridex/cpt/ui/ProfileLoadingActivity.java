/*
 * Submits a TbScore received under the "fileNameTag" extra. init posts it to MainService as task
 * 20 under the "tbScore" parameter. refresh handles the reply for task 20 by finishing the screen
 * and toasting either a network error or success. The back key is swallowed meanwhile, so the
 * screen cannot be left mid-submit.
 */
package com.dorridex.cpt.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.bean.TbScore;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.logic.Task;

import java.util.HashMap;

/**
 * 提交考试分数
 */
public class ProfileLoadingActivity  extends IdeaCodeActivity {
	
	private TextView loading_tv;
	
	/**
	 * Stays null if the extra is absent, and is then placed into the task parameters as null.
	 */
	private TbScore tbScore = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		if (getIntent().getSerializableExtra("fileNameTag") != null) {
			tbScore = (TbScore) getIntent().getSerializableExtra("fileNameTag");
		}
		loading_tv = (TextView) findViewById(R.id.loadingTips);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// 提交过程中屏蔽返回键
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void init() {
		// init uses loading_tv, so it must run after onCreate has looked it up.
		loading_tv.setText(R.string.submitting);
		
		HashMap params = new HashMap();
		params.put("tbScore", tbScore);
		Task ts = new Task(20, params);
		MainService.newTask(ts);
	}

	@Override
	public void refresh(Object... param) {
		Integer task = (Integer) param[0];
		switch (task) {
			case 20:
				// param[2] is the result type: 2 shows the network-error toast, and every other
				// value takes the success path.
				int type = (Integer) param[2];
				if (2 == type) {
					
					finish();
					Toast.makeText(this,
						getResources().getString(R.string.neterror), 
						Toast.LENGTH_LONG).show();
				}else{
					DBAccess.getProfileRecord(this, "loginUserId");
					finish();
					
					Toast.makeText(this,
							getResources().getString(R.string.submitSuccess), 
							Toast.LENGTH_LONG).show();
	
				}
				break;
		}

	}

}
