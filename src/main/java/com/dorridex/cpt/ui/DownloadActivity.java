/*
 * Lists downloaded question files, lets the user search them, tick rows and delete the ticked
 * ones, and opens a file when its row is tapped. A search goes out as task 19 with a
 * searchCondition and comes back through refresh, which either shows an empty-state message or
 * builds a DownloadResultAdapter. Selection lives in the shared map returned by the static
 * DownloadResultAdapter.getIsSelected(), keyed by row position, next to the static checkNum
 * counter; doCheck and the options menu write it, and dataChanged redraws the list. A delete
 * removes each file from the user's folder under the SD card directory, its profile record and two
 * DataHelper records, then queues task 19 with an empty condition to reload the list.
 */
package com.dorridex.cpt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.DownloadResultAdapter;
import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.json.VerSion;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.logic.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载文件列表显示界面
 */
@SuppressLint("NewApi")
public class DownloadActivity extends IdeaCodeActivity {
	// 源码调试标示
	private static final String TAG = "DowlondActivity";	
	
	
	// 查询列表 所需参数
	private Button back_btn;
	private Button feedback_bt;
	private ImageButton search_forlist;				// 搜索图标按钮
	private EditText search_condition;				// 搜索条件输入框
	private View press;
	private View dataresult;
	private TextView dataresulttv;
	private View view;
	private ListView listView;
	private TextView title_tv;
	private List<HashMap<String, Object>> searchDownloadDataList = null;
	private DownloadResultAdapter resultadapter = null;
	/**
	 * Static, so every instance shares it; select-all sets it to the row count and unselect-all
	 * lowers it once per row it clears.
	 */
	public static int checkNum;							//记录选择了多少项
	/**
	 * Holds the fileId and fileName of each row picked for deletion.
	 */
	private final List<Map<String,String>> selectedList = new ArrayList<Map<String,String>>();
	
	private DataHelper dataHelper;
	/**
	 * Stays -1 when nobody is logged in; otherwise initialize replaces it with the stored login
	 * user id.
	 */
	public String userid = "-1";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉窗口标题
		view = getLayoutInflater().inflate(R.layout.sys_favorites, null); //绑定layout
		setContentView(view);
		initialize();
	}
	
	
	private void initialize() {
		//初始化组件和变量
		press = findViewById (R.id.progress);
		dataresult = findViewById(R.id.dataresult);
		dataresult.setVisibility(View.GONE);
		dataresulttv = (TextView) findViewById(R.id.dataresult_tv);
		back_btn = (Button)findViewById(R.id.title_bt_left);
		back_btn.setOnClickListener(buttonClickListener);
		feedback_bt = (Button)findViewById(R.id.title_bt_right);
		feedback_bt.setText(R.string.feedback);
		feedback_bt.setOnClickListener(buttonClickListener);
		search_forlist = (ImageButton) findViewById(R.id.btn_search);
		search_forlist.setOnClickListener(buttonClickListener);
		search_condition=(EditText) findViewById(R.id.edit_search);// 搜索条件
		title_tv = (TextView) findViewById(R.id.textView);
		title_tv.setText(R.string.downloadTitle);
		listView = (ListView) findViewById(R.id.listView);
		dataHelper = new DataHelper(this);
		
		// Login is checked through the loginUserName profile key, and the id comes from
		// loginUserId.
		if(DBAccess.isLogin(this, "loginUserName")){
			userid=DBAccess.getProfileRecord(this, "loginUserId");
		}
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater menuinflater = getMenuInflater(); //获得MenuInflater
		menuinflater.inflate(R.menu.listoptions, menu);
		return super.onCreateOptionsMenu(menu);
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Menu entries are told apart by their order value, compared with integer resources, not
		// by item id.
		int ItemId=item.getOrder();
		// Before the first task 19 result there is no list, so menu choices are only passed on.
		if(searchDownloadDataList == null){
			return super.onContextItemSelected(item);
		}
		if(ItemId == this.getResources().getInteger(R.integer.menuSelectAllIndex)){
			for(int i = 0;i<searchDownloadDataList.size();i++){
				DownloadResultAdapter.getIsSelected().put(i,true); //全选
			}
			
			// Example: with 7 rows, all 7 positions become true and checkNum becomes 7.
			checkNum = searchDownloadDataList.size(); //选择的item数目 
    		 this.dataChanged();
		}
		else if(ItemId == this.getResources().getInteger(R.integer.menuUnSelectAllIndex)){
			for(int i = 0;i<searchDownloadDataList.size();i++){
				// Only rows that are currently selected are cleared and counted, so checkNum drops
				// by exactly the number cleared.
				if(DownloadResultAdapter.getIsSelected().get(i)) {
					DownloadResultAdapter.getIsSelected().put(i,false); //反选
					checkNum -- ; //选择的item数目 
				}
			}
			this.dataChanged();
		} else if(ItemId == this.getResources().getInteger(R.integer.menuDeleteIndex)) {
			boolean candelete = false; //是否可以删除（一个都没选肯定不可以啊~）
			// Collects every selected row; candelete stays false when none are selected, which
			// leads to the empty-selection toast.
			for(int i = 0;i<searchDownloadDataList.size();i++){
				if(DownloadResultAdapter.getIsSelected().get(i)){
					 Map<String,String> map = new HashMap<String,String>();
					 map.put("fileId", searchDownloadDataList.get(i).get("fileId").toString());
					 map.put("fileName", searchDownloadDataList.get(i).get("fName").toString());
					 selectedList.add(map);
					 candelete = true;
				}
			}
			if(candelete){
				press.setVisibility(View.VISIBLE);
				for(int i=0;i<selectedList.size();i++) {
					// The path is rebuilt for each file: the SD card directory, plus the user id
					// when logged in, then a slash and the file name.
					String savepath = CommonSetting.SDCardDiretory;
					if(DBAccess.isLogin(this, "loginUserName")){
						String userid=DBAccess.getProfileRecord(this, "loginUserId");
						savepath+=userid;
					}
					
			        File tempfile = new File(savepath+"/"+selectedList.get(i).get("fileName").toString());
			        tempfile.delete(); //删除文件
			 
					// After the file itself, the profile record, the collect habit entry and the
					// paper title entry for this fileId and userid are removed.
					DBAccess.deleteProfile(this,selectedList.get(i).get("fileId")); //删除数据库记录（试题链接）
					dataHelper.DeleteUserHabitInfo(selectedList.get(i).get("fileId"),this.userid,"collect");
					dataHelper.DeletePaperTitleInfo(selectedList.get(i).get("fileId"),this.userid);
				}
				Toast.makeText(DownloadActivity.this, getResources().getString(R.string.delectDownloadSuccess), Toast.LENGTH_LONG).show();
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("searchCondition", "");
				Task ts = new Task(19, params);
				// Reloads with an empty condition so refresh rebuilds the list without the deleted
				// rows.
				MainService.newTask(ts);
			}else{
				Toast.makeText(DownloadActivity.this, getResources().getString(R.string.delectEmptyError), Toast.LENGTH_LONG).show();
			}
		}
		return super.onContextItemSelected(item);  
    } 
	
	/*
	 * 用checkBox点击来选择item
	 * @param View v 为被点击的CheckBox，其所在行的位置从该行的view中读取
	 * 
	 * */
	public void doCheck(View v) { 
		Log.i(TAG, "点击了checkbox");
		CheckBox checkbox = (CheckBox) v;
		// The row position is read from the listPosition text view two levels above the checkbox,
		// so that text must parse as an integer.
		String strPosition = ((TextView)((View)v.getParent().getParent()).findViewById(R.id.listPosition)).getText().toString(); //定位
		DownloadResultAdapter.getIsSelected().put(Integer.parseInt(strPosition),checkbox.isChecked()); //存入list（相对于一个map）
		dataChanged(); //使改变得以实现
	}
	
	/*
     * 当item被点击的时候进入阅读列表选择界面
     *  
     * 
     * */
    public void doNextView(View view) {  
    	Log.i(TAG, "仿listView点击事件");
    	
        String fileNameTag = ((TextView) view.findViewById(R.id.listFileName))
                    .getText().toString(); // 获取点击处的文件名信息

        String fileId = ((TextView) view.findViewById(R.id.listFileId))
                .getText().toString(); // 获取点击处的文件ID信息
        
        Intent intent = new Intent();
        intent.putExtra("fileNameTag", fileNameTag);
        // Files with a stored score for this user open ProfileActivity and the rest open
        // ProcessActivity; both receive the file name under fileNameTag.
        if(dataHelper.IsHaveScore(fileId,userid)){
        	intent.setClass(this, ProfileActivity.class); //转入阅读界面
        }else{
        	intent.setClass(this, ProcessActivity.class); //转入阅读界面
        }        
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    
    /**
     * 改变显示
     */
    private void dataChanged(){  
    	// The adapter is null until the first non-empty result, and in that case this only logs.
    	if(resultadapter != null){
    		resultadapter.notifyDataSetChanged();  
    	}
    	Log.i(TAG, "已选中" + DownloadActivity.checkNum + "项");
    }  
	
	
	
	//事件绑定
	// 按钮事件监听
	@SuppressLint("NewApi")
	private final View.OnClickListener buttonClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			// 隐藏虚拟键盘
   			InputMethodManager inputManager = (InputMethodManager)DownloadActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
   			// The soft keyboard is hidden before any button action runs.
   			inputManager.hideSoftInputFromWindow(DownloadActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			switch(v.getId()){
			case R.id.title_bt_left:
				// DataHelper is closed before leaving the screen.
				dataHelper.Close();
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.title_bt_right:
				Intent feedbackintent=new Intent();
		    	feedbackintent.setClass(DownloadActivity.this, FeedBackActivity.class);
		    	startActivity(feedbackintent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.btn_search:
				press.setVisibility(View.VISIBLE);
				dataresult.setVisibility(View.GONE);
		    	HashMap<String, Object> params = new HashMap<String, Object>();
				// The trimmed search text goes out as is, so an empty box sends an empty
				// condition.
				params.put("searchCondition", search_condition.getText().toString().trim());
				Task ts = new Task(19, params);
				MainService.newTask(ts);
				break;
			}
		}
	};
	
	/**
	 * Queues a search with whatever the search box holds at the time.
	 */
	public void init(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("searchCondition", search_condition.getText().toString().trim());
		Task ts = new Task(19, params);
		MainService.newTask(ts);
	}
	
	@Override
	public void refresh(Object... param) {
		int type = (Integer)param[0];
		// param[1] is stored before the task type is checked, so the menu actions work on the
		// latest list.
		searchDownloadDataList = (List<HashMap<String, Object>>) param[1];
		switch (type) {
			case 19:
				press.setVisibility(View.GONE);
				// An empty result clears the list and shows a message; tapping it deletes the file
				// at SclectTiku.lujin if it exists and closes this screen.
				if(searchDownloadDataList.isEmpty()){	//找不到数据时点击提示返回选择界面
					listView.setAdapter(null);
					dataresult.setVisibility(View.VISIBLE);
					dataresulttv.setText(R.string.paperEmptyError);
					dataresulttv.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {//删除cpt文件，更换数据源
							VerSion version = new VerSion();
							File cpt = new File(SclectTiku.lujin);
							if(cpt.exists())
								version.deleteFile(cpt);
							finish();
							overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						}
					});
				} else {
					// Each non-empty result gets a new adapter built from the returned list.
					resultadapter = new DownloadResultAdapter(searchDownloadDataList, this);
					listView.setAdapter(resultadapter);
				}
			break;
			default:
				break;
		}
	}
}
