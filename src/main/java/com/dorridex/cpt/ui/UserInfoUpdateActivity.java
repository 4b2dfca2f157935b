/*
 * Single-field text editor that is opened with a Task whose id picks the field: 14 name, 15
 * summary, 16 QQ, 18 email. init sets the title, the hint and the current value from the matching
 * task parameter. Confirm validates the text and returns a new Task with the same id, carrying the
 * text under "update_txt" and using the id as the result code. Back finishes without setting a
 * result. Both buttons hide the soft keyboard first.
 */
package com.dorridex.cpt.ui;

import android.content.Context;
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
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.logic.Task;
import com.dorridex.cpt.module.util.RegUtil;

import java.util.HashMap;

public class UserInfoUpdateActivity extends IdeaCodeActivity {
	private static final String TAG = "UserInfoUpdateActivity";
	private View view;

	private Button back_bt;
	private Button sure_bt;
	
	private TextView title_tv;
	private TextView update_tv;
	
	private EditText update_et;

	private InputMethodManager imm = null;
	
	/**
	 * Stays null if the intent lacks the "fileNameTag" extra, yet init and the confirm handler
	 * dereference it.
	 */
	private Task task = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.sys_edituserinfo, null);
		setContentView(view);
		if(getIntent().getSerializableExtra("fileNameTag") != null){
			task = (Task) getIntent().getSerializableExtra("fileNameTag");
        } 
		initialize();
	}
	
    private void initialize(){
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(R.id.update_et,  0);
    	back_bt = (Button)this.findViewById(R.id.title_bt_left);
    	back_bt.setOnClickListener(buttonClickListener);
    	sure_bt = (Button)this.findViewById(R.id.title_bt_right);
    	sure_bt.setText(R.string.sure);
    	sure_bt.setOnClickListener(buttonClickListener);
    	
    	title_tv = (TextView)this.findViewById(R.id.textView);
    	update_tv = (TextView)this.findViewById(R.id.update_tv);
    	
    	update_et = (EditText)this.findViewById(R.id.update_et);
    	// Focus goes to the field so typed input lands there.
    	update_et.requestFocus();
    }
    
    /**
     * An unknown id leaves the title, hint and field empty. selectAll lets the first keystroke
     * replace the old value.
     */
    public void init(){
    	switch(task.getTaskID()){
    	case 14:
			title_tv.setText(R.string.updateusername);
			update_et.setText(task.getTaskParam().get("userName").toString());
    		update_tv.setText(R.string.updateusernametips);
    		break;
    	case 16:
			title_tv.setText(R.string.updateqq);
			update_et.setText(task.getTaskParam().get("userQq").toString());
    		update_tv.setText(R.string.updateqqtips);
    		break;
    	case 15:
			title_tv.setText(R.string.updatesummary);
			update_et.setText(task.getTaskParam().get("userSummary").toString());
    		update_tv.setText(R.string.updatesummarytips);
    		break;
    	case 18:
    		title_tv.setText(R.string.updateuseremail);
			update_et.setText(task.getTaskParam().get("userEmail").toString());
    		update_tv.setText(R.string.updateuseremailtips);
    		break;
			default:
				break;
    	}
    	update_et.selectAll();
    }
    
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View view) {
        	// The keyboard is hidden before either branch finishes the activity.
        	imm.hideSoftInputFromWindow(update_et.getWindowToken(), 0);
        	switch (view.getId()) {  
        	case R.id.title_bt_left:
        		finish();
        		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        		break;
        	case R.id.title_bt_right:
        		String update_txt = update_et.getText().toString();
        		// Only the name and email must be non-empty, so summary and QQ may be cleared. An
        		// email must also pass RegUtil.checkEmailInput, and each failure shows a toast and
        		// keeps the screen open.
        		if((task.getTaskID()==14)&&"".equals(update_txt)){
        			Toast.makeText(UserInfoUpdateActivity.this, getResources().getString(R.string.updateusernameemptyerror), Toast.LENGTH_LONG).show();
        			break;
        		}
        		if(task.getTaskID()==18){
        			if("".equals(update_txt)){
            			Toast.makeText(UserInfoUpdateActivity.this, getResources().getString(R.string.updateuseremailemptyerror), Toast.LENGTH_LONG).show();
            			break;
            		}else{
            			if(!RegUtil.checkEmailInput(update_txt)){
            				Toast.makeText(UserInfoUpdateActivity.this, getResources().getString(R.string.regEmailError), Toast.LENGTH_LONG).show();
                			break;
            			}
            		}
        		}
        		HashMap<String, Object> map = new HashMap<String, Object>();
        		map.put("update_txt",update_txt);
        		// Reusing the incoming id lets UserInfoActivity's onActivityResult pick which view
        		// receives the text.
        		Task task1 = new Task(task.getTaskID(),map);
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("fileNameTag", task1);
				intent.putExtras(mBundle);
        		// The result code is the task id rather than RESULT_OK, and the caller switches on
        		// it.
        		setResult(task.getTaskID(), intent);
        		finish();
        		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        		break;
        	default:
        		break;
        		}
        	}
    	};
    	
	public void refresh(Object... param){

	}

}
