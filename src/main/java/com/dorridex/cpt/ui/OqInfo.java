/*
 * Shows the operation questions that OperationQuestionDB returns for one position number and
 * subject as a list. Each row has its question text, an "[操作步骤]" block, up to four pictures and an
 * optional video button. Stored text goes through htmlEncode, and then show turns its @##…$$@
 * markers into img tags and renders it with Html.fromHtml. During rendering, imageGetter loads
 * each picture file from external storage and MyTagHandler attaches a tap action to it. A tap
 * hands the decoded bitmap to ImageZoomDialog through the static ImagePage.bitmap, and the video
 * button starts VideoViewActivity with a VideoInfo. The intent extras "sub", "num" and "title" are
 * read once in onCreate.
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
import com.dorridex.cpt.db.OperationQuestionDB;
import com.dorridex.cpt.entity.Subject;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.qcloud.player.PlayerConfig;
import com.qcloud.player.VideoInfo;

import java.util.List;

import org.xml.sax.XMLReader;

public class OqInfo extends IdeaCodeActivity {
	TextView title;
	String sub;
	ListView listview;
	Subject subject;

	String num;
	OperationQuestionDB db;
	PaperAdapter mApdater;
	private List<Subject> subjects;
	private Button next;
	String titleName;

	/**
	 * Resolves an img src name to a file under the SD-card folder built from
	 * CommonSetting.currentPash_czt and SclectTiku.SUB, then sets its bounds to the intrinsic size
	 * times the whole-number factor from cptWH. A missing or undecodable file returns null, so no
	 * drawable is supplied for that tag.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			Log.d("yyyyy", source);
			String filepath = CommonSetting.SDCardDiretory + "cpt/"
					+ CommonSetting.currentPash_czt+"/"+SclectTiku.SUB+"/img/" + source;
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
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oqinfo);
		// sub and num select which rows the database returns; title only labels the screen.
		this.sub = getIntent().getStringExtra("sub");
		this.num = getIntent().getStringExtra("num");
		this.titleName = getIntent().getStringExtra("title");
		db = new OperationQuestionDB();
		listview = (ListView) findViewById(R.id.listView);
		title = (TextView) findViewById(R.id.title);
		title.setText(titleName);
		// Loaded once here; PaperAdapter reads subjects on every getCount and getView call, so it
		// must be set before the adapter is attached below.
		subjects = db.findAllQuestionsByPosition(num, sub);

		mApdater = new PaperAdapter(this);
		listview.setAdapter(mApdater);
		this.next = (Button) findViewById(R.id.next);
		// On this screen the next button stays hidden and its click handler does nothing.
		next.setVisibility(View.INVISIBLE);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 将字符串中的字符转换为html格式
	 * 
	 * @param theString
	 * @return
	 */
	public String htmlEncode(String theString) {
		// Null input gives "". Any other input first has a trailing "\r\n" removed.
		String strRet = "";
		if (theString == null) {
			strRet = "";
		} else {
			if ((theString.length() - 2) >= 0) {
				if (theString
						.substring(theString.length() - 2, theString.length())
						.equals("\r\n")) {
					strRet = theString.substring(0, theString.length() - 2);
				}
			}

			// strRet is still "" when there was no "\r\n" suffix or when the input was exactly
			// "\r\n", so both cases fall back to escaping the whole original string.
			if (!strRet.equals("")) {
				strRet = strRet.replaceAll("&", "&amp;");
			} else {
				strRet = theString.replaceAll("&", "&amp;");
			}

			// "\n" becomes "<br>" only after "<" and ">" are escaped, so the new tag survives.
			// Escaped <br> and <br/> from the source become real breaks again, e.g. "a<br/>b"
			// gives "a&lt;br/&gt;b" and then "a<br>b".
			strRet = strRet.replaceAll(">", "&gt;")
					.replaceAll(">", "&gt;").replaceAll("<", "&lt;")
					.replaceAll("\t", " &nbsp;").replaceAll(" ", " &nbsp;")
					.replaceAll("\"", "&quot;").replaceAll("\n", "<br>")
					.replaceAll("&lt;br&gt;", "<br>").replaceAll("\"", "&#39;")
					.replaceAll("&lt;br/&gt;", "<br>");
		}

		return strRet;
	}

	/**
	 * 在TextView中显示Html文本
	 * 
	 * @param title
	 * @param teView
	 * @param isApend
	 * @param ps
	 */
	private void show(String title, TextView teView, boolean isApend, int ps) {
		String str  = title;
		
		// The database stores image tags as markers, so "@##a.png$$@" becomes "<img src=a.png>"
		// and imageGetter receives "a.png". htmlEncode leaves @, # and $ untouched, which keeps
		// the markers intact after encoding.
		str= str.replace("@##", "<img src=").replace("$$@", ">");
		// With isApend the rendered text is added after whatever the view holds, so the caller
		// must clear the view first to avoid showing the old text too.
		if (isApend) {
			teView.append(Html.fromHtml(str, imageGetter, new MyTagHandler(
					this, ps)));
		} else {
			teView.setText(Html.fromHtml(str, imageGetter, new MyTagHandler(
					this, ps)));
		}
		// Without LinkMovementMethod the TextView would not pass taps to the ImageClick spans.
		teView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Picks an integer zoom for a picture: a wide picture is compared with the screen width, any
	 * other with the height. The factor is capped at 5, and 2 or less becomes 1. On a
	 * 1080-pixel-wide screen, a 300×100 picture gets 1080/300 = 3; a 500×100 picture gets 2, which
	 * becomes 1.
	 */
	public int cptWH(int w, int h) {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int W = mDisplayMetrics.widthPixels;
		int H = mDisplayMetrics.heightPixels;
		int bushu = 0;
		if (w > h) {
			bushu = W / w;
		} else {
			bushu = H / h;
		}
		if (bushu > 5)
			bushu = 5;
		if (bushu <= 2) {
			bushu = 1;
		}
		return bushu;
	}

	/**
	 * Holds the activity context and the row position that show passes in; ps is stored but not
	 * read by the handler below.
	 */
	class MyTagHandler implements Html.TagHandler {
		private Context context;
		private int ps;

		public MyTagHandler(Context context, int ps) {
			this.context = context;
			this.ps = ps;
		}

		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {

			if (tag.toLowerCase().equals("img")) {

				// Expects an ImageSpan on the last character of output; the tap span is laid over
				// exactly that character, using the span's source name as the picture's name.
				int len = output.length();
				// 找到img节点
				ImageSpan[] images = output.getSpans(len - 1, len,
						ImageSpan.class);
				// 获取到img的url属性值
				String imgURL = images[0].getSource();
				Log.d("xxxxx", imgURL + "imgURL");
				// 设置span使其可以响应单击时间
				output.setSpan(new ImageClick(context, imgURL), len - 1, len,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}

		}

		/**
		 * On a tap, decodes the file again from the same path imageGetter uses. It publishes the
		 * bitmap through the static ImagePage.bitmap because the intent carries no image. If
		 * decoding fails, the tap does nothing.
		 */
		class ImageClick extends ClickableSpan {// 继承ClickableSpan
			// 参数是图片url
			private Context context;
			private String url;

			public ImageClick(Context context, String url) {
				this.context = context;
				this.url = url;
			}

			@Override
			public void onClick(View widget) {

				String filepath = CommonSetting.SDCardDiretory + "cpt/"
						+ CommonSetting.currentPash_czt+"/"+SclectTiku.SUB+"/img/" + url;
				Bitmap imageBitmap = BitmapFactory.decodeFile(filepath);
				if (imageBitmap != null) {
					ImagePage.bitmap = imageBitmap;
					Intent intent = new Intent(OqInfo.this,
							ImageZoomDialog.class);
					startActivity(intent);
				}

			}

		}
	}

	/**
	 * Builds one row per entry in subjects; getItem and getItemId return fixed values, so rows are
	 * identified only by position.
	 */
	private class PaperAdapter extends BaseAdapter {
		class ViewHolder {
			TextView title;
			TextView content;
			TextView analysis;
			TextView jietisilu;
			TextView yicuotizxing;
			TextView cuozuobuzhou;
			TextView cuozuobuzhou1;
			ImageView[] content_image;
			Button shipin;
		}

		private Context mContext;
		private LayoutInflater mLayoutInflater;

		public PaperAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return subjects.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are recycled. A ViewHolder is created once per inflated view and kept as its
			// tag, so every widget below must be reset for each position, not just on first
			// inflation.
			if (null == convertView) {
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
				viewHolder.cuozuobuzhou1 = (TextView) convertView
						.findViewById(R.id.caozuobuzhou1);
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
				viewHolder.shipin=(Button) convertView.findViewById(R.id. caozuoshipin);
				viewHolder.shipin.setVisibility(View.GONE);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// This writes the activity-wide subject field, which afterwards holds whichever row
			// was bound last.
			subject = subjects.get(position);
			if (null != subject) {
				// Numbering is one-based: position 0 shows 第1题.
				viewHolder.title.setText("第" + (position + 1) + "题");
				viewHolder.title.setTextSize(20);

				viewHolder.title.getPaint().setFakeBoldText(true);
				show(htmlEncode(subject.getSubjectContent()), viewHolder.content,
						false, position);
				viewHolder.analysis.setVisibility(View.GONE);
				viewHolder.jietisilu.setVisibility(View.GONE);
				viewHolder.yicuotizxing.setVisibility(View.GONE);

				viewHolder.cuozuobuzhou1.setText("[操作步骤]\n");
				viewHolder.cuozuobuzhou1.setTextSize(20);
				viewHolder.cuozuobuzhou1.getPaint().setFakeBoldText(true);
				// Cleared because the steps are appended; a recycled row would otherwise keep the
				// previous question's steps in front.
				viewHolder.cuozuobuzhou.setText("");
				show(htmlEncode(subject.getCaozuobuzhou()),
						viewHolder.cuozuobuzhou, true, position);
				Log.d("fmh", viewHolder.cuozuobuzhou.getText().toString());
				
				// All four slots are hidden first, so a recycled row never shows pictures from
				// another question.
				viewHolder.content_image[0].setVisibility(View.INVISIBLE);
				viewHolder.content_image[1].setVisibility(View.INVISIBLE);
				viewHolder.content_image[2].setVisibility(View.INVISIBLE);
				viewHolder.content_image[3].setVisibility(View.INVISIBLE);
				
				if (subject.getBitmapS() != null) {
					// Path i fills slot i, and only four slots exist.
					for (int i = 0; i < subject.getBitmapS().size(); i++) {
						viewHolder.content_image[i]
								.setVisibility(View.VISIBLE);
						Bitmap bt = BitmapFactory.decodeFile(subject
								.getBitmapS().get(i));
						if (bt != null && !bt.isRecycled()) {
							viewHolder.content_image[i].setImageBitmap(bt);
						}

					}
				}
				// The button is shown only when the subject has a non-empty vID; otherwise it is
				// hidden again, because the row may be recycled.
				if(subject.getvID()!=null&&subject.getvID().length()>0){
					viewHolder.shipin.setVisibility(View.VISIBLE);
					// 记住本行的题目，点击时播放的是这一题的视频
					final Subject rowSubject = subject;
					viewHolder.shipin.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							// Without a network connection only a toast appears and playback is
							// not started.
							if(!NetUtil.checkNet(OqInfo.this)){
								Toast.makeText(OqInfo.this, "网络未连接！", Toast.LENGTH_LONG).show();
							}else{
							// A single stream labelled 标清 points at the subject's vLINK; the last
							// VideoInfo argument, 0, selects it.
							String[] STREAM_NAMES={"标清"};
							String[] STREAM_URLS={rowSubject.getvLINK()};
							PlayerConfig.init(getApplicationContext(),"YOUR_QCLOUD_APP_ID");
							String    KEY_VIDEO_INFO = "key_video_info";
							VideoInfo videoInfo = new VideoInfo(rowSubject.getvID(),
									STREAM_NAMES,STREAM_URLS,0);
							try {
								// If validate throws IllegalArgumentException, VideoViewActivity
								// is not started and only the stack trace is printed.
								VideoInfo.validate(videoInfo);
								
								Intent i = new Intent(OqInfo.this, VideoViewActivity.class);
								i.putExtra(KEY_VIDEO_INFO, videoInfo);
								startActivity(i);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} 
							}
						}
					});

				} else {
					viewHolder.shipin.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	/**
	 * Both IdeaCodeActivity hooks are left empty on this screen.
	 */
	@Override
	public void refresh(Object... arg0) {

	}

	@Override
	public void init() {

	}
}
