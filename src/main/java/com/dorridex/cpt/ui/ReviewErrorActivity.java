/*
 * Loads the questions marked wrong for one question bank and shows one question per page in a
 * ViewPager. onCreate picks the bank from the intent or the current selection and fetches the list
 * once into subjects. The inner adapter reads that list to build each page as HTML text on demand.
 * Pages are created and removed by the pager, and no state is saved.
 */
package com.dorridex.cpt.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cpt.entity.AnswerEntity;
import com.dorridex.cpt.entity.SubjectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题回顾：按CommonSetting.TYPE读取题库中标记为错题的单选(0)或多选(1)题，逐页显示题目、选项、答案和解析
 */
public class ReviewErrorActivity extends Activity {

	/**
	 * Never null after onCreate, so the adapter can size and index it directly.
	 */
	private List<SubjectEntity> subjects;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_error);
		// 不带参数打开时（我的错题）显示当前题库中标记为错题的题目
		String sub = getIntent().hasExtra("sub") ? getIntent().getStringExtra("sub") : SclectTiku.SUB;
		// Without a "num" extra the value "1" is passed to the query.
		String num = getIntent().hasExtra("num") ? getIntent().getStringExtra("num") : "1";
		UserInfoServices u = new UserInfoServices();
		// CommonSetting.TYPE 1 selects the multiple-choice query, and any other value selects the
		// single-choice one.
		subjects = CommonSetting.TYPE == 1 ? u.findAllQuestionsWrong2(num, sub) : u.findAllQuestionsWrong(num, sub);
		if (subjects == null) {
			subjects = new ArrayList<SubjectEntity>();
		}
		((TextView) findViewById(R.id.title)).setText(getString(R.string.reviewErrorTitle, subjects.size()));
		((ViewPager) findViewById(R.id.pager)).setAdapter(new MyPagerAdapter(this));
	}

	public class MyPagerAdapter extends PagerAdapter {

		private final Context context;

		public MyPagerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return subjects.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			SubjectEntity se = subjects.get(position);
			StringBuilder text = new StringBuilder();
			// Content and options are joined unescaped into HTML, so markup inside them is
			// rendered by Html.fromHtml.
			text.append(se.getIndex()).append(". ").append(se.getContent()).append("<br/>");
			StringBuilder answer = new StringBuilder();
			char letter = 'A';
			for (AnswerEntity ae : se.getAnswers()) {
				text.append(letter).append(". ").append(ae.getContent()).append("<br/>");
				if (ae.isCorrect()) {
					// Correct options accumulate as letters, so with the second and third options
					// correct the answer reads "BC".
					answer.append(letter);
				}
				letter++;
			}
			text.append("<br/>").append(getString(R.string.correctAnswer, answer)).append("<br/>")
					.append(se.getAnalysis() == null ? "" : se.getAnalysis());
			TextView page = new TextView(context);
			page.setPadding(20, 20, 20, 20);
			page.setText(Html.fromHtml(text.toString()));
			((ViewPager) container).addView(page);
			// The page view itself is the key object. That is why isViewFromObject compares by
			// identity and destroyItem can cast it back to a View.
			return page;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across recreation.
			return null;
		}
	}
}
