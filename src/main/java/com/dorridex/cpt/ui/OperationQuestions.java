/*
 * Lists the files in the "kaodian" folder under the SD directory and opens ProcessActivity for the
 * chosen file. onCreate calls TextContextThread.run directly, and that call only posts message 1
 * to MyHandler. The handler, running on the main looper after onCreate returns, reads the folder
 * with FileUtil.getChildFile, adds the keys the adapter reads, and sets the adapter. A click
 * passes the row's tag plus ".xml" together with the folder path.
 */
package com.dorridex.cpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.OperationQuestionsApdater;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.FileUtil;
import com.dorridex.cpt.entity.SubjectBean;
import com.dorridex.cpt.entity.XmlBean;
import com.dorridex.cpt.logic.IdeaCodeActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功 能： 列出考点目录下的文件，点击后打开对应的流程界面
 */
public class OperationQuestions extends IdeaCodeActivity {

	private ListView mListView;
	private ArrayList<HashMap<String, Object>> list;

	private OperationQuestionsApdater mApdater;

	private ArrayList<SubjectBean> ls;
	/**
	 * No separator is added here, so this path relies on SDCardDiretory ending in one.
	 */
	private String basePach = CommonSetting.SDCardDiretory + "kaodian";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operationquestions);
		// mHandler has to exist before run() posts to it below, or sendEmptyMessage would hit a
		// null handler.
		initView();
		findViewById(R.id.title_bt_right).setVisibility(View.GONE);
		findViewById(R.id.title_bt_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}

				});
		mListView = (ListView) findViewById(R.id.listView);
		// run() is called on this thread, not a new one. It only queues message 1, so the list is
		// built after onCreate finishes, once mListView is set.
		new TextContextThread().run();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				listViewItemClicked(arg1);
			}
		});
	}

	private MyHandler mHandler = null;

	private void initView() {
		mHandler = new MyHandler();
	}

	private void listViewItemClicked(View view) {
		TextView num = (TextView) view.findViewById(R.id.num);
		Intent intent = new Intent();
		// The tag on the row's num view names the file; for example, tag "p1" opens "p1.xml"
		// inside basePach.
		intent.putExtra("fileNameTag", num.getTag().toString() + ".xml");
		intent.putExtra("save", basePach);
		intent.setClass(OperationQuestions.this, ProcessActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	XmlBean bean = null;

	class TextContextThread implements Runnable {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getData();
				mApdater = new OperationQuestionsApdater(list, OperationQuestions.this, null);
				mListView.setAdapter(mApdater);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	private void getData() {
		// The list is replaced on each message 1, not appended to.
		list = FileUtil.getChildFile(basePach);
		// 适配器按科目目录的键读取名称、文件名和版本；这里的试卷文件没有版本
		for (HashMap<String, Object> map : list) {
			map.put("fileNiname", map.get("fileName"));
			map.put("filename", map.get("fileName"));
			map.put("flag", "0");
		}
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

}
