/*
 * Robolectric tests that drive the practice screens directly: each test installs a question bank
 * through Host, sets the static selection fields on SclectTiku and CommonSetting that the screens
 * read, starts a screen with an Intent, then clicks through lists, dialogs and answer pages and
 * asserts on text, toasts, progress values and the next started Intent. Those statics are shared
 * by every screen, so each test or helper sets them before starting one. After each
 * SimulateActivity or ProcessActivity starts, the StrictMode VM policy is set back to LAX, because
 * that screen tightens it while starting.
 */
package com.dorridex.cpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.ui.ErrorActivity;
import com.dorridex.cpt.ui.KaoDianActivity;
import com.dorridex.cpt.ui.KaodianZhangjieAct;
import com.dorridex.cpt.ui.LevelActivity;
import com.dorridex.cpt.ui.OperationQuestionAct;
import com.dorridex.cpt.ui.OqInfo;
import com.dorridex.cpt.ui.ProcessActivity;
import com.dorridex.cpt.ui.QuestionErrorActivity;
import com.dorridex.cpt.ui.QuestionTypeAct;
import com.dorridex.cpt.ui.ReviewErrorActivity;
import com.dorridex.cpt.ui.Search;
import com.dorridex.cpt.ui.SearchInfo;
import com.dorridex.cpt.ui.SimulateActivity;
import com.dorridex.cpt.ui.Single;
import com.dorridex.cpt.ui.SubjectAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** 注册校验后面的界面，由宿主直接启动 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

	/**
	 * Runs before every test, so each test starts with the program and service up and the level
	 * one bank yiji_ms installed; tests that need level four install siji_wlgcs on top.
	 */
	@Before
	public void setUp() throws Exception {
		Host.startProgramAndService();
		Host.installBank("one", "yiji_ms");
	}

	/**
	 * Builds the Intent the practice screens read (sub path plus position "one") and sets the
	 * matching statics first. A non-null type is added as an extra whose key and value are both
	 * type: "syxzt" becomes extra syxzt=syxzt, which the trial test uses to get only the first set
	 * listed.
	 */
	private Activity start(Class<? extends Activity> screen, String type) {
		// 主界面的科目辅助对象已经读入科目目录
		new SclectTiku(RuntimeEnvironment.getApplication(), "xzt", "one");
		// These statics name the same bank and position as the extras below, yiji_ms/yiji_ms at
		// "one".
		CommonSetting.currentPash_xxt = "one";
		SclectTiku.SUB = "yiji_ms/yiji_ms";
		Intent intent = new Intent().putExtra("sub", "yiji_ms/yiji_ms").putExtra("position", "one");
		if (type != null) {
			intent.putExtra(type, type);
		}
		// 像主界面的科目辅助对象打开练习时那样从单选开始
		CommonSetting.TYPE = 0;
		// The LAX reset has to come after this call, because the stricter policy is set while the
		// screen starts.
		Activity activity = Host.start(screen, intent);
		// SimulateActivity 打开了调试策略：未关闭的数据库对象被回收时结束进程（主界面的辅助对象从不关闭
		// 它们的数据库）。宿主的 JVM 还要跑其他测试，所以再把这个策略放宽。
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		return activity;
	}

	/**
	 * Level one operation questions: two sets are listed, and the first row opens OqInfo, whose
	 * first step row must mention 插入.
	 */
	@Test
	public void operationQuestionsShowTheirSteps() throws Exception {
		// start only sets the xxt path, so the czt path is set here first.
		CommonSetting.currentPash_czt = "one";
		Activity sets = start(OperationQuestionAct.class, null);
		ListView list = (ListView) sets.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(Host.row(list, 0), 0, 0);
		// getNextStartedActivity only returns the recorded Intent, so the target screen is built
		// and set up by hand from it.
		Activity info = Robolectric.buildActivity(OqInfo.class, shadowOf(sets).getNextStartedActivity()).setup().get();
		ListView steps = (ListView) info.findViewById(R.id.listView);
		View row = Host.row(steps, 0);
		assertTrue(((TextView) row.findViewById(R.id.caozuobuzhou)).getText().toString().contains("插入"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // 与 Launcher 一样，用宿主的原生图形模式读题库图片
	public void searchFindsAQuestionInTheBankWithItsPicture() throws Exception {
		// 像从主界面来时那样：主界面选好了级别和科目，没有设置 SclectTiku.SUB
		SclectTiku.weizi = "one";
		// SUB is left empty, so Search has to find the bank through weizi and current alone.
		SclectTiku.current = "yiji_ms";
		CommonSetting.currentPash_xxt = "one";
		SclectTiku.SUB = "";
		Activity search = Host.start(Search.class, null);
		Host.runUntil(1000, () -> true);
		((EditText) search.findViewById(R.id.searchText)).setText("最小单位");
		search.findViewById(R.id.bgsearch).performClick();
		ListView found = (ListView) search.findViewById(R.id.listView);
		assertEquals(1, found.getAdapter().getCount());
		// A null view is passed; only position 0 has to reach the list's click handler.
		found.performItemClick(null, 0, 0);
		Intent info = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchInfo.class.getName(), info.getComponent().getClassName());
		// 题目中的图片是题库的 img/q1.png（120×60），不是找不到图片时的默认图
		Spanned question = (Spanned) ((TextView) Host.start(SearchInfo.class, info).findViewById(R.id.singleContent)).getText();
		// The [0] index needs at least one ImageSpan; with none the test ends with an index error
		// rather than an assertion failure.
		Drawable picture = question.getSpans(0, question.length(), ImageSpan.class)[0].getDrawable();
		assertEquals(120, ((BitmapDrawable) picture).getBitmap().getWidth());
	}

	/** 选择题的种类对话框中选第 kind 项（0 单选、1 多选）后确定 */
	private static void pickKind(int kind) {
		// Takes the latest dialog, so this must be called right after the click that opens the
		// kind dialog; idling the main looper afterwards runs work posted by the positive button.
		AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
		kinds.getListView().performItemClick(null, kind, kind);
		kinds.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 打开第 row 套，在第一题上依次点这些选项后交卷，返回成绩单 */
	private static Activity answerFirst(ListView sets, int row, int... options) throws Exception {
		// Row view, position and id all use row. The option indexes go to Host.answer in order, so
		// a repeated index such as 3, 3 ticks a box and then unticks it.
		sets.performItemClick(Host.row(sets, row), row, row);
		return Host.answer(Host.nextStarted(), options);
	}

	/** 主界面“综合练习”中四级题库第 kind 种（0 单选、1 多选）的错题回顾，返回它的标题 */
	private static String reviewLevelFour(Activity home, int kind) {
		// An empty second argument, instead of "xzt", makes clickitem(0) lead to the
		// wrong-question review; the title carries the count, such as 错题回顾（共1题）.
		new SclectTiku(home, "", "four").clickitem(0);
		pickKind(kind);
		return Host.text(Host.start(ReviewErrorActivity.class, Host.nextStarted()), R.id.title);
	}

	/** 从主界面打开四级题库第 kind 种（0 单选、1 多选）选择题，返回列出的套题 */
	private static ListView levelFour(Activity home, int kind) throws Exception {
		// With "xzt", clickitem(0) opens the kind dialog; after the pick, the started Intent opens
		// SimulateActivity, and the policy is reset as in start.
		Host.installBank("four", "siji_wlgcs");
		new SclectTiku(home, "xzt", "four").clickitem(0);
		pickKind(kind);
		Activity simulate = Host.start(SimulateActivity.class, Host.nextStarted());
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		return (ListView) simulate.findViewById(R.id.listView);
	}

	/**
	 * Full single-choice run at level one: list the sets, answer both questions of the first set,
	 * hand in, check the score screen, then find the wrong question in both reviews.
	 */
	@Test
	public void choiceQuestionsAreAnsweredScoredAndWrongOnesReviewed() throws Exception {
		Activity simulate = start(SimulateActivity.class, null);
		ListView sets = (ListView) simulate.findViewById(R.id.listView);
		// The set list fills asynchronously, so the test waits for a non-empty adapter before
		// counting.
		assertTrue(Host.runUntil(10000, () -> sets.getAdapter() != null && sets.getAdapter().getCount() > 0));
		assertEquals(2, sets.getAdapter().getCount());
		sets.performItemClick(Host.row(sets, 0), 0, 0);
		Intent paper = shadowOf(simulate).getNextStartedActivity();
		Activity process = Robolectric.buildActivity(ProcessActivity.class, paper).setup().get();
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		ViewPager pages = (ViewPager) process.findViewById(R.id.subjectViewFilpper);
		assertEquals(2, pages.getAdapter().getCount());
		TextView question = (TextView) pages.getChildAt(0).findViewById(R.id.subjectContent);
		assertTrue(question.getText().toString(), question.getText().toString().startsWith("计算机中数据的最小单位是"));
		// 题目中的图片来自题库的 img/q1.png
		assertEquals(1, ((Spanned) question.getText()).getSpans(0, question.length(), ImageSpan.class).length);
		// The width is checked as well as the count, because a span whose drawable has no size
		// would pass the count alone.
		assertTrue(((Spanned) question.getText()).getSpans(0, question.length(), ImageSpan.class)[0].getDrawable().getIntrinsicWidth() > 0);

		// 收藏、喜欢
		process.findViewById(R.id.composer_buttons_show_hide_button).performClick();
		process.findViewById(R.id.composer_button_collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		process.findViewById(R.id.composer_button_love).performClick();
		assertEquals("已加入喜欢", ShadowToast.getTextOfLatestToast());
		// 退出对话框：取消后继续答题
		process.findViewById(R.id.title_bt_left).performClick();
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出本次答题吗？", shadowOf(leave).getMessage().toString());
		leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(process.isFinishing());

		// 第1题答对(A)，第2题答错(A，正确是D)；两题都答了，进度条走满
		Host.choose(pages, 0, 0);
		Host.choose(pages, 1, 0);
		assertEquals(100, ((ProgressBar) process.findViewById(R.id.testProgressBar)).getProgress());
		Activity profile = Host.handIn(process);
		// One right out of two gives 1 of 2 points, so the score bar and the wrong bar both show
		// 1/2 = 50.
		assertEquals("考试总分:2分  您的分数是1分", ((TextView) profile.findViewById(R.id.profileInfo)).getText().toString());
		assertEquals(50, ((ProgressBar) profile.findViewById(R.id.scoreProgress)).getProgress());
		assertEquals(50, ((ProgressBar) profile.findViewById(R.id.profileWrongProgress)).getProgress());
		GridView grid = (GridView) profile.findViewById(R.id.my_grid2);
		assertEquals(2, grid.getAdapter().getCount());
		// Grid cell 1 is the second, wrongly answered question, so Single shows the chosen A and
		// that question's text.
		grid.performItemClick(Host.row(grid, 1), 1, 1);
		Activity single = Robolectric.buildActivity(Single.class, shadowOf(profile).getNextStartedActivity()).setup().get();
		assertEquals("您选择的是：A", ((TextView) single.findViewById(R.id.xuanzhe)).getText().toString());
		assertEquals("1GB等于多少MB？", ((TextView) single.findViewById(R.id.singleContent)).getText().toString());

		// 答错的题在错题回顾中：主界面“综合练习”和“我的错题”
		new SclectTiku(simulate, "", "one").clickitem(0);
		Activity review = Robolectric.buildActivity(ReviewErrorActivity.class, Host.nextStarted()).setup().get();
		assertEquals("错题回顾（共1题）", ((TextView) review.findViewById(R.id.title)).getText().toString());
		// Built with no Intent; its btn_wdct button starts ErrorActivity, whose pager must hold
		// only the one wrong question.
		Activity panel = Robolectric.buildActivity(QuestionErrorActivity.class).setup().get();
		panel.findViewById(R.id.btn_wdct).performClick();
		Activity mine = Robolectric.buildActivity(ErrorActivity.class, shadowOf(panel).getNextStartedActivity()).setup().get();
		ViewPager wrong = (ViewPager) mine.findViewById(R.id.pager);
		assertEquals(1, wrong.getAdapter().getCount());
		assertTrue(((TextView) wrong.getChildAt(0)).getText().toString().contains("1GB等于多少MB？"));
	}

	@Test
	public void trialListsTheFirstSetAndALongPressOpensOrDeletesASet() throws Exception {
		Activity trial = start(SimulateActivity.class, "syxzt");
		ListView sets = (ListView) trial.findViewById(R.id.listView);
		assertEquals(1, sets.getAdapter().getCount());
		// 删除后像打开时那样重列：试用仍只列第一套
		Host.longPress(sets, 0).performItemClick(null, 1, 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Deleting lists the sets again in the background, so the count is read only after the
		// progress view is GONE.
		assertTrue(Host.runUntil(10000, () -> trial.findViewById(R.id.progress).getVisibility() == View.GONE));
		assertEquals(1, sets.getAdapter().getCount());
		// The trial screen is finished before a second SimulateActivity starts without the syxzt
		// extra.
		trial.finish();

		// 长按第二套"开始答题"：像点这一行一样打开这一套
		Activity simulate = start(SimulateActivity.class, null);
		ListView items = Host.longPress((ListView) simulate.findViewById(R.id.listView), 1);
		assertEquals("开始答题", items.getAdapter().getItem(0).toString());
		items.performItemClick(null, 0, 0);
		ViewPager pages = (ViewPager) Host.start(ProcessActivity.class, Host.nextStarted()).findViewById(R.id.subjectViewFilpper);
		assertEquals("下列属于输入设备的是？", ((TextView) pages.getChildAt(0).findViewById(R.id.subjectContent)).getText().toString());
	}

	@Test
	public void levelFourMultipleChoiceKeepsOnlyTickedBoxesAndReviewsWrongOnes() throws Exception {
		// A plain Activity built by Robolectric is passed to SclectTiku as the calling screen.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		ListView sets = levelFour(home, 1);
		// Choosing kind 1 in the dialog sets TYPE to 1.
		assertEquals(1, CommonSetting.TYPE);
		// 第一套：勾 A B C D，去掉 D，再勾 E（正确是 ABCE）
		Activity profile = answerFirst(sets, 0, 0, 1, 2, 3, 3, 4);
		assertEquals("考试总分:1分  您的分数是1分", Host.text(profile, R.id.profileInfo));
		GridView grid = (GridView) profile.findViewById(R.id.my_grid2);
		grid.performItemClick(Host.row(grid, 0), 0, 0);
		assertEquals("您选择的是：ABCE", Host.text(Host.start(Single.class, Host.nextStarted()), R.id.xuanzhe));

		// 第二套只勾 A：错题记在多选表中，多选的错题回顾有这一题，单选没有错题
		assertEquals("考试总分:1分  您的分数是0分", Host.text(answerFirst(sets, 1, 0), R.id.profileInfo));
		assertEquals("错题回顾（共1题）", reviewLevelFour(home, 1));
		// Kind 0 has no wrong questions, so a toast appears instead of a review screen.
		new SclectTiku(home, "", "four").clickitem(0);
		pickKind(0);
		assertEquals("恭喜你，当前没有错题。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void levelFourSingleChoiceWrongOnesAreReviewed() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// 第一套：第1题答错，第2题没答
		assertEquals("考试总分:2分  您的分数是0分", Host.text(answerFirst(levelFour(home, 0), 0, 0), R.id.profileInfo));
		assertEquals("错题回顾（共2题）", reviewLevelFour(home, 0));
	}

	@Test
	public void examPointsListTheQuestionsOfAPoint() throws Exception {
		SclectTiku.SUB = "yiji_ms/yiji_ms";
		CommonSetting.TYPE = 0;
		// Only num goes in the Intent, so SUB and TYPE are set just before.
		Activity kinds = Host.start(KaoDianActivity.class, new Intent().putExtra("num", "one"));
		kinds.findViewById(R.id.button1).performClick();
		Activity points = Host.start(KaodianZhangjieAct.class, Host.nextStarted());
		ListView list = (ListView) points.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		View row = Host.row(list, 1);
		assertEquals("计算机一级 MS Office 操作技能", ((TextView) row.findViewById(R.id.listTitle)).getText().toString());
		// Row 1 is the operation-skills point, yet it opens two choice questions in
		// ProcessActivity.
		list.performItemClick(row, 1, 1);
		Activity process = Host.start(ProcessActivity.class, Host.nextStarted());
		ViewPager pages = (ViewPager) process.findViewById(R.id.subjectViewFilpper);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals("下列属于输入设备的是？", ((TextView) pages.getChildAt(0).findViewById(R.id.subjectContent)).getText().toString());
		// 只答第1题：考点的题不记错题；成绩单中点第2题，回顾的是刚答的这一题
		Host.choose(pages, 0, 1);
		Activity profile = Host.handIn(process);
		// Option 1 on page 0 was right, giving 1 of 2.
		assertEquals("考试总分:2分  您的分数是1分", Host.text(profile, R.id.profileInfo));
		GridView grid = (GridView) profile.findViewById(R.id.my_grid2);
		grid.performItemClick(Host.row(grid, 1), 1, 1);
		assertEquals("Word文档的默认扩展名是？", Host.text(Host.start(Single.class, Host.nextStarted()), R.id.singleContent));

		// 四级多选的考点：第2行按它所在的套题读出多选题
		Host.installBank("four", "siji_wlgcs");
		CommonSetting.currentPash_xxt = "four";
		CommonSetting.currentPash_kaodian = "four";
		SclectTiku.SUB = "siji_wlgcs/siji_wlgcs";
		Activity multiple = Host.start(KaodianZhangjieAct.class, new Intent().putExtra("sub", SclectTiku.SUB).putExtra("types", "1"));
		ListView rows = (ListView) multiple.findViewById(R.id.listView1);
		rows.performItemClick(Host.row(rows, 1), 1, 1);
		ViewPager four = (ViewPager) Host.start(ProcessActivity.class, Host.nextStarted()).findViewById(R.id.subjectViewFilpper);
		assertEquals("下列属于路由协议的有？", ((TextView) four.getChildAt(0).findViewById(R.id.subjectContent)).getText().toString());
	}


	/**
	 * Goes from btn_wdsc through QuestionTypeAct's tiankong button to LevelActivity, whose one
	 * level passes position "three"; on SubjectAct, clicking bank 1 shows the registration dialog
	 * and starts no screen, so nextStarted gives null.
	 */
	@Test
	public void levelsListTheirSubjectsBehindTheRegistrationCheck() throws Exception {
		Activity panel = Host.start(QuestionErrorActivity.class, null);
		panel.findViewById(R.id.btn_wdsc).performClick();
		Activity kinds = Host.start(QuestionTypeAct.class, Host.nextStarted());
		kinds.findViewById(R.id.tiankong).performClick();
		Activity levels = Host.start(LevelActivity.class, Host.nextStarted());
		ListView list = (ListView) levels.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent open = Host.nextStarted();
		assertEquals("three", open.getStringExtra("position"));
		Activity subjects = Host.start(SubjectAct.class, open);
		ListView banks = (ListView) subjects.findViewById(R.id.listView);
		assertEquals(4, banks.getAdapter().getCount());
		assertEquals("三级 网络技术", ((TextView) Host.row(banks, 1).findViewById(R.id.num)).getText().toString());
		banks.performItemClick(null, 1, 1);
		assertEquals("注册本软件？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(null, Host.nextStarted());
	}
}
