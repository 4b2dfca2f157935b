/*
 * Shows a scrolling list of questions for one chapter, loaded from one of two question stores
 * chosen by the "qtype" extra. Each row's question and answer text is rendered as HTML that may
 * hold inline images, and some rows get a video button. onCreate reads the extras, loads the
 * Subject list and hands it to PaperAdapter or MyAdapter. Each adapter's getView passes text
 * through show, which escapes it with htmlEncode, turns image markers into img tags and parses it
 * with MyImageGetter and MyTagHandler. Image files are found under a folder built from static
 * values in CommonSetting and SclectTiku.SUB. Tapping a linked image opens ImageZoomDialog through
 * the static ImagePage.bitmap field.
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
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.ImagePage;
import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.NetUtil;
import com.dorridex.cpt.db.PlayServices;
import com.dorridex.cpt.db.WenDaServices;
import com.dorridex.cpt.entity.Subject;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.qcloud.player.PlayerConfig;
import com.qcloud.player.VideoInfo;

import java.util.List;

import org.xml.sax.XMLReader;

public class PlayInfo extends IdeaCodeActivity {
	BaseAdapter mApdater;
	ListView listview;
	/**
	 * onCreate creates only one of wds and db, chosen by qtype; the other stays null.
	 */
	WenDaServices wds;
	PlayServices db;

	String qtype = null;
	String sub;
	String num;

	String titleName;

	/**
	 * The same list instance is handed to the adapter, so the activity and the adapter read the
	 * same Subject objects.
	 */
	private List<Subject> subjects = null;
	TextView title;
	private Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oqinfo);

		// All four extras are read as strings; num and sub go unchanged to the chosen service's
		// findAllQuestionsByPosition.
		qtype = this.getIntent().getStringExtra("qtype");
		sub = this.getIntent().getStringExtra("sub");
		num = this.getIntent().getStringExtra("num");
		titleName = this.getIntent().getStringExtra("title");
		listview = (ListView) findViewById(R.id.listView);
		title = (TextView) findViewById(R.id.title);
		title.setText(titleName);
		
		// "tiankong" selects PlayServices and PaperAdapter. Any other value, including a missing
		// extra (null), selects WenDaServices and MyAdapter.
		if ("tiankong".equals(qtype)) {
			db = new PlayServices();
			subjects = db.findAllQuestionsByPosition(num, sub);
			mApdater = new PaperAdapter(this, subjects);

			listview.setAdapter(mApdater);
		} else {
			wds = new WenDaServices();
			subjects = wds.findAllQuestionsByPosition(num, sub);
			mApdater = new MyAdapter(this, subjects);
			listview.setAdapter(mApdater);
		}

		// The next button is hidden and its click handler is empty, so this screen offers no
		// paging.
		next = (Button) findViewById(R.id.next);
		next.setVisibility(View.INVISIBLE);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}
	@Override
	public void init() {
		
	}
	
	@Override
	public void refresh(Object... param) {
		
	}
	/**
	 * Adapter used for every qtype other than "tiankong"; the lower text view of each row shows
	 * the daAn1 answer under an answer-analysis heading.
	 */
	private class MyAdapter extends BaseAdapter {

		private Context mContext;
		private List<Subject> subjects;
		private LayoutInflater mLayoutInflater;

		public MyAdapter(Context context, List<Subject> subjects) {
			mContext = context;
			this.subjects = subjects;
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return subjects.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Caches a row's views so that recycled rows skip findViewById; the holder is stored with
		 * setTag and read back with getTag.
		 */
		class ViewHolder1 {
			TextView title;
			TextView content;

			TextView analysis;
			TextView jietisilu;
			TextView yicuotizxing;

			TextView cuozuobuzhou;
			ImageView[] content_image;
			Button shipin;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder1 viewHolder = null;

			// A new row is inflated only when there is no view to recycle; its video button starts
			// hidden and is shown below per item.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.subject_item,
						null);
				viewHolder = new ViewHolder1();

				viewHolder.title = (TextView) convertView
						.findViewById(R.id.title);
				viewHolder.content = (TextView) convertView
						.findViewById(R.id.content);

				viewHolder.analysis = (TextView) convertView
						.findViewById(R.id.analysis);
				viewHolder.jietisilu = (TextView) convertView
						.findViewById(R.id.jietisilu);
				viewHolder.yicuotizxing = (TextView) convertView
						.findViewById(R.id.yicuotixing);

				viewHolder.cuozuobuzhou = (TextView) convertView
						.findViewById(R.id.caozuobuzhou);
				viewHolder.content_image = new ImageView[4];
				viewHolder.content_image[0] = (ImageView) convertView
						.findViewById(R.id.content_image1);
				viewHolder.content_image[1] = (ImageView) convertView
						.findViewById(R.id.content_image2);
				viewHolder.content_image[2] = (ImageView) convertView
						.findViewById(R.id.content_image3);
				viewHolder.content_image[3] = (ImageView) convertView
						.findViewById(R.id.content_image4);
				viewHolder.shipin = (Button) convertView
						.findViewById(R.id.caozuoshipin);
				viewHolder.shipin.setVisibility(View.GONE);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder1) convertView.getTag();
			}
			final Subject subject = subjects.get(position);
			if (subject != null) {

				// Rows are numbered from 1, so position 0 shows question 1.
				viewHolder.title.setText(("第" + (position + 1) + "题"));
				show(subject.getSubjectContent(), viewHolder.content, subject,
						position);

				// The three extra text views are hidden on every bind, so a recycled row never
				// keeps them visible.
				viewHolder.analysis.setVisibility(View.GONE);
				viewHolder.jietisilu.setVisibility(View.GONE);
				viewHolder.yicuotizxing.setVisibility(View.GONE);

				// Writing "" back into the Subject keeps the heading from being followed by the
				// text "null", which is what string concatenation makes of a null; later binds of
				// the same item see the empty string.
				if (subject.getDaAn1() == null) {
					subject.setDaAn1("");
				}
				show("答案解析:\n" + subject.getDaAn1(), viewHolder.cuozuobuzhou,
						subject, position);

				// All four image slots are hidden first and then shown one per path in getBitmapS,
				// so a row with two paths shows only slots 0 and 1.
				viewHolder.content_image[0].setVisibility(View.GONE);
				viewHolder.content_image[1].setVisibility(View.GONE);
				viewHolder.content_image[2].setVisibility(View.GONE);
				viewHolder.content_image[3].setVisibility(View.GONE);
				if (subject.getBitmapS() != null) {
					for (int i = 0; i < subject.getBitmapS().size(); i++) {
						viewHolder.content_image[i].setVisibility(View.VISIBLE);
						// The file is decoded again on every bind; nothing here keeps the bitmap
						// between binds.
						Bitmap bt = BitmapFactory.decodeFile(subject
								.getBitmapS().get(i));
						if (bt != null && !bt.isRecycled()) {
							viewHolder.content_image[i].setImageBitmap(bt);
						}
					}
				}

				// The button appears only for a non-empty vID, and the click handler reads vLINK
				// at click time from the subject captured for this row.
				if (subject.getvID() != null && subject.getvID().length() > 0) {
					viewHolder.shipin.setVisibility(View.VISIBLE);
					viewHolder.shipin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Without a network connection, only a toast is shown and no player is
							// started.
							if (!NetUtil.checkNet(PlayInfo.this)) {
								Toast.makeText(PlayInfo.this, "网络未连接！", Toast.LENGTH_LONG)
										.show();
							} else {
								// A single stream is offered: one label paired with the subject's
								// vLINK as its URL.
								String[] STREAM_NAMES = { "标清" };

								String[] STREAM_URLS = { subject.getvLINK() };

								// The player library is initialised on each click, before the
								// VideoInfo is built and validated.
								PlayerConfig.init(getApplicationContext(),
										"YOUR_APP_ID");
								String KEY_VIDEO_INFO = "key_video_info";
								VideoInfo videoInfo = new VideoInfo(subject
										.getvID(), STREAM_NAMES,
										STREAM_URLS, 0);
								try {
									// If validate throws IllegalArgumentException, the stack trace
									// is printed and VideoViewActivity is not started.
									VideoInfo.validate(videoInfo);

									Intent intent = new Intent(PlayInfo.this,
											VideoViewActivity.class);
									// VideoInfo goes into the Intent as an extra under
									// "key_video_info", so the receiving activity must read it
									// with the same key.
									intent.putExtra(KEY_VIDEO_INFO, videoInfo);
									startActivity(intent);

								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
							}
						}
					});
				} else {
					// Recycled rows may still show the previous item's video button
					viewHolder.shipin.setVisibility(View.GONE);
				}

			}
			return convertView;
		}
	}

	/**
	 * Renders one text into teView. htmlEncode escapes the text, then the image markers become
	 * real img tags; their < and > are added after escaping, so they stay markup. Html.fromHtml
	 * then resolves each img source through MyImageGetter for se and MyTagHandler for position.
	 * Example: "see @##a.png$$@" encodes to "see &nbsp;@##a.png$$@" and becomes "see &nbsp;<img
	 * src=a.png>", so the getter receives "a.png".
	 */
	@SuppressWarnings("deprecation")
	private void show(String title, TextView teView, Subject se, int position) {
		// "@##name$$@" markers in the text stand for inline images
		String str = htmlEncode(title).replace("@##", "<img src=")
				.replace("$$@", ">");
		teView.setText(Html.fromHtml(str, new MyImageGetter(se),
				new MyTagHandler(this, position)));
		
		// LinkMovementMethod lets the ClickableSpan added by MyTagHandler receive taps; without
		// it, touching an image does nothing.
		teView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Escapes plain text for Html.fromHtml after removing up to two trailing "\r\n" pairs; null
	 * gives "". For "a<b\r\n" the pair is stripped to give "a<b", and escaping then yields
	 * "a&lt;b". When nothing was stripped, str is still "", so the & step works on the untouched
	 * input instead.
	 */
	public String htmlEncode(String theString) {
		String str = "";
		if (theString == null) {
			str = "";
		} else {
			// The length must be greater than 2, so a string that is exactly "\r\n" is kept and
			// later becomes "\r<br>".
			if (theString.length() - 2 > 0
					&& theString.substring(theString.length() - 2,
							theString.length()).equals("\r\n")) {
				str = theString.substring(0, theString.length() - 2);
			}
			if (str.length() - 2 > 0
					&& str.substring(str.length() - 2, str.length()).equals(
							"\r\n")) {
				str = str.substring(0, str.length() - 2);
			}
			if (!str.equals("")) {
				// & is escaped first so that the entities added by later steps are not escaped a
				// second time.
				str = str.replaceAll("&", "&amp;");
			} else {
				str = theString.replaceAll("&", "&amp;");
			}
			str = str.replaceAll(">", "&gt;");
			str = str.replaceAll(">", "&gt;");
			str = str.replaceAll("<", "&lt;");
			str = str.replaceAll("\t", " &nbsp;");
			// Every space, including the one just produced for a tab, becomes " &nbsp;", so runs
			// of spaces keep their width. A tab ends as " &nbsp;&nbsp;".
			str = str.replaceAll(" ", " &nbsp;");
			str = str.replaceAll("\"", "&quot;");
			// Newlines become <br> only after < and > have been escaped, so these tags remain real
			// markup.
			str = str.replaceAll("\n", "<br>");
			str = str.replaceAll("\"", "&#39;");
			// A <br> or <br/> written literally in the source text was escaped above; these two
			// lines turn it back into a line break.
			str = str.replaceAll("&lt;br&gt;", "<br>");
			str = str.replaceAll("&lt;br/&gt;", "<br>");
		}
		return str;
	}

	/**
	 * Supplies inline images to Html.fromHtml from the img folder of the current question set on
	 * external storage, scaled by cptWH.
	 */
	class MyImageGetter implements Html.ImageGetter {
		Subject se;

		public MyImageGetter(Subject se) {
			this.se = se;
		}

		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			Log.d("yyyyy", source);
			// The path is built from static settings at call time, so changing
			// CommonSetting.currentPash_czt or SclectTiku.SUB changes the folder that later rows
			// read from. Example: source "a.png" resolves to SDCardDiretory + "cpt/" +
			// currentPash_czt + "/" + SUB + "/img/a.png".
			String filepath = CommonSetting.SDCardDiretory + "cpt/"
					+ CommonSetting.currentPash_czt + "/" + SclectTiku.SUB
					+ "/img/" + source;
			Bitmap imageBitmap = BitmapFactory.decodeFile(filepath);

			// A missing or undecodable file leaves drawable null, and null is returned without
			// bounds being set.
			if (imageBitmap != null) {
				BitmapDrawable drawbp = new BitmapDrawable(imageBitmap);
				drawable = (Drawable) drawbp;
			}

			if (drawable != null) {
				int bushu = cptWH(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				// Width and height are multiplied by the same integer factor, which keeps the
				// aspect ratio: a 100x80 image with factor 3 is drawn at 300x240.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * bushu,
						drawable.getIntrinsicHeight() * bushu);
			}
			return drawable;
		}
	};

	/**
	 * Picks an integer zoom factor from the screen size. For an image wider than it is tall, the
	 * screen width is divided by the image width; otherwise the screen height is divided by the
	 * image height, so square images take the height branch. The result is capped at 5, and
	 * anything up to 2 becomes 1. On a 1080x1920 screen, a 200x100 image gives 1080/200 = 5, a
	 * 100x300 image gives 1920/300 = 6, capped to 5, and a 500x400 image gives 2, which becomes 1.
	 * So 2 is never returned.
	 */
	public int cptWH(int w, int h) {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int W = mDisplayMetrics.widthPixels;
		int H = mDisplayMetrics.heightPixels;
		int bushu = 1;
		if (w > h) {
			bushu = W / w;
		} else {
			bushu = H / h;
		}
		if (bushu > 5) {
			bushu = 5;
		}
		if (bushu <= 2) {
			bushu = 1;
		}
		return bushu;
	}

	/**
	 * Makes inline images tappable: for an img tag, it takes the ImageSpan on the last character
	 * of the output built so far and lays an ImageClick over that same character, carrying the
	 * image source and the row position.
	 */
	class MyTagHandler implements Html.TagHandler {
		private Context context;
		int position;

		public MyTagHandler(Context context, int position) {
			this.context = context;
			this.position = position;
		}

		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {
			if (tag.toLowerCase().equals("img")) {
				int len = output.length();
				// Only the span on the final character is checked, so the image must be the most
				// recently appended content when the tag is handled.
				String imgURL = output.getSpans(len - 1, len, ImageSpan.class)[0]
						.getSource();
				Log.d("xxxxx", imgURL + "imgURL");
				output.setSpan(new ImageClick(context, imgURL, position),
						len - 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		/**
		 * On tap, decodes the same file path that MyImageGetter builds and starts ImageZoomDialog
		 * with an Intent that carries no extras.
		 */
		class ImageClick extends ClickableSpan {
			private Context context;
			private String url;
			private int position;

			public ImageClick(Context context, String url, int position) {
				this.context = context;
				this.url = url;
				this.position = position;
			}

			@Override
			public void onClick(View widget) {

				String filepath = CommonSetting.SDCardDiretory + "cpt/"
						+ CommonSetting.currentPash_czt + "/" + SclectTiku.SUB
						+ "/img/" + url;
				Bitmap imageBitmap = BitmapFactory.decodeFile(filepath);
				// The bitmap travels through the static ImagePage.bitmap field and is set before
				// startActivity; a file that fails to decode starts nothing.
				if (imageBitmap != null) {
					ImagePage.bitmap = imageBitmap;
					Intent i = new Intent(PlayInfo.this, ImageZoomDialog.class);
					startActivity(i);
				}
			}
		};
	}

	/**
	 * Adapter for "tiankong" questions; it binds rows like MyAdapter, except that the lower text
	 * view shows getAnalysis with no heading and no null replacement.
	 */
	private class PaperAdapter extends BaseAdapter {

		private Context mContext;
		private List<Subject> subjects;
		private LayoutInflater mLayoutInflater;

		public PaperAdapter(Context context, List<Subject> subjects) {
			mContext = context;
			this.subjects = subjects;
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return subjects.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		class ViewHolder {
			TextView title;
			TextView content;

			TextView analysis;
			TextView jietisilu;
			TextView yicuotizxing;

			TextView cuozuobuzhou;
			ImageView[] content_image;
			Button shipin;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.subject_item,
						null);
				viewHolder = new ViewHolder();

				viewHolder.title = (TextView) convertView
						.findViewById(R.id.title);
				viewHolder.content = (TextView) convertView
						.findViewById(R.id.content);

				viewHolder.analysis = (TextView) convertView
						.findViewById(R.id.analysis);
				viewHolder.jietisilu = (TextView) convertView
						.findViewById(R.id.jietisilu);
				viewHolder.yicuotizxing = (TextView) convertView
						.findViewById(R.id.yicuotixing);

				viewHolder.cuozuobuzhou = (TextView) convertView
						.findViewById(R.id.caozuobuzhou);
				viewHolder.content_image = new ImageView[4];
				viewHolder.content_image[0] = (ImageView) convertView
						.findViewById(R.id.content_image1);
				viewHolder.content_image[1] = (ImageView) convertView
						.findViewById(R.id.content_image2);
				viewHolder.content_image[2] = (ImageView) convertView
						.findViewById(R.id.content_image3);
				viewHolder.content_image[3] = (ImageView) convertView
						.findViewById(R.id.content_image4);
				viewHolder.shipin = (Button) convertView
						.findViewById(R.id.caozuoshipin);
				viewHolder.shipin.setVisibility(View.GONE);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final Subject subject = subjects.get(position);
			if (subject != null) {

				viewHolder.title.setText(("第" + (position + 1) + "题"));
				show(subject.getSubjectContent(), viewHolder.content, subject,
						position);

				viewHolder.analysis.setVisibility(View.GONE);
				viewHolder.jietisilu.setVisibility(View.GONE);
				viewHolder.yicuotizxing.setVisibility(View.GONE);
				// getAnalysis is passed straight to show, where htmlEncode turns a null into an
				// empty string.
				show(subject.getAnalysis(), viewHolder.cuozuobuzhou, subject,
						position);

				viewHolder.content_image[0].setVisibility(View.GONE);
				viewHolder.content_image[1].setVisibility(View.GONE);
				viewHolder.content_image[2].setVisibility(View.GONE);
				viewHolder.content_image[3].setVisibility(View.GONE);
				if (subject.getBitmapS() != null) {
					for (int i = 0; i < subject.getBitmapS().size(); i++) {
						viewHolder.content_image[i].setVisibility(View.VISIBLE);
						Bitmap bt = BitmapFactory.decodeFile(subject
								.getBitmapS().get(i));
						if (bt != null && !bt.isRecycled()) {
							viewHolder.content_image[i].setImageBitmap(bt);
						}
					}
				}

				// Same video-button flow as in MyAdapter: network check, one-stream VideoInfo,
				// validation, then VideoViewActivity.
				if (subject.getvID() != null && subject.getvID().length() > 0) {
					viewHolder.shipin.setVisibility(View.VISIBLE);
					viewHolder.shipin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (!NetUtil.checkNet(PlayInfo.this)) {
								Toast.makeText(PlayInfo.this, "网络未连接！", Toast.LENGTH_LONG)
										.show();
							} else {
								String[] STREAM_NAMES = { "标清" };

								String[] STREAM_URLS = { subject.getvLINK() };

								PlayerConfig.init(getApplicationContext(),
										"YOUR_APP_ID");
								String KEY_VIDEO_INFO = "key_video_info";
								VideoInfo videoInfo = new VideoInfo(subject
										.getvID(), STREAM_NAMES,
										STREAM_URLS, 0);
								try {
									VideoInfo.validate(videoInfo);

									Intent intent = new Intent(PlayInfo.this,
											VideoViewActivity.class);
									intent.putExtra(KEY_VIDEO_INFO, videoInfo);
									startActivity(intent);

								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
							}
						}
					});
				} else {
					// Recycled rows may still show the previous item's video button
					viewHolder.shipin.setVisibility(View.GONE);
				}

			}
			return convertView;
		}
	}

}
