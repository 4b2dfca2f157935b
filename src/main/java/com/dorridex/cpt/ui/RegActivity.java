/*
 * Registration form that validates input on the device, then hands a filled TbUser to
 * LoadingActivity, which does the network work. The title bar's left button closes the form and
 * the right one runs register. Nothing is sent unless every check passes.
 */
package com.dorridex.cpt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.bean.TbUser;
import com.dorridex.cpt.common.util.DateTimeUtil;
import com.dorridex.cpt.common.util.MD5;
import com.dorridex.cpt.module.util.RegUtil;

/**
 * 用户注册：检查输入后交给LoadingActivity（任务类型7：先查邮箱，再注册）
 */
public class RegActivity extends Activity {

	private EditText user, email, password, password2, birthday;
	private Spinner sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sys_reg);
		user = (EditText) findViewById(R.id.reg_user_edit);
		email = (EditText) findViewById(R.id.reg_email_edit);
		password = (EditText) findViewById(R.id.reg_password_edit);
		password2 = (EditText) findViewById(R.id.reg_password2_edit);
		birthday = (EditText) findViewById(R.id.reg_birthday_edit);
		sex = (Spinner) findViewById(R.id.reg_sex);
		findViewById(R.id.title_bt_left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.title_bt_right).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				register();
			}
		});
	}

	/**
	 * Checks run in a fixed order, and the first failure shows one toast and stops, so a user with
	 * several mistakes sees them one at a time.
	 */
	private void register() {
		// The name is trimmed before validation and storage. Passwords are compared untrimmed, so
		// surrounding spaces in a password count.
		String name = user.getText().toString().trim();
		String pwd = password.getText().toString();
		if (!RegUtil.checkUsernameInput(name)) {
			Toast.makeText(this, R.string.regUserNameError, Toast.LENGTH_LONG).show();
		} else if (!RegUtil.checkEmailInput(email.getText().toString().trim())) {
			Toast.makeText(this, R.string.regEmailError, Toast.LENGTH_LONG).show();
		} else if ("".equals(pwd)) {
			Toast.makeText(this, R.string.loginPwdEmptyError, Toast.LENGTH_LONG).show();
		} else if (!pwd.equals(password2.getText().toString())) {
			Toast.makeText(this, R.string.regPasswordNotSame, Toast.LENGTH_LONG).show();
		} else {
			TbUser tbUser = new TbUser();
			tbUser.setUserName(name);
			tbUser.setUserEmail(email.getText().toString().trim());
			// Only the MD5 hex form of the password is placed in the bean.
			tbUser.setUserPassword(MD5.MD5Encode(pwd));
			tbUser.setUserSex(sex.getSelectedItem().toString());
			// Parsing of the birthday text is left entirely to DateTimeUtil.string2Date.
			tbUser.setUserBirthday(DateTimeUtil.string2Date(birthday.getText().toString()));
			tbUser.setTaskType(7);
			Intent intent = new Intent(this, LoadingActivity.class);
			// The bean travels as an intent extra, so TbUser must be serializable or parcelable
			// for putExtra to accept it.
			intent.putExtra("fileNameTag", tbUser);
			startActivityForResult(intent, 0);
		}
	}
}
