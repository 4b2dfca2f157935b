/*
 * Runs one quiz session. It loads the questions from a saved paper file or from UserInfoServices
 * and shows one question per ViewPager page. Each choice is recorded in mAnswers. On submit it
 * grades every question on a worker thread and hands the results to ProfileActivity. The shared
 * global CommonSetting.TYPE selects the question source, the number of option keys per answer map
 * (four or five) and the answer widget; readPaper forces it to 0. Question text is HTML-escaped,
 * then inline image markers become img tags whose bitmaps are loaded from external storage and
 * scaled up.
 */
package com.dorridex.cpt.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.ImagePage;
import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.FilpperCallback;
import com.dorridex.cpt.common.util.Pull;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cpt.entity.AnswerBean;
import com.dorridex.cpt.entity.AnswerEntity;
import com.dorridex.cpt.entity.SubjectBean;
import com.dorridex.cpt.entity.SubjectEntity;
import com.dorridex.cpt.entity.XmlBean;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.module.util.ProcessUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.xml.sax.XMLReader;

/**
 * 答题界面
 * */
public class ProcessActivity extends IdeaCodeActivity implements FilpperCallback {
	private static String TAG = "Process";
	/** 基准时间 */
	private long baseLine = 0;
	/** 本次用时 */
	private long elapsedTime = 0;
	/** 记录本次答题得分 */
	private int score = 0;
	/** 记录本次答题进度条进度 */
	private int progressValue = 1;
	/** 记录当前子题的个数为多少 */
	private int totalSubjectCount = 0;
	/** 记录本次已经完成的题目的数量 */
	private int hadAnsweredCount = 0;
	/** 记录当前顺序浏览的题目所在的位置 */
	private int currentSubjectLocation = 0;
	/** 进度条 */
	private ProgressBar progressBar = null;
	/** 时间 */
	private Chronometer chronometer = null;
	/** 题目滑动组件 */
	private ViewPager mViewPager = null;
	/**
	 * 全部题目
	 */
	private List<SubjectEntity> subjects = null;
	/**
	 * 交卷时答过的题，成绩单中点开的单题回顾（Single）读取
	 */
	static List<SubjectEntity> answered = null;
	/**
	 * 保存的试卷中的题目（打开的是试卷时）
	 */
	private List<SubjectEntity> paperSubjects = null;
	/**
	 * 当前题组
	 * 
	 */
	private List<AnswerEntity> currentAnswerGroup = null;
	/**
	 * 是否是新的一组
	 * 
	 */
	private boolean isNewSubject = false;
	/**
	 * 判断当前题组内是否已经选择了答案
	 */
	private boolean hadChosenAnswer = false;

	/**
	 * Tracks whether the floating composer menu is open; the show/hide button flips it, and
	 * tapping any menu icon flips it again while the closing rotation plays.
	 */
	private boolean areButtonsShowing;
	private RelativeLayout composerButtonsShowHideButton;
	private ImageView composerButtonsShowHideButtonIcon;
	private RelativeLayout composerButtonsWrapper;

	private Button previous_bt;
	private Button next_bt;
	private Button feedBack_bt;
	private Button confirm_bt;
	private Button goBack_bt;

	private TextView textpaperTitle_tv;
	private TextView totalTime_tv;
	private TextView totalScore_tv;
	private TextView title_tv;

	private String currentFileName;

	private final long[] pattern = { 10, 50 };

	private DataHelper datahelper;
	private final int iconOffset = 40;
	private String fileId;
	private Vibrator vibrator;

	/**
	 * Screen width in pixels, read in onCreate; every page sets its question text view to this
	 * width.
	 */
	private int screenWidth = 0;
	UserInfoServices u;
	/**
	 * Set id from the intent; it is null for a saved paper, and while null, submitting writes no
	 * wrong answers back.
	 */
	String position;
	/**
	 * One map per question, in the same order as subjects, keyed by option index as a string. A
	 * null value means the option was never touched, true means chosen, and false means touched
	 * but not chosen; grading and the progress bar both depend on this three-way difference. The
	 * adapter rebuilds pages, so this list holds the answers, not the views.
	 */
	private ArrayList<HashMap<String, Boolean>> mAnswers = new ArrayList<HashMap<String, Boolean>>();
	/** 保存数据 */
	ArrayList<HashMap<String, Boolean>> copyAns;

	/**
	 * Stays "-1" unless a login is recorded when the questions are filled; it is passed to
	 * favourites, likes and the go-back dialog.
	 */
	private String userid = "-1";

	ProgressDialog pd;
	private String title;
	/**
	 * Escapes text for Html.fromHtml. It first drops one or two trailing CRLF pairs, so
	 * "a\r\n\r\n" becomes "a". A string with no trailing CRLF, or of two characters or fewer, is
	 * escaped as given, and null gives an empty string. "&" is escaped first so that entities
	 * added later are not escaped a second time.
	 */
	public String htmlEncode(String theString) {
		String str = "";
		if (theString == null) {
			str = "";
		} else {
			if (theString.length() - 2 > 0) {
				if (theString.substring(theString.length() - 2,
						theString.length()).equals("\r\n")) {
					str = theString.substring(0, theString.length() - 2);
				} else {
					str = "";
				}
			}

			if (str.length() - 2 > 0) {
				if (str.substring(str.length() - 2, str.length()).equals(
						"\r\n")) {
					str = str.substring(0, str.length() - 2);
				}
			}

			// An empty result after trimming falls back to the whole input, so "\r\n" on its own
			// is escaped as it is rather than dropped.
			if (!str.equals("")) {
				str = str.replaceAll("&", "&amp;");
			} else {
				str = theString.replaceAll("&", "&amp;");
			}

			str = str.replaceAll(">", "&gt;");
			str = str.replaceAll(">", "&gt;");
			str = str.replaceAll("<", "&lt;");
			// Tabs and spaces become a space plus a non-breaking space so that Html keeps runs of
			// blanks; because spaces are replaced after tabs, a tab ends up as a space and two
			// &nbsp;.
			str = str.replaceAll("\t", " &nbsp;"); // 跳格
			str = str.replaceAll(" ", " &nbsp;");
			str = str.replaceAll("\"", "&quot;");
			// Newlines become <br> after < and > are escaped, so these breaks survive; the last
			// two steps likewise restore br tags already present in the text.
			str = str.replaceAll("\n", "<br>");
			str = str.replaceAll("\"", "&#39;");
			str = str.replaceAll("&lt;br&gt;", "<br>");
			str = str.replaceAll("&lt;br/&gt;", "<br>");
		}
		return str;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.process);
		Log.d("tag", "ProcessActivity");
		// Intent extras: title, position and number select the questions, fileId feeds favourites
		// and the go-back dialog, fileNameTag names a saved paper file and save gives its
		// directory.
		title=getIntent().getStringExtra("title");
		position = getIntent().getStringExtra("position");
		fileId = getIntent().getStringExtra("fileId");
		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		number = this.getIntent().getStringExtra("number");
		currentFileName = getIntent().getStringExtra("fileNameTag");
		// 没有套题和考点、只有试卷文件名时，答的是试卷界面保存的试卷
		if (position == null && number == null && currentFileName != null) {
			// Must run before fillHeader and fillSubjects, which read the title and paperSubjects
			// it sets; a non-numeric question index in the file throws out of onCreate.
			readPaper(getIntent().getStringExtra("save"));
		}
		datahelper = new DataHelper(this);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		screenWidth = metric.widthPixels; // 屏幕宽度（像素）

		// 初始化菜单
		ProcessUtil.initOffset(this);
		// 填充各种控件
		fillHeader(position);
		
		// Fills subjects and mAnswers; with no questions it returns before setting an adapter, so
		// the pager stays empty.
		fillSubjects(position);
		// 事件监听
		
		setPathMenuIconListener();
	}

	/**
	 * 填充标题栏
	 * */
	private void fillHeader(String position) {

		composerButtonsWrapper = (RelativeLayout) findViewById(R.id.composer_buttons_wrapper);
		composerButtonsShowHideButton = (RelativeLayout) findViewById(R.id.composer_buttons_show_hide_button);
		composerButtonsShowHideButton.setOnClickListener(buttonClickListener);
		composerButtonsShowHideButtonIcon = (ImageView) findViewById(R.id.composer_buttons_show_hide_button_icon);

		goBack_bt = (Button) findViewById(R.id.title_bt_left);
		goBack_bt.setOnClickListener(buttonClickListener);
		
		feedBack_bt = (Button) findViewById(R.id.title_bt_right);
		feedBack_bt.setText(R.string.feedback);
		feedBack_bt.setOnClickListener(buttonClickListener);

		previous_bt = (Button) findViewById(R.id.bottom_bt_left);
		previous_bt.setOnClickListener(buttonClickListener);
		next_bt = (Button) findViewById(R.id.bottom_bt_right);
		next_bt.setOnClickListener(buttonClickListener);
		confirm_bt = (Button) findViewById(R.id.bottom_bt_middle);
		confirm_bt.setOnClickListener(buttonClickListener);

		title_tv = (TextView) findViewById(R.id.textView);
		textpaperTitle_tv = (TextView) findViewById(R.id.textpaperTitle);
		totalTime_tv = (TextView) findViewById(R.id.testpaperInfoTotalTime);
		totalScore_tv = (TextView) findViewById(R.id.testpaperInfoTotalScore);
		chronometer = (Chronometer) findViewById(R.id.testpaperInfoElapsedTime);
		progressBar = (ProgressBar) findViewById(R.id.testProgressBar);

		// Only title formatting and the chronometer start sit in the try, so a failure there shows
		// a parse-error toast while the views found above stay wired.
		try {

			textpaperTitle_tv.setText(java.lang.String.format(
					getResources().getString(R.string.profileTitle), title));

			chronometer.setFormat(getResources().getString(
					R.string.infoElapsedTimeTag)
					+ "%s");

			// Marks the start of the session; onPause moves it forward to each pause.
			baseLine = SystemClock.elapsedRealtime();

			progressBar.setProgress(0);
			chronometer.setBase(baseLine);
			chronometer.start();

		}

		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ProcessActivity.this,
					getResources().getString(R.string.parseError),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 填充题目信息
	 * */
	private void fillSubjects(String position) {
		// 初始化题目及答案选项
		// 获得控件
		mViewPager = (ViewPager) findViewById(R.id.subjectViewFilpper);
		try {

			u = new UserInfoServices();
			// A saved paper takes precedence over any query; otherwise TYPE 1 loads by position
			// alone, and TYPE 0 narrows by number when the intent gave one.
			if (paperSubjects != null) {
				subjects = paperSubjects;
			} else if (CommonSetting.TYPE == 1) {
				subjects = u.findAllQuestionsByPosition2(position, SclectTiku.SUB);
			} else {
				if (number != null) {
					subjects = u.findAllQuestionsByPosition3(position,
							SclectTiku.SUB, number);
				} else {
					subjects = u.findAllQuestionsByPosition(position,
							SclectTiku.SUB, null);
				}
			}
			int num = subjects.size();
			// Each question gets a map with every key present and null: four keys for TYPE 0 and
			// five for TYPE 1, matching the widgets createAnswerView builds.
			if (CommonSetting.TYPE == 0) {

				for (int i = 0; i < num; i++) {
					HashMap<String, Boolean> map = new HashMap<String, Boolean>();

					map.put("0", null);
					map.put("1", null);
					map.put("2", null);
					map.put("3", null);
					mAnswers.add(map);

				}
			} else {
				for (int i = 0; i < num; i++) {
					HashMap<String, Boolean> map = new HashMap<String, Boolean>();

					map.put("0", null);
					map.put("1", null);
					map.put("2", null);
					map.put("3", null);
					map.put("4", null);
					mAnswers.add(map);

				}

			}

		}

		catch (Exception e) {
			// A failed query shows a toast; subjects may then still be null, which the check below
			// handles.
			e.printStackTrace();
			Toast.makeText(ProcessActivity.this,
					getResources().getString(R.string.parseError),
					Toast.LENGTH_SHORT).show();
		}

		if (subjects == null) {
			return;
		}

		/**
		 * 没有题目时不填充页面
		 */
		if (subjects.size() == 0) {
			return;
		}

		mViewPager.setAdapter(new MyPagerAdapter(this, subjects.size()));
		updateProgress(1);
		// Login is checked only here, so userid stays "-1" when there are no questions.
		if (DBAccess.isLogin(this, "loginUserName")) {
			userid = DBAccess.getProfileRecord(this, "loginUserId");
		}
		// The listener only records the selected page index in cps.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				Log.d("tttt", position + "");
				cps = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	private int cps;

	/**
	 * 用 Pull 读入保存的试卷：save 是试卷所在的目录，没有给出时是用户的试卷目录（登录用户在以其ID命名的
	 * 子目录下）。试卷中是单选题，标题和文件ID也取自试卷。
	 */
	private void readPaper(String save) {
		// save must begin with CommonSetting.SDCardDiretory, because the path given to Pull is cut
		// at that prefix's last character; with a root of "R/" and a directory of "R/12", for
		// example, the cut starts at index 1 and yields "/12".
		String dir = save != null ? save : CommonSetting.SDCardDiretory
				+ (DBAccess.isLogin(this, "loginUserName") ? DBAccess.getProfileRecord(this, "loginUserId") : "");
		// Pull 的目录相对于SD卡根目录，如 "/12"
		XmlBean paper = Pull.pullXMLResolve(this, currentFileName,
				dir.substring(CommonSetting.SDCardDiretory.length() - 1));
		title = paper.title;
		if (fileId == null) {
			fileId = paper.fileId;
		}
		// Forces the global TYPE to 0, so the rest of the session builds four-key answer maps and
		// chooses widgets by each question's own type.
		CommonSetting.TYPE = 0;
		paperSubjects = new ArrayList<SubjectEntity>();
		for (SubjectBean sb : paper.subjectBeanList) {
			SubjectEntity se = new SubjectEntity();
			// Only index, content, analysis and options are copied; Boolean.parseBoolean treats
			// any correct value other than "true" (in any case) as a wrong option.
			se.setIndex(Integer.parseInt(sb.index));
			se.setContent(sb.subjectContent);
			se.setAnalysis(sb.analysis);
			List<AnswerEntity> answers = new ArrayList<AnswerEntity>();
			for (AnswerBean ab : sb.answersBeanList) {
				AnswerEntity ae = new AnswerEntity();
				ae.setContent(ab.content);
				ae.setCorrect(Boolean.parseBoolean(ab.correct));
				answers.add(ae);
			}
			se.setAnswers(answers);
			paperSubjects.add(se);
		}
	}

	/**
	 * 将单一题目下的答案选项填充到屏幕中
	 * 
	 * @param ll
	 *            答案选项所在的布局
	 * @param type
	 *            题目的类型
	 * 
	 * @param answers
	 *            该题目对应的答案选项
	 * */
	private void createAnswerView(LinearLayout ll, int type,
			List<AnswerEntity> answers, int position, SubjectEntity se) {
		// Types other than 0, 1 and 2 add no option widgets, leaving the page with its text only.
		switch (type) {
		case 0:
			// 单选&判断
			createRadioGroup(ll, answers, position, se);
			break;
		case 1:
			// 多选
			createMutilChecked(ll, answers, position, se);

			break;
		case 2:
			// 判断
			createTrueOrFalse(ll, answers);
			break;
		}
	}

	/**
	 * 设置进度（目前不做任何处理）
	 * 
	 * @param progress
	 *            当前进度
	 * */
	private void updateProgress(int progress) {
	}

	/**
	 * 创建单选 同时将数据存入块中
	 * */
	private void createRadioGroup(final LinearLayout ll,
			List<AnswerEntity> answers, final int position,
			final SubjectEntity se) {
		// 记录是否选中状态
		HashMap<String, Boolean> ass = mAnswers.get(position);
		// Becomes the index of an option stored as true, or stays -1 so that no button starts
		// checked; this restores the choice when the pager rebuilds a page.
		int mPosition = -1;
		Set<String> keys = ass.keySet();
		if (keys != null) {
			for (Object key : keys) {
				Object value = ass.get(key);
				if (value != null) {
					if (Boolean.parseBoolean(value.toString())) {
						mPosition = Integer.parseInt(key.toString());
					}
				}
			}
		}

		final RadioGroup rg = new RadioGroup(this);
		for (int i = 0; i < answers.size(); i++) {
			String answerContent = answers.get(i).getContent();
			final RadioButton aItem = new RadioButton(this);
			String headFlag = "";
			// Only the first four options get an A to D prefix; any further options show their
			// text alone.
			switch (i) {
			case 0:
				headFlag = "A: ";
				break;
			case 1:
				headFlag = "B: ";
				break;
			case 2:
				headFlag = "C: ";
				break;
			case 3:
				headFlag = "D: ";
				break;
			}
			show(headFlag + answerContent, aItem, se);

			if (i == mPosition) {
				aItem.setChecked(true);
			}
			// The tag holds the option index, which the click handler compares with each key to
			// rebuild the map.
			aItem.setTag(i);
			aItem.setButtonDrawable(R.drawable.myradio);
			aItem.setPadding(40, 0, 0, 0);
			aItem.setTextSize(16);
			aItem.setTextColor(getResources().getColor(
					R.color.processTextColor));
			aItem.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					HashMap<String, Boolean> map = mAnswers.get(position);
					Log.d("tttt", "mmmm --->" + position);
					// A click stores the clicked option as true and the others among keys 0 to 3
					// as false, so all of them count as touched when grading.
					for (int j = 0; j < 4; j++) {
						if ((j + "").equals(v.getTag().toString())) {
							map.put(j + "", true);
						} else {
							map.put(j + "", false);
						}
					}
					mAnswers.set(position, map);
					// 单选题选择后做出进度条移动
					int k = 0;
					// Counts a question as answered when any of keys 0 to 3 is non-null; for
					// example, 3 answered of 8 gives 3 * 100 / 8 = 37 by integer division.
					for (int j = 0; j < mAnswers.size(); j++) {
						if (mAnswers.get(j) != null) {
							if (mAnswers.get(j).get("0") != null
									|| mAnswers.get(j).get("1") != null
									|| mAnswers.get(j).get("2") != null
									|| mAnswers.get(j).get("3") != null) {
								k++;
							}
						}
					}
					int size = mAnswers.size();
					int progress = k * 100 / size;
					progressBar.setProgress(progress);
				}

			});
			RadioGroup.LayoutParams margin = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			margin.topMargin = 5;
			margin.bottomMargin = 5;
			rg.addView(aItem, margin);
		}

		ll.addView(rg);
	}

	/**
	 * 创建多选 同时将数据存入块中
	 * */
	private void createMutilChecked(final LinearLayout ll,
			List<AnswerEntity> answers, final int position,
			final SubjectEntity se) {
		// 获得是否已经选中的状态
		ll.setOrientation(LinearLayout.VERTICAL);
		HashMap<String, Boolean> ass = mAnswers.get(position);
		// Five slots cover keys 0 to 4; a slot holds its own index when that option is stored as
		// true, and -1 otherwise.
		int[] arrs = { -1, -1, -1, -1, -1 };

		Set<String> keys = ass.keySet();
		if (keys != null) {
			for (Object key : keys) {
				Object value = ass.get(key);
				if (value != null) {
					if (Boolean.parseBoolean(value.toString())) {
						int mPosition = Integer.parseInt(key.toString());
						arrs[mPosition] = mPosition;
					}

				}
			}
		}
		for (int i = 0; i < answers.size(); i++) {
			String answerContent = answers.get(i).getContent();
			final CheckBox item = new CheckBox(this);
			// show() below replaces this plain text with the HTML-rendered version.
			item.setText(answers.get(i).getContent());
			item.setTag(i);
			item.setButtonDrawable(R.drawable.mycheck);
			item.setPadding(40, 0, 0, 0);
			show(answerContent, item, se);
			item.setTextSize(16);
			item.setTextColor(getResources().getColor(
					R.color.processTextColor));

			if (arrs[i] != -1) {
				if (arrs[i] == i) {
					item.setChecked(true);
				}
			}
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					HashMap<String, Boolean> map = mAnswers.get(position);
					// 点过的选项跟随勾选框：勾上为 true，再去掉为 false
					map.put(v.getTag().toString(), ((CheckBox) v).isChecked());
					mAnswers.set(position, map);
					// 多选题选择后做出进度条移动
					int k = 0;
					// Counts keys 0 to 4 here; an option checked and then unchecked is false, not
					// null, so its question still counts as answered.
					for (int j = 0; j < mAnswers.size(); j++) {
						if (mAnswers.get(j) != null) {
							if (mAnswers.get(j).get("0") != null
									|| mAnswers.get(j).get("1") != null
									|| mAnswers.get(j).get("2") != null
									|| mAnswers.get(j).get("3") != null
									|| mAnswers.get(j).get("4") != null) {
								k++;
							}
						}
					}
					int size = mAnswers.size();
					int progress = k * 100 / size;
					progressBar.setProgress(progress);
				}
			});

			ll.addView(item);
		}
	}

	/**
	 * 创建判断题
	 * */
	private void createTrueOrFalse(final LinearLayout ll,
			List<AnswerEntity> answers) {
		// The choice goes into the selected flags of currentAnswerGroup rather than into mAnswers,
		// so subjectChange must have set that group for this page before a click.
		final RadioGroup rg = new RadioGroup(ProcessActivity.this);

		RadioButton rBtn = null;
		RadioButton wBtn = null;

		int fontSize = 14;
		for (int i = 0; i < answers.size(); i++) {
			final RadioButton rb = new RadioButton(ProcessActivity.this);
			rb.setTag(i);
			rb.setPadding(55, 15, 0, 20);
			rb.setText(answers.get(i).getContent());
			rb.setTextColor(getResources().getColor(R.color.processTextColor));
			// Content longer than answerContentMaxLength gets the answerContentNormalFont size;
			// shorter content gets answerContentSmallFont.
			if (answers.get(i).getContent().length() > getResources().getInteger(
					R.integer.answerContentMaxLength)) {
				fontSize = getResources().getInteger(
						R.integer.answerContentNormalFont);
			} else {
				fontSize = getResources().getInteger(
						R.integer.answerContentSmallFont);
			}
			rb.setTextSize(fontSize);
			// Whatever the list order, the correct option is added to the group first and the last
			// wrong option second.
			if (answers.get(i).isCorrect()) {
				rBtn = rb;
				rb.setButtonDrawable(R.drawable.radiobutton_yes);

			}
			else {
				wBtn = rb;
				rb.setButtonDrawable(R.drawable.radiobutton_no);

			}
			

			rb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					rb.setChecked(true);
					hadChosenAnswer = true;
					for (AnswerEntity ao : currentAnswerGroup) {
						ao.setSelected(false);
					}
					currentAnswerGroup.get((Integer) rb.getTag()).setSelected(
							true);
				}
			});
		}

		rg.addView(rBtn);
		rg.addView(wBtn);
		ll.addView(rg);
	}

	/**
	 * 计算答题结果
	 * */
	private void processThread() {
		// Shows a progress dialog and then grades on a new thread, so the wrong-answer database
		// writes stay off the main thread; the handler dismisses the dialog.
		pd = ProgressDialog.show(ProcessActivity.this, "提交", "正在提交…");
		new Thread() {
			@Override
			public void run() {
				// true表示答对了 false表示答错了
				copyAns = new ArrayList<HashMap<String, Boolean>>();
				List<SubjectEntity> ls = new ArrayList<SubjectEntity>();
				// Grading walks each map's keys in HashMap order. A key stored as true keeps the
				// question right if that option is correct and ends it as wrong otherwise. A key
				// stored as false is skipped. A null key ends the question as wrong if its option
				// is correct, and otherwise marks it right so far.
				for (int i = 0; i < mAnswers.size(); i++) {
					HashMap<String, Boolean> co = new HashMap<String, Boolean>();
					boolean isRight = false;
					// Example: single choice with option 1 correct. After picking 1 the map is
					// {0:false, 1:true, 2:false, 3:false}, so only key 1 decides and the question
					// is right. An untouched question is all null, and key 1 makes it wrong.
					HashMap<String, Boolean> map = mAnswers.get(i);
					Set<String> keys = map.keySet();
					if (keys != null) {
						for (Object key : keys) {
							Object value = map.get(key);
							if (value != null) {
								if (Boolean.parseBoolean(value.toString())) {
									// Every key is used as an index into the question's options,
									// both here and in the null branch, so each question needs an
									// option for every key in its map.
									List<AnswerEntity> ans = subjects.get(i)
											.getAnswers();
									if (ans.get(Integer.parseInt(key.toString()))
											.isCorrect()) {
										// true 正确 false 错误

										isRight = true;
										continue;
									} else {
										isRight = false;
										break;
									}

								}
							} else {
								List<AnswerEntity> ans = subjects.get(i)
										.getAnswers();

								if (ans.get(Integer.parseInt(key.toString()))
										.isCorrect()) {
									isRight = false;
									break;
								} else {
									isRight = true;
								}

							}

						}
					}
					// 题库中套题的错题在这个工作线程上经 UserInfoServices 逐题写回，用哪个方法看
					// CommonSetting.TYPE。试卷和考点的题没有套题号（position 为 null），不记错题。
					if (!isRight && position != null) {
						// 更新错题
						if (CommonSetting.TYPE == 0) {
							u.updateWrong(subjects.get(i).getIndex() + "",
									position, "1");
						}
						if (CommonSetting.TYPE == 1) {
							u.updateWrong2(subjects.get(i).getIndex() + "",
									position, "1");
						}
					}
					// copyAns gets one {"isRight": value} map per question, in subjects order, for
					// the result screen.
					co.put("isRight", isRight);
					copyAns.add(co);
					if (!isRight) {
						ls.add(subjects.get(i));
					}
				}
				// Returns control to the main thread through handler; copyAns is complete by then.
				handler.sendEmptyMessage(0);
			}
		}.start();

	}

	/**
	 * Built with the activity on the main thread, so handleMessage runs there. It publishes
	 * subjects through the static answered list and passes the graded copyAns and the raw mAnswers
	 * to ProfileActivity as serializable extras. It then finishes, so Back from the results does
	 * not return to this quiz.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pd.dismiss();
			answered = subjects;
			Intent intent = new Intent(ProcessActivity.this, ProfileActivity.class);
			intent.putExtra("title", title);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", copyAns);
			bundle.putSerializable("mAnswers", mAnswers);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	};
	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.composer_buttons_show_hide_button:
				// The icon turns to -225 degrees over 300 ms as the menu opens and turns back as
				// it closes.
				if (!areButtonsShowing) {
					ProcessUtil.startAnimationsIn(composerButtonsWrapper, 300);
					composerButtonsShowHideButtonIcon
							.startAnimation(ProcessUtil.getRotateAnimation(0,
									-225, 300));
				} else {
					ProcessUtil.startAnimationsOut(composerButtonsWrapper, 300);
					composerButtonsShowHideButtonIcon
							.startAnimation(ProcessUtil.getRotateAnimation(-225,
									0, 300));
				}
				areButtonsShowing = !areButtonsShowing;
				break;
			case R.id.bottom_bt_left:
				int currentItem = mViewPager.getCurrentItem();
				// Previous stops at the first page.
				if (currentItem > 0) {
					mViewPager.setCurrentItem(currentItem - 1);
				}
				break;
			case R.id.bottom_bt_right:
				int currentItem2 = mViewPager.getCurrentItem();
				if (currentItem2>=0) {
					mViewPager.setCurrentItem(currentItem2 + 1);
				}
				break;
			case R.id.bottom_bt_middle:
				// Submitting grades every question, including untouched ones, which count as wrong
				// whenever a correct option was left null.
				processThread();
				break;
			case R.id.title_bt_left:
				// The title bar's Back shows the same dialog as the hardware Back key.
				ProcessUtil.showGoBackDialog(ProcessActivity.this,
						fileId, userid, datahelper).show();
				break;
			
			 case R.id.title_bt_right:
			 Intent feedbackintent = new Intent();
			 feedbackintent.setClass(ProcessActivity.this,
			 FeedBackActivity.class);
			 startActivity(feedbackintent);
			 overridePendingTransition(R.anim.push_left_in,
			 R.anim.push_left_out);
			 break;
			}

		}
	};

	private void setPathMenuIconListener() {

		// Every child of the composer wrapper is cast to ImageView, so the layout must hold only
		// image views there.
		for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
			final ImageView smallIcon = (ImageView) composerButtonsWrapper
					.getChildAt(i);
			final int position = i;
			smallIcon.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {

					switch (view.getId()) {
					case R.id.composer_button_collect:
						ProcessUtil.SaveToFavorties(datahelper, fileId, userid);
						// A duration of 1 is the value of Toast.LENGTH_LONG.
						Toast.makeText(ProcessActivity.this,
								getResources().getString(R.string.collectSuccess), 1)
								.show();
						break;
					case R.id.composer_button_love:
						ProcessUtil.SaveToLove(datahelper, fileId, userid);
						Toast.makeText(ProcessActivity.this,
								getResources().getString(R.string.loveSuccess), 1)
								.show();
						break;
					}
					composerButtonsShowHideButtonIcon
							.startAnimation(ProcessUtil.getRotateAnimation(-225,
									0, 300));
					// Any icon tap plays the closing rotation, and the flag is flipped to match
					// it.
					areButtonsShowing = !areButtonsShowing;

					smallIcon.startAnimation(ProcessUtil.getMaxAnimation(400));

					// Shrink the other icons.
					for (int j = 0; j < composerButtonsWrapper.getChildCount(); j++) {
						if (j != position) {
							ImageView smallIcon1 = (ImageView) composerButtonsWrapper
									.getChildAt(j);
							smallIcon1
									.startAnimation(ProcessUtil.getMiniAnimation(300));
						}
					}
				}

			});
		}

	}

	/**
	 * 题目切换后 查看是否已经做了答案
	 * */
	@Override
	public void subjectChange(int location) {
		// Records the current question and whether any of its options carries the selected flag
		// that createTrueOrFalse handlers set; isNewSubject is the inverse of that.
		currentSubjectLocation = location;
		hadChosenAnswer = false;
		isNewSubject = true;
		currentAnswerGroup = subjects.get(currentSubjectLocation).getAnswers();
		for (AnswerEntity ao : currentAnswerGroup) {
			if (ao.isSelected()) {
				hadChosenAnswer = true;
				isNewSubject = false;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Adds the interval since baseLine to elapsedTime and moves baseLine to now, so each
		// interval is counted once.
		elapsedTime += SystemClock.elapsedRealtime() - baseLine;
		baseLine = SystemClock.elapsedRealtime();
		chronometer.stop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs only after the activity was stopped, not on every resume.
		chronometer.setBase(baseLine);
		chronometer.start();
	}

	/**
	 * 按键事件，用来捕捉物理Back键对退出事件的处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event is consumed, to show the go-back dialog; repeats from a held
		// key and all other keys get the default handling.
		boolean flag = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			flag = true;
			ProcessUtil.showGoBackDialog(ProcessActivity.this,
					fileId, userid, datahelper).show();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void init() {
		Log.i(TAG, "init()");
	}

	@Override
	public void refresh(Object... param) {
	}

	/**
	 * Builds one page per question on demand. A destroyed page is rebuilt from subjects and
	 * mAnswers, since saveState returns null and keeps nothing.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		// 保存View的引用，destroy时，返回
		private HashMap<Integer, View> viewMap;

		private int size;

		private Context context;

		public MyPagerAdapter(Context mContext, int mSize) {
			viewMap = new HashMap<Integer, View>();
			size = mSize;
			context = mContext;
		}

		/**
		 * Removing the entry limits viewMap to the pages the pager currently holds, so
		 * getViewByPosition returns null for any other page.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			// 清除指定View
			viewMap.remove(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object instantiateItem(View container, int position) {

			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			SubjectEntity se = subjects.get(position);
			View item = View.inflate(context, R.layout.processitem, null);
			item.setLayoutParams(param);
			TextView sContentView = (TextView) item
					.findViewById(R.id.subjectContent);
			final ImageView view = (ImageView) item
					.findViewById(R.id.subjectImage);

			TextView sIndexView = (TextView) item
					.findViewById(R.id.subjectIndex);
			String sContent = se.getContent();
			
			// Text longer than subjectContentMaxLength gets the small font size, and shorter text
			// the normal one.
			sContentView.setTextSize(sContent.length() > getResources().getInteger(
					R.integer.subjectContentMaxLength) ? getResources()
					.getInteger(R.integer.subjectContentSmallFont)
					: getResources().getInteger(R.integer.subjectContentNormalFont));
			
			show(sContent, sContentView, se);
			sContentView.setWidth(screenWidth);

			// 填充题目序号
			sIndexView.setText(String.format(
					getResources().getString(R.string.subjectIndex),
					se.getIndex()));

			// 填充题目选项
			LinearLayout answerLayout = (LinearLayout) item
					.findViewById(R.id.answerLayout);

			// With TYPE 0 the widget follows the question's own type; with TYPE 1 every question
			// is shown as multi-select, matching its five-key map.
			if (CommonSetting.TYPE == 0) {
				createAnswerView(answerLayout, se.getType(), se.getAnswers(),
						position, se);
			}

			if (CommonSetting.TYPE == 1) {
				createAnswerView(answerLayout, 1, se.getAnswers(), position, se);
			}

			((ViewPager) container).addView(item);
			// The page view itself is the key object, because isViewFromObject compares by
			// identity.
			viewMap.put(position, item);
			return item;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		/**
		 * 根据位置返回View
		 * 
		 * @param position
		 *            an int that represents the position
		 * @return the view
		 */
		public View getViewByPosition(int position) {
			return viewMap.get(position);
		}
	}

	/**
	 * Resolves img sources produced by show() to files in the img folder under the current bank
	 * and SclectTiku.SUB.
	 */
	class MyImageGetter implements Html.ImageGetter {
		SubjectEntity se;

		public MyImageGetter(SubjectEntity se) {
			this.se = se;
		}

		public Drawable getDrawable(String source) {

			Drawable drawable = null;
			Log.d("yyyyy", source);
			// 图片加载的地址

			String filepath = CommonSetting.SDCardDiretory + "cpt/"
					+ CommonSetting.currentPash_xxt + "/"
					+ SclectTiku.SUB + "/img/"
					+ source;

			// A file that cannot be decoded leaves the drawable null.
			Bitmap bm = BitmapFactory.decodeFile(filepath);
			if (bm != null) {

				BitmapDrawable bd = new BitmapDrawable(bm);

				drawable = (Drawable) bd;

			}
			if (drawable != null) {
				// The bounds are the intrinsic size times the whole-number factor from cptWH; for
				// example, 200 x 100 times 5 gives 1000 x 500.
				int bushu = cptWH(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());

				drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * bushu,
						drawable.getIntrinsicHeight() * bushu);

			}

			return drawable;
		}
	}

	/**
	 * Escapes the text, then turns the markers "@##" and "$$@" into "<img src=" and ">". The
	 * markers pass through htmlEncode unchanged, so "@##a.png$$@" becomes <img src=a.png>. The
	 * getter loads each image, and LinkMovementMethod lets clickable spans receive taps.
	 */
	private void show(String title, TextView teView, SubjectEntity se) {

		String str = htmlEncode(title).replace("@##", "<img src=")
				.replace("$$@", ">");
		teView.setText(Html.fromHtml(str, new MyImageGetter(se),
				new MyTagHandler(ProcessActivity.this)));

		teView.setMovementMethod(LinkMovementMethod.getInstance());

	}

	class MyTagHandler implements Html.TagHandler {
		private Context context;

		public MyTagHandler(Context context) {
			this.context = context;
		}

		/**
		 * For an img tag, on opening and closing calls alike, it takes the ImageSpan over the last
		 * character of output and lays an ImageClick carrying the image source over that same
		 * character.
		 */
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {
			if (tag.toLowerCase().equals("img")) {
				int len = output.length();
				ImageSpan[] images = output
						.getSpans(len - 1, len, ImageSpan.class);
				String imgURL = images[0].getSource(); // 图片地址
				Log.d("xxxxx", imgURL + "imgURL");
				output.setSpan(new ImageClick(context, imgURL), len - 1, len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}

		class ImageClick extends ClickableSpan {// 可点击的蓝色
			private String url;
			private Context context;

			public ImageClick(Context context, String url) {
				this.context = context;
				this.url = url;
			}

			/**
			 * Reloads the full-size bitmap from the same folder MyImageGetter uses and hands it
			 * over through the static ImagePage.bitmap before opening ImageZoomDialog; if decoding
			 * fails, nothing opens.
			 */
			public void onClick(View widget) {
				// 图片放大
				String filepath = CommonSetting.SDCardDiretory + "cpt/"
						+ CommonSetting.currentPash_xxt + "/"
						+ SclectTiku.SUB + "/img/"
						+ url;
				Bitmap bm = BitmapFactory.decodeFile(filepath);
				if (bm != null) {
					ImagePage.bitmap = bm;
					Intent intent = new Intent(ProcessActivity.this,
							ImageZoomDialog.class);
					startActivity(intent);
				}
			}

		}

	}

	/**
	 * Returns a whole-number enlargement: screen width over image width for wider-than-tall
	 * images, and screen height over image height otherwise. The result is capped at 5, and
	 * results of 2 or less become 1, so 2 is never returned. On a 1080 x 1920 screen a 400 x 300
	 * image gives 1080 / 400 = 2, hence 1, and a 300 x 500 image gives 1920 / 500 = 3.
	 */
	public int cptWH(int w, int h) {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int W = mDisplayMetrics.widthPixels;
		int H = mDisplayMetrics.heightPixels;
		int bushu;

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

	private String basePach_error = CommonSetting.SDCardDiretory + "error";
	String number;
	private int ps = -1;

}
