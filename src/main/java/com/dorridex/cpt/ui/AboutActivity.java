/*
 * About screen. It inflates the about layout without a title bar, underlines the two link texts
 * and shows the app's version name. One shared listener handles clicks: it opens either web
 * address in a viewing activity, or closes the screen with a slide-out animation. getVersionCode
 * reads versionName for the app's own package and returns null if the lookup fails.
 */
package com.dorridex.cpt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorridex.cpt.R;
import com.dorridex.cpt.logic.IdeaCodeActivity;

/**
 * * 作用：关于Activity类
 */

public class AboutActivity extends IdeaCodeActivity {
	private static final String TAG = "SettingActivity";
	private View view;
	private Button back_btn;
	private Button feedback_bt;
	private TextView guanwangBtn;
	private TextView weibobt;
	private TextView title_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//去掉title_bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.sys_about, null);
		setContentView(view);
		guanwangBtn = (TextView)findViewById(R.id.guanwang);
		guanwangBtn.setOnClickListener(buttonClickListener);
		back_btn = (Button) findViewById(R.id.title_bt_left);
		back_btn.setOnClickListener(buttonClickListener);
		weibobt = (TextView)findViewById(R.id.guanwangweibo);
		weibobt.setOnClickListener(buttonClickListener);
		
		// setFlags replaces every paint flag with underline alone, which is why antialiasing is
		// switched back on in the next line.
		weibobt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		weibobt.getPaint().setAntiAlias(true);//抗锯齿
		
		guanwangBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		guanwangBtn.getPaint().setAntiAlias(true);//抗锯齿
		
		title_tv = (TextView) findViewById(R.id.textView);
		title_tv.setText(R.string.aboutTitle);
		//版本
		TextView t_tvistion = (TextView) findViewById(R.id.helpContactMail);
		// The text shown is the versionName string, not the integer versionCode; if the lookup
		// failed, the label ends in "null".
		t_tvistion.setText("安卓版本：" + getVersionCode(AboutActivity.this));
		
	}
	/**
	 * 得到当前程序的版本信息
	 * 
	 * @return 版本信息字符串
	 */
	public static String getVersionCode(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// Stays null when the package lookup throws, and that null is what the method returns.
		String versionName = null;
		try {
			versionName = packageManager.getPackageInfo(context.getPackageName(),0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * * 作用：点击事件监听
	 */
	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		public void onClick(View view) {
			
			// The three registered ids share this listener; any other id falls through with no
			// action.
			switch(view.getId()){
			
			case R.id.guanwangweibo:
				Intent guanwangweiboIntent = new Intent();
				// Both link cases use ACTION_VIEW with an http Uri, so the system chooses which
				// activity shows the page.
				guanwangweiboIntent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://weibo.com/example");
				guanwangweiboIntent.setData(content_url);
				startActivity(guanwangweiboIntent);
				break;
				
			case R.id.guanwang:
					Intent guanwangIntent = new Intent();
					guanwangIntent.setAction("android.intent.action.VIEW");
					Uri webContentUrl = Uri.parse("http://www.company.example");
					guanwangIntent.setData(webContentUrl);
					startActivity(guanwangIntent);
					break;
					
			case R.id.title_bt_left:
				// overridePendingTransition takes effect only when called right after finish or
				// startActivity, so the order matters.
				AboutActivity.this.finish();;
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				break;
				
			
			}
			
		};

	};
	
	
	/**
	 * Empty hooks declared by IdeaCodeActivity; this screen does all its setup in onCreate.
	 */
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}
	
}
