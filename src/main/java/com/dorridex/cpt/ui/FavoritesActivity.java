/*
 * Lists the user's collected entries and lets the user filter, multi-select, delete and open them.
 * Searches go to MainService as type-5 Tasks carrying a "searchCondition", and the result comes
 * back through refresh, which installs a FavoritesResultAdapter or an empty-state message. Row
 * selection lives in the adapter's static position-keyed map, which the menu actions and doCheck
 * read or write, alongside the static checkNum counter. Menu actions do nothing until a result
 * list has arrived. Deleting removes local records through DataHelper and then reloads with an
 * empty condition.
 */
package com.dorridex.cpt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.dorridex.cpt.adapter.FavoritesResultAdapter;
import com.dorridex.cpt.adapter.SclectTiku;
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

@SuppressLint("NewApi")
public class FavoritesActivity extends IdeaCodeActivity{
	private static final String TAG = "FavoritesActivity";
	private View press;
	private View view;
	private View dataresult;
	private TextView dataresulttv;
	private ListView listView;
	private Button back_btn;
	private Button feedback_bt;
	private TextView title_tv;
	private EditText search_condition;
    private DataHelper dataHelper;
    private ImageButton search_forlist;
	/**
	 * Built fresh for each request, so a later request never changes the map held by an earlier
	 * Task.
	 */
	private HashMap params;
	private Task ts;
    /**
     * Rows of the last result, each read for "fileId" on delete; stays null until the first
     * refresh, which the menu handler checks for.
     */
    private List<HashMap<String, Object>> searchFavoritesDataList = null;
    private FavoritesResultAdapter resultadapter = null;
	/**
	 * Receives the fileId of every checked row during a delete; the delete loop then runs over all
	 * of its entries.
	 */
	private final List<String> selectedList = new ArrayList<String>();
	/**
	 * Static count of checked rows: select-all sets it to the row count and unselect-all
	 * decrements it once per cleared row; doCheck does not change it, and dataChanged only logs
	 * it.
	 */
	public static int checkNum;
	
	/**
	 * Stays "-1" when nobody is logged in, and that value is then passed as the user id to the
	 * delete and score lookups.
	 */
	public String userid = "-1";
	
	//按钮事件监听器
	private final OnClickListener buttonClickListener = new OnClickListener() {
		public void onClick(View v) {
			// Hides the soft keyboard before any button action, so it does not stay open over the
			// results or the next screen.
			InputMethodManager imm = (InputMethodManager) FavoritesActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(FavoritesActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);   
			switch (v.getId()) {
			case R.id.title_bt_left:
				// The DataHelper opened in onCreate is closed before the screen finishes.
				dataHelper.Close();
				FavoritesActivity.this.finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.title_bt_right:
				Intent feedbackintent = new Intent();
				feedbackintent.setClass(FavoritesActivity.this, FeedBackActivity.class);
				FavoritesActivity.this.startActivity(feedbackintent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.btn_search:
				// Progress shows and the empty-state message hides until refresh reports the
				// type-5 result.
				press.setVisibility(View.VISIBLE);
				dataresult.setVisibility(View.GONE);
				params = new HashMap();
				params.put("searchCondition", search_condition.getText().toString().trim());
				// Task type 5 is the favorites search; refresh handles the reply under the same
				// type.
				ts = new Task(5, params);
				MainService.newTask(ts);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = ((LayoutInflater) this.getLayoutInflater()).inflate(R.layout.sys_favorites, null);
		setContentView(view);
		
		press = findViewById(R.id.progress);
		dataresult = findViewById(R.id.dataresult);
		// The empty-state area starts hidden; refresh shows it only for an empty result.
		dataresult.setVisibility(View.GONE);
		dataresulttv = (TextView)findViewById(R.id.dataresult_tv);
		
		back_btn = (Button) findViewById(R.id.title_bt_left);
		back_btn.setOnClickListener(buttonClickListener);
		feedback_bt = (Button) findViewById(R.id.title_bt_right);
		feedback_bt.setText(R.string.feedback);
		feedback_bt.setOnClickListener(buttonClickListener);
		
		search_forlist = (ImageButton) findViewById(R.id.btn_search);
		search_forlist.setOnClickListener(buttonClickListener);
		search_condition = (EditText)findViewById(R.id.edit_search);
		
		title_tv = (TextView) findViewById(R.id.textView);
		title_tv.setText(R.string.favoritesTitle);
        
		listView = (ListView) findViewById(R.id.listView);
		
		dataHelper = new DataHelper(FavoritesActivity.this);
        
		// Only a logged-in session replaces the default "-1" with the stored login id.
		if(DBAccess.isLogin(this, "loginUserName")){
			userid = DBAccess.getProfileRecord(this, "loginUserId");
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//通过MenuInflater将xml中定义的资源装入menu
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.listoptions, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu entries are told apart by their order value, compared with integer resources, not
		// by item id.
		int m = item.getOrder();
		// With no result loaded there are no rows, so every action is skipped.
		if (searchFavoritesDataList == null) return super.onContextItemSelected(item);
		if (m == getResources().getInteger(R.integer.menuSelectAllIndex))//全选
		{
			// Marks every position 0..size-1 as checked; with 4 rows, checkNum becomes 4.
			for (int i = 0; i < searchFavoritesDataList.size(); i++) {
				FavoritesResultAdapter.getIsSelected().put(i, true);
			}
			checkNum = searchFavoritesDataList.size();
		
			dataChanged();
		} else if (m == getResources().getInteger(R.integer.menuUnSelectAllIndex)) {
			// Only rows that are currently checked get cleared and counted down, so with 3 of 5
			// rows checked and checkNum at 3 it ends at 0.
			for (int i = 0; i < searchFavoritesDataList.size(); i++) {
				if (FavoritesResultAdapter.getIsSelected().get(i)) {
					FavoritesResultAdapter.getIsSelected().put(i, false);
					checkNum--;
				}
			}
			dataChanged();
		} else if (m == getResources().getInteger(R.integer.menuDeleteIndex)) {
			boolean candelete = false;
			// Collects the fileId of each checked row; candelete records whether at least one was
			// found.
			for(int i=0;i<searchFavoritesDataList.size();i++){
			    if(FavoritesResultAdapter.getIsSelected().get(i)){ 
			    	selectedList.add(searchFavoritesDataList.get(i).get("fileId").toString());
			    	candelete = true;
			    } 
			}
			// Deletes each collected id as a "collect" record for the current user, then searches
			// again with an empty condition so the list reloads from the remaining records.
			if(candelete) {
				press.setVisibility(View.VISIBLE);
				for(int i=0;i<selectedList.size();i++){
					dataHelper.DeleteUserHabitInfo(selectedList.get(i), userid, "collect");
				}
				Toast.makeText(this, this.getResources().getString(R.string.delectCollectSuccess),Toast.LENGTH_LONG).show();
				params = new HashMap();
				params.put("searchCondition", "");
				ts = new Task(5, params);
				MainService.newTask(ts);
			}else Toast.makeText(this, this.getResources().getString(R.string.delectEmptyError),Toast.LENGTH_LONG).show();
		}
		return super.onContextItemSelected(item);
	}
	
	public void doCheck(View v) {
		Log.i(TAG, "点击了checkbox");
		
		CheckBox ck = (CheckBox) v;

		// The checkbox sits two levels below the row layout, whose listPosition text holds the row
		// index used as the selection key.
		View layoutParent = (View) v.getParent().getParent();
		TextView positionTv = (TextView) layoutParent.findViewById(R.id.listPosition);
		String position = positionTv.getText().toString();

		// The position text must be a decimal integer, or parseInt throws.
		FavoritesResultAdapter.getIsSelected().put(Integer.parseInt(position), ck.isChecked());
		dataChanged();
	}
	
	public void doNextView(View v) {
		Log.i(TAG, "从listView点击事件");
		// File name and id are read back from the clicked row's own text views, not from the data
		// list.
		TextView fileNameTv = (TextView) v.findViewById(R.id.listFileName);
		String fileNameTag = fileNameTv.getText().toString();
		TextView fileIdTv = (TextView) v.findViewById(R.id.listFileId);
		String fileId = fileIdTv.getText().toString();
		Intent intent = new Intent();
		intent.putExtra("fileNameTag", fileNameTag);
		// A file with a stored score for this user opens ProfileActivity and any other opens
		// ProcessActivity; both receive only the file name.
		if(dataHelper.IsHaveScore(fileId, userid))intent.setClass(FavoritesActivity.this, ProfileActivity.class);
		else intent.setClass(FavoritesActivity.this, ProcessActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * Redraws the rows so the check boxes match the selection map; skipped while no adapter
	 * exists, that is, before a non-empty result.
	 */
	private void dataChanged() {
		if (resultadapter != null) resultadapter.notifyDataSetChanged();
		Log.i(TAG, "已选中" + checkNum + "项");
	}
	
	@Override
	public void init() {
		// Issues the same type-5 search as the search button, using the field's current trimmed
		// text.
		params = new HashMap();
		params.put("searchCondition", search_condition.getText().toString().trim());
		ts = new Task(5, params);
		MainService.newTask(ts);
	}
	
	@Override
	public void refresh(Object... param) {
		// param[0] is the Integer task type and param[1] the result list; the list field is
		// replaced before the type is checked.
		int type = ((Integer) param[0]).intValue();
		searchFavoritesDataList = (List<HashMap<String, Object>>) param[1];
		switch (type) {
		case 5:
			press.setVisibility(View.GONE);
			// An empty result detaches the adapter so old rows disappear, then shows the
			// empty-state message.
			if (searchFavoritesDataList.isEmpty()) {
				listView.setAdapter(null);
				dataresult.setVisibility(View.VISIBLE);
				dataresulttv.setText(R.string.paperEmptyError);
				// Tapping the empty-state message deletes the file at SclectTiku.lujin when it
				// exists.
				dataresulttv.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						VerSion version = new VerSion();
			            File cpt = new File(SclectTiku.lujin);
			            if(cpt.exists())version.deleteFile(cpt);
					}});
			} else {
				// A new adapter is built for each result, and dataChanged later notifies it.
				resultadapter = new FavoritesResultAdapter(searchFavoritesDataList, this);
				listView.setAdapter(resultadapter);
			}
			break;
		}
	}
}
