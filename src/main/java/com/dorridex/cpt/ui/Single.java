/*
 * Shows one already-answered single-choice question for review: the stem, the analysis, the
 * letters the user picked, and the options with the correct ones highlighted. onCreate reads the
 * user's answer maps and a question index from the launching Intent, binds the views and title-bar
 * buttons, then calls updateSingle once, which takes the question from ProcessActivity.answered at
 * that index. Stem and option text go through show, which escapes the text with htmlEncode, turns
 * stored image markers into img tags and renders them with MyImageGetter. MyImageGetter loads
 * pictures from the question bank's img folder on the SD card and scales them with cptWH.
 * MyTagHandler attaches an ImageClick span to an image so that tapping it puts the decoded bitmap
 * in ImagePage and opens ImageZoomDialog.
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
import android.text.Spanned;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.xml.sax.XMLReader;

/**
 * 单选题视图
 */
public class Single extends IdeaCodeActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single);		
		//试卷保存状态
		save=getIntent().getStringExtra("save");
		//获取用户答案
		mAnswers = (ArrayList<HashMap<String, Boolean>>) getIntent().getExtras().get("mAnswers");
		String currentFileName=getIntent().getStringExtra("fileNameTag");
		// Falls back to the first question when the extra is absent; the same index selects both
		// the question and its entry in mAnswers.
		int subjectLocation = getIntent().getIntExtra("location", 0);//第几道题
		
		title_tv = (TextView)findViewById(R.id.textView);
		title_tv.setText(R.string.singleTitle);
		//题目序号
		singleIndexView = (TextView)findViewById(R.id.singleIndex);
		//题目内容
		singleContentView = (TextView)findViewById(R.id.singleContent);
		//答案UI布局
		singleAnswersLayout = (LinearLayout)findViewById(R.id.singleAnswerLayout);
		answer_tv=(TextView)findViewById(R.id.answer_tv);
		xuanzhe=(TextView)findViewById(R.id.xuanzhe);
		back_bt = (Button)findViewById(R.id.title_bt_left);
		back_bt.setOnClickListener(buttonClickListener);
		feedback_bt = (Button)findViewById(R.id.title_bt_right);
		feedback_bt.setText(R.string.feedback);
		feedback_bt.setOnClickListener(buttonClickListener);
		try {
			// Only ParseException is caught here; it shows a toast, and whatever views were filled
			// before the failure stay as they are.
			updateSingle(currentFileName,subjectLocation);
		} catch (ParseException e) {
			Toast.makeText(this, getResources().getString(R.string.parseError), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	
	 String save="";
	/**
	 * 更新视图
	 * @param subjectLocation 第几道题目
	 */
	private void updateSingle(String fileName, int subjectLocation)throws ParseException{
		SubjectEntity single; 
		// 回顾的是刚交卷的那些题（题库的一套、考点的题或一份试卷），由 ProcessActivity 在交卷时
		// 留下；subjectLocation 是其中的位置。
		single=ProcessActivity.answered.get(subjectLocation);
		//加入题干信息
		String sContent = single.getContent();
		// This plain text is replaced shortly after by show's rendered HTML; only the length check
		// below works on the raw string.
		singleContentView.setText(sContent);
		//判断题干内容的大小，设置合适字体
		int fontsize;
		// The length is measured on the stored text, before escaping and marker replacement, so
		// image markers count toward it.
		if(sContent.length()>getResources().getInteger(R.integer.subjectContentMaxLength)){
			fontsize = getResources().getInteger(R.integer.subjectContentSmallFont);
		}else{
			fontsize = getResources().getInteger(R.integer.subjectContentNormalFont);
		}
		singleContentView.setTextSize(fontsize);
		
		answer_tv.setText(single.getAnalysis());
		//显示题干中的图片
		show(sContent,singleContentView,single);	
		
		// mAnswers must line up with ProcessActivity.answered, since both are read at
		// subjectLocation; each map goes from option index as a string to whether that option was
		// picked.
		HashMap<String, Boolean> map = mAnswers.get(subjectLocation);
		Set<String> keys = map.keySet();//把HashMap里所有的key作为一个集合返回
		//初始化答案信息，五个选项都不选择
		int[] arrs={-1,-1,-1,-1,-1};
		
		//将用户选择的选项重新记录
		if(keys!=null)
		{
			for(Object key:keys)
			{
				Object value=map.get(key);
				// Only entries whose value reads as true mark an option; false or null values
				// leave that slot at -1.
				if(value!=null&&(Boolean.parseBoolean(value.toString())==true))		//如果该选项被选中
				{
					// Keys must be "0" to "4": for example {"1":true} gives arrs [-1,1,-1,-1,-1].
					// Any other key throws an unchecked exception that escapes the ParseException
					// catch.
					arrs[Integer.parseInt(key.toString())]=Integer.parseInt(key.toString());
				}
			}
		}
		//把结果显示在屏幕上		
		StringBuffer   sb  =  new   StringBuffer();  
		// Turns marked slots into letters in A to E order, so picks at indexes 1 and 3 print "BD",
		// and no pick prints an empty list.
		for(int i=0;i<arrs.length;i++)
		{
			switch(i)
			{
			case 0:
				if(arrs[i]!=-1)
				{
					sb.append("A");
				}
				
				break;
			case 1:
				if(arrs[i]!=-1)
				{
					sb.append("B");
				}
				
				break;
			case 2:
				if(arrs[i]!=-1)
				{
					sb.append("C");
				}
				
				break;
			case 3:
				if(arrs[i]!=-1)
				{
					sb.append("D");
				}
				
				break;
			case 4:
				if(arrs[i]!=-1)
				{
					sb.append("E");
				}
				
				break;
			}
		}
		
		xuanzhe.setText("您选择的是："+sb.toString());
		
		//获取答案，封装成RadioButton显示在UI上面
		RadioGroup rg = new RadioGroup(this);
		for(int i=0;i<single.getAnswers().size();i++){
			AnswerEntity ae = (AnswerEntity) single.getAnswers().get(i);
			String answerContent = ae.getContent();
			RadioButton rb = new RadioButton(this);
			show(answerContent,rb,single);
			//设置选项按钮图标
			rb.setButtonDrawable(R.drawable.true_uncheck);
			
			//设置answer的字体
			rb.setTextSize(getResources().getInteger(R.integer.answerContentSmallFont));
			// Review only: the options can't be toggled, and the check icon marks correctness
			// rather than the user's choice.
			rb.setClickable(false);
			
				if(ae.isCorrect()){
					//正确答案改变颜色，用户显示出问题后快速评判对错
					rb.setTextColor(getResources().getColor(R.color.correctAnswerColor));
					rb.setButtonDrawable(R.drawable.true_check);
				}else{
					//类型为2的题目不显示错误选项
					if(single.getType()==2){
						// Skipping here means a type 2 question lists only its correct options.
						continue;
					}
					//其余选择题错误答案更改字体颜色		
					rb.setTextColor(getResources().getColor(R.color.processTextColor));
			}
			//添加到布局管理器中
			RadioGroup.LayoutParams margin = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);			
			// Layout margins are in pixels, not dp.
			margin.topMargin=5;
			margin.bottomMargin=5;
			rg.addView(rb,margin);
		}					
		
		singleAnswersLayout.addView(rg);
	}		
		
	/**
	 * 标题栏按钮：回退或进入反馈界面
	 */
	@SuppressLint("NewApi")
	private final View.OnClickListener buttonClickListener = new View.OnClickListener(){
		public void onClick(View v){
			switch(v.getId()){
				// Each overridePendingTransition call follows finish or startActivity, so the
				// slide animation applies to that transition.
				case R.id.title_bt_left:
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					break;
				case R.id.title_bt_right:
					Intent feedbackintent = new Intent();
					feedbackintent.setClass(Single.this, FeedBackActivity.class);
					startActivity(feedbackintent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
			}
		}
	};

	private TextView      singleIndexView;
	private TextView      singleContentView; 
	private TextView      answer_tv;
	private TextView  xuanzhe;
	private LinearLayout  singleAnswersLayout; 
	private Button        back_bt;
	private Button        feedback_bt;
	private TextView      title_tv;
	ArrayList<HashMap<String, Boolean>> mAnswers;
	
	
	/**
	 * Left empty; the whole screen is built in onCreate through updateSingle.
	 */
	@Override
	public void init() {
		
	}


	@Override
	public void refresh(Object... param) {
		
	}
	//实现图文混排，对题干和答案两者中包含的图片的获取转换，
	//转化的方法是通过Html.fromHtml(source,imageGetter,TagHandler);  
	//imageGetter是继承于Html.ImageGetter类，
	//将数据库中存的文本转换为TextView的换行,空格,字体等
	private void show(String title,TextView teView,SubjectEntity se) {
		// Escaping runs before the marker swap below, so the generated img tags keep their angle
		// brackets instead of becoming &lt; and &gt;.
		title = htmlEncode(title);
		//题干中的图片标记会被转化为 <img src=...> ,在获取图片方法中根据src即可知道图片的位置了
		title = title.replace("@##", "<img src=").replace("$$@", ">");
		
	    teView.setText(Html.fromHtml(title,new MyImageGetter(se),new MyTagHandler(this,se)));
		// Without a movement method the ImageClick spans added by MyTagHandler would not receive
		// taps.
		teView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	//从SD卡题库目录中加载图片
	class MyImageGetter implements Html.ImageGetter 
	   {
		SubjectEntity se;
	        public MyImageGetter(SubjectEntity se){
	        	this.se = se;
	        }
	        public Drawable getDrawable(String source) 
	       {
	    	 Log.d("yyyyy", source);
	       	 Drawable drawable = null;
	       	 // The image lives under the SD card's cpt folder, then the current bank path and
	       	 // SclectTiku.SUB, with source being the text between the stored markers.
	       	 String filepath=CommonSetting.SDCardDiretory
	       			 +"cpt/"
	       			 +CommonSetting.currentPash_xxt
	       			 +"/"
	       			 +SclectTiku.SUB
	       			 +"/img/"
	       			 +source;	
	        // decodeFile gives null for a missing or undecodable file; drawable then stays null
	        // and is returned as is.
	        Bitmap imageBitmap = BitmapFactory.decodeFile(filepath);
	        if(imageBitmap!=null){
		      	   BitmapDrawable drawbp=new BitmapDrawable(imageBitmap);
		        	drawable = (Drawable) drawbp;
	          }
	       	// 按屏幕尺寸计算图片的放大倍数
	        if(drawable!=null){
	        	int bushu = cptWH(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
	       		// The scale factor multiplies both sides, keeping the aspect ratio.
	       		drawable.setBounds(0, 0, drawable.getIntrinsicWidth()*bushu, drawable.getIntrinsicHeight()*bushu);
	        }
		   return drawable;
	        }
	  }
	
	/**
	 * Returns an integer zoom from 1 to 5 by dividing the screen by the image's longer side. On a
	 * 720x1280 screen, a 200x100 image gives 720/200 = 3, and a 100x50 image gives 7, which is
	 * capped at 5. A 300x200 image gives 2, and because 2 is mapped to 1, the results jump from 1
	 * straight to 3.
	 */
	public int cptWH(int w,int h)
	{
		DisplayMetrics    mDisplayMetrics    =    new    DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int bushu;
		int W=mDisplayMetrics.widthPixels;
		int H=mDisplayMetrics.heightPixels;

		if(w>h){
			bushu = W/w;
		}else{
			bushu = H/h;
		}
		if(bushu>5)
		{
			bushu=5;
		}
		if(bushu<=2)
		{
			bushu=1;
		}
		return bushu;
	}
	
	//处理img标签，为图片添加点击事件
	class MyTagHandler implements Html.TagHandler 
	{
		private Context context;
		SubjectEntity se;
		public MyTagHandler(Context context,SubjectEntity se){
			this.context = context;
			this.se = se;
		}
		public MyTagHandler(ReviewErrorActivity.MyPagerAdapter myPagerAdapter) {
		}
		@Override
		public void handleTag(boolean opening, String tag,
		Editable output, XMLReader xmlReader)
		{
		// The opening flag isn't checked, so this runs for both the start and the end of the tag.
		if(tag.toLowerCase().equals("img"))
		{
		    int len=output.length();
	
		    // The image is expected to be the last character written so far; spans[0] requires at
		    // least one ImageSpan there.
		    Object[] spans=output.getSpans(len-1,len, ImageSpan.class);
		//只取最后一个字符上的第一张图片
			String imgURL=((ImageSpan)spans[0]).getSource();
			Log.d("xxxxx", imgURL+"imgURL");
		    
			// The click span covers the same single character as the image, so tapping the picture
			// fires ImageClick.
			output.setSpan(new ImageClick(context, imgURL), len-1, len,
			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		 }
		}
		
		class ImageClick extends ClickableSpan{ // 点击图片时打开放大查看
			private Context context;
			private String url;
			public ImageClick(Context context, String url) {
				this.context=context;
				this.url=url;
			}
			@Override
			public void onClick(View widget) {
				// Builds the same path as MyImageGetter, so the zoom view decodes the file that
				// was shown inline.
				String filepath=CommonSetting.SDCardDiretory
		       			 +"cpt/"
		       			 +CommonSetting.currentPash_xxt
		       			 +"/"
		       			 +SclectTiku.SUB
		       			 +"/img/"
		       			 +url;	
		        Bitmap imageBitmap = BitmapFactory.decodeFile(filepath);
		        if(imageBitmap!=null){
		        	// The bitmap is placed in the static ImagePage field before ImageZoomDialog is
		        	// started; if decoding fails, nothing opens.
		        	ImagePage.bitmap = imageBitmap;
		        	Intent intent = new Intent(Single.this,ImageZoomDialog.class);
		        	startActivity(intent);
		        }
			}
		}
	}
	
	public String htmlEncode(String theString)
	{
		// html标签转义
		String retVal = "";
		if (theString == null)
		{
			retVal = "";
		}
		else
		{
			// Requires more than two characters, so a text that is only "\r\n" is not trimmed.
			if (theString.length() - 2 > 0&& theString.substring(theString.length() - 2,theString.length())
			.equals("\r\n"))
			{
				retVal = theString.substring(0, theString.length() - 2);
			}
			// A second trailing "\r\n" is removed only if the first was, because retVal is
			// otherwise still empty; for example, "ab\r\n\r\n" becomes "ab".
			if (retVal.length() - 2 > 0&& retVal.substring(retVal.length() - 2, retVal.length())
			.equals("\r\n"))
			{
				retVal = retVal.substring(0, retVal.length() - 2);
			}
			if (!retVal.equals(""))
			{
				// "&" is escaped first; done later, it would also turn the "&gt;", "&lt;" and
				// "&nbsp;" entities added below into "&amp;gt;" and so on.
				retVal = retVal.replaceAll("&", "&amp;");
			}
			else
			{
				// An empty retVal here means no trimming happened, so the original text is escaped
				// instead.
				retVal = theString.replaceAll("&", "&amp;");
			}
			retVal = retVal.replaceAll(">", "&gt;").replaceAll(">", "&gt;")
			.replaceAll("<", "&lt;").replaceAll("\t", " &nbsp;");
			// Every space becomes " &nbsp;" so runs of spaces survive HTML whitespace collapsing;
			// a tab, already turned into " &nbsp;", ends up as " &nbsp;&nbsp;".
			retVal = retVal.replaceAll(" ", " &nbsp;").replaceAll("\"", "&quot;")
			.replaceAll("\n", "<br>").replaceAll("\"", "&#39;");
			// Brings back line breaks written in the text as <br> or <br/>, which the
			// angle-bracket escaping had turned into entities.
			retVal = retVal.replaceAll("&lt;br&gt;", "<br>").replaceAll("&lt;br/&gt;",
			"<br>");
		}
		return retVal;
	}
}
