/*
 * Shows the question in the static Search.SE on the playinfo layout, with its content as the title
 * and its analysis as the body. Both are rendered from marked-up text into HTML with inline
 * pictures, and the activity closes at once when no question is stored. show uses htmlEncode to
 * escape the text and turns the "@##"/"$$@" markers into img tags. MyImageGetter then loads each
 * picture from the selected bank's img folder and enlarges it by cptWH's factor. A tapped picture
 * opens in ImageZoomDialog through ImageClick.
 */
package com.dorridex.cpt.ui;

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
import android.widget.TextView;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.ImagePage;
import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.entity.SubjectEntity;
import com.dorridex.cpt.logic.IdeaCodeActivity;

import org.xml.sax.XMLReader;

public class SearchPlayInfo extends IdeaCodeActivity {
	TextView title;
	TextView content;
	SubjectEntity subjectEntity;
	@Override
	public void init() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.playinfo);
		subjectEntity = Search.SE;
		// Finishing and returning before any view is touched keeps the show calls from
		// dereferencing a null question.
		if (subjectEntity == null) {
			finish();
			return;
		}
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);

		// The title's text is replaced, while the analysis is appended after any text the content
		// view already holds.
		show(subjectEntity.getContent(), title, true, subjectEntity);
		show(subjectEntity.getAnalysis(), content, false, subjectEntity);

		// The right button is hidden; the left one closes the screen with the default transition.
		findViewById(R.id.title_bt_right).setVisibility(View.GONE);
		findViewById(R.id.title_bt_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SearchPlayInfo.this.finish();
					}
				});
	}

	@Override
	public void refresh(Object... param) {

	}
	private void show(String title, TextView textView,boolean b, SubjectEntity se) {
		title = htmlEncode(title);
		// 解析成HTML，获得文本和图像
		String str = title.replace("@##", "<img src=").replace("$$@", ">");
		// b chooses between setText, which replaces the view's text, and append, which adds after
		// it. Both receive the same parsed HTML with images.
		if (b) {
			textView.setText(Html.fromHtml(str, new MyImageGetter(se),
					new MyTagHandler(this)));
		} else {
			textView.append(Html.fromHtml(str, new MyImageGetter(se),
					new MyTagHandler(this)));
		}
		// 加下面的语句，超级链接才能起作用
		textView.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Returns "" for null and drops a trailing "\r\n" from inputs longer than two characters. & is
	 * escaped first, then the angle brackets, spaces, quotes and newlines; finally, escaped <br>
	 * and <br/> are restored to real breaks.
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
	 * Example on a 480x800 screen: a 60x160 image gives 800/160 = 5, which stays 5, while a
	 * 300x120 image gives 480/300 = 1 and stays 1. A result of exactly 2 is also turned into 1.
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
			// This works only when an ImageSpan ends at the last character of output. That span's
			// source is reused for the ImageClick placed over the same one-character range.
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

				// The picture is decoded again from disk; only a successful decode stores it in
				// ImagePage.bitmap and starts ImageZoomDialog.
				String filepath = CommonSetting.SDCardDiretory + "cpt/"
						+ CommonSetting.currentPash_xxt + "/" + SclectTiku.SUB
						+ "/img/" + url;
				Bitmap imageBitmap = BitmapFactory.decodeFile(filepath);

				if (imageBitmap != null) {

					ImagePage.bitmap = imageBitmap;
					Intent intent = new Intent(SearchPlayInfo.this,
							ImageZoomDialog.class);
					startActivity(intent);
				}

			}
		}

	}

}
