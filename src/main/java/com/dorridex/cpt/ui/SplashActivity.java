/*
 * Splash screen that copies the bundled subject catalogue to external storage if it is missing,
 * queues the initialization task with MainService, and moves to the next screen on the refresh
 * callback. init and refresh are hooks of IdeaCodeActivity, and this class supplies only their
 * bodies.
 */
package com.dorridex.cpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.SharedPreUtils;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.logic.Task;
import com.dorridex.cpt.logic.TaskType;
import com.valbevan.lib.util.stream.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 启动页：放好科目目录init.txt，提交初始化任务(18)，完成后进入选科目或主界面
 */
public class SplashActivity extends IdeaCodeActivity {

	/** 随应用发布的科目目录 */
	public static final String CATALOGUE = "init.txt";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
	}

	@Override
	public void init() {
		// The copy targets a "cpt/" folder under CommonSetting.SDCardDiretory and happens only
		// once, since an existing file is kept as it is.
		File catalogue = new File(CommonSetting.SDCardDiretory + "cpt/" + CATALOGUE);
		if (!catalogue.exists()) {
			try {
				catalogue.getParentFile().mkdirs();
				InputStream in = getAssets().open(CATALOGUE);
				OutputStream out = new FileOutputStream(catalogue);
				out.write(StreamUtil.getContentsFromInputStream(in));
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The activity is passed in as "context" so the task can report back to it through
		// refresh.
		params.put("context", this);
		MainService.newTask(new Task(TaskType.TS_EXAM_GETINITIALIZEDATA, params));
	}

	@Override
	public void refresh(Object... param) {
		// The third refresh argument is unboxed as an Integer status. The error code only adds a
		// toast, and the app proceeds to the next screen anyway.
		if ((Integer) param[2] == CommonSetting.InitSystemDataException) {
			Toast.makeText(this, R.string.initDataError, Toast.LENGTH_LONG).show();
		}
		// 还没选过科目时先选科目
		String index = new SharedPreUtils(this).getString("mydx", null);
		Intent intent = new Intent(this, index == null ? SelectClass.class : MainActivity.class);
		startActivity(intent);
		// Finishing removes the splash screen from the back stack.
		finish();
	}
}
