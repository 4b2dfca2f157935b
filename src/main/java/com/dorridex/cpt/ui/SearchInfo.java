/*
 * Shows one question, taken from the static Search.SE, as a read-only answer sheet. onCreate binds
 * the views and calls updateSingle, which renders the question body and each answer through show.
 * show escapes the raw text with htmlEncode, turns the "@##"/"$$@" markers into img tags and
 * passes the result to Html.fromHtml. MyImageGetter loads each referenced picture from the
 * selected bank's img folder and enlarges it by the factor from cptWH. MyTagHandler lays an
 * ImageClick span over an image so that a tap opens it in ImageZoomDialog.
 */
package com.dorridex.cpt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.ImagePage;
import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.ParseException;
import com.dorridex.cpt.entity.AnswerEntity;
import com.dorridex.cpt.entity.SubjectEntity;
import com.dorridex.cpt.logic.IdeaCodeActivity;

import org.xml.sax.XMLReader;

public class SearchInfo extends IdeaCodeActivity {

	private LinearLayout singleAnswersLayout;
	private TextView singleIndexView, singleContentView;
	private TextView answer_tv;
	private TextView title_tv;

	int screenWidth = 0;
	SubjectEntity se;
	String save = "";

	private Button back_bt, feedback_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.single);

		// The question comes from a shared static field rather than the Intent, so this screen
		// shows whatever Search stored last; updateSingle dereferences it without a null check.
		se = Search.SE;

		int subjectLocation = getIntent().getIntExtra("location", 0);

		title_tv = (TextView) findViewById(R.id.textView);
		title_tv.setText(R.string.singleTitle);

		singleIndexView = (TextView) findViewById(R.id.singleIndex);

		singleContentView = (TextView) findViewById(R.id.singleContent);

		singleAnswersLayout = (LinearLayout) findViewById(R.id.singleAnswerLayout);

		answer_tv = (TextView) findViewById(R.id.answer_tv);

		singleIndexView.setVisibility(View.GONE);

		back_bt = (Button) findViewById(R.id.title_bt_left);
		back_bt.setOnClickListener(buttonClickListener);
		feedback_bt = (Button) findViewById(R.id.title_bt_right);
		feedback_bt.setText(R.string.feedback);
		feedback_bt.setOnClickListener(buttonClickListener);

		// A ParseException is reported with a short toast instead of closing the screen, so the
		// title bar and back button stay usable.
		try {
			updateSingle("", subjectLocation);
		} catch (ParseException e) {

			Toast.makeText(this, getResources().getString(R.string.parseError),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Both title buttons share this listener, but only the left button's id has an action.
	 * overridePendingTransition is called right after finish so the slide-to-the-right animation
	 * replaces the default exit animation.
	 */
	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.title_bt_left:

				SearchInfo.this.finish();
				SearchInfo.this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 显示题目信息
	 * 
	 * @throws ParseException
	 */
	private void updateSingle(String fileName, int location)
			throws ParseException {
		int fontsize;

		String sContent = se.getContent();
		show(sContent, singleContentView, se);
		// The length is measured on the raw stored text, before escaping, so marker text counts
		// too. Content longer than subjectContentMaxLength gets the small font; anything else gets
		// the normal font.
		if (sContent.length() > getResources().getInteger(
				R.integer.subjectContentMaxLength)) {
			fontsize = getResources().getInteger(
					R.integer.subjectContentSmallFont);
		} else {
			fontsize = getResources().getInteger(
					R.integer.subjectContentNormalFont);
		}
		singleContentView.setTextSize(fontsize);
		// The analysis is set as plain text, so image markers in it are not turned into pictures.
		answer_tv.setText(se.getAnalysis());

		// Each call adds one more group to singleAnswersLayout, so this method runs only once per
		// activity, from onCreate.
		RadioGroup rg = new RadioGroup(this);

		for (AnswerEntity ae : se.getAnswers()) {
			RadioButton rb = new RadioButton(this);

			// show replaces this plain text at once with the parsed HTML version.
			rb.setText(ae.getContent());

			show(ae.getContent(), rb, se);

			rb.setButtonDrawable(R.drawable.true_uncheck);
			rb.setTextSize(getResources().getInteger(
					R.integer.answerContentSmallFont));
			// The answers are display-only: they are not clickable, and the checked drawable marks
			// the correct answers rather than a choice by the user.
			rb.setClickable(false);
			if (ae.isCorrect()) {
				rb.setTextColor(getResources().getColor(
						R.color.correctAnswerColor));
				rb.setButtonDrawable(R.drawable.true_check);
			} else {
				// For type 2 questions, continue skips the wrong answers entirely, so only the
				// correct ones are listed. Every other type lists all answers, with the wrong ones
				// in processTextColor.
				if (se.getType() != 2) {
					rb.setTextColor(getResources().getColor(
							R.color.processTextColor));
				} else {
					continue;
				}

			}
			RadioGroup.LayoutParams margin = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			// LayoutParams margins are raw pixels, not dp.
			margin.topMargin = 5;
			margin.bottomMargin = 5;
			rg.addView(rb, margin);
		}
		singleAnswersLayout.addView(rg);

	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

	/**
	 * Encoding runs first so that literal <, > and & in the stored text display as text. The
	 * markers contain no escaped characters, so they survive encoding and then become an img tag;
	 * for example "@##a.png$$@" becomes "<img src=a.png>". String.replace is literal, so the $
	 * signs need no escaping. The view's previous text is replaced. LinkMovementMethod is what
	 * delivers taps to the ImageClick spans.
	 */
	private void show(String title, TextView teView, SubjectEntity se) {
		title = htmlEncode(title);
		// 解析成HTML，获得文本和图像
		String str = title.replace("@##", "<img src=").replace("$$@", ">");
		teView.setText(Html.fromHtml(str, new MyImageGetter(se),
				new MyTagHandler(this)));
		// 加下面的语句，超级链接才能起作用
		teView.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Returns "" for null. A trailing "\r\n" is dropped only when the input is longer than two
	 * characters. & is escaped first so the entities added later are not escaped again. Then > and
	 * < become entities, tabs and spaces become " &nbsp;" so repeated spaces are not collapsed,
	 * double quotes become &quot; and "\n" becomes <br>. Finally, escaped <br> and <br/> from the
	 * source are turned back into real breaks. Example: "a<b\r\n" gives "a&lt;b".
	 */
	public String htmlEncode(String theString) {
		String str = "";
		if (theString == null) {
			str = "";
		} else {
			if (theString.length() - 2 > 0
					&& theString.substring(theString.length() - 2,
							theString.length()).equals("\r\n")) {
				str = theString.substring(0, theString.length() - 2);
			}
			if (!str.equals("")) {
				str = str.replaceAll("&", "&amp;");
			} else {
				str = theString.replaceAll("&", "&amp;");
			}
			str = str.replaceAll(">", "&gt;").replaceAll(">", "&gt;")
					.replaceAll("<", "&lt;").replaceAll("\t", " &nbsp;")
					.replaceAll(" ", " &nbsp;").replaceAll("\"", "&quot;")
					.replaceAll("\n", "<br>").replaceAll("\"", "&#39;")
					.replaceAll("&lt;br&gt;", "<br>")
					.replaceAll("&lt;br/&gt;", "<br>");
		}
		return str;
	}

	/**
	 * Compares the image's longer side with the matching screen side: the width if w > h,
	 * otherwise the height. The screen side is divided by the image side, the result is capped at
	 * 5, and anything of 2 or less becomes 1, so the factor is always 1, 3, 4 or 5. Example on a
	 * 480x800 screen: a 100x60 image gives 480/100 = 4; a 200x100 image gives 2, which becomes 1;
	 * a 40x30 image gives 12, which is capped at 5.
	 */
	public int cptWH(int w, int h) {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics(); // 创建了一张白纸
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics); // 给白纸设置宽高
		int W = mDisplayMetrics.widthPixels; // 屏幕宽（像素，如：480px）
		int H = mDisplayMetrics.heightPixels; // 屏幕高（像素，如：800p

		int bushu;

		if (w > h) {
			bushu = W / w;

		} else {
			bushu = H / h;

		}

		if (bushu > 5)
			bushu = 5;
		if (bushu <= 2)
			bushu = 1;

		return bushu;
	}

	/***********************************************************************************************************/
	/**
	 * 辅助类，解析HTML，从本地拉取图片
	 * 
	 * */
	class MyImageGetter implements Html.ImageGetter {
		SubjectEntity se;

		public MyImageGetter(SubjectEntity se) {
			this.se = se;
		}

		@Override
		public Drawable getDrawable(String source) {
			// The path is built from the storage root, "cpt/", the current bank folder and
			// SclectTiku.SUB, with the tag's src at the end. The same file name therefore resolves
			// against whichever bank is selected at render time. A missing or undecodable file
			// returns null.
			Drawable drawable = null;
			Log.d("yyyyy", source);
			String filepath = CommonSetting.SDCardDiretory + "cpt/"
					+ CommonSetting.currentPash_xxt + "/" + SclectTiku.SUB
					+ "/img/" + source;
			Bitmap imageBitmap = BitmapFactory.decodeFile(filepath);
			if (imageBitmap != null) {
				BitmapDrawable drawbp = new BitmapDrawable(imageBitmap);
				drawable = drawbp;
			}
			if (drawable != null) {
				int bushu = cptWH(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				// A Drawable's bounds start empty, so they are set here to the intrinsic size
				// times cptWH's factor. For example, a 100x60 image at factor 4 is drawn at
				// 400x240.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * bushu,
						drawable.getIntrinsicHeight() * bushu);

			}

			return drawable;
		}
	}

	/**
	 * 辅助类，点击图片，弹出对话框
	 * */
	class MyTagHandler implements Html.TagHandler {
		private Context context;

		public MyTagHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {
			// The tag name is lower-cased so the match ignores case. This relies on an ImageSpan
			// covering the last character of output when the call is made. The first such span
			// supplies the source, and an ImageClick is laid over the same one-character range so
			// a tap on the picture reaches it.
			if (tag.toLowerCase().equals("img")) {
				int len = output.length();
				ImageSpan[] images = output.getSpans(len - 1, len,
						ImageSpan.class);
				String imgURL = images[0].getSource();
				Log.d("xxxxx", imgURL + "imgURL");
				output.setSpan(new ImageClick(context, imgURL), len - 1, len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		class ImageClick extends ClickableSpan {

			private Context context;
			private String url;

			public ImageClick(Context context, String url) {
				this.context = context;
				this.url = url;
			}

			@Override
			public void onClick(View widget) {

				// Decodes the file again at full size, using the same path scheme as
				// MyImageGetter, and opens the zoom screen only if decoding succeeds; a missing
				// file makes the tap do nothing. The bitmap is passed through the static
				// ImagePage.bitmap rather than the Intent, so it is assigned before startActivity.
				String filepath = CommonSetting.SDCardDiretory + "cpt/"
						+ CommonSetting.currentPash_xxt + "/" + SclectTiku.SUB
						+ "/img/" + url;
				Bitmap imageBitmap = BitmapFactory.decodeFile(filepath);

				if (imageBitmap != null) {

					ImagePage.bitmap = imageBitmap;
					Intent intent = new Intent(SearchInfo.this,
							ImageZoomDialog.class);
					startActivity(intent);
				}

			}
		}

	}
}
