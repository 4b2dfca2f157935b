/*
 * Lists the numbered questions of one subject and opens PlayInfo for the tapped one. getData
 * probes numbers 1, 2, 3 and so on, through PlayServices when qtype is "tiankong" and through
 * WenDaServices otherwise, stopping at the first missing number. Each found number becomes a row
 * map under "fileName" for OpAdapter. The adapter heading comes from getTitle2, which searches the
 * init.txt catalogue cached in CommonSetting.DATA. A tap passes the row number, the subject and
 * the row's visible title on to PlayInfo.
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
import com.dorridex.cpt.db.PlayServices;
import com.dorridex.cpt.db.WenDaServices;
import com.dorridex.cpt.entity.SubjectBean;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.module.util.JSONUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class PalyAct extends IdeaCodeActivity {
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private PlayServices playServices = null;
	WenDaServices wds = null;
	/** 科目 */
	private String sub = "";

	private OpAdapter mApdater;
	private ListView mListView;
	private String position;
	private ArrayList<SubjectBean> ls;
	private String qtype = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.operationquestions);
		this.sub = getIntent().getStringExtra("sub");
		// This "position" extra is matched against each catalogue entry's "index" in getTitle2; it
		// is unrelated to the list position in the click handlers.
		this.position = getIntent().getStringExtra("position");
		this.qtype = getIntent().getStringExtra("qtype");
		findViewById(R.id.title_bt_right).setVisibility(View.GONE);
		findViewById(R.id.title_bt_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PalyAct.this.finish();
					}
				});

		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listViewItemClicked(position, view);
			}
		});
		getData();
		mApdater = new OpAdapter(this, list);
		mApdater.setTitle(getTitle2(sub));
		mListView.setAdapter(mApdater);
	}

	/**
	 * Maps "one", "two" or "three" to a fixed cfg.txt path; any other value, including null, gives
	 * null.
	 */
	public String getPash(String position) {

		if ("one".equals(position))
			return "/mnt/sdcard/cpt/one/cfg.txt";
		if ("two".equals(position))
			return "/mnt/sdcard/cpt/two/cfg.txt";
		if ("three".equals(position))
			return "/mnt/sdcard/cpt/three/cfg.txt";
		return null;
	}

	@SuppressWarnings("unchecked")
	private String getTitle2(String sub) {
		// The text before the first "/" is the file name to look up, so "abc/x" looks up "abc". A
		// sub with no slash makes indexOf return -1, and substring then throws.
		int index = sub.indexOf("/");
		String su = sub.substring(0, index);

		// The catalogue is parsed once into the static CommonSetting.DATA and reused by later
		// calls. If reading or parsing fails, DATA stays null and the method returns null.
		if (CommonSetting.DATA == null)
			try {
				CommonSetting.DATA = (ArrayList<HashMap<String, Object>>) JSONUtil
						.parseJsonResponse(this.getDataFromFile(new FileInputStream(
								new File(CommonSetting.SDCardDiretory
										+ "cpt/init.txt"))));

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		if (CommonSetting.DATA == null)
			return null;

		for (int i = 0; i < CommonSetting.DATA.size() - 1; i++) {

			HashMap<String, Object> map = CommonSetting.DATA.get(i);

			// For the entry whose "index" equals this screen's position extra, its "files" list is
			// scanned. The title returned is the "fileNiname" of the first file whose "filename"
			// equals the subject prefix.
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

	// 读取手机里面的初始化文件
	public String getDataFromFile(InputStream fis) {
		// Reads the whole stream in 1024-byte chunks and decodes it with the platform default
		// charset. Any exception gives null, and the finally block closes both streams either way.
		byte[] bytes = null;
		String ret = null;
		ByteArrayOutputStream bStream = null;
		try {
			bStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = fis.read(buffer)) != -1) {
				bStream.write(buffer, 0, length);
			}
			bytes = bStream.toByteArray();
			ret = new String(bytes);
			return ret;
		} catch (Exception e) {
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ex) {
				}
			}
			if (bStream != null) {
				try {
					bStream.close();
				} catch (IOException ex) {
				}
			}
		}

	}

	@SuppressLint("NewApi")
	private void listViewItemClicked(int position, View view) {
		Intent intent = new Intent();
		// Sends a one-based number, so the first row sends "1", matching the numbers getData
		// probed.
		intent.putExtra("num", String.valueOf(position + 1));
		intent.putExtra("sub", this.sub);
		intent.putExtra("title", ((TextView) view.findViewById(R.id.listTitle))
				.getText().toString());
		// qtype is forwarded only when this screen received one.
		if (qtype != null) {
			intent.putExtra("qtype", qtype);
		}

		intent.setClass(this, PlayInfo.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);// 左
		// 进入,左出去

	}

	private void getData() {
		if ("tiankong".equals(qtype)) {
			playServices = new PlayServices();
		} else {
			wds = new WenDaServices();
		}

		// At most 1000 numbers are probed, and the loop returns at the first gap. If questions 1
		// to 12 exist and 13 does not, the list has 12 rows even if 14 exists.
		for (int i = 0; i < 1000; i++) {
			if ("tiankong".equals(qtype)) {
				boolean isHas = playServices.findAllQuestionsByNum(String
						.valueOf(i + 1), this.sub);
				if (!isHas) {
					return;
				}
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("fileName", String.valueOf(i + 1));
				list.add(map);
			} else {
				boolean isHas = wds.findAllQuestionsByNum(
						String.valueOf(i + 1), this.sub);
				if (!isHas) {
					return;
				}

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("fileName", String.valueOf(i + 1));
				list.add(map);
			}

		}
	}

	/**
	 * Both IdeaCodeActivity hooks are left empty on this screen.
	 */
	@Override
	public void refresh(Object... param) {

	}

	@Override
	public void init() {

	}
}
