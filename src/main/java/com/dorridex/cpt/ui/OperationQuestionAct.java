/*
 * Lists the numbered operation questions stored for one subject and opens OqInfo for the chosen
 * one. onCreate reads the "sub" and "position" extras and asks OperationQuestionDB for questions
 * 1, 2, 3 and so on until the first missing number. The list is shown through OpAdapter, titled
 * from CommonSetting.DATA; with no questions, the nosd view replaces the list.
 */
package com.dorridex.cpt.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.OpAdapter;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.SharedPreUtils;
import com.dorridex.cpt.db.OperationQuestionDB;
import com.dorridex.cpt.entity.SubjectBean;
import com.dorridex.cpt.logic.IdeaCodeActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class OperationQuestionAct extends IdeaCodeActivity {

	private ListView mListView;
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	private OpAdapter mApdater;

	private OperationQuestionDB operationQuestionDB;
	private ArrayList<SubjectBean> ls;
	/**
	 * Must contain "/". The text before the first "/" is the file name used to look up the title.
	 */
	private String sub = "";
	private String position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operationquestions);
		sub = getIntent().getStringExtra("sub");
		position = getIntent().getStringExtra("position");
		operationQuestionDB = new OperationQuestionDB();
		findViewById(R.id.title_bt_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}

				});

		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				listViewItemClicked(arg2, arg1);
			}
		});
		// getData has to fill list before the adapter is built, because the adapter receives that
		// list and the empty check reads it.
		getData();
		mApdater = new OpAdapter(this, list);
		if (list != null && !list.isEmpty()) {
			mApdater.setTitle(getTitle2(sub));
			mListView.setAdapter(mApdater);
		} else {
			findViewById(R.id.nosd).setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	private String getTitle2(String sub) {
		// If there is no "/", indexOf gives -1, and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		int index = sub.indexOf("/");
		String su = sub.substring(0, index);

		for (int i = 0; i < CommonSetting.DATA.size() - 1; i++) {
			HashMap<String, Object> map = CommonSetting.DATA.get(i);
			// The lookup picks the group whose "index" equals position, then the file whose
			// "filename" equals the prefix, and returns its "fileNiname". For example, sub "abc/1"
			// matches filename "abc". The method returns null when nothing matches.
			if (map.get("index").toString().equals(position)) {
				ArrayList<HashMap<String, Object>> ls = (ArrayList<HashMap<String, Object>>) map
						.get("files");
				if (ls != null && !ls.isEmpty()) {
					for (int j = 0; j < ls.size(); j++) {
						HashMap<String, Object> mp = ls.get(j);
						if (mp.get("filename").toString().equals(su)) {
							return mp.get("fileNiname").toString();
						}
					}
				}
			}
		}
		return null;
	}

	public String getPash(String position) {
		// Only "one", "two" and "three" map to fixed cfg.txt paths; any other value, including
		// null, gives null.
		if ("one".equals(position)) {
			return "/mnt/sdcard/cpt/one/cfg.txt";
		} else if ("two".equals(position)) {
			return "/mnt/sdcard/cpt/two/cfg.txt";
		} else if ("three".equals(position)) {
			return "/mnt/sdcard/cpt/three/cfg.txt";
		} else {
			return null;
		}
	}

	@SuppressLint("NewApi")
	private void listViewItemClicked(int arg2, View arg1) {
		SharedPreUtils sp = new SharedPreUtils(OperationQuestionAct.this);

		Intent intent = new Intent();
		// The 0-based row position becomes the 1-based question number, the same numbering getData
		// uses, so row 0 opens question "1".
		intent.putExtra("num", (arg2 + 1) + "");
		intent.putExtra("sub", sub);
		intent.putExtra("title",
				((TextView) arg1.findViewById(R.id.listTitle)).getText()
						.toString());
		intent.setClass(this, OqInfo.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void getData() {
		// Collection stops at the first number the database does not have, with a cap of 1000. For
		// example, if questions 1 to 3 exist and 4 does not, list holds "1", "2" and "3".
		for (int i = 0; i < 1000; i++) {
			boolean isHas = operationQuestionDB.findAllQuestionsByNum(
					(i + 1) + "", sub);
			if (!isHas) {
				break;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("fileName", (i + 1) + "");
			list.add(map);
		}
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}

}
