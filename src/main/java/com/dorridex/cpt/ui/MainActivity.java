/*
 * Main menu screen for a computer exam question-bank app. A slide-out menu lists fifteen subjects
 * in four levels, and grid positions 0 to 9 open question types, videos, search, sharing,
 * settings, a web shop, the last session or exit for the chosen subject. The chosen index is kept
 * in the static Myindex and saved under "mydx". select_title turns it into a level name in
 * mpostion plus an offset within the level, and getcurrent derives the download file name and URL
 * from them. Before a question action runs, check confirms registration and that the subject's
 * folder exists, otherwise offering a download. The download runs on a worker thread and reports
 * progress to the main-thread handler; when it completes, a second thread unzips the archive and
 * the handler records the file version.
 */
package com.dorridex.cpt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.GridAdapter;
import com.dorridex.cpt.adapter.OperationQuestionsApdater;
import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.DeviceUtils;
import com.dorridex.cpt.common.util.NetUtil;
import com.dorridex.cpt.common.util.SharedPreUtils;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cpt.json.HttpThread;
import com.dorridex.cpt.logic.ExitApplication;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.logic.Task;
import com.dorridex.cpt.module.util.MainUtil;
import com.dorridex.cpt.module.util.ZipUtil;
import com.umeng.message.PushAgent;
import com.utils.register.RegisterListener;
import com.utils.register.RegisterManager;
import com.utils.register.RegisterUtils;
import com.wwj.net.download.DownloadProgressListener;
import com.wwj.net.download.FileDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 计算机等级考试 1级 MS，2级 MS ACCESS C语言， VB VF 3级 信息安全 嵌入式 四级 网络工程师 数据库工程师 软件测试 信息安全
 * 嵌入式系统开发工程师
 **/
@SuppressLint({ "ShowToast", "HandlerLeak" })
public class MainActivity extends Activity implements ZipUtil.ProgressListener {
	// Message codes handled by the handler below. The download listener posts PROCESSING with the
	// amount in the "size" extra, DownloadTask posts FAILURE on any exception, and progress()
	// posts MSG_UPDATE_ZIP_PROGRESS with the current entry name.
	private static final int MSG_UPDATE_DOWNLOAD_PROGRESS = 1;
	private static final int MSG_UPDATE_ZIP_PROGRESS = 2;
	private static final int MSG_UPDATE_OVER = 3;
	private static final int MSG_UPDATE_PARSER_PAPER = 4;
	private static final String TAG = "MainActivity";
	// 下载进度
	private static final int PROCESSING = 7;
	private static final int FAILURE = -1;
	
	// Passed to HttpThread in checkDBversion, together with the current file name and the keys
	// Title and vistion.
	private static String VERSION_URL2="http://www.study-app.example/mobileData/update.php";//文件

	 // Subject labels indexed by Myindex. Each starts with the three-character prefix "科目:", which
	 // substring(3) strips for the title, so "科目:计算机一级 MS" becomes "计算机一级 MS".
	 private String S_schelect[]={"科目:计算机一级 MS","科目:计算机二级 MS",
			"科目:计算机二级 ACESS","科目:计算机二级C语言",
			 "科目:计算机VB程序设计",
				"科目:计算机VF程序设计","科目:三级数据库技术","科目:三级网络技术","科目:三级信息安全","科目:三级嵌入式",
				"科目:四级网络工程师","科目:四级数据库工程师","科目:四级软件测试工程师","科目:四级信息安全工程师",
				"科目:四级嵌入式系统开发工程师"};
	 // Start index of each level inside S_schelect: level one is 0, level two is 1 to 5, level
	 // three is 6 to 9 and level four is 10 to 14. Subtracting a level's start gives the position
	 // inside that level's list, e.g. index 7 minus 6 is 1.
	 private int cutindex[]={0,1,6,10};
	 // Heading text for each level, inserted into the side menu before the subject at the matching
	 // cutindex entry.
	 private String C_schelect[]={"计算机一级","计算机二级","计算机三级","计算机四级"};

	private SlideMenu slideMenu;
	private TextView tm2;
	// Selected subject index as a decimal string, public and static so it is shared beyond this
	// instance. It is parsed with Integer.parseInt throughout, so once select_title has run it
	// must hold a valid index into S_schelect.
	public static String Myindex=null;
	private View view;
	private GridView grid;
	// Level name one, two, three or four, set by select_title. It picks the cutindex offset and
	// the folder under cpt/.
	private String mpostion;
	
	HttpThread jsonThread;
	
	// 计算机专题
	private SclectTiku mTiku;
	// 操作页面适配器
	private OperationQuestionsApdater mApdater;
	
	DataHelper dataHelper;
	// Current download job. exit() stops its FileDownloader when the download finishes, fails or
	// loses the network.
	private DownloadTask task;
	// 搜索框
	private EditText searchText;
	// 当前标记文件夹
	protected String mFilePath;
	UserInfoServices userService;

	// Created in the download dialog's confirm handler. The download thread sets its maximum and
	// the handler updates and dismisses it, so the handler cases that touch it assume a download
	// was started.
	ProgressDialog progressDialog;
	private DisplayMetrics localDisplayMetrics;
	private boolean islogin;
	SharedPreUtils sharedPreUtils;
	
	// Position inside mTiku.ls of the item last passed to check. After unzipping, the handler
	// saves that item's filename and flag, so a later check call changes which item the version is
	// recorded for.
	private int selectedPosition;

	// 当前下载文件名称
	private String current;
	// 计算机专题编号
	private final static String CITCE = "czt";
	// 选择题
	private final static String XZT = "xzt";

	// Title-bar button toggles the slide menu: it opens the menu while the main screen shows and
	// closes it otherwise.
	private View.OnClickListener listener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_menu_btn:
				if (slideMenu.isMainScreenShowing()) {
					slideMenu.openMenu();
				} else {
					slideMenu.closeMenu();
				}
				break;

			default:
				break;
			}
		}
	};

	// Grid item handler keyed by position 0 to 9. Each question action builds a SclectTiku for its
	// question type and converts Myindex to the offset within its level (level one always uses 0).
	// It proceeds only when check returns true.
	private final AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int arg2,

		long id) {
			switch (arg2) {
			case 0:
				// 操作题
				if (mpostion.equals("four")) {
					// Level four has no operation questions, so only a notice is shown.
					Toast.makeText(MainActivity.this,"四级考试没有操作题！",
							Toast.LENGTH_LONG).show();
				} else {
					// Level three uses the yyt question type; levels one and two use the czt type.
					if (mpostion.equals("three")) {// 三级
						mTiku = new SclectTiku(MainActivity.this, "yyt",mpostion);
						int i = Integer
								.parseInt(MainActivity.Myindex);
						if (check(i - cutindex[2], 0)) {
							mTiku.clickitem(i - cutindex[2]);
						}
					} else {// 计算机
						mTiku = new SclectTiku(MainActivity.this, CITCE,mpostion);
						int i = Integer
								.parseInt(MainActivity.Myindex);
						if (mpostion.equals("one")) {
							if (check(0, 0)) {
								mTiku.clickitem(0);
							}
						} else if (mpostion.equals("two")) {// 二级
							if (check(i
									- cutindex[1], 0)) {
								mTiku.clickitem(i - cutindex[1]);
							}
						} 
					}
				}
				break;
			// Choice questions. For level two, Myindex 3 gives offset 3 - 1 = 2, which becomes the
			// position passed to check and clickitem.
			case 1:// 选择题
				mTiku = new SclectTiku(MainActivity.this, XZT,mpostion);
				int i = Integer.parseInt(MainActivity.Myindex);
				if (mpostion.equals("one")) {
					if (check(0, 0)) {
						mTiku.clickitem(0);
					}
				} else if (mpostion.equals("two")) {// 二级
					if (check(i
							- cutindex[1], 0)) {
						mTiku.clickitem(i - cutindex[1]);
					}
				} else if (mpostion.equals("three")) {// 三级
					if (check(i
							- cutindex[2], 0)) {
						mTiku.clickitem(i - cutindex[2]);
					}
				} else {// 四级
					if (check(i
							- cutindex[3], 0)) {
						mTiku.clickitem(i - cutindex[3]);
					}
				}

				break;
			case 2:// 综合功能
				// An empty type string is passed for the comprehensive item.
				mTiku = new SclectTiku(MainActivity.this, "", mpostion);
				int index = Integer.parseInt(MainActivity.Myindex);
				if (mpostion.equals("one")) {
					if (check(0, 0)) {
						mTiku.clickitem(0);
					}
				} else if (mpostion.equals("two")) {// 二级
					if (check(index - cutindex[1], 0)) {
						mTiku.clickitem(index - cutindex[1]);
					}
				} else if (mpostion.equals("three")) {// 三级
					if (check(index - cutindex[2], 0)) {
						mTiku.clickitem(index - cutindex[2]);
					}
				} else {// 四级
					if (check(index - cutindex[3], 0)) {
						mTiku.clickitem(index - cutindex[3]);
					}
				}

				break;
			// Videos exist only for the subject whose label contains "计算机二级 MS" (index 1); other
			// subjects get a coming-soon toast. This case does not assign mTiku, so check reads
			// whichever instance was assigned last, such as the one getcurrent builds.
			case 3:// 视频教程
				int ii = Integer.parseInt(MainActivity.Myindex);
				if (S_schelect[ii].contains("计算机二级 MS")){
					Boolean isvd=false;
					if (mpostion.equals("one")) {
						if (check(0, 0)) {
							isvd=true;
						}
					} else if (mpostion.equals("two")) {// 二级
						if (check(ii - cutindex[1], 0)) {
							isvd=true;
						}
					} else if (mpostion.equals("three")) {// 三级
						if (check(ii - cutindex[2], 0)) {
							isvd=true;
						}
					} else {// 四级
						if (check(ii - cutindex[3], 0)) {
							isvd=true;
						}
					}
					if(isvd){
					Intent intentset2 = new Intent();
					intentset2.setClass(MainActivity.this, ViedoList.class);
					MainActivity.this.startActivity(intentset2);
					MainActivity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
					}
				}else{
					Toast.makeText(MainActivity.this,
							"敬请期待", 200).show();
				}

				break;
			// Search screen opens once check passes for the level offset. Like the video item, it
			// checks against the existing mTiku.
			case 4:// 搜索
				int i4 = Integer.parseInt(MainActivity.Myindex);
				boolean is;
				if (mpostion.equals("one")) {
					is = check(0, 0);

				} else if (mpostion.equals("two")) {
					is = check(i4 - cutindex[1], 0);
				} else if (mpostion.equals("three")) {
					is = check(i4 - cutindex[2], 0);

				} else {
					is = check(i4 - cutindex[3], 0);
				}
				if (is) {

					Intent intent = new Intent();
					intent.setClass(MainActivity.this, Search.class);
					MainActivity.this.startActivity(intent);
					MainActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				break;
			case 5:// 分享


				showShare();

				break;
			case 6:// 设置
				Intent intentset = new Intent();
				intentset.setClass(MainActivity.this, MainSetActivity.class);
				MainActivity.this.startActivity(intentset);
				MainActivity.this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			// Opens the shop page in whatever app handles ACTION_VIEW for that URI.
			case 7:// 打开网店
				Intent intent22 = new Intent();
				intent22.setAction("android.intent.action.VIEW");
				Uri content_url = Uri
						.parse("https://shop.study-app.example/");
				intent22.setData(content_url);
				startActivity(intent22);
				break;
			// Resumes the last session with the syxzt type. Mode -99 makes check skip the
			// registration step and only require the downloaded files.
			case 8: //上一次做的题
				mTiku = new SclectTiku(MainActivity.this, "syxzt",
						mpostion);
				int i8 = Integer.parseInt(MainActivity.Myindex);
				if (mpostion.equals("one")) {
					if (check(0, -99)) {
						mTiku.clickitem(0);
					}
				} else if (mpostion.equals("two")) {// 二级
					if (check(i8 - cutindex[1], -99)) {
						mTiku.clickitem(i8 - cutindex[1]);
					}
				} else if (mpostion.equals("three")) {// 三级
					if (check(i8 - cutindex[2], -99)) {
						mTiku.clickitem(i8 - cutindex[2]);
					}
				} else {// 四级
					if (check(i8 - cutindex[3], -99)) {
						mTiku.clickitem(i8 - cutindex[3]);
					}
				}
				break;
			// Exits through MainUtil.exitSys, the same path as the back key.
			case 9:
				MainUtil.exitSys(MainActivity.this);
				break;
			}
		}
	};
	// Search button first hides the soft keyboard, then opens SearchActivity with the trimmed text
	// as fileNameTag, or shows an error toast when the text is empty. getCurrentFocus() must
	// return a view here, since its window token is read directly.
	@SuppressLint("NewApi")
	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			InputMethodManager m = (InputMethodManager) MainActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(MainActivity.this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			switch (arg0.getId()) {
			case R.id.btn_search:
				String searchCondition = searchText.getText().toString().trim();
				if("".equals(searchCondition)){
					Toast.makeText(MainActivity.this, getResources().getString(R.string.emptySearchConditionError),
							Toast.LENGTH_LONG).show();
				}else{
					
					Intent search_intent = new Intent();
					search_intent.setClass(MainActivity.this,
							SearchActivity.class);
					search_intent.putExtra("fileNameTag", searchCondition);
					MainActivity.this.startActivity(search_intent);
					MainActivity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}
				break;
			}
		}
	};

	// 分割 计算机
	private int[] cutLevel = { 0, 5, 7 };

	/**
	 * 下载的压缩包路径
	 */
	private String mZipDir = "";

	// Builds the grid and side menu, creates the per-user folder and queues an upload of stored
	// user points. It then restores the selected subject and derives the title and download names
	// through select_title. sharedPreUtils is created later in this method, but only menu taps
	// read it, and those cannot happen before onCreate returns.
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.main, null);
		setContentView(view);
		localDisplayMetrics = getResources().getDisplayMetrics();
		searchText = (EditText) view.findViewById(R.id.edit_search);
		view.findViewById(R.id.btn_search).setOnClickListener(buttonClickListener);
		grid = (GridView) view.findViewById(R.id.my_grid);
		ListAdapter adapter = new GridAdapter(MainActivity.this,
				localDisplayMetrics);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(mOnClickListener);


		// Folder is SDCardDiretory, with the login user id appended when a user is logged in.
		// mkdir creates only the last level, so the parent must already exist.
		String userdir = CommonSetting.SDCardDiretory;
		boolean userlogin = DBAccess.isLogin(MainActivity.this, "loginUserName");
		if (userlogin) {
			String userid = DBAccess.getProfileRecord(MainActivity.this,
					"loginUserId");
			userdir += userid;
		}
		File f = new File(userdir);
		if (!f.exists()) {
			f.mkdir();
		}
		// 侧边栏
		slideMenu = (SlideMenu) findViewById(R.id.slide_menu);
		ImageView menuImg = (ImageView) findViewById(R.id.title_bar_menu_btn);
		menuImg.setOnClickListener(listener);

		// Before the first subject of each level a grey heading is added, so the 19 children are
		// heading0, subject0, heading1, subjects 1-5, heading2, subjects 6-9, heading3 and
		// subjects 10-14.
		final LinearLayout layout=(LinearLayout) findViewById(R.id.kemus);
		int k=0;
		for (int i = 0; i < S_schelect.length; i++) {
			// k < 4 stops reading cutindex past its last entry once all four headings are placed.
			if (k < 4&&i == cutindex[k]) {
				final TextView tx1 = new TextView(MainActivity.this);
				tx1.setText(C_schelect[k]);
				tx1.setTextSize(18);
				tx1.setBackgroundColor(android.R.color.black);
				tx1.setTextColor(Color.rgb(149, 149, 149));
				layout.addView(tx1);
				k++;
			}
			final TextView tx = new TextView(MainActivity.this);
			tx.setText("  "+S_schelect[i]);
			tx.setTextSize(18);
				// The tag carries the subject index, read back into Myindex when the row is
				// tapped.
				tx.setTag(i);
				tx.setTextColor(Color.WHITE);
				tx.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clears every child's background, headings included, before highlighting
						// the tapped row, so only one subject stays marked.
						for (int i = 0; i < layout.getChildCount(); i++) {
							layout.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
						}
						MainActivity.Myindex=tx.getTag().toString();
						tm2.setText(S_schelect[Integer
								.valueOf(MainActivity.Myindex)].substring(3));
						// Saved under mydx so the next launch restores the choice when no age
						// extra is passed.
						sharedPreUtils.addOrModify("mydx",
								Myindex);
						tx.setBackgroundColor(Color.rgb(58, 96, 255));
						// Recomputes the level, offset and download names for the new subject.
						select_title();
						slideMenu.closeMenu();
					}
				});
				layout.addView(tx);
		}
		// Assigned after the loop; the click handlers read it only at tap time.
		tm2 = (TextView) findViewById(R.id.textView1);

		ExitApplication.getInstance().addActivity(this);
		// 提交用户数据任务
		if (NetUtil.checkNet(this)) {

			// With a network, stored user points are sent through MainService as task code 25, but
			// only if any exist.
			Map<String,String> userids=DBAccess.getUserPoints(this);
			if(!userids.isEmpty()){
				Map<String,Object> paramMap = new HashMap<String,Object>();
				paramMap.put("userids", userids);
				Task ts=new Task(25,paramMap);
				MainService.newTask(ts);
			}
		}

		dataHelper = new DataHelper(MainActivity.this);
		sharedPreUtils = new SharedPreUtils(this);
		userService = new UserInfoServices();

		// An age extra in the launching intent selects the subject directly. Without it the saved
		// mydx value is used, and without either, select_title falls back to index 0.
		Myindex = getIntent().getStringExtra("age");

		if (Myindex == null) {
			Myindex = sharedPreUtils.getString("mydx", null);
			if (Myindex != null) {
				int i = Integer.parseInt(Myindex);
				tm2.setText(S_schelect[i].substring(3));
				// 换算成侧边栏中的子视图位置（每个级别前有一个标题行）
				if(i==cutindex[0]){
					i=1;
				}else if(i>=cutindex[1]&&i<=cutindex[2]-1){
					i=i+2;
				}else if(i>cutindex[2]-1&&i<=cutindex[3]-1){
					i=i+3;
				}else{
					i=i+4;
				}
				// Highlights the restored subject. For example, subject 7 falls in 6-9, gets +3
				// and lands on child 10, right after heading2 at child 8 and subject 6 at child 9.
				layout.getChildAt(i).setBackgroundColor(Color.rgb(58, 96, 255));
			}
		}
		select_title();

		// 初始化友盟推送
		PushAgent.getInstance(this).onAppStart();
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		isNetworkConnected();
	}

	/**
	 *
	 * 判断网络是否已连接
	 * 需要 android.permission.ACCESS_NETWORK_STATE 权限
	 */
	public boolean isNetworkConnected(){
		// True only when an active network exists and is connected or connecting; a null active
		// network gives false.
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if(ni!=null)
			return ni.isConnectedOrConnecting();

		return false;
	}
	// Shows the network error alert each time the screen starts without a connection; otherwise
	// refreshes islogin from the stored login name.
	@Override
	protected void onStart() {
		super.onStart();
		// 检测网络
		if (!NetUtil.checkNet(this)) {
			MainService.alertNetError(this);
		} else {
			islogin = DBAccess.isLogin(MainActivity.this, "loginUserName");
			if (islogin) {
				String userid = DBAccess.getProfileRecord(MainActivity.this,
						"loginUserName");
			}
		}
	}

	// Initialises ShareSDK and shows the one-key share panel with a fixed title, text, image and
	// links, with SSO authorisation turned off.
	private void showShare() {
		 ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");  //初始化ShareSDK   
		   OnekeyShare oks = new OnekeyShare();  
		   //关闭sso授权  
		   oks.disableSSOWhenAuthorize();   
		   
		   // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用  
		   oks.setTitle("学习助手");  
		   // text是分享文本，所有平台都需要这个字段  
		   oks.setText("小伙伴们，你们想拥有考试神器吗？考前心情好，考后轻松过，学习助手软件你值得拥有，心动不如行动哦，赶快下手！！http://www.study-app.example/mall/！");  
		   oks.setUrl("http://www.study-app.example/mall/");  
		  oks.setImageUrl("http://www.study-app.example/logo1.png");  
		   oks.setSiteUrl("http://www.study-app.example/mall/");  
		   oks.setTitleUrl("http://www.study-app.example/mall/");  
		    
		   // 启动分享GUI  
		   oks.show(this);
	}
	

		
	
	// Consumes only the first back-press event (repeat count 0) and exits the app; repeats and
	// other keys go to the default handling.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MainUtil.exitSys(MainActivity.this);

		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	// 当前使用的文件夹 填充标题
	public void select_title() {
		// Maps Myindex to the level and the offset within it, writing them to the shared statics
		// SclectTiku.kemuindex, SclectTiku.weizi and CommonSetting.currentPash_xxt. For example,
		// 12 is level four with offset 12 - 10 = 2. With no index, subject 0 is chosen and stored
		// back into Myindex.
		if (Myindex != null) {
			int i = Integer.parseInt(Myindex);
			tm2.setText(S_schelect[i].substring(3));
			if (i == 0) {
				mpostion = "one";
				SclectTiku.kemuindex = 0;
			} else if (i <= 5) {
				mpostion = "two";
				SclectTiku.kemuindex = i-cutindex[1];
			} else if (i <=9) {
				mpostion = "three";
				SclectTiku.kemuindex = i-cutindex[2];
			} else if (i <= 14) {
				mpostion = "four";
				SclectTiku.kemuindex = i-cutindex[3];
			}
			CommonSetting.currentPash_xxt = mpostion;
		} else {
			tm2.setText(S_schelect[0].substring(3));
			Myindex = "0";
			mpostion = "one";
			SclectTiku.kemuindex = 0;
			CommonSetting.currentPash_xxt = mpostion;
		}
		// 专题使用
		SclectTiku.weizi = mpostion;
		// current是下载文件名称
		getcurrent();
	}

	/**
	 * 获取当前科目的下载文件名称和地址
	 */
	private void getcurrent() {
		// Builds a choice-question SclectTiku to look up the file name and URL for the level
		// offset. current then names the unzip subfolder and murl is what the download dialog
		// fetches. This also replaces mTiku, which later checks may reuse.
		mTiku = new SclectTiku(MainActivity.this, XZT, mpostion);
		int i = Integer.parseInt(Myindex);
		if (mpostion.equals("one")) {
			current = mTiku.getCurrent(0);
			murl = mTiku.getUrl(0);

		} else if (mpostion.equals("two")) {
			current = mTiku.getCurrent(i - cutindex[1]);
			murl = mTiku.getUrl(i - cutindex[1]);

		} else if (mpostion.equals("three")) {
			current = mTiku.getCurrent(i - cutindex[2]);
			murl = mTiku.getUrl(i - cutindex[2]);

		} else {
			current = mTiku.getCurrent(i - cutindex[3]);
			murl = mTiku.getUrl(i - cutindex[3]);

		}

		// SUB is the file name twice, joined as name/name.
		SubjectAct.SUB = current + "/" + current;
		CommonSetting.CURRENT_ITEM = current;
	}

	/**
	 * 校验注册状态（mode 为 -99 时跳过）并确认题库文件已存在
	 * 
	 * @param position
	 * @param mode
	 */
	private boolean check(int position, int mode) {
		// 解压完成时按它记录该题库的版本
		selectedPosition = position;
		// Mode -99 skips registration; any other mode requires check2 to succeed before the file
		// test. Both paths read mTiku.ls at position, so mTiku must already be set for the chosen
		// question type. When the file test fails, the download prompt has already been shown.
		if (mode == -99) {//将要做上一次做的题
			if (isExiteTheFile2Show(mTiku.ls.get(position).get("filename")
					.toString(), "暂无此题库，是否需要立即下载？")) {
				return true;
			}
		}else if (check2(current)) {//进行校验
			if (isExiteTheFile2Show(mTiku.ls.get(position).get("filename")
					.toString(), "暂无此题库，是否需要立即下载？")) {
				return true;
			}
			
		}
		
		return false;
		
	}
	
	// Returns RegisterUtils.isRegistered for the tag computer and the given file name, passing the
	// registration dialog layout and its field ids. The installed listener only logs state
	// changes.
	public boolean check2(String key) {
		// 注册监听
		RegisterManager.getInstance().setRegisterListener(
				new RegisterListener.IRegisterListener() {

					@Override
					public void onRegisterStateChanged(boolean state) {
						Log.e("xx1", "Regi");
					}

					@Override
					public void onOpenDialog(boolean open) {
						Log.e("xx", "op");

					}
				});
		View view = getLayoutInflater().inflate(R.layout.register_dialog, null);
		EditText editText=(EditText)view.findViewById(R.id.etUsername);
		Time t=new Time();
		t.setToNow(); 
		editText.setText(""+t.year+t.month+t.monthDay+t.hour+t.minute+t.second);
		boolean isReg = RegisterUtils.isRegistered(MainActivity.this,
				"computer", key, R.layout.register_dialog,
				R.id.etUsername, R.id.regester_code_value);
		return isReg;
	}

	/**
	 * 判断是否下载该文件夹
	 * 
	 * @param filename
	 *            进行检查的文件名称
	 */
	private boolean isExiteTheFile2Show(String filename, String title) {
		// targetpath由 SDCardDiretory + "cpt/" + mpostion(one/two/three/four) + filename 构成
		targetpath = CommonSetting.SDCardDiretory + "cpt/" + mpostion + "/"
				+ filename;
		// checkTimu tests the targetpath field assigned just above, so the path must be set first.
		// The download dialog and the unzip step later use the same field.
		File file = new File(targetpath);
		// 如果该文件已经存在 则可以进行该操作 否则需要等待下载
		return checkTimu(filename);

	}

	/**
	 * 设置目标路径并弹出下载提示
	 * 
	 * @param filename
	 *            进行检查的文件名称
	 */
	private void isExiteTheFile2Show2(String filename, String title) {
		// targetpath由 SDCardDiretory + "cpt/" + mpostion(one/two/three/four) + filename 构成
		targetpath = CommonSetting.SDCardDiretory + "cpt/" + mpostion + "/"
				+ filename;
		// Unlike isExiteTheFile2Show, this prompts for a download without testing whether the
		// folder exists.
		dialog(title);

	}

	/**
	 * 弹出提示 targetpath 记录路径
	 */
	protected void dialog(String title) {
		// The builder and its button listeners are created once and reused. The listeners read
		// targetpath, mTiku, mpostion and murl at tap time, so each prompt downloads for the
		// latest selection, and the message is reset on every call.
		if (builder == null) {
			builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 检查网络
							if (!DeviceUtils.haveInternet(MainActivity.this)) {
								Toast.makeText(MainActivity.this, "无网络，请连接再次下载",
										4000).show();
							} else {
								mApdater = new OperationQuestionsApdater(
										mTiku.ls, MainActivity.this, null);
								// 添加标记
								mApdater.setIndex(CommonSetting.SDCardDiretory
										+ "cpt/" + mpostion + "/cfg.txt");

								progressDialog = new ProgressDialog(
										MainActivity.this);
								// 设置进度条风格，风格为长形
								progressDialog
										.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								// 设置ProgressDialog 提示信息
								progressDialog.setMessage("正在下载....");
								// 设置ProgressDialog 是否可以按退回键取消
								progressDialog.setCancelable(false);
								// 让ProgressDialog 显示
								progressDialog.show();
								mZipDir = targetpath + ".zip";
								// 检测SD卡是否存在
								if (Environment.getExternalStorageState()
										.equals(Environment.MEDIA_MOUNTED)) {
									File savDir = new File(
											CommonSetting.SDCardDiretory
													+ "cpt/" + mpostion);
									// 开始网络下载
									download(murl, savDir);
								} else {
									// 否则弹出 提示
									Toast.makeText(
											MainActivity.this
													.getApplicationContext(),
											R.string.sdcarderror,
											Toast.LENGTH_LONG).show();
								}
							}
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		builder.setMessage(title);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 解压到 zipDir 目录
	 * 
	 * @param path
	 */
	private void decompressionPaperZip(String path, String zipDir) {
		// 解压
		ZipUtil zip = new ZipUtil();
		// The activity receives each entry name, and finally finish, through progress(). The
		// target folder and a subfolder named after current are created first, one mkdir level
		// each.
		zip.addListener(this);
		// 创建计算机文件夹
		File fl = new File(zipDir);
		if (!fl.exists()) {
			fl.mkdir();
		}
		// 添加当前编号
		File file = new File(zipDir +"/" +current);
		if (!file.exists()) {
			file.mkdir();
		}
		zip.decompressionZipFile(path, zipDir);
	}

	/**
	 * 退出
	 */
	private void exit() {
		// Does nothing when no download was started.
		if (task != null)
			task.exit();
	}

	/**
	 * 开始下载
	 * 
	 * @param path
	 * @param savDir
	 */
	private void download(String path, File savDir) {
		// Each call starts a new worker thread. The task field keeps only the latest job, so
		// exit() stops that one.
		task = new DownloadTask(path, savDir);
		new Thread(task).start();
	}

	/**
	 * 解压进度回调
	 */
	public void progress(String currFile) {
		// Called by ZipUtil on the unzipping thread. Non-null names are forwarded to the handler
		// so the dialog changes happen on the main thread.
		if (currFile != null) {
			Message msg = handler.obtainMessage(MSG_UPDATE_ZIP_PROGRESS);
			msg.obj = currFile;
			msg.sendToTarget();
		}
	}

	/**
	 * 下载文件线程
	 */
	private final class DownloadTask implements Runnable {
		/**
		 * Download URL and destination folder for one job. loader is set inside run, so exit()
		 * before then does nothing.
		 */
		private String path;
		private File saveDir;
		private FileDownloader loader;

		public DownloadTask(String path, File saveDir) {
			this.path = path;
			this.saveDir = saveDir;
		}

		/**
		 * 退出下载
		 */
		public void exit() {
			if (loader != null)
				loader.exit();
		}

		/**
		 * Each size report becomes a PROCESSING message, which the handler compares with the
		 * dialog maximum.
		 */
		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			public void onDownloadSize(int size) {
				Message msg = new Message();
				msg.what = PROCESSING;
				msg.getData().putInt("size", size);
				handler.sendMessage(msg);
			}
		};

		public void run() {
			try {
				// 实例化一个文件下载器
				loader = new FileDownloader(getApplicationContext(), path,
						saveDir, 1);
				// The maximum is the file size reported by the downloader, so progress equal to
				// max marks completion in the handler.
				progressDialog.setMax(loader.getFileSize());
				// 开始下载
				loader.download(downloadProgressListener);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception during setup or transfer is reported as FAILURE.
				handler.sendMessage(handler.obtainMessage(FAILURE));
			}
		}
	}
	// Created lazily by dialog() and kept for reuse.
	AlertDialog.Builder builder;
	// Created on the main thread during construction, so its messages run there and may touch the
	// dialogs. Worker threads reach the UI only through it.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_DOWNLOAD_PROGRESS:
				// 响应进度条
				progressDialog.setProgress(msg.arg1);
				break;
			// 如果解压缩（ZipUtil）返回的消息是
			case MSG_UPDATE_ZIP_PROGRESS:
				// 解压缩弹出
				progressDialog.setMessage("解压中请稍后....");
				// On finish, saves the version of the item at selectedPosition using its filename
				// and flag from mTiku.ls, then refreshes the adapter made in the dialog's confirm
				// handler.
				if ("finish".equals(msg.obj.toString())) {
					// 保存版本文件
					dataHelper.SaveFileVersion(mTiku.ls.get(selectedPosition)
							.get("filename").toString(), mTiku.ls
							.get(selectedPosition).get("flag").toString(), true);
					mApdater.notifyDataSetChanged();
					progressDialog.dismiss();
				}
				break;
			// Sets progress to the reported size. When it equals the max, the download stops and a
			// new thread unzips mZipDir into targetpath. Before that point, losing the network
			// stops the download, closes the dialog and shows a toast.
			case PROCESSING: // 更新进度
				// 显示进度
				progressDialog.setProgress(msg.getData().getInt("size"));
				// 转成float
				float num = (float) progressDialog.getProgress()
						/ (float) progressDialog.getMax();
				// 乘以100
				int result = (int) (num * 100);

				// 如果完成（progress和max一致）
				if (progressDialog.getProgress() == progressDialog.getMax()) {
					// 停止下载
					exit();
					// 解压缩
					Thread thread = new Thread() {
						public void run() {
							super.run();
							decompressionPaperZip(mZipDir, targetpath);
						};
					};
					thread.start();
				} else {
					if (!isOpenNetwork()) {
						// 停止下载
						exit();
						progressDialog.dismiss();
						Toast.makeText(
								MainActivity.this.getApplicationContext(),
								"网络异常！", Toast.LENGTH_LONG).show();
					}
				}
				break;
			// Stops the download, closes the dialog and reports the failure.
			case FAILURE:
				// 停止下载
				exit();
				progressDialog.dismiss();
				Toast.makeText(MainActivity.this.getApplicationContext(),
						"下载失败", Toast.LENGTH_LONG).show();
				break;
			case MSG_UPDATE_PARSER_PAPER:
				StringBuilder sb = new StringBuilder("正在解析试题：");
				sb.append(msg.obj.toString());
				break;
			// Code 5 shows a failure toast and closes the dialog.
			case 5:
				Toast.makeText(MainActivity.this, "下载失败！", 2000).show();
				progressDialog.dismiss();
				break;
			}
		}
	};
	// Unlike isNetworkConnected, this checks isAvailable on the active network; it returns false
	// when there is none.
	private boolean isOpenNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}

	// Folder for the selected question file, built as SDCardDiretory + cpt/ + level + / +
	// filename. The isExiteTheFile2Show methods set it, and it serves as the unzip target.
	String targetpath;

	// Download URL set by getcurrent.
	private String murl;

	/**
	 * 检查是文件是否在本地已存在,弹框提示
	 * 
	 * @param Tips
	 * @return true：文件存在，可以操作 false: 文件不存在，直接弹框提示，点击确定下载 ， 取消关闭弹框 不进行下载
	 *         并同时弹框显示消息
	 */
	private boolean checkTimu(String Tips) {
		// Tests the targetpath field. When the folder is missing, sets CommonSetting.id to 3,
		// shows the download prompt and returns false.
		File targetFile = new File(targetpath);
		if (!targetFile.exists()) {
					CommonSetting.id=3;
					dialog("暂无此题库，是否需要立即下载？");
			return false;
		}
		return true;
	}

	/**
	 * 查看版本，然后进行下载
	 */
	public void checkDBversion() {
		// Starts an HttpThread against VERSION_URL2, asking for Title and vistion under the
		// current file name.
		jsonThread = new HttpThread(MainActivity.this,null);
		String[] jsonKey = new String[] { "Title", "vistion" };
		jsonThread.setUrl(VERSION_URL2);
		jsonThread.setJsonName(current);
		jsonThread.setJsonKey(jsonKey);
		jsonThread.start();
	}

}
