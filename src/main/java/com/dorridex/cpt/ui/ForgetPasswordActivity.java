/*
 * Requests a password-reset email and reuses the edit-user-info layout for the form. A click on
 * Send checks the address. If it is empty, an error is shown. If its format is invalid, the field
 * is cleared and focused again. If it is valid, the Send button is swapped for a progress view and
 * task 27 is queued on MainService with the address under "email". The result comes back through
 * refresh as type 27, which restores the button and shows a network-error or success message.
 */
package com.dorridex.cpt.ui;

import android.content.Context;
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
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.logic.Task;
import com.dorridex.cpt.module.util.RegUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends IdeaCodeActivity {
	private Button back_bt;
	private Button send_bt;
	private TextView title_tv;
	private TextView update_tv;
	private EditText update_et;
	private View view;
	private View press;
	private InputMethodManager imm = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view=getLayoutInflater().inflate(R.layout.sys_edituserinfo, null); 
		setContentView(view);
		initialize();
	}

	/**
	 * 实例化控件
	 */
	private void initialize() {
		// The input method manager is kept in a field because the click listener uses it to hide
		// the keyboard.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard as the screen opens, together with the focus request on the
		// email field below.
		imm.toggleSoftInput(R.id.update_et, 0);
		back_bt =(Button)this.findViewById(R.id.title_bt_left);
		back_bt.setOnClickListener(buttonClickListener);
		send_bt=(Button)this.findViewById(R.id.title_bt_right);
		send_bt.setText(R.string.send);
		send_bt.setOnClickListener(buttonClickListener);
		// The progress view is visible only while task 27 is pending. It takes the place of
		// send_bt in the title bar.
		press=this.findViewById(R.id.smallProgressBar);
		title_tv=(TextView)this.findViewById(R.id.textView);
		title_tv.setText(R.string.sendemail);
		update_tv=(TextView)this.findViewById(R.id.update_tv);
		update_tv.setText(R.string.sendemailtips);
		update_et=(EditText)this.findViewById(R.id.update_et);
		update_et.requestFocus();
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		 // param[0] is the task id and only 27 is handled, so results for any other type are
		 // ignored.
		 int type=(Integer)param[0];
	        switch(type){
	        	case 27:
	        		Map password_Map=(Map)param[1];
	        		// The button is restored before the outcome is checked, so every result path
	        		// leaves it usable again.
	        		press.setVisibility(View.GONE);
	        		send_bt.setVisibility(View.VISIBLE);
	        		// A status of 2 in param[2] is shown as a network error without reading the
	        		// response map.
	        		if(2==(Integer)param[2]){
	        			Toast.makeText(this, this.getResources().getString(R.string.neterror), Toast.LENGTH_LONG).show();
	        			break;
	        		}
	        		// The response's "code" is a string. It parses to 0 on failure, which shows
	        		// the network-error text, and any other number counts as success. A missing or
	        		// non-numeric code makes parseInt throw.
	        		if(Integer.parseInt((String)password_Map.get("code"))==0){
	        			Toast.makeText(this, this.getResources().getString(R.string.neterror), Toast.LENGTH_LONG).show();
	        			break;
	        		}
	        		Toast.makeText(this, this.getResources().getString(R.string.forgetpasswordsuccess), Toast.LENGTH_LONG).show();
	        		break;
	        }
	}

	/*监听*/
	private final View.OnClickListener buttonClickListener=new View.OnClickListener(){
        public void onClick(View v){
        	// The keyboard is hidden on every click, before the click is dispatched by id.
        	imm.hideSoftInputFromWindow(update_et.getWindowToken(), 0);
        	switch(v.getId()){
        		case R.id.title_bt_left:
        			finish();
        			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        			break;
        		case R.id.title_bt_right:
        			Map param=null;
        			// The empty check runs first, so an empty field gets its own message rather
        			// than the format error.
        			if("".equals(update_et.getText().toString())){
        				Toast.makeText(ForgetPasswordActivity.this,  ForgetPasswordActivity.this.getResources().getString(R.string.emailEmptyError), Toast.LENGTH_LONG).show();
					}
        			else if(!RegUtil.checkEmailInput(update_et.getText().toString())){
        				update_et.setText("");
						update_et.requestFocus();
						Toast.makeText(ForgetPasswordActivity.this,  ForgetPasswordActivity.this.getResources().getString(R.string.regEmailError), Toast.LENGTH_LONG).show();
        			}else{
        				// Hiding Send before queueing keeps a second request from being sent while
        				// one is pending.
        				press.setVisibility(View.VISIBLE);
                		send_bt.setVisibility(View.GONE);
	        				param=new HashMap();
	        				param.put("email", update_et.getText().toString());
		        			// The id 27 must match the case handled in refresh.
		        			Task ts=new Task(27,param);
		        			MainService.newTask(ts);
        			}
        			break;
        	}
        }
	};

}
