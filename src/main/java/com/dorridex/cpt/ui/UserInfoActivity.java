/*
 * Shows the logged-in user's profile and lets each field be edited, enabling the save button only
 * while the form differs from the profile as loaded. onCreate queues task 13 with the user id on
 * MainService, and refresh receives the loaded TbUser, fills the views and copies its province and
 * city ids both into static fields and into CommonSetting.ids. Name, email, summary and QQ are
 * edited in UserInfoUpdateActivity: the Task id (14, 18, 15, 16) comes back as the result code
 * with the new text under "update_txt". Sex, birthday and location use dialogs whose handlers call
 * checkUpdate. Save sends a freshly built TbUser to LoadingActivity, and result code 17 leads back
 * to MainActivity.
 */
package com.dorridex.cpt.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.bean.TbUser;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.DateTimeUtil;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.listener.ChoiceOnClickListener;
import com.dorridex.cpt.listener.DialogButtonClickListener;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.logic.Task;
import com.dorridex.cpt.widget.CustomDialog;

import java.util.Calendar;
import java.util.HashMap;

public class UserInfoActivity extends IdeaCodeActivity {

	private View view;
	
	/**
	 * Stays 0 when the intent has no "fileNameTag" extra; it is used only as the parameter of task
	 * 13.
	 */
	private long loginUserId;
	/**
	 * Snapshot of the profile as loaded by task 13, shared with the static checkUpdate as its
	 * baseline. checkUpdate dereferences it without a check, so it must be set first. Back and
	 * result code 17 clear it.
	 */
	private static TbUser tbUser = null;

	private Button back_bt;
	
	private static Button save_bt;
	
	private static TextView title_tv;
	
	private static TextView username_tv;
	private static TextView useremail_tv;
	private static TextView usersex_tv;
	private static TextView userlocation_tv;
	private static TextView usersummary_tv;
	private static TextView birthday_tv;	
	private static TextView qq_tv;
	
	/**
	 * Province and city indices of the loaded profile, where -1 means none. checkUpdate compares
	 * them with CommonSetting.ids, which holds the current selection that save writes out.
	 */
	private static int provinceid = -1;
	private static int cityid = -1;
	
	private View progress;
	
	private View location_select;
	
	
	/**
	 * Set only when the birthday is empty, to open the date picker on today's date.
	 */
	private Calendar c = null;
	

	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	private final int SEX_PICK_DIALOG = 1;
	private final int DATE_PICK_DIALOG = 2;
	private final int LOCATION_PICK_DIALOG = 3;
	
	private static final String TAG = "UserInfoActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.sys_userinfo, null);
		setContentView(view);
		// The extra is cast to Long, so it must have been put as a Long.
		if(getIntent().getSerializableExtra("fileNameTag") != null){
			loginUserId = (Long) getIntent().getSerializableExtra("fileNameTag");
        } 
		initialize();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("loginUserId", loginUserId);
		// The loaded profile arrives later in refresh with 13 as its first parameter. Until then
		// tbUser stays null.
		Task ts = new Task(13,params);
		MainService.newTask(ts);
	}
	
    private void initialize(){
    	back_bt = (Button)this.findViewById(R.id.title_bt_left);
    	back_bt.setOnClickListener(buttonClickListener);
    	save_bt = (Button)this.findViewById(R.id.title_bt_right);
    	save_bt.setText(R.string.save);
    	// Save starts disabled, and only checkUpdate enables it.
    	save_bt.setEnabled(false);
    	save_bt.setOnClickListener(buttonClickListener);
    	
    	title_tv = (TextView)this.findViewById(R.id.textView);
    	title_tv.setText(R.string.userinfo);
    	
    	username_tv = (TextView)this.findViewById(R.id.username_tv);
    	useremail_tv = (TextView)this.findViewById(R.id.useremail_tv);
    	usersex_tv = (TextView)this.findViewById(R.id.usersex_tv);
    	userlocation_tv = (TextView)this.findViewById(R.id.userlocation_tv);
    	usersummary_tv = (TextView)this.findViewById(R.id.usersummary_tv);
    	birthday_tv = (TextView)this.findViewById(R.id.birthday_tv);
    	qq_tv = (TextView)this.findViewById(R.id.qq_tv);
    	progress = this.findViewById(R.id.progress);
    	location_select = this.findViewById(R.id.location_select);
    }
    
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View view) {
        	switch (view.getId()) {  
        	case R.id.title_bt_left:
        		// Reset the static state so a later instance does not compare against this user's
        		// snapshot or ids.
        		tbUser = null;
        		provinceid = -1;
        		cityid = -1;
        		finish();
        		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        		break;
        	case R.id.title_bt_right:
        		// This local shadows the static snapshot, which stays unchanged. The user id is
        		// read from the stored profile record, not from loginUserId, and parseLong throws
        		// if that record is missing or not numeric.
        		TbUser tbUser = new TbUser();
        		String userId = DBAccess.getProfileRecord(UserInfoActivity.this, "loginUserId");
        		tbUser.setUserId(Long.parseLong(userId));
        		tbUser.setUserName(username_tv.getText().toString());
        		tbUser.setUserEmail(useremail_tv.getText().toString());
        		tbUser.setUserSex(usersex_tv.getText().toString());
        		tbUser.setUserProvinceId(CommonSetting.ids[0]);
        		tbUser.setUserCityId(CommonSetting.ids[1]);
        		tbUser.setUserSummary(usersummary_tv.getText().toString());
        		// The text is in the picker's "yyyy-MM-dd" form, for example "1990-05-07".
        		tbUser.setUserBirthday(DateTimeUtil.string2Date(birthday_tv.getText().toString()));
        		tbUser.setUserQQ(qq_tv.getText().toString());
        		// Marks the bean with task type 12 before it is handed to LoadingActivity.
        		tbUser.setTaskType(12);
        		Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("fileNameTag", tbUser);
				intent.putExtras(mBundle);
				intent.setClass(UserInfoActivity.this,LoadingActivity.class);
				// Every child is started with request code 0, so onActivityResult tells the cases
				// apart by result code. Here 17 is the result handled.
				startActivityForResult(intent,0);	
        		break;
        		}
        	}
    	};
    	
    	

    	

		/**
		 * Has the View-argument signature of a layout onClick handler. Id 14 selects the name form
		 * in UserInfoUpdateActivity.init and comes back as result code 14.
		 */
		public void changeUserName(View view){
    		Log.i(TAG, "修改用户昵称");
    		HashMap<String, Object> map = new HashMap<String, Object>(); 
			map.put("userName", username_tv.getText().toString());
			Task task = new Task(14,map);
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("fileNameTag", task);
			intent.putExtras(mBundle);
			intent.setClass(UserInfoActivity.this,UserInfoUpdateActivity.class);
			startActivityForResult(intent,0);
			UserInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    	}

		public void changeUserEmail(View view){
    	    Log.i(TAG, "修改用户邮箱");
    		HashMap<String, Object> map = new HashMap<String, Object>(); 
			map.put("userEmail", useremail_tv.getText().toString());
			// Id 18 selects the email form, which also validates the address before returning.
			Task task = new Task(18,map);
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("fileNameTag", task);
			intent.putExtras(mBundle);
			intent.setClass(UserInfoActivity.this,UserInfoUpdateActivity.class);
			startActivityForResult(intent,0);
			UserInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    	}
		
		public void choiceSex(View view){
    	    Log.i(TAG, "选择用户性别");
    		showDialog(SEX_PICK_DIALOG);    		
    	}
  
	/**
	 * With showDialog, this runs once per id and the dialog is then reused. Because of that, the
	 * date picker and the location dialog keep the initial values they had when first built.
	 */
	protected Dialog onCreateDialog(int id){
		Dialog dialog = null;
 		switch(id){  
		case SEX_PICK_DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("性别");
			ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
			// Item 0 starts checked, whatever the current sex text is.
			builder.setSingleChoiceItems(R.array.sexArray, 0, choiceListener);
			DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					// The index reported by ChoiceOnClickListener is mapped back into the same
					// sexArray resource to get the label.
					int choiceWhich = choiceListener.getWhich();
					String sexStr = getResources().getStringArray(R.array.sexArray)[choiceWhich];
					usersex_tv.setText(sexStr);
					checkUpdate();
				}
			};	
			builder.setPositiveButton("确定", btnListener);
			dialog = builder.create();
			break;
		case DATE_PICK_DIALOG:
			// An empty birthday opens the picker on today's date. Otherwise the stored date is
			// parsed from the text.
			if("".equals(birthday_tv.getText())){
				c = Calendar.getInstance();
				dialog = new DatePickerDialog(this,  
						// 设置DatePickerDialog的DatePickerDialog.OnDateSetListener的匿名实现类
						new DatePickerDialog.OnDateSetListener(){
							// The picker's month is zero-based, hence the +1, and month and day
							// are zero-padded. For example, year 1990, month 4, day 7 gives
							// "1990-05-07", the form that checkUpdate compares and save parses.
							public void onDateSet(DatePicker dp, int year,int month, int dayOfMonth) { 
								// 设置文本框内显示的日期
								String datePickStr =  new StringBuilder().append(year).append("-")
								.append(month + 1 < 10 ? "0" + (month + 1) :(month + 1)).append("-")
								.append((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth).toString(); 
								birthday_tv.setText(datePickStr);
								checkUpdate();
							}
						},
						c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DATE) 
				);
			}else{
				// Splitting "1990-05-07" gives 1990, 5 and 7, and the month minus 1 gives the
				// picker's 4. This needs three numeric dash-separated parts, or parsing throws.
				String[] dates=birthday_tv.getText().toString().split("-");
				dialog = new DatePickerDialog(this,  
						// 设置DatePickerDialog的DatePickerDialog.OnDateSetListener的匿名实现类
						new DatePickerDialog.OnDateSetListener(){
							public void onDateSet(DatePicker dp, int year,int month, int dayOfMonth) { 
								// 设置文本框内显示的日期
								String datePickStr =  new StringBuilder().append(year).append("-")
								.append(month + 1 < 10 ? "0" + (month + 1) :(month + 1)).append("-")
								.append((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth).toString(); 
								birthday_tv.setText(datePickStr); 
								checkUpdate();
							}
						},
						Integer.parseInt(dates[0]), Integer.parseInt(dates[1])-1,Integer.parseInt(dates[2]) 
				);
			}
			break;
		case LOCATION_PICK_DIALOG: //所在地
			// Seeded with the loaded province and city, not with the current selection in
			// CommonSetting.ids.
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(this,provinceid,cityid);			
			DialogButtonClickListener negativeButtonClickListener = new DialogButtonClickListener();
			DialogButtonClickListener positiveButtonClickListener = new DialogButtonClickListener();
            customBuilder.setTitle(getResources().getString(R.string.locationDialogTitle))              
            .setNegativeButton("取消", negativeButtonClickListener)
            .setPositiveButton("确定", positiveButtonClickListener);
            dialog = customBuilder.create();
            break;
        default:  		
        	break;
		}
		return dialog;
 
	}
		
		public void changeUserLocation(View view){
			Log.i(TAG, "修改用户所在地");
			showDialog(LOCATION_PICK_DIALOG);
    	}
    	public void changeUserSummary(View view){
    	    Log.i(TAG, "修改用户简介");
    		HashMap<String, Object> map = new HashMap<String, Object>(); 
			map.put("userSummary", usersummary_tv.getText().toString());
			Task task = new Task(15,map);
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("fileNameTag", task);
			intent.putExtras(mBundle);
			intent.setClass(UserInfoActivity.this,UserInfoUpdateActivity.class);
			startActivityForResult(intent,0);
			UserInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    	}
    	
    	public void changeBirthday(View view){
    	    Log.i(TAG, "修改用户生日");
    	    showDialog(DATE_PICK_DIALOG);
    	}
    	
    	public void changeQQ(View view){
    		Log.i(TAG, "修改用户QQ");
    		HashMap<String, Object> map = new HashMap<String, Object>(); 
			map.put("userQq", qq_tv.getText().toString());
			Task task = new Task(16,map);
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("fileNameTag", task);
			intent.putExtras(mBundle);
			intent.setClass(UserInfoActivity.this,UserInfoUpdateActivity.class);
			startActivityForResult(intent,0);
			UserInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    	}
   
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				// Stays null when the child returns no data, which happens on back. In that case
				// the result code falls to the default branch.
				String update_txt = null;
				if(data!=null){
					Task task = (Task) data.getSerializableExtra("fileNameTag");
					update_txt = task.getTaskParam().get("update_txt").toString();
				}
				// These branches only set the text. Whether save becomes enabled is decided when
				// checkUpdate next runs through init.
				switch (resultCode) {
				case 14:
					username_tv.setText(update_txt);
					break;
				case 16:
					qq_tv.setText(update_txt);
					break;
				case 15:
					usersummary_tv.setText(update_txt);
					break;
				case 18:
					useremail_tv.setText(update_txt);
					break;	
				// Clears the snapshot, opens MainActivity and finishes, so this screen leaves the
				// back stack.
				case 17:
					Intent intent = new Intent();
					UserInfoActivity.tbUser = null;
					intent.setClass(UserInfoActivity.this, MainActivity.class);
					UserInfoActivity.this.startActivity(intent);
					UserInfoActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					UserInfoActivity.this.finish();
					break;
				default:
					break;
				}
		}
    
/**
 * Compares every view and the location ids with the snapshot. If all match, it disables save and
 * redraws the location label only when both ids are set. Otherwise it enables save, and redraws
 * the label if the location changed. For example, if only the QQ text differs, the ids still
 * match, so save is enabled and the label is left alone. Requires a non-null tbUser whose string
 * fields are non-null.
 */
public static void checkUpdate(){
		
		if((tbUser.getUserName().equals(username_tv.getText().toString()))&&
				(tbUser.getUserEmail().equals(useremail_tv.getText().toString()))&&
				(tbUser.getUserSummary().equals(usersummary_tv.getText().toString()))&&
				(tbUser.getUserQQ().equals(qq_tv.getText().toString()))&&
				(tbUser.getUserSex().equals(usersex_tv.getText().toString()))&&
				(DateTimeUtil.date2String(tbUser.getUserBirthday()).equals(birthday_tv.getText().toString()))&&
				(provinceid==CommonSetting.ids[0]&&cityid==CommonSetting.ids[1])){
			   
			// When nothing differs, the label is redrawn only if both a province and a city are
			// actually set, since -1 means none.
			if((provinceid==CommonSetting.ids[0]&&provinceid!=-1)&&(cityid==CommonSetting.ids[1]&&cityid!=-1)){		
					// The label is the province name, two spaces, then the city name, looked up as
					// cities[province][city].
					userlocation_tv.setText(new StringBuilder().append(CommonSetting.provinces[CommonSetting.ids[0]].getName()).append("  ").append(CommonSetting.cities[CommonSetting.ids[0]][CommonSetting.ids[1]].getName()).toString());
			   }				
				save_bt.setEnabled(false);
		}else{
			// The label is redrawn only for a location change. With an unchanged location but
			// edited text, the label is left as it was.
			if(provinceid!=CommonSetting.ids[0]||cityid!=CommonSetting.ids[1]){		
				userlocation_tv.setText(new StringBuilder().append(CommonSetting.provinces[CommonSetting.ids[0]].getName()).append("  ").append(CommonSetting.cities[CommonSetting.ids[0]][CommonSetting.ids[1]].getName()).toString());
			}				
			save_bt.setEnabled(true);
		}
	}
    
	/**
	 * Guards checkUpdate, which would fail before task 13 has delivered the snapshot.
	 */
	public void init(){
		if(tbUser!=null){
			checkUpdate();
		}
	}
    
	/**
	 * param[0] is the task type. For type 13, param[1] is the loaded TbUser, or null when loading
	 * failed.
	 */
	public void refresh(Object... param){
		int type ;
		type = (Integer) param[0];
		switch(type){
		case 13:
			if(param[1]!=null){
				tbUser=(TbUser)param[1];
				provinceid=tbUser.getUserProvinceId();
				cityid=tbUser.getUserCityId();
				// Starting the current selection equal to the loaded ids means checkUpdate sees no
				// location change until one is picked.
				CommonSetting.ids[0]=tbUser.getUserProvinceId();
				CommonSetting.ids[1]=tbUser.getUserCityId();
				
				username_tv.setText(tbUser.getUserName());
				useremail_tv.setText(tbUser.getUserEmail());
				usersex_tv.setText(tbUser.getUserSex());
				// Either id at -1 means no location. This branch also avoids indexing the name
				// arrays with -1.
				if(provinceid==-1||cityid==-1){
					userlocation_tv.setText("");
				}else{
				    userlocation_tv.setText(new StringBuilder().append(CommonSetting.provinces[tbUser.getUserProvinceId()]
                            .getName()).append("  ").append(CommonSetting.cities[tbUser.getUserProvinceId()][tbUser.getUserCityId()]
                                    .getName()).toString());	
				}
				usersummary_tv.setText(tbUser.getUserSummary());
				String birthday = DateTimeUtil.date2String(tbUser.getUserBirthday());
				birthday_tv.setText(birthday);
				qq_tv.setText(tbUser.getUserQQ());
				// The progress view stays visible until the profile has been filled in.
				progress.setVisibility(View.GONE);
			}else{
				// A null profile closes the screen with the network-error toast.
				finish();
				Toast.makeText(this,getResources().getString(R.string.neterror), Toast.LENGTH_LONG).show();
			}
			break;
			default:
				break;
		}
	}
}
