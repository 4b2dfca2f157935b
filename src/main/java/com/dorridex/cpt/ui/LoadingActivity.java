/*
 * Shows a waiting screen while a user account operation runs in the background, then routes on how
 * it ended. onCreate reads the TbUser passed under the "fileNameTag" extra. init picks a task from
 * that user's task type and posts it to MainService. refresh receives the answer with the task
 * number in param[0] and the payload in param[1]. Registration takes two rounds: an email check
 * (task 7) whose success posts the actual registration (task 6). Failures set a result code equal
 * to the task number and close the screen so the caller can react.
 */
package com.dorridex.cpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.bean.TbUser;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.MUtil;
import com.dorridex.cpt.common.util.XmlParser;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.entity.PaperTitleEntity;
import com.dorridex.cpt.entity.ProfileEntity;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.logic.Task;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LoadingActivity extends IdeaCodeActivity{
	private TextView loading_tv;
	/**
	 * Rebuilt for each posted task; the keys differ per task number (reg_email for 7, tbUser for
	 * 6, 8 and 12, id for 9).
	 */
	private HashMap params;
	/**
	 * Holds the request data for the whole run; refresh reuses it for registration and update, so
	 * it must be set before init runs.
	 */
	private TbUser tbUser = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.loading);
		if(this.getIntent().getSerializableExtra("fileNameTag")!=null)
			tbUser = (TbUser)this.getIntent().getSerializableExtra("fileNameTag");
		loading_tv = (TextView)findViewById(R.id.loadingTips);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown ;
        switch (keyCode){  
        case KeyEvent.KEYCODE_BACK:  
        	isKeyDown = true;
            break;  
        default:
        	isKeyDown = super.onKeyDown(keyCode, event);  
        }  
		return isKeyDown;
	}

	@Override
	public void init() {
		// Task numbers match the task type set by the launching screen; for example, LoginActivity
		// sets 8. Any other type posts nothing and leaves the screen waiting.
		switch (tbUser.getTaskType()) {		
		case 7:
			loading_tv.setText(R.string.regChecking);
			params = new HashMap();
			params.put("reg_email", tbUser.getUserEmail());
			// Only the email is sent first; the full registration (task 6) is posted from refresh
			// once the email check passes.
			Task ts = new Task(7, params);
			MainService.newTask(ts);
			break;
		case 8:
			loading_tv.setText(R.string.loginning);
			params = new HashMap();
			params.put("tbUser", tbUser);
			Task user = new Task(8, params);
			MainService.newTask(user);
			break;
		case 9:
			loading_tv.setText(R.string.deleteusering);
			params = new HashMap();
			params.put("id", tbUser.getUserId());
			Task user3= new Task(9, params);
			MainService.newTask(user3);
			break;
		case 12:
			loading_tv.setText(R.string.updateusering);
			params = new HashMap();
			params.put("tbUser", tbUser);
			Task ts1 = new Task(12, params);
			MainService.newTask(ts1);
			break;
		default:
		
			break;
		}
		
	}

	@Override
	public void refresh(Object... param) {
		// For tasks 6 and 8, param[1] is a Map with a string "code". For tasks 7, 9 and 12 it is
		// an Integer status.
		int tag = (Integer) param[0];
		int check_emailcode;
		Map reg_Map; 
		Map login_Map;
		int deleteUser_code;
		int updateUser_code;
		switch (tag) {
		case 6:
			// A null map means the request got no answer, and it is reported as a network error.
			if(param[1]==null){
				Intent intent = new Intent();
				this.setResult(6, intent);
				this.finish();
				Toast.makeText(this, getResources().getString(R.string.neterror), Toast.LENGTH_LONG).show();
				break;
			}else{
				reg_Map = (Map)param[1];
				// The code arrives as a string: "0" means rejected and any other number counts as
				// success. For example, "1" saves the login and opens MainActivity.
				if(Integer.parseInt((String)reg_Map.get("code"))==0){
					Intent intent = new Intent();
					this.setResult(6, intent);
					this.finish();
					Toast.makeText(this, getResources().getString(R.string.regUserFail), Toast.LENGTH_LONG).show();
					break;
				}else{
					/**
					 * 注册成功，保存登录用户名和用户ID，进入主界面
					 */
					DBAccess.genLoginUserInfo(this, "loginUserName", tbUser.getUserName().trim(), "loginUserId", (String)reg_Map.get("userId"));
					this.finish();
					Intent intent = new Intent();
					intent.setClass(this, MainActivity.class);
					startActivityForResult(intent, 0);
					this.finish();
					overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
					break;
				}
				
			}
			
		case 7:
			// Status 0 means the email check failed and 2 means a network error. Anything else,
			// such as 1, continues registration with task 6 on this same screen.
			check_emailcode = (Integer) param[1];
			if(check_emailcode==0){
				Intent intent = new Intent();
				this.setResult(7, intent);
				this.finish();
				Toast.makeText(this, getResources().getString(R.string.checkEmailFail), Toast.LENGTH_LONG).show();
				break;
			}else if(2==check_emailcode){
				Intent intent = new Intent();
				this.setResult(7, intent);
				this.finish();
				Toast.makeText(this, getResources().getString(R.string.neterror), Toast.LENGTH_LONG).show();
				break;
			}else{
				loading_tv.setText(R.string.regSending);
				params = new HashMap();
				params.put("tbUser", tbUser);
				Task ts1 = new Task(6, params);
				MainService.newTask(ts1);
			}
			break;
		case 8:
			if(param[1]==null){
				Intent intent = new Intent();
				this.setResult(8, intent);
				this.finish();
				Toast.makeText(this, getResources().getString(R.string.neterror), Toast.LENGTH_LONG).show();
				break;
			}else{
				login_Map = (Map)param[1];
				if(Integer.parseInt((String)login_Map.get("code"))==0){
					Intent intent = new Intent();
					this.setResult(8, intent);
					this.finish();
					Toast.makeText(this, getResources().getString(R.string.loginFail), Toast.LENGTH_LONG).show();
					break;
				}else{
					/**
					 * 登录成功，保存登录用户名和用户ID
					 * 将试卷复制到用户ID路径下，并将试卷信息存储到本地，然后进入主界面
					 */
					DBAccess.genLoginUserInfo(this, "loginUserName", (String)(login_Map.get("userName")), "loginUserId", (String)(login_Map.get("userId")));
					try {
						// Papers are stored per user under the SD card base directory plus the
						// server user id, so each account gets its own copy.
						String paperDir = CommonSetting.SDCardDiretory+(String)(login_Map.get("userId"));
						// Each copied file is parsed for its profile and saved as a paper title
						// row keyed by user id, with the numeric file id and exam type stored as
						// text.
						for(String path:MUtil.copyResToSdcard(this, paperDir)){
							ProfileEntity profileEntity = XmlParser.getProfile(new File(path));
							PaperTitleEntity paperTitleEntity = new PaperTitleEntity();
							paperTitleEntity.setFileid(profileEntity.getFileId()+"");
							paperTitleEntity.setTitle(profileEntity.getTitle());
							paperTitleEntity.setExcamType(profileEntity.getExcamType()+"");
							paperTitleEntity.setDescrition(profileEntity.getDescription());
							paperTitleEntity.setCreator(profileEntity.getCreator());
							paperTitleEntity.setFilename(new File(path).getName());
							// A new DataHelper is opened and closed for each file.
							DataHelper datahelp = new DataHelper(this);
							datahelp.SavePaperTitleInfo(paperTitleEntity,(String)(login_Map.get("userId")));
							datahelp.Close();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					this.finish();
					Toast.makeText(this, getResources().getString(R.string.loginSuccess), Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					intent.setClass(this, MainActivity.class);
					startActivity(intent);
					this.finish();
					overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
					break;
				}
				
			}
			
		case 9:
			// Uses the same status scheme as task 7: 0 is failure and 2 is a network error.
			// Otherwise the stored login name and id are removed before going to MainActivity.
			deleteUser_code = (Integer) param[1];
			if(deleteUser_code==0){
				this.finish();
				Toast.makeText(this, getResources().getString(R.string.deleteUserFail), Toast.LENGTH_LONG).show();
				break;
			}else if(2==deleteUser_code){
				this.finish();
				Toast.makeText(this, getResources().getString(R.string.neterror), Toast.LENGTH_LONG).show();
				break;
			}else{
				DBAccess.deleteProfile(this,"loginUserName");
				DBAccess.deleteProfile(this, "loginUserId");
				this.finish();
				Toast.makeText(this, getResources().getString(R.string.deleteUserSuccess), Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.setClass(this,MainActivity.class);
				startActivity(intent);
				this.finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				break;
			}
			
		case 12:
			updateUser_code = (Integer) param[1];
			// 保存失败时不带回数据，个人资料页保持原样
			if(updateUser_code==0){
				this.setResult(12, null);
				this.finish();
				Toast.makeText(this, getResources().getString(R.string.updateUserFail), Toast.LENGTH_LONG).show();
				break;
			}else if(2==updateUser_code){
				this.setResult(12, null);
				this.finish();
				Toast.makeText(this, getResources().getString(R.string.neterror), Toast.LENGTH_LONG).show();
				break;
			}else{
				// On success the stored login pair is rewritten from the edited TbUser, and result
				// 17 rather than 12 tells the caller the save went through.
				DBAccess.genLoginUserInfo(this, "loginUserName", tbUser.getUserName(), "loginUserId", String.valueOf(tbUser.getUserId()));
				this.setResult(17, null);
				this.finish();
				Toast.makeText(this, getResources().getString(R.string.updateUserSuccess), Toast.LENGTH_LONG).show();
				break;
			}
			
		default:
			break;
		}
		
	}

}
