/*
 * Searches exam papers either on the device or over the network, lists the results, and lets the
 * user open, redo, clear, delete or download a paper. Button clicks, init and the load-more row
 * each build a fresh params map and post a numbered Task to MainService: 2 is a local search, 3 is
 * a network search, and 11 fetches the next network page. refresh switches on the same numbers in
 * its first argument and receives the result list in its second. It swaps list adapters and
 * toggles the progress view and the empty-result message. The long-click listener sets
 * fullContextMenuFlag before the context menu is built. The DataHelper opened in initialize is
 * closed in onDestroy and by the back button.
 */
package com.dorridex.cpt.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.LocalResultAdapter;
import com.dorridex.cpt.adapter.NetResultAdapter;
import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.bean.TbExamsFiles;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.entity.PaperTitleEntity;
import com.dorridex.cpt.json.VerSion;
import com.dorridex.cpt.listener.ChoiceOnClickListener;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.logic.Task;
import com.dorridex.cpt.module.util.SearchUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索试卷代码界面
 * */
@SuppressLint("NewApi")
public class SearchActivity extends IdeaCodeActivity{
	/**
	 * Tag for the file-name log line in onContextItemSelected.
	 */
	private static String TAG = "SearchActivity";
	/**
	 * Dialog id passed to showDialog from the exam-type button and matched in onCreateDialog.
	 */
	private final int EXAMTYPE_PICK_DIALOG = 1;
	private Button back_btn, feedback_bt;
	private EditText search_condition;
	private ListView listView;
	private ImageButton search_examtype;
	// 本地考卷按钮
	private Button search_local;
	// 网络考卷按钮
	private Button search_net;
	/**
	 * Large progress view, shown while a local or network search runs and hidden by refresh.
	 */
	private View press;
	/**
	 * Spinner inside the load-more row; it is looked up on each click so refresh case 11 can hide
	 * it again.
	 */
	private View smallpress;
	/**
	 * Container for the empty or error message; initialize hides it and each new search hides it
	 * again.
	 */
	private View dataresult;
	private TextView dataresulttv;
	/**
	 * Rebuilt before every task. Keys used are searchCondition, userid, nowpage and pagesize,
	 * depending on the task type.
	 */
	private HashMap params;
	private View view;
	/**
	 * Starting search text: the fileNameTag intent extra when it is non-empty, otherwise "". init
	 * puts it in the search box and runs a local search with it.
	 */
	private String searchCindition = "";
	// 标题
	private TextView title_tv;
	private Task ts;
	/**
	 * Read by the context-menu listener to choose the long or the short menu, so it must be set by
	 * the long-click handler first.
	 */
	private boolean fullContextMenuFlag = true;// 列表框长按弹出菜单标志（true:全部显示，false：部分显示）
	private final ProgressDialog dialog = null;
	private DataHelper dataHelper;
	/**
	 * Current network page. refresh resets it to 1 when a fresh network search returns, and each
	 * load-more click raises it first. For example, after a search the first load-more asks for
	 * page 2 with pagesize 10.
	 */
	public int nowpage = 1;
	public int pagesize = 10;
	/**
	 * Stays "-1" for a user who is not logged in; initialize replaces it with the stored login id.
	 * It is sent with network tasks and used for every score lookup.
	 */
	public String userid="-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 删除窗口标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view=getLayoutInflater().inflate(R.layout.sys_search, null);
		setContentView(view);		
		// Must run before the listeners below, because listView and dataHelper are assigned inside
		// initialize.
		initialize();
		
        // Logs disk and network access made on the main thread, which includes the DataHelper
        // queries done in the click handlers.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                               .detectDiskReads()
                               .detectDiskWrites()
                               .detectNetwork()
                               .penaltyLog()
                               .build();
        StrictMode.setThreadPolicy(policy);

       // A leaked SQLite object is logged and then kills the process (penaltyDeath), so the
       // DataHelper must be closed before the activity goes away.
       StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
                               .detectLeakedSqlLiteObjects()
                               .penaltyLog()
                               .penaltyDeath()
                               .build();
       StrictMode.setVmPolicy(vmPolicy);
		
		// Only a present, non-empty extra replaces the default empty condition.
		if (getIntent().getStringExtra("fileNameTag") != null&&!"".equals(getIntent().getStringExtra("fileNameTag"))) {
			searchCindition = getIntent().getStringExtra("fileNameTag");
		}
		// 点击列表项：id为-1时加载更多，否则打开本地试卷
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// id -1 marks the load-more row. The request carries the incremented page,
				// pagesize, userid and the trimmed search text as task 11.
				if (id == -1) {
					smallpress = view.findViewById(R.id.smallProgressBar);
					smallpress.setVisibility(View.VISIBLE);
					nowpage++;		
					params = new HashMap();
					params.put("nowpage", nowpage);
					params.put("pagesize", pagesize);
					params.put("userid", userid);
					params.put("searchCondition", search_condition.getText().toString().trim());
					ts = new Task(11, params);
					MainService.newTask(ts);
				} 
			else if (view.getId() == R.id.localItem_id) {
				Log.i("TAG", "点击了本地内容");
			listViewItemClicked(view);
			}
		}
});
		// 长按列表项：根据是否有成绩决定上下文菜单内容
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Boolean flag = false;
				// Rows without tvitemtitle get their file id checked for a saved score. Returning
				// false lets the list go on to show the context menu, while returning true for
				// rows that have tvitemtitle consumes the long press, so those rows get no menu.
				if (view.findViewById(R.id.tvitemtitle) == null) {
					TextView fileid = ((TextView) view.findViewById(R.id.listFileId));
					// The short menu is used when this user has no score for the file, and the
					// full menu when a score exists.
					if (!dataHelper.IsHaveScore(fileid.getText().toString(),userid)) {
						fullContextMenuFlag = false;
					} else {
						fullContextMenuFlag = true;
					}
				} else {
					flag = true;
				}
				return flag;
			}
		});
		// 弹出上下文
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle(R.string.contextOption);
				if (fullContextMenuFlag) {
					getMenuInflater().inflate(R.menu.longcontext, menu);
				} else {
					getMenuInflater().inflate(R.menu.shortcontext, menu);
				}
			}
		});		
	}
	@Override
	protected void onDestroy() {
		// Guards against onDestroy running before initialize has created the helper.
		if (dataHelper != null) {
			dataHelper.Close();//关闭数据库
		}
		super.onDestroy();
	}

	/**
	 * 监听事件
	 * */
	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hides the soft keyboard before any button action runs.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            /* 隐藏软键盘 */
            imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			switch (v.getId()) {
			// 后退
			case R.id.title_bt_left:
				// Closes the database before finishing; onDestroy calls Close again on the same
				// helper.
				dataHelper.Close();//关闭数据库
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			// 意见反馈
			case R.id.title_bt_right:
				Intent feedbackintent = new Intent();
				feedbackintent.setClass(SearchActivity.this, FeedBackActivity.class);
				startActivity(feedbackintent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			// 选择考卷类型,弹出窗口
			case R.id.search_examtype:
				showDialog(EXAMTYPE_PICK_DIALOG);
				break;
			// 搜索本地数据
			case R.id.bt_group_middle:
				// Marks the local tab as selected and the network tab as normal before the local
				// search (task 2) starts.
				search_local.setBackgroundResource(R.drawable.search_button_group_left_selected);
				search_net.setBackgroundResource(R.drawable.search_button_group_right_normal);
				press.setVisibility(View.VISIBLE);
				dataresult.setVisibility(View.GONE);
				params = new HashMap();
				params.put("searchCondition", search_condition.getText().toString().trim());
				ts = new Task(2, params);
				MainService.newTask(ts);
				break;

			// 搜索网络数据
			case R.id.bt_group_right:
				// The network search (task 3) sends no page number. Its result resets nowpage to 1
				// in refresh.
				search_local.setBackgroundResource(R.drawable.search_button_group_left_normal);
				search_net.setBackgroundResource(R.drawable.search_button_group_right_selected);
				press.setVisibility(View.VISIBLE);
				dataresult.setVisibility(View.GONE);
				params = new HashMap();
				params.put("searchCondition", search_condition.getText().toString().trim());
				params.put("userid", userid);
				ts = new Task(3, params);
				MainService.newTask(ts);
				break;
			}
		}
	};

	@Override
	public void init() {
		this.search_local.setBackgroundResource(R.drawable.search_button_group_left_selected);
		this.search_net.setBackgroundResource(R.drawable.search_button_group_right_normal);
		search_condition.setText(searchCindition);
		params = new HashMap();
		params.put("searchCondition", searchCindition);
		Task ts = new Task(2, params);
		MainService.newTask(ts);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// param[0] is the task number and param[1] is the result list. A null list from tasks 3
		// and 11 is treated as a network failure.
		int type = (Integer) param[0];
		switch (type) {
		// 获得本地数据
		case 2:
			List<TbExamsFiles> searchLocalDataList = (List<TbExamsFiles>) param[1];
			press.setVisibility(View.GONE);
			// 找到的试卷列在 localitem 行中，点击打开、长按弹出菜单；没有结果时列表清空
			listView.setAdapter(new LocalResultAdapter(this, searchLocalDataList));
			if (searchLocalDataList.size() == 0) {
				dataresult.setVisibility(View.VISIBLE);
				dataresulttv.setText(R.string.paperEmptyError);
				// On no results the message becomes clickable. A click deletes the file at
				// SclectTiku.lujin through VerSion.deleteFile if it exists, then closes this
				// screen.
				dataresulttv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						         						VerSion version=new VerSion();
								File cpt = new File(SclectTiku.lujin);
								if (cpt.exists()) {
								version.deleteFile(cpt);
								}
						         finish();
									overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				});
			}
			break;
		// 获得网络数据
		case 3:
			List<TbExamsFiles> searchNetDataList = (List<TbExamsFiles>) param[1];
			if (param[1] != null) {
				press.setVisibility(View.GONE);
				// A new result set always starts at page 1, so the next load-more request asks for
				// page 2.
				nowpage=1;
				if (searchNetDataList.size() == 0) {
					// Clears any earlier rows before the empty message is shown.
					listView.setAdapter(null);
					dataresult.setVisibility(View.VISIBLE);
					dataresulttv.setText(R.string.paperEmptyError);
					dataresulttv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							         						VerSion version=new VerSion();
									File cpt = new File(SclectTiku.lujin);
									if (cpt.exists()) {
									version.deleteFile(cpt);
									}
							         finish();
										overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						}
					});
				} else {
					NetResultAdapter resultadapter = new NetResultAdapter(this, searchNetDataList);
					listView.setAdapter(resultadapter);
				}
			} else {
				// Failure path: the empty message and its delete-and-close click handler are shown
				// as in the empty case, plus a network-error toast.
				press.setVisibility(View.GONE);
				dataresult.setVisibility(View.VISIBLE);
				dataresulttv.setText(R.string.paperEmptyError);
				dataresulttv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						         						VerSion version=new VerSion();
								File cpt = new File(SclectTiku.lujin);
								if (cpt.exists()) {
								version.deleteFile(cpt);
								}
						         finish();
									overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				});
				Toast.makeText(SearchActivity.this, getResources().getString(R.string.neterror), Toast.LENGTH_LONG).show();
			}
			break;
		// 加载更多网络数据
		case 11:
			if (param[1] != null) {
				// Hides the load-more spinner captured by the row click, whatever the outcome.
				smallpress.setVisibility(View.GONE);
				List<TbExamsFiles> searchMoreNetDataTitleList = (List<TbExamsFiles>) param[1];				
				if (searchMoreNetDataTitleList.size() == 0) {
					Toast.makeText(SearchActivity.this, getResources().getString(R.string.noMore), Toast.LENGTH_LONG).show();
				} else {
					// Assumes the list still holds the NetResultAdapter set by case 3. The new
					// page is appended together with the page number and size.
					NetResultAdapter resultadapter = (NetResultAdapter) listView.getAdapter();
					resultadapter.addNewData(searchMoreNetDataTitleList,nowpage,pagesize);
				}
			} else {
				smallpress.setVisibility(View.GONE);
				Toast.makeText(SearchActivity.this, getResources().getString(R.string.neterror), Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	

	/**
	 * Looks up the views and attaches the shared click listener to the five buttons. It also sets
	 * the title and the default local-tab styling, opens the DataHelper, and swaps in the
	 * logged-in user id.
	 */
	private void initialize() {
		this.back_btn = (Button) findViewById(R.id.title_bt_left);
		back_btn.setOnClickListener(buttonClickListener);
		this.feedback_bt = (Button) findViewById(R.id.title_bt_right);
		feedback_bt.setText(R.string.feedback);
		feedback_bt.setOnClickListener(buttonClickListener);
		this.search_condition = (EditText) findViewById(R.id.search_condition);
		this.search_examtype = (ImageButton) findViewById(R.id.search_examtype);
		search_examtype.setOnClickListener(buttonClickListener);
		this.listView = (ListView) findViewById(R.id.listView);
		this.press = findViewById(R.id.progress);
		this.dataresult = findViewById(R.id.dataresult);
		this.dataresult.setVisibility(View.GONE);
		this.dataresulttv = (TextView) findViewById(R.id.dataresult_tv);
		this.search_local = (Button) findViewById(R.id.bt_group_middle);
		this.search_local.setOnClickListener(buttonClickListener);
		this.search_net = (Button) findViewById(R.id.bt_group_right);
		this.search_net.setOnClickListener(buttonClickListener);
		this.title_tv = (TextView) findViewById(R.id.textView);
		this.title_tv.setText("试卷搜索");
		this.search_local.setBackgroundResource(R.drawable.search_button_group_left_selected);
		this.search_net.setBackgroundResource(R.drawable.search_button_group_right_normal);
		dataHelper=new DataHelper(this);
		if (DBAccess.isLogin(this, "loginUserName")) {
			userid=DBAccess.getProfileRecord(this, "loginUserId");
		}
	}

	/**
	 * 点击列表框中项事件
	 * 
	 * @param view
	 *            点击的布局控件
	 * */
	private void listViewItemClicked(View view) {
		// File name and id are read from hidden TextViews in the clicked row. A saved score for
		// this id and user opens ProfileActivity; otherwise ProcessActivity starts the paper. Both
		// receive the file name as fileNameTag.
		String fileName = ((TextView) view.findViewById(R.id.listFileName)).getText().toString();
		String id = ((TextView) view.findViewById(R.id.listFileId)).getText().toString();
		Intent intent = new Intent();
		intent.putExtra("fileNameTag", fileName);

		if (dataHelper.IsHaveScore(id,userid)) {
			intent.setClass(SearchActivity.this, ProfileActivity.class);
		} else {
			intent.setClass(SearchActivity.this, ProcessActivity.class);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// 考试类型选择框
		case EXAMTYPE_PICK_DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("考卷类型");
			final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
			// Item 0 starts checked. ChoiceOnClickListener records the chosen index for the
			// positive button to read.
			builder.setSingleChoiceItems(R.array.examTypeArray, 0, choiceListener);
			DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					int whichButton = choiceListener.getWhich();
					String[] strExamTypes = getResources().getStringArray(R.array.examTypeArray);
					// The stored index selects from the same string array. For example, choosing
					// the second entry gives index 1, and strExamTypes[1] becomes the search text.
					// No search is started here.
					String sExamType = strExamTypes[whichButton];
					search_condition.setText(sExamType);
				}
			};

			builder.setPositiveButton("确定", btnListener);
			dialog = builder.create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	/**
	 * 长按列表框弹出上下文事件监听
	 * */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuinfo;
		menuinfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		String fileName = ((TextView) menuinfo.targetView.findViewById(R.id.listFileName)).getText().toString();
		Log.i(TAG, "列表文件名：" + fileName);
		/* 查看试卷 */
		if (item.getOrder() == this.getResources().getInteger(R.integer.contextViewIndex)) {
			Intent intent = new Intent(this, ProfileActivity.class);
			intent.putExtra("fileNameTag", fileName);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		/* 重做试卷 */
		else if (item.getOrder() == this.getResources().getInteger(R.integer.contextRestartIndex)) {
			Intent intent = new Intent(this, ProcessActivity.class);
			intent.putExtra("fileNameTag", fileName);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		/* 清空记录 */
		else if (item.getOrder() == this.getResources().getInteger(R.integer.contextCleanIndex)) {
			// Clearing removes only the score record for this file and user; the file itself
			// stays.
			String id = ((TextView) menuinfo.targetView.findViewById(R.id.listFileId)).getText().toString();
			dataHelper.DeleteExamScoreRecord(id,this.userid);
			Toast.makeText(SearchActivity.this, getResources().getString(R.string.deleteProfileSuccess), Toast.LENGTH_LONG).show();
		}
		/* 删除文件，同时清空分数记录 */
		else if (item.getOrder() == this.getResources().getInteger(R.integer.contextDeleteIndex)) {
			// The path is the SD card directory, followed by the user id when logged in, then "/"
			// and the file name. For example, user 7 and file p.cpt give directory + "7/p.cpt".
			String savepath=CommonSetting.SDCardDiretory;
			if (DBAccess.isLogin(this, "loginUserName")) {
				String userid=DBAccess.getProfileRecord(this, "loginUserId");
				savepath= savepath+userid;
			}
			/* 删除文件 */
			File file = new File(savepath + "/" + fileName);
			file.delete();
			/* 清空记录 */
			String id = ((TextView) menuinfo.targetView.findViewById(R.id.listFileId)).getText().toString();
			// Removes the score, the paper title info and the "collect" habit entry for this file
			// and user, matching the file removal above.
			dataHelper.DeleteExamScoreRecord(id,this.userid);
			dataHelper.DeletePaperTitleInfo(id, this.userid);
			dataHelper.DeleteUserHabitInfo(id, this.userid, "collect");
			Toast.makeText(SearchActivity.this, getResources().getString(R.string.deleteFileSuccess), Toast.LENGTH_LONG).show();
			// After deletion the view switches back to the local tab and reruns a local search
			// with a null condition, so the deleted paper drops out of the list.
			this.search_local.setBackgroundResource(R.drawable.search_button_group_left_selected);
			this.search_net.setBackgroundResource(R.drawable.search_button_group_right_normal);
			press.setVisibility(View.VISIBLE);
			dataresult.setVisibility(View.GONE);
			params = new HashMap();
			params.put("searchCondition", null);
			ts = new Task(2, params);
			MainService.newTask(ts);
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 下载试卷
	 * 
	 * @param v
	 *            按钮本身
	 * */
	public void download(View v) {
		// v is the row's download button and its parent is the row holding the hidden fields. The
		// button is disabled and its image swapped before anything else runs.
		View pv = (View) v.getParent();
		v.setClickable(false);//设置不可点击
		((ImageButton) v).setImageResource(R.drawable.download_false);
		String url = ((TextView) pv.findViewById(R.id.listUrl)).getText().toString();
		// Collects the paper's metadata from the hidden row fields so SearchUtil can save it with
		// the download.
		final PaperTitleEntity paperTitleEntity = new PaperTitleEntity();
		paperTitleEntity.setFileid(((TextView) pv.findViewById(R.id.listFileId)).getText().toString());
		paperTitleEntity.setTitle(((TextView) pv.findViewById(R.id.listTitle)).getText().toString());
		paperTitleEntity.setExcamType(((TextView) pv.findViewById(R.id.listType)).getText().toString());
		paperTitleEntity.setDescrition(((TextView) pv.findViewById(R.id.listDescrition)).getText().toString());
		paperTitleEntity.setCreator(((TextView) pv.findViewById(R.id.listCreator)).getText().toString());
		paperTitleEntity.setUrl(url);
		paperTitleEntity.setFilename(((TextView) pv.findViewById(R.id.listFileName)).getText().toString());
		String savepath=CommonSetting.SDCardDiretory;

		if (DBAccess.isLogin(this, "loginUserName")) {
			String userid=DBAccess.getProfileRecord(this, "loginUserId");
			paperTitleEntity.setUserid(userid);
			// The saved name is the part of the URL after its last "/": "a/b/p1.zip" gives
			// "p1.zip", and a URL with no "/" is used whole. Logged-in users get a per-user
			// subfolder; anonymous users are stored as "-1" directly in the base directory.
			savepath= savepath+userid+"/"+url.substring(url.lastIndexOf("/") + 1);
		}else{
			paperTitleEntity.setUserid("-1");
			savepath= savepath+url.substring(url.lastIndexOf("/") + 1);
		}
		
		
		File file = new File(savepath);
		// If the file already exists, SearchUtil's overwrite dialog is shown and the button is
		// enabled again. Otherwise the download starts, the button stays disabled, and the tab
		// styling switches to local.
		if (file.exists()) {//文件已存在
			SearchUtil.showOverwrite(paperTitleEntity,SearchActivity.this,search_local,search_net,savepath).show();
			((ImageButton) v).setImageResource(R.drawable.download_true);
			v.setClickable(true);
		} else {//文件不存在时候
			SearchUtil.downLoadExcem(paperTitleEntity,SearchActivity.this,savepath);
			search_local.setBackgroundResource(R.drawable.search_button_group_left_selected);
			search_net.setBackgroundResource(R.drawable.search_button_group_right_normal);
		}

	}

}
