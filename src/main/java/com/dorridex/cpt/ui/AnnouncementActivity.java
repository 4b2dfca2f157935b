/*
 * Shows a five-slot image carousel above a paged list of announcements, both filled by background
 * tasks. onCreate builds the views with placeholder images and titles, then queues task 22 for the
 * carousel and task 23 for page nowpage. Results come back through refresh: param[0] holds the
 * task number, param[1] the list and param[2] a status, where 2 means failure. Tapping the list
 * footer (item id -1) raises nowpage and queues task 23 again, and those rows are appended to the
 * current adapter. After init runs, a single-thread scheduler advances currentItem every three
 * seconds and posts to handler, so the page change happens on the UI thread; onStop shuts that
 * scheduler down.
 */
package com.dorridex.cpt.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.AnnouncementAdapter;
import com.dorridex.cpt.adapter.AnnouncementPngAdapter;
import com.dorridex.cpt.bean.TbAnnounce;
import com.dorridex.cpt.bean.TbFocus;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.logic.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 系统公告界面
 */
@SuppressLint("NewApi")
public class AnnouncementActivity extends IdeaCodeActivity {
	private static final String TAG = "AnnouncementActivity";	//源码调试
	
	private View view;
	//轮播图有关组件
	private ViewPager viewPager;
	//图片资源id
	private int[] imageResId;
	/**
	 * Filled slot by slot in refresh from the focus list; the pager adapter is given these same
	 * array objects, so any slot not yet filled stays null.
	 */
	private final String[] focuslinks = new String[5];
	private final String[] focusurls = new String[5];
	private String[] titles;
	private TextView tv_title;
	private TextView title_tv;
	private Button back_btn;
	private Button reflash_bt;				//刷新按钮
	private ListView listView;
	private View press;
	private View smallpress;
	private List<View> dots;
	/**
	 * Index of the carousel page on screen, from 0 to 4; written by the scroll task's thread and
	 * by onPageSelected on the UI thread.
	 */
	private int currentItem = 0;
	// 定义一个ScheduledExecutorService
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * One-based page number sent with task 23; the refresh button resets it to 1 and each footer
	 * tap adds one.
	 */
	public int nowpage = 1;
	public int pagesize = 10;
	
	// 异步处理
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   //去掉窗口标题
		view = getLayoutInflater().inflate(R.layout.sys_announcement, null);
		setContentView(view);
		// initialize runs first because refresh uses press, listView and viewPager, which are
		// looked up there.
		initialize();
		requestFocusAndPage();
	}

	/** 取轮播图（任务22）和第 nowpage 页公告（任务23） */
	private void requestFocusAndPage() {
		//增加一个轮播图加载任务
		Task ts = new Task(22, null); 
		// The carousel and the first page are separate tasks, so their results reach refresh
		// independently and in no fixed order.
		MainService.newTask(ts);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("nowpage", nowpage);
		params.put("pagesize", pagesize);
		Task ts_2 = new Task(23, params);
		MainService.newTask(ts_2);
	}
	
	private void initialize() {
		//轮播图组件初始化
		//显示的图片
		imageResId = new int[]{
				R.drawable.png_loading,
				R.drawable.png_loading,
				R.drawable.png_loading,
				R.drawable.png_loading,
				R.drawable.png_loading };
		//图片标题
		titles = new String[imageResId.length];
		// Placeholder captions shown until task 22 returns; titles is indexed by pager position,
		// the same index onPageSelected uses.
		titles[0] = "加载中...";
		titles[1] = "加载中...";
		titles[2] = "加载中...";
		titles[3] = "加载中...";
		titles[4] = "加载中...";
		//图片下面指示的圆点
		dots = new ArrayList<View>();
		// Five dots, one per carousel slot, in the same order as the pages.
		dots.add(findViewById(R.id.v_dot0));
		dots.add(findViewById(R.id.v_dot1));
		dots.add(findViewById(R.id.v_dot2));
		dots.add(findViewById(R.id.v_dot3));
		dots.add(findViewById(R.id.v_dot4));
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(titles[0]);
		viewPager = (ViewPager) findViewById(R.id.vp);
		//为viewpager设置适配器
		viewPager.setAdapter(new AnnouncementPngAdapter(this,focusurls,focuslinks));
		//为viewpager设置改变监听器
		viewPager.setOnPageChangeListener(new AnnouncementPngChangeListener());
		//列表组件初始化
		listView = (ListView) findViewById(R.id.listView);
		press = findViewById(R.id.progress);
		//标题栏组件
		back_btn = (Button) findViewById(R.id.title_bt_left);
		back_btn.setOnClickListener(buttonClickListener);
		reflash_bt = (Button) findViewById(R.id.title_bt_right);
		reflash_bt.setText(R.string.reflash);
		reflash_bt.setOnClickListener(buttonClickListener);
		title_tv = (TextView) findViewById(R.id.textView);
		title_tv.setText(R.string.announceTitle);
		//列表item点击事件监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(id==-1){
					// 点击了底部的加载更多
					smallpress = view.findViewById(R.id.smallProgressBar);
					smallpress.setVisibility(View.VISIBLE);
					// Example: after the first load nowpage is 1, so the first footer tap asks for
					// page 2 with 10 rows.
					nowpage++;
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("nowpage", nowpage);
					params.put("pagesize", pagesize);
					Task ts_3 = new Task(23, params);
					MainService.newTask(ts_3);
					
				}else{
					listViewItemClicked(view);
				}
			}
		});
	}
	
	private void listViewItemClicked(View view) {
		//点击条目后 启动阅读公告
		String announceTitle = ((TextView) view.findViewById(R.id.listTitle)).getText().toString();//获取点击处的标题信息
		String announceLink = ((TextView) view.findViewById(R.id.listAnnounceUrl)).getText().toString();
		TbAnnounce tbAnnounce = new TbAnnounce();
		tbAnnounce.setAnnounceTitle(announceTitle);
		tbAnnounce.setAnnounceLink(announceLink);
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		// The announcement travels as a Serializable under the key fileNameTag.
		mBundle.putSerializable("fileNameTag", tbAnnounce);     
		intent.putExtras(mBundle);
		//启动web显示页面
		intent.setClass(this, AnnounceWebViewActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	// 当Activity不可见的时候停止切换
	@Override
	protected void onStop() {
		// Stops further scroll ticks; scheduledExecutorService is only created in init, so init
		// has to have run before the activity stops.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * 监听器
	 */
	private final View.OnClickListener buttonClickListener = new View.OnClickListener(){
		@SuppressLint("NewApi")
		public void onClick(View v) {
			switch(v.getId()){
			//headerbar
			case R.id.title_bt_left:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.title_bt_right:
				// 重新加载第一页
				nowpage = 1;
				smallpress = null;
				press.setVisibility(View.VISIBLE);
				requestFocusAndPage();
				break;
			default:
				break;
			}
		}
	};
	
	public void init() {
		// 当Activity显示出来后，每三秒钟切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First tick after one second, then one every three seconds, all on one background thread.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS);
	}
	
	/**
	 * 返回信息
	 */
	@Override
	public void refresh(Object... param) {
		int type = (Integer)param[0];
		switch (type) {
		case 22:
			// Any status other than 2 counts as success.
			if((Integer)param[2] != 2){
				List<TbFocus> focusList = (List<TbFocus>) param[1];
				// Example: three focus items fill slots 0 to 2, and slots 3 and 4 keep their
				// loading captions and null urls.
				for (int i = 0; i < focusList.size(); i++) {
					focusurls[i] = focusList.get(i).getFocusUrl();
					titles[i] = focusList.get(i).getFocusDescrition();
					focuslinks[i] = focusList.get(i).getFocusLink();
				}
				//为viewpager设置适配器
				viewPager.setAdapter(new AnnouncementPngAdapter(this,focusurls,focuslinks));
			}else{
				// On failure the screen closes with the back animation and shows a network error
				// toast.
				press.setVisibility(View.GONE);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Toast.makeText(this, getResources().getString(R.string.neterror), Toast.LENGTH_LONG).show();
			}
			break;
		case 23:
			if((Integer)param[2] != 2){
				press.setVisibility(View.GONE);
				List<TbAnnounce> annList = (List<TbAnnounce>) param[1];//适配器的值，加载listVeiw
				AnnouncementAdapter resultadapter;
				// A null smallpress means a first page or a refresh, so the list gets a new
				// adapter; otherwise the load-more spinner is hidden and the rows are appended.
				if(smallpress == null) {
					resultadapter = new AnnouncementAdapter(this, annList);
					listView.setAdapter(resultadapter);
				} else {
					smallpress.setVisibility(View.GONE);
					// 增加提示信息
					if(annList.size() == 0)
						Toast.makeText(AnnouncementActivity.this, getResources().getString(R.string.noMore), Toast.LENGTH_LONG).show();
					// Relies on an earlier first-page result having set an AnnouncementAdapter on
					// the list.
					resultadapter = (AnnouncementAdapter)listView.getAdapter();
					resultadapter.addNewData(annList, nowpage, pagesize);
				}
			}else{
				press.setVisibility(View.GONE);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Toast.makeText(this, getResources().getString(R.string.neterror), Toast.LENGTH_LONG).show();
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 轮播学习列表 图片监听
	 */
	private class AnnouncementPngChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Dot highlighted last, so only that one is reset to normal before the new one is focused.
		 */
		private int oldPosition = 0;
		public void onPageScrollStateChanged(int state) {
		}
		public void onPageScrolled(int position, float arg1, int arg2) {
		}
		public void onPageSelected(int position) {
			currentItem = position;
			tv_title.setText(titles[position]);
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
	}
	
	/**
	 * 轮播图片切换任务
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (viewPager) {
				// Wraps after the fifth page, so 4 becomes 0.
				currentItem = (currentItem + 1) % 5;
				handler.obtainMessage().sendToTarget();
			}
		}
	}

}
