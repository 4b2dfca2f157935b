/*
 * Collects a user name and password, checks that both are filled, and hands a login request to
 * LoadingActivity, which performs it and reports back. The title bar and the register,
 * forgot-password and login buttons share one click listener. That listener first hides the
 * keyboard, then dispatches on the view id. When LoadingActivity ends with result 8 (a failed or
 * unreachable login), onActivityResult clears both fields for a retry.
 */
package com.dorridex.cpt.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.dorridex.cpt.logic.IdeaCodeActivity;

import java.util.HashMap;

public class LoginActivity extends IdeaCodeActivity {
	private Button back_btn;
	private Button feedback_bt;
	private Button reg_btn;
	private Button login_btn;
	private Button forget_passwd;
	private TextView title_tv;
	private EditText login_user;
	private EditText login_passwd;
	private View view;
	private HashMap params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.sys_login, null);
		setContentView(view);
		back_btn = (Button) findViewById(R.id.title_bt_left);
		back_btn.setOnClickListener(buttonClickListener);
		feedback_bt = (Button) findViewById(R.id.title_bt_right);
		feedback_bt.setText(R.string.feedback);
		feedback_bt.setOnClickListener(buttonClickListener);
		reg_btn = (Button) findViewById(R.id.login_reg_btn);
		reg_btn.setOnClickListener(buttonClickListener);
		login_btn = (Button) findViewById(R.id.login_login_btn);
		login_btn.setOnClickListener(buttonClickListener);
		forget_passwd = (Button) findViewById(R.id.forget_passwd);
		forget_passwd.setOnClickListener(buttonClickListener);
		title_tv = (TextView) findViewById(R.id.textView);
		title_tv.setText(R.string.login);
		login_user = (EditText) findViewById(R.id.login_user_edit);
		login_passwd = (EditText) findViewById(R.id.login_passwd_edit);
	}

	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Hides the soft keyboard for whichever view currently holds focus, before any button
			// action runs.
			InputMethodManager imm = (InputMethodManager) getSystemService(LoginActivity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			switch (v.getId()) {
			case R.id.title_bt_left:
				LoginActivity.this.finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				break;
			case R.id.title_bt_right:
				Intent feedbackintent = new Intent();
				feedbackintent.setClass(LoginActivity.this,FeedBackActivity.class);
				startActivity(feedbackintent);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				break;
			case R.id.login_reg_btn:
				Intent regintent = new Intent();
				regintent.setClass(LoginActivity.this,RegActivity.class);
				startActivity(regintent);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				break;
			case R.id.login_login_btn:
				// The empty checks run in order, so with both fields blank only the user name is
				// flagged and focused.
				if("".equals(login_user.getText().toString())){
					login_user.requestFocus();
					Toast.makeText(LoginActivity.this, getResources().getString(R.string.loginUserEmptyError), Toast.LENGTH_LONG).show();
					break;
				}else if("".equals(login_passwd.getText().toString())){
					login_passwd.requestFocus();
					Toast.makeText(LoginActivity.this, getResources().getString(R.string.loginPwdEmptyError), Toast.LENGTH_LONG).show();
					break;
				}else{
					TbUser tbUser = new TbUser();
					tbUser.setUserName(login_user.getText().toString());
					// Only the MD5 hash of the password leaves this screen. Task type 8 makes
					// LoadingActivity run a login.
					tbUser.setUserPassword(MD5.MD5Encode(login_passwd.getText().toString()));
					tbUser.setTaskType(8);
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					// The key "fileNameTag" is the one LoadingActivity reads in onCreate, so the
					// two must match.
					mBundle.putSerializable("fileNameTag", tbUser);
					intent.putExtras(mBundle);
					intent.setClass(LoginActivity.this, LoadingActivity.class);
					// Started for a result so that a failed login comes back to onActivityResult.
					// A successful one opens MainActivity from LoadingActivity instead.
					startActivityForResult(intent, 0);
					break;
				}
			case R.id.forget_passwd:
				Intent forgetpwdintent = new Intent();
				forgetpwdintent.setClass(LoginActivity.this,ForgetPasswordActivity.class);
				startActivity(forgetpwdintent);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				break;
			default:
				break;
			}
		}
	};

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Only result 8 is handled; LoadingActivity sets it on a network error or a rejected
		// login. Other results, including a successful login that ends without setting one, leave
		// the fields as typed.
		switch (resultCode) {
		case 8:
			login_user.setText("");
			login_passwd.setText("");
			login_user.requestFocus();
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
		
	}

}
