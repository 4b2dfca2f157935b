/*
 * Shows the practice ranking. initialize wires the title buttons and reads the logged-in user id,
 * then asks RankUtil, with a local DataHelper, for a string of exam file ids. It posts both values
 * to MainService as task 21. refresh receives the reply as the task id, an ExamRankEntity and a
 * status, then either finishes on a network error, shows the empty-result panel, or fills the
 * global rank and the list through ExamRankAdapter. The left title button closes the DataHelper
 * before finishing, and the right one opens FeedBackActivity.
 */
package com.dorridex.cpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.ExamRankAdapter;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.entity.ExamRankEntity;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.logic.Task;
import com.dorridex.cpt.module.util.RankUtil;

import java.util.HashMap;

/**
 * 练习排行榜
 *
 */
public class RankActivity extends IdeaCodeActivity {

	private TextView title_tv;
	private static String TAG = "RankActivity";
	private Button back_btn, feedback_bt;
	private View view;
	private DataHelper dataHelper;
	private ListView listView;
	private View dataresult;
	private View press;
	private View smallpress;
	private TextView dataresulttv, gobalRank_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.sys_rank, null);
		setContentView(view);
		initialize();
	}

	private void initialize() {
		title_tv = (TextView) findViewById(R.id.textView);
		title_tv.setText(R.string.rankTitle);

		back_btn = (Button) findViewById(R.id.title_bt_left);
		back_btn.setOnClickListener(buttonClickListener);

		feedback_bt = (Button) findViewById(R.id.title_bt_right);
		feedback_bt.setText(R.string.feedback);
		feedback_bt.setOnClickListener(buttonClickListener);
		// 排行榜显示
		listView = (ListView) findViewById(R.id.listView);
		press = findViewById(R.id.progress);
		smallpress = findViewById(R.id.rankSmallProgressBar);

		dataresult = findViewById(R.id.dataresult);
		// The empty-result panel stays hidden until refresh decides there is no ranking to show.
		dataresult.setVisibility(View.GONE);
		dataresulttv = (TextView) findViewById(R.id.dataresult_tv);

		gobalRank_tv = (TextView) findViewById(R.id.gobalRank);

		dataHelper = new DataHelper(this);

		// Long.parseLong throws NumberFormatException if the stored "loginUserId" record is not a
		// decimal number, so this screen needs a logged-in user.
		long userid = Long.parseLong(DBAccess.getProfileRecord(this,
				"loginUserId"));
		String examFileIdsString = RankUtil.getExamFileIds(this, userid,
				dataHelper);

		HashMap params = new HashMap();
		params.put("userid", userid);
		params.put("examFileIdsString", examFileIdsString);
		Task ts = new Task(21, params);
		MainService.newTask(ts);

	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
		Integer task = (Integer) param[0];
		// The entity is cast before the status is examined; on the network-error path it is never
		// read.
		ExamRankEntity examRankEntity = (ExamRankEntity) param[1];
		switch (task) {
		case 21:
			if (2 == (Integer) param[2]) {
				this.finish();
				Toast.makeText(this, getResources().getString(R.string.neterror), Toast.LENGTH_LONG).show();
			} else if (4 == (Integer) param[2] || "-1".equals(examRankEntity.getGobalRank())) {
				press.setVisibility(View.GONE);
				smallpress.setVisibility(View.GONE);
				dataresult.setVisibility(View.VISIBLE);
				gobalRank_tv.setText("-1");
				dataresulttv.setText(R.string.rankemptyerror);
			} else {
				// On success, both progress views are hidden, and the list is filled from the
				// entity's rank list.
				press.setVisibility(View.GONE);
				smallpress.setVisibility(View.GONE);
				gobalRank_tv.setText(examRankEntity.getGobalRank());
				ExamRankAdapter resultadapter = new ExamRankAdapter(examRankEntity.getExamRankList(), this);
				listView.setAdapter(resultadapter);
			}
			break;
		}
	}

	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.title_bt_left:
				// The DataHelper created in initialize is closed only on this path.
				dataHelper.Close();
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);// 退出动画
				break;
			case R.id.title_bt_right:
				Intent feedbackintent = new Intent();
				feedbackintent.setClass(RankActivity.this,
						FeedBackActivity.class);
				startActivity(feedbackintent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			}
		}
	};
}
