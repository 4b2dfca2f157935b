/*
 * Shows the result screen after a self-test. onCreate reads a serialized list of per-question maps
 * from the launching intent and counts the entries whose "isRight" is true. From that count it
 * fills the header text, the score and right/wrong progress bars, and a grid with one "yes" or
 * "no" cell per answered question. Tapping a grid cell opens Single at that question, forwarding
 * the "fileNameTag", "save" and "mAnswers" extras. The right title button packs a TbScore into an
 * intent for ProfileLoadingActivity. scoreView is only assigned in updateScoreRand, so the submit
 * handler relies on onCreate having run fillHeader, updateScoreRand and fillMatrix in that order.
 */
package com.dorridex.cpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.bean.TbScore;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.entity.ProfileEntity;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.logic.pinGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 考试自测主界面
 *
 */
public class ProfileActivity extends IdeaCodeActivity{
	private DataHelper datahelper ;
	private ProfileEntity profile;
	private String fileId;//记录考试文件id
	private Button back_bt,submitscore_bt;//标题栏返回按钮和交卷按钮
	private TextView title_tv;
	private TextView scoreView;//进度条显示数字
	private String fileName;
	/**
	 * rowMax and colMax bound the grid to 9 × 7 = 63 cells, so fillMatrix adds no cells for
	 * answers past index 62.
	 */
	private final int rowMax=9;
	private final int colMax=7;	
	String userid="-1";
	String save="";
	int right=0;//记录做对的题目数量
	int score=0;//记录每题的分数
	private ArrayList<HashMap<String, Boolean>> copyAns;
	 /**
	  * Holds one "yes" or "no" string per grid cell, in answer order, and is handed to
	  * pinGridAdapter; it is a field that is appended to, and it is filled once, from onCreate.
	  */
	 private ArrayList filfe= new ArrayList ();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profile);
		save=getIntent().getStringExtra("save");
		// Null entries in this list are skipped when counting right answers but still count toward
		// copyAns.size(), the total shown and the progress divisor.
		copyAns = (ArrayList<HashMap<String, Boolean>>) getIntent().getExtras().getSerializable("data"); 
		/*获取数据*/
		for(int j=0;j<copyAns.size();j++)
		{
			if(copyAns.get(j)!=null)
			{
				// A non-null map must contain "isRight", because the Boolean is unboxed here;
				// getAns, by contrast, tolerates a missing key.
				if(copyAns.get(j).get("isRight"))
				{
					right++;
				}
			}
		}
		// With score fixed at 1, right*score in the header equals the number of right answers, and
		// the total is one point per entry.
		score=1;
		fileName=getIntent().getStringExtra("fileNameTag");
		title_tv=(TextView)findViewById(R.id.textView);
		title_tv.setText(R.string.profilebartitle);
		fillHeader();
		updateScoreRand();
		fillMatrix();

	}
	
private void fillHeader(){
		
		back_bt=(Button)findViewById(R.id.title_bt_left);
		back_bt.setOnClickListener(buttonClickListener);	
		
		submitscore_bt=(Button)findViewById(R.id.title_bt_right);
		submitscore_bt.setText(R.string.profilesubmit);
		submitscore_bt.setOnClickListener(buttonClickListener);
		submitscore_bt.setVisibility(View.INVISIBLE); 
		// The submit button is set invisible above in every case, and is also disabled when
		// DBAccess reports no "loginUserName" login.
		if (!DBAccess.isLogin(this, "loginUserName")) {
			submitscore_bt.setEnabled(false);
		}
		TextView profileTitle=(TextView)findViewById(R.id.profileTitle);
		TextView profileInfo=(TextView)findViewById(R.id.profileInfo);
		profileTitle.setText(getIntent().getStringExtra("title"));
		// For example, 10 entries with 7 right shows a total of 10 and a score of 7.
		profileInfo.setText("考试总分:"+copyAns.size()+"分  "+"您的分数是"+right*score+"分");
		
	}
	
	/*
	 * 更新自定义进度条百分比显示
	 */
	private void updateScoreRand(){
		int size=copyAns.size();
		// Integer division truncates the percentage: 7 of 10 gives 70, and 2 of 3 gives 66. There
		// must be at least one entry, since size is the divisor.
		int progress=right*100/size;
		
		scoreView=(TextView)findViewById(R.id.scoreView);

		ProgressBar sb=(ProgressBar)findViewById(R.id.scoreProgress);
		sb.setProgress(progress);
		TextView  scoreRightCount=(TextView)findViewById(R.id.scoreRightCount);
		TextView  scoreWrongCount=(TextView)findViewById(R.id.scoreWrongCount);
		
		ProgressBar prb = (ProgressBar)findViewById(R.id.profileRightProgress);
		ProgressBar pwb = (ProgressBar)findViewById(R.id.profileWrongProgress);
		// score*size equals size here because score is 1. With 10 entries and 7 right, 70 is
		// compared with 10, so the right bar gets 70.
		if(progress==score*size){
			prb.setProgress(100);
		}else{
			prb.setProgress(progress);
		}
		// The wrong bar gets the remainder, so 7 of 10 right shows 30 here.
		pwb.setProgress(100-progress);
	}
	
	/*
	 * 更新进度条进度
	 */
	private int updateProgress(int buf,int realBuf){
		// Rounds rather than truncates: 2 of 3 gives 66.67, which becomes 67.
		return Math.round(((float)buf/(float)realBuf)*100);
	}
	
	/*
	 * 获得ans答案矩阵结果
	 */
	private boolean[] getAns(){
		// Entries that are null or lack "isRight" keep Java's default false, so they appear as
		// "no" cells.
		boolean[] an = new boolean[ copyAns.size()];
		for(int i = 0 ; i<copyAns.size();i++){
			HashMap<String, Boolean> map = copyAns.get(i);
			if(map != null && map.get("isRight")!= null)
				an[i]= map.get("isRight");	
		}		
		return an;
	}
	

	
	/*
	 * 填充matrix
	 */
	private void fillMatrix(){
		LinearLayout my_judge_layout=(LinearLayout)findViewById(R.id.scoreMatrix);
		LinearLayout.LayoutParams labelParams=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

		boolean[] rwMatrix=getAns();
		
		for(int row=0;row<rowMax;row++){
			for(int col=0;col<colMax;col++){
				// x is the one-based answer index. Once it passes the list size the inner loop
				// breaks, and every later row breaks at its first column, so min(size, 63) cells
				// are added. For example, with 10 entries, row 0 adds 7 cells and row 1 adds
				// indices 7–9, then breaks at column 3 (x=11).
				int x=row*colMax+col+1;
				if(x>copyAns.size())break;;
				int cur=row*colMax+col;
				if(rwMatrix[cur]){
					filfe.add("yes");
				}else{
					filfe.add("no");	
				}
			}
		}
		
		
		ListAdapter adapter = new pinGridAdapter(this,filfe);
		GridView gv1=(GridView)findViewById(R.id.my_grid2);
		gv1.setAdapter(adapter);
		gv1.setOnItemClickListener(mOnClickListener);
	}
	
	
    private final AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {				
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The cell view's tag must be an Integer. Its value is passed to Single as "location",
			// and -1 means the cell has no question, so only a toast appears.
			if((Integer)v.getTag()!=-1){
				
				Intent intent1 = new Intent(ProfileActivity.this,Single.class);
				intent1.putExtra("fileNameTag", fileName);
				intent1.putExtra("save", save);
				
				Bundle mBundle=new Bundle();
				// "mAnswers" is forwarded from this activity's own intent, not built from copyAns.
				mBundle.putSerializable("mAnswers", getIntent().getExtras().getSerializable("mAnswers"));
				intent1.putExtra("location", (Integer)v.getTag());
				intent1.putExtras(mBundle);
				startActivity(intent1);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}else{
				String tip = getResources().getString(R.string.profileNotSubject);
				Toast.makeText(ProfileActivity.this, tip , Toast.LENGTH_SHORT).show();
			}
		}
       	  
     };
	
	/*
	 * 按钮监听器，返回、交卷
	 */
	private final View.OnClickListener buttonClickListener=new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			switch(arg0.getId()){
	        case R.id.title_bt_left:
	        	finish();
	        	overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);//退出动画
                break;
	          
	        case R.id.title_bt_right:
				// The score sent is scoreView's current text. The user id is the "loginUserId"
				// profile record, parsed with Long.parseLong, which throws NumberFormatException
				// on non-numeric text.
				TbScore tbScore = new TbScore();
				//记录考试的ID
				tbScore.setExamFileId(Integer.parseInt(fileId));
				//记录考试的用户ID
				tbScore.setUserId(Long.parseLong(DBAccess.getProfileRecord(ProfileActivity.this, "loginUserId")));
				//记录考试的总得分
				tbScore.setScoreScore(scoreView.getText().toString());
				Intent intent = new Intent();
				Bundle mBundle=new Bundle();
				// The TbScore goes under the key "fileNameTag", which is the key
				// ProfileLoadingActivity reads back.
				mBundle.putSerializable("fileNameTag", tbScore);
				intent.putExtras(mBundle);
				intent.setClass(ProfileActivity.this, ProfileLoadingActivity.class);
				startActivity(intent);
	          	break;
			}
		}
	};
	
	/*
	 * 返回代理，点击手机返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) closes the screen; held-key repeats fall
		// through to super.
		if(keyCode == KeyEvent.KEYCODE_BACK 
	        		&& event.getRepeatCount() == 0) {
			if(datahelper != null) {
				datahelper.Close();
			}
        	finish();
        	overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);//退出动画
            return true;
        } else {
	    	return super.onKeyDown(keyCode, event);	     	
	    }	 
	}


	/**
	 * These are required IdeaCodeActivity overrides; this screen posts no MainService task, so
	 * both are empty.
	 */
	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}
}
