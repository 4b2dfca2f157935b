/*
 * Lets the user search one question bank by keyword and open a result. onCreate reads which bank
 * is active from SclectTiku.weizi. It then sets the shared CommonSetting paths and the
 * question-type choices for that bank, lists the bank's subfolders through getData, and builds the
 * slash-joined sub key. The type spinner turns a position into a type code (-1, 1, 2 or 3), and
 * the search button runs the matching service query with sub and fills one of two adapters. A row
 * click stores the chosen row in the static SUBJECT or SE and then starts the detail screen for
 * the kind of results shown.
 */
package com.dorridex.cpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.adapter.SearchApdater;
import com.dorridex.cpt.adapter.SearchCztApdater;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.OperationQuestionDB;
import com.dorridex.cpt.db.PlayServices;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cpt.db.WenDaServices;
import com.dorridex.cpt.entity.Subject;
import com.dorridex.cpt.entity.SubjectEntity;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.utils.register.RegisterUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Search extends IdeaCodeActivity {
	public static final String DB_NAME="sampleaccess.db";
	private EditText searchText;
	private ImageButton search;
	/**
	 * Bank level 1 to 4, set from SclectTiku.weizi in onCreate. It stays 1 if weizi matches none
	 * of the four words. It picks both the spinner choices and how spinner positions map to type.
	 */
	private int index=1;
	/**
	 * Set to the clicked Subject row just before SearchOpInfo is started.
	 */
	public static Subject SUBJECT;
	private ListView searchContext;
	/**
	 * Set to the clicked SubjectEntity row just before SearchInfo or SearchPlayInfo is started.
	 */
	public static SubjectEntity SE;
	/**
	 * Results of the -1, 2 and 3 searches, shown through mApdater; subjects holds the type-1
	 * results shown through mApdater2.
	 */
	private List<SubjectEntity> list;
	private List<SubjectEntity> sEntities;
	OperationQuestionDB db;
	private PlayServices playServices;
	private WenDaServices wenDaServices;
	ArrayAdapter adapter_sub;
	private String sub;
	/**
	 * Subject titles picked by the number in MainActivity.Myindex, valid positions 0 to 14.
	 */
	private String[] S_schelect = { "科目:计算机一级 MS", "科目:计算机二级 MS", "科目:计算机二级 ACESS",
			"科目:计算机二级C语言", "科目:计算机VB程序设计", "科目:计算机VF程序设计", "科目:三级数据库技术",
			"科目:三级网络技术", "科目:三级信息安全", "科目:三级嵌入式", "科目:四级网络工程师", "科目:四级数据库工程师",
			"科目:四级软件测试工程师", "科目:四级信息安全工程师", "科目:四级嵌入式系统开发工程师", };
	private SearchApdater mApdater;
	private SearchCztApdater mApdater2;
	private List<Subject> subjects;
	private UserInfoServices u;
	private Spinner spinner_types;
	ArrayAdapter adapter_types;
	/**
	 * Search kind chosen in the spinner: -1, 1, 2 or 3. While it is still 0, the search button
	 * runs no query and leaves the list view as it was.
	 */
	private int type;
	// Type of the last search, whose results the list view shows.
	private int shownType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_qestions);
		findViewById(R.id.title_bt_right).setVisibility(View.GONE);
		findViewById(R.id.title_bt_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Search.this.finish();
					}
				});

		TextView t1 = (TextView) findViewById(R.id.textView1);
		// Myindex holds a decimal string; for example "2" shows the third title.
		if (MainActivity.Myindex != null) {
			int i = Integer.parseInt(MainActivity.Myindex);
			t1.setText(S_schelect[i]);
		}
		searchText = (EditText) findViewById(R.id.searchText);
		search = (ImageButton) findViewById(R.id.bgsearch);
		searchContext = (ListView) findViewById(R.id.listView);
		spinner_types = (Spinner) findViewById(R.id.spinner_type);
		db = new OperationQuestionDB();
		playServices = new PlayServices();
		wenDaServices = new WenDaServices();
		adapter_types = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, types);
		adapter_sub = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, subs);
		CommonSetting.currentPash_xxt = "one";
		CommonSetting.currentPash_czt = "one";
		adapter_sub
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter_types
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_types.setAdapter(adapter_types);
		// Each recognised bank word fixes the bank level and lists that bank's folder; levels 3
		// and 4 also set currentPash_yyt.
		if (SclectTiku.weizi.equals("one")) {
			CommonSetting.currentPash_xxt = "one";
			CommonSetting.currentPash_czt = "one";
			index = 1;
			getData("one");
		} else if (SclectTiku.weizi.equals("two")) {
			CommonSetting.currentPash_xxt = "two";
			CommonSetting.currentPash_czt = "two";
			index = 2;
			getData("two");
		} else if (SclectTiku.weizi.equals("three")) {
			CommonSetting.currentPash_xxt = "three";
			CommonSetting.currentPash_czt = "three";
			CommonSetting.currentPash_yyt = "three";
			index = 3;
			getData("three");
		} else if (SclectTiku.weizi.equals("four")) {
			CommonSetting.currentPash_xxt = "four";
			CommonSetting.currentPash_czt = "four";
			CommonSetting.currentPash_yyt = "four";
			index = 4;
			getData("four");
		}
		// Replaces the adapter set above: levels 1 and 2 keep the two-entry types, level 3 gets
		// types2 and level 4 gets types3.
		switch (index) {
		case 1:
		case 2:
			adapter_types = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, types);
			adapter_types
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_types.setAdapter(adapter_types);
			break;
		case 3:
			adapter_types = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, types2);
			adapter_types
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_types.setAdapter(adapter_types);
			break;
		case 4:
			adapter_types = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, types3);
			adapter_types
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_types.setAdapter(adapter_types);
			break;
		}
		// Copies the folder names found by getData into subs; with none found, subs holds only the
		// placeholder entry. For sss {"a","b"} the count is 2 and subs becomes {"a","b"}.
		if (sss == null || sss.length == 0) {
			subs = new String[] { "暂无数据" };
		} else {
			int size = 0;
			for (int i1 = 0; i1 < sss.length; i1++) {
				if (sss[i1] != null) {
					size++;
				}
			}
			subs = new String[size];
			for (int j = 0; j < sss.length; j++) {
				if (sss[j] != null) {
					subs[j] = sss[j];
				} else {
					break;
				}
			}
		}
		// sub repeats SclectTiku.current around a slash; for "abc" it is "abc/abc", and the text
		// before the first slash ("abc") is what the registration check receives.
		// 显示搜到的题的界面从 SclectTiku.SUB 下读图片，所以把它设为 sub
		sub=SclectTiku.current+"/"+SclectTiku.current;
		SclectTiku.SUB=sub;
		spinner_types
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0,
					View arg1, int position, long arg3) {
					// Position 0 always means type -1. Position 1 gives type 1 at levels 1 and 2,
					// and type 3 at level 4.
					if (index == 1 || index == 2) {
						switch (position) {
						case 0:
							type = -1;
							break;
						case 1:
							type = 1;
							break;
						}
					} else if (index == 3) {
						switch (position) {
						case 0:
							type = -1;
							break;
						// Falls through, so at level 3 both position 1 and position 2 give type 2.
						case 1: // 综合题

						case 2: // 应用题
							type = 2;
							break;
						}
					} else if (index == 4) {
						switch (position) {
						case 0:
							type = -1;
							break;

						case 1:
							type = 3;
						}
					}
				}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		searchContext.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Uses shownType rather than type, so a spinner change after a search still opens
				// rows with the screen that matches the listed results.
				switch (shownType) {
				case 1:
					Intent intent1 = new Intent(Search.this,
							SearchOpInfo.class);
					// The row position indexes the same list that was handed to the adapter.
					SUBJECT = subjects.get(arg2);
					startActivity(intent1);
					break;
				case -1:
					Intent intent = new Intent(Search.this, SearchInfo.class);
					SE = list.get(arg2);
					startActivity(intent);
					break;
				case 2:
					Intent intent2 = new Intent(Search.this,
							SearchPlayInfo.class);
					SE = list.get(arg2);
					startActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent(Search.this, SearchInfo.class);
					SE = list.get(arg2);
					startActivity(intent3);
					break;
				}
			}
		});
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input only shows a toast; no query runs.
				if (searchText.getText().length() == 0) {
					Toast.makeText(Search.this, "请输入搜索关键字！", 4000).show();
				} else {
					int slashIndex=sub.indexOf("/");
					Log.d("fmh", sub.substring(0, slashIndex));
					// The registration check gets the bank text before the first slash of sub.
					RegisterUtils.isRegistered(Search.this, "computer", sub.substring(0, slashIndex));
					if (u == null) {
						u = new UserInfoServices();
					}
					if(type == 1){
						subjects = db.findAllQuestionsByKey(searchText.getText().toString(),sub);
						// Each adapter is built on first use and then refreshed through up, so
						// later searches reuse it.
						if (mApdater2 == null) {
							mApdater2 = new SearchCztApdater(subjects, Search.this);
							searchContext.setAdapter(mApdater2);
						} else {
							mApdater2.up(subjects);
						}
						if(subjects==null||subjects.size()==0){
							Toast.makeText(Search.this, "无相关内容，请尝试切换题库搜索！", 4000).show();
						}
					}
					else if (type == -1) {
						list = u.findAllQuestionsByKey(searchText.getText()
								.toString(),sub);
						if (mApdater == null) {
							mApdater = new SearchApdater(list, Search.this);
							searchContext.setAdapter(mApdater);
						} else {
							mApdater.up(list);
						}			
						if(list==null||list.size()==0){
							Toast.makeText(Search.this, "无相关内容，请尝试切换题库搜索！", 4000).show();
						}
					} else if (type == 2) {
						list = playServices.findAllQuestionsByKey(searchText
								.getText().toString(),sub);
						// Question-and-answer results are converted to SubjectEntity, taking the
						// content and the first answer as analysis. They are appended after the
						// play results, and list is created if the play query returned null.
						List<Subject> ls = wenDaServices.findAllQuestionsByKey(
								searchText.getText().toString(),sub);

						if (ls != null && ls.size() != 0) {
							for (int i = 0; i < ls.size(); i++) {
								SubjectEntity subjectEntity = new SubjectEntity();
								subjectEntity.setContent(ls.get(i)
										.getSubjectContent());
								subjectEntity.setAnalysis(ls.get(i).getDaAn1());
								if (list == null) {
									list = new ArrayList<SubjectEntity>();
								}
								list.add(subjectEntity);
							}
						}
						if (mApdater == null) {
							mApdater = new SearchApdater(list, Search.this);

							searchContext.setAdapter(mApdater);
						} else {
							mApdater.up(list);
						}
						if(list==null||list.size()==0){
							Toast.makeText(Search.this, "无相关内容，请尝试切换题库搜索！", 4000).show();
						}
					}
					else if(type == 3){
						// Level-4 type-3 searches use the second user-info query variant with the
						// same keyword and sub.
						list = u.findAllQuestionsByKey2(searchText.getText()
								.toString(),sub);
						if (mApdater == null) {
							mApdater = new SearchApdater(list, Search.this);
							searchContext.setAdapter(mApdater);
						} else {
							mApdater.up(list);
						}			
						if(list==null||list.size()==0){
							Toast.makeText(Search.this, "无相关内容，请尝试切换题库搜索！", 4000).show();
						}
					}
					// The list view shows the adapter of the kind just searched, not the one
					// an earlier search of another kind left in it; row clicks follow that kind.
					if (type != 0) {
						shownType = type;
						searchContext.setAdapter(type == 1 ? mApdater2 : mApdater);
					}
				}

			}
		});

	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

	String[] types = { "选择题", "操作题" };
	String[] types2 = { "选择题", "综合题", "应用题" };
	String[] types3 = { "单择题", "多选题" };
	String[] subs = {"请选择"};
	String[] sss;
	/**
	 * Collects the names of the bank folder's subfolders on external storage into sss. If the
	 * folder is missing, it is created and sss stays untouched. Plain files are deleted while
	 * counting, so when those deletions succeed the second listing holds only folders and its
	 * first k entries give the names.
	 */
	private void getData(String position) {
		// When external storage is not mounted nothing is read, leaving sss null.
		boolean er = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (er) {
			File file;
			try {
				file = new File("/mnt/sdcard/cpt/" + position + "/");
				if (!file.exists()) {
					file.mkdir();
				} else {
					if (file.isDirectory()) {
						File[] f = file.listFiles();
						int k = 0;
						for (int i = 0; i < f.length; i++) {
							if (f[i].isDirectory()) {
								k++;
							} else {
								f[i].delete();
							}
						}
						sss = new String[k];
						File[] f2 = file.listFiles();
						for (int w = 0; w < k; w++) {
							if (f2[w].isDirectory()) {
								sss[w] = f2[w].getName();
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure is only printed, and sss keeps whatever it held before.
				e.printStackTrace();
			}
		}
	}
}
