/*
 * Base for screens that hand tasks to MainService. It registers the screen on create and
 * unregisters it on destroy, and it starts the service when MainService.isrun is false.
 */
package com.dorridex.cpt.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 任务界面的基类：向MainService登记自己，需要时启动服务，
 * 每次界面回到前台（子类onCreate之后、带回的结果交给onActivityResult之后）执行init()，
 * 任务结果经refresh(...)返回
 */
public abstract class IdeaCodeActivity extends Activity {

	/** 初始化（一般在这里提交任务） */
	public abstract void init();

	/** 任务结果：param[0]为任务编号，param[1]为结果，param[2]为错误码 */
	public abstract void refresh(Object... param);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens on every create, while the service is started only when its isrun
		// flag is false.
		MainService.addActivity(this);
		if (!MainService.isrun) {
			startService(new Intent(this, MainService.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so init must tolerate repeats such as
		// submitting a task again.
		init();
	}

	@Override
	protected void onDestroy() {
		// Removed from MainService before the base onDestroy runs.
		MainService.removeActivity(this);
		super.onDestroy();
	}
}
