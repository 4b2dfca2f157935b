/*
 * A tab screen that hosts four child activities and switches between them from a row of radio
 * buttons in its own layout, not from the tab indicators. onCreate sets up the title bar buttons
 * and then builds the tabs. onStart returns the screen to the first tab each time it becomes
 * visible. The left title button and the hardware back key both close the screen with the same
 * slide-right animation. The right title button opens the feedback screen on top of this one.
 */
package com.dorridex.cpt.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorridex.cpt.R;

public class FindMoreActivity extends TabActivity {
	private static final String TAG="FindMoreActivity";
	private Button back_btn;
	private Button feedback_bt;
	private TextView title_tv;
	private TabHost tabHost;
	private View view;
	private RadioButton findmore_tab_newexam;
	private RadioButton findmore_tab_earnpoints;
	private RadioButton findmore_tab_guessyourlike;
	private RadioButton findmore_tab_more;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view=getLayoutInflater().inflate(R.layout.sys_findmore,null);
		setContentView(view);
		initialize();
		// initTab sets tabHost and findmore_tab_newexam. onStart, which runs right after onCreate,
		// uses both, so they must already be set.
		initTab();
	}
	
	
	/**
	 * 实例化控件
	 */
	private void initialize() {
		back_btn=(Button)this.findViewById(R.id.title_bt_left);
		back_btn.setOnClickListener(buttonClickListener);
		feedback_bt=(Button)this.findViewById(R.id.title_bt_right);
		feedback_bt.setText(R.string.feedback);
		feedback_bt.setOnClickListener(buttonClickListener);
		title_tv=(TextView)this.findViewById(R.id.textView);
		title_tv.setText(R.string.findmoreTitle);
	}
	
	

	private void initTab() {
		tabHost=getTabHost();
		// These tags are the keys that the radio listeners and onStart pass to setCurrentTabByTag.
		// Renaming a tag here means changing those string literals too.
		tabHost.addTab(tabHost.newTabSpec("newexam")
				.setIndicator("newexam")
				.setContent(new Intent(this,NewExamActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("adwall")
				.setIndicator("adwall")
				.setContent(new Intent(this,AdWallActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("guessyourlike")
				.setIndicator("guessyourlike")
				.setContent(new Intent(this,GuessYourLikeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("more")
				.setIndicator("more")
				.setContent(new Intent(this,MoreActivity.class)));
		
		
		// The radio buttons come from the layout, not from TabHost. Each one is wired by hand to a
		// tab tag.
		findmore_tab_newexam=(RadioButton)findViewById(R.id.newExam);
		findmore_tab_earnpoints=(RadioButton)findViewById(R.id.earnPoints);
		findmore_tab_guessyourlike=(RadioButton)findViewById(R.id.guessYourlike);
		findmore_tab_more=(RadioButton)findViewById(R.id.more);
		findmore_tab_newexam.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag("newexam");
			}
		});
		// The earnPoints button selects the tab tagged "adwall", which hosts AdWallActivity.
		findmore_tab_earnpoints.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag("adwall");
			}
		});
		findmore_tab_guessyourlike.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag("guessyourlike");
			}
			
		});
		findmore_tab_more.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag("more");
			
			}
			
		});
	}
	
	/*监听*/
	private final View.OnClickListener buttonClickListener=new View.OnClickListener(){
        // Both title buttons share this listener, which chooses its action by the clicked view's
        // id.
        public void onClick(View v){
        	switch(v.getId()){
        		case R.id.title_bt_left:
        			finish();
        			// The transition is overridden right after finish so the slide-right animation
        			// applies to this exit.
        			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        			break;
        		case R.id.title_bt_right:
        			// The feedback screen opens on top, so this activity stays on the back stack.
        			Intent feedbackintent=new Intent();
        			feedbackintent.setClass(FindMoreActivity.this, FeedBackActivity.class);
        			startActivity(feedbackintent);
        			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        			break;
        			
        		
        	}
        }
	};
	
	
	
	/*
	 * 每次显示时默认选中第一个tab
	 */
	@Override
	protected void onStart() {
	    super.onStart();
	    // onStart also runs on every return from the background, so the tab the user last picked
	    // is replaced by the first tab.
	    tabHost.setCurrentTabByTag("newexam");
	    // Switching tabs does not update the radio buttons, so the matching one is checked here to
	    // keep them in step.
	    findmore_tab_newexam.setChecked(true);
	}
	
	public boolean dispatchKeyEvent(KeyEvent event){
		// The BACK key is caught in dispatch, where down and up events both arrive and the action
		// is not checked. The first event that arrives finishes the screen. Returning true keeps
		// the default back handling from also running.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	
}
