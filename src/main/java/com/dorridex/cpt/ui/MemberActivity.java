/*
 * Shows the logged-in user's name, points and grade. From here the user can change the password,
 * open user info, log out, delete the account, or read the point and grade rules. On creation it
 * fills the title from the stored profile and queues task 26 with the user id through MainService.
 * refresh() handles the type 26 result: it fills points and grade, or closes the screen when
 * loading failed. A password change is sent as a TbUser to LoadingActivity for a result, and
 * result code 17 also closes this screen.
 */
package com.dorridex.cpt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.bean.TbUser;
import com.dorridex.cpt.common.util.MD5;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.logic.Task;
import com.dorridex.cpt.module.util.MainUtil;
import com.dorridex.cpt.module.util.MemberUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功 能： 用户信息Activity
 */
public class MemberActivity extends IdeaCodeActivity
{
	private static final String TAG = "MemberActivity";
	
	/**
	 * Used only to hide the soft keyboard before any button click is handled.
	 */
	private InputMethodManager imm = null;
	private Button back_bt, feedback_bt, exit_bt, pointGradeDesc_bt;
	private View view;
	
	/**
	 * Holds the new password; it is trimmed when the confirm button is pressed.
	 */
	private  EditText changepassword_edit;
	private TextView title_tv;
	private TextView points;
	private TextView grade;
	/**
	 * Both spinners stay visible until a successful type 26 result hides them.
	 */
	private View pointsSmallProgressBar;
	private View gradeSmallProgressBar;
	
	//本地数据库
	private DataHelper dataHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android throws when the
		// feature is added after content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.sys_member, null);
		setContentView(view);
		// Runs after setContentView because every findViewById in initialize needs the inflated
		// layout.
		initialize();
	}

	private void initialize() {
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		back_bt = (Button) this.findViewById(R.id.title_bt_left);
		back_bt.setOnClickListener(buttonClickListener);
		feedback_bt = (Button) this.findViewById(R.id.title_bt_right);
		// The right title button is relabelled and used as the password-change confirm button.
		feedback_bt.setText(R.string.sureedit);
		feedback_bt.setOnClickListener(buttonClickListener);
		exit_bt = (Button) this.findViewById(R.id.exit_bt);
		exit_bt.setOnClickListener(buttonClickListener);
		pointGradeDesc_bt = (Button) this.findViewById(R.id.pointGradeDesc);
		pointGradeDesc_bt.setOnClickListener(buttonClickListener);
		
		//取得登录用户信息
		String loginUserName = DBAccess.getProfileRecord(this,"loginUserName");

		title_tv = (TextView)findViewById(R.id.textView);
		title_tv.setText(loginUserName);
		
		points = (TextView) this.findViewById(R.id.points);
		grade = (TextView) this.findViewById(R.id.grade);
		
		changepassword_edit = (EditText)findViewById(R.id.edit_changepassword);
		pointsSmallProgressBar = this.findViewById(R.id.pointsSmallProgressBar);
		gradeSmallProgressBar = this.findViewById(R.id.gradeSmallProgressBar);
		// Only deleteUser uses this helper.
		dataHelper = new DataHelper(this);
	
	    
		// The id is read from the stored profile and sent as "userid"; the reply comes back
		// through refresh with type 26.
		String userid=DBAccess.getProfileRecord(this, "loginUserId");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		Task ts = new Task(26, params);
		MainService.newTask(ts);
	}

	/**
	 * 按钮单击事件
	 */
	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checked because getCurrentFocus returns null when no view has focus.
			if(getCurrentFocus()!=null){
	    		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
	                    InputMethodManager. HIDE_NOT_ALWAYS);
				}
			switch(v.getId())
			{
			case R.id.exit_bt:	MainUtil.exitSys(MemberActivity.this);
				break;
			case R.id.title_bt_left:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.title_bt_right://修改密码
				String changepassword_txt=changepassword_edit.getText().toString().trim();
				// Input made only of spaces trims to "" and gets the same error toast, so nothing
				// is sent.
				if("".equals(changepassword_txt)){
					Toast.makeText(MemberActivity.this, getResources().getString(R.string.cahangeInfoEmptyError), 1).show();
				}else{
					TbUser tbUser=new TbUser();
					String userId = DBAccess.getProfileRecord(MemberActivity.this,"loginUserId");
					String userName =DBAccess.getProfileRecord(MemberActivity.this,"loginUserName");
					// Long.parseLong throws NumberFormatException if the stored id is missing or
					// not numeric.
					tbUser.setUserId(Long.parseLong(userId));
					tbUser.setUserName(userName);
					// Only the MD5 digest of the new password goes into the bean, never the typed
					// text.
					tbUser.setUserPassword(MD5.MD5Encode(changepassword_txt));
					tbUser.setTaskType(12);
					
					
					
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("fileNameTag", tbUser);
					intent.putExtras(mBundle);
					intent.setClass(MemberActivity.this, LoadingActivity.class);

					// Started for a result so onActivityResult can close this screen when
					// LoadingActivity returns code 17.
					startActivityForResult(intent, 0);
				}
				break;
			case R.id.pointGradeDesc:
				Intent descintent = new Intent();
				descintent.setClass(MemberActivity.this,PointGradeDescActivity.class);
				startActivity(descintent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			default:break;
		   }
		}
	};

	/**
	 * 打开个人信息界面
	 * @param view
	 */
	public void userInfo(View view){
		Log.i(TAG, "打开个人信息");
		long loginUserId = Long.parseLong(DBAccess.getProfileRecord(MemberActivity.this,"loginUserId"));
		Intent intent = new Intent();

		Bundle mBundle = new Bundle();
		// Here the "fileNameTag" extra is a Long id, whereas the password flow puts a TbUser under
		// the same key.
		mBundle.putSerializable("fileNameTag", loginUserId);
		intent.putExtras(mBundle);

		intent.setClass(this, UserInfoActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * 退出登录
	 * @param view
	 */
	public void cleanLoginInfo(View view){
		Log.i(TAG,"清除用户登录信息");
		MemberUtil.cleanLoginInfo(this);
	}
	
	/**
	 * 删除远程数据库中的帐号
	 * @param view
	 */
	public void deleteUser(View view){
		// The account is deleted only when a login name is stored; otherwise an error toast is
		// shown.
		Log.i(TAG, "删除远程数据库中的当前帐号");
		
		//确认用户已登陆
		if(DBAccess.isLogin(this,"loginUserName") == true)
			//删除用户
			MemberUtil.deleteUserTips(dataHelper, this);
		else Toast.makeText(this, getResources().getString(R.string.deleteUserError), 1).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not the request code. Code 17 finishes with a
		// slide-right animation, and any other code leaves the screen open.
		switch (resultCode) {
			case 17:
			    finish();
			    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			default:
				break;
		}
	}

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the task type, param[1] the result map and param[2] a status int.
		int type=(Integer) param[0];
		Map result;
		switch(type){
		case 26:
			int size=(Integer) param[2];
			// A status of 2 closes the screen and shows a network-error toast; any other value
			// fills the two fields.
			if(size==2){// 数据加载失败
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Toast.makeText(this, getResources().getString(R.string.neterror), 1).show();
			}else{
				result=(Map) param[1];
				// The "point" and "grade" values are cast to String, so the map must hold strings
				// under these keys.
				points.setText((String) result.get("point"));
				grade.setText( (String) result.get("grade"));
				pointsSmallProgressBar.setVisibility(View.GONE);
				gradeSmallProgressBar.setVisibility(View.GONE);
			}
			
			
			break;
		default:break;
		}
		
	}
}
