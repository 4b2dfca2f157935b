/*
 * Robolectric tests that walk the operation-question, application-question, video-list and
 * exam-point screens from start to finish. Each one begins at a SclectTiku chooser or at a screen
 * started through Host. setUp runs before each test: it starts the program and service and builds
 * a plain Activity that serves as the chooser's Context. Each step takes the Intent that
 * Host.nextStarted returns and starts the matching screen from it with Host.start. It then clicks
 * list rows fetched with Host.row, so the order of starts and clicks follows the order a user
 * would take. played turns a started VideoViewActivity into the video address its VideoView
 * received.
 */
package com.dorridex.cpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorridex.cpt.adapter.ImagePage;
import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.MUtil;
import com.dorridex.cpt.common.util.Pull;
import com.dorridex.cpt.module.util.DownloadTask;
import com.dorridex.cpt.ui.Down;
import com.dorridex.cpt.ui.ImageZoomDialog;
import com.dorridex.cpt.ui.OperationAct;
import com.dorridex.cpt.ui.OperationQuestionAct;
import com.dorridex.cpt.ui.OperationQuestions;
import com.dorridex.cpt.ui.OqInfo;
import com.dorridex.cpt.ui.PalyAct;
import com.dorridex.cpt.ui.PlayInfo;
import com.dorridex.cpt.ui.ProcessActivity;
import com.dorridex.cpt.ui.VideoViewActivity;
import com.dorridex.cpt.ui.ViedoList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 操作题、应用题、图片和视频（注册校验后面的界面，由宿主或主界面的科目辅助对象打开） */
@RunWith(RobolectricTestRunner.class)
public class OperationTest {

	/** 主界面：科目辅助对象以它为 Context 打开各界面 */
	private Activity home;

	@Before
	public void setUp() throws Exception {
		// Called before every test, so each test begins from the same program and service state.
		Host.startProgramAndService();
		// home only supplies a Context. SclectTiku fires its Intents from it, and the tests
		// collect them with Host.nextStarted.
		home = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** 播放器替身收到的视频地址 */
	private static String played(Intent intent) {
		// Starting the player from the Intent makes it hand its address to the VideoView. The
		// Robolectric shadow records that address, so the check needs no real playback.
		Activity player = Host.start(VideoViewActivity.class, intent);
		return shadowOf((VideoView) player.findViewById(R.id.qcloud_video_view)).getVideoURIString();
	}

	/**
	 * The path is chooser item 0 of the operation bank, then OperationQuestionAct, its first set,
	 * OqInfo, and finally the first question row. That row's content must hold exactly one
	 * ImageSpan whose drawable has a width above zero.
	 */
	@Test
	public void operationQuestionShowsItsPictureZoomedAndPlaysItsVideo() throws Exception {
		Host.installBank("one", "yiji_ms");
		new SclectTiku(home, "czt", "one").clickitem(0);
		Activity sets = Host.start(OperationQuestionAct.class, Host.nextStarted());
		ListView list = (ListView) sets.findViewById(R.id.listView);
		list.performItemClick(Host.row(list, 0), 0, 0);
		Activity info = Host.start(OqInfo.class, Host.nextStarted());
		ListView questions = (ListView) info.findViewById(R.id.listView);
		View question = Host.row(questions, 0);
		TextView content = (TextView) question.findViewById(R.id.content);
		Spanned text = (Spanned) content.getText();
		ImageSpan[] pictures = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, pictures.length);
		assertTrue(pictures[0].getDrawable().getIntrinsicWidth() > 0);
		// The test expects the static ImagePage.bitmap, which the zoom screen shares, to be filled
		// once the first ClickableSpan is clicked and ImageZoomDialog is started from the
		// resulting Intent.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
		Activity zoom = Host.start(ImageZoomDialog.class, Host.nextStarted());
		assertNotNull(ImagePage.bitmap);
		assertNotNull(((ImageView) zoom.findViewById(R.id.imagezoomdialog_image)).getDrawable());

		// The video button on the same question row must be visible, and clicking it must reach
		// the player with the question's video address.
		View video = question.findViewById(R.id.caozuoshipin);
		assertEquals(View.VISIBLE, video.getVisibility());
		video.performClick();
		assertEquals("http://video.example/v101.f20.mp4", played(Host.nextStarted()));
	}

	/**
	 * Runs the application-question flow once per kind. Kind 0 expects the answer text to begin
	 * with the SQL keyword and kind 1 with the analysis label. Both kinds must show the student
	 * table text and play the same video.
	 */
	@Test
	public void applicationQuestionsShowTheirAnswersAndVideo() throws Exception {
		Host.installBank("three", "sanji_sjk");
		String[] answers = { "CREATE", "答案解析:" };
		// answers[kind] pairs each dialog position with the prefix its answer text must start
		// with, so the dialog index and the array index have to stay in step.
		for (int kind = 0; kind < 2; kind++) {
			new SclectTiku(home, "yyt", "three").clickitem(0);
			AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
			// The kind is picked by list position with no row view, then the positive button
			// confirms it.
			kinds.getListView().performItemClick(null, kind, kind);
			kinds.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling the main looper lets the confirmed choice run and record its Intent before
			// nextStarted reads it.
			shadowOf(Looper.getMainLooper()).idle();
			Activity sets = Host.start(PalyAct.class, Host.nextStarted());
			ListView list = (ListView) sets.findViewById(R.id.listView);
			// Each kind lists two sets.
			assertEquals(2, list.getAdapter().getCount());
			list.performItemClick(Host.row(list, 0), 0, 0);
			Activity info = Host.start(PlayInfo.class, Host.nextStarted());
			ListView questions = (ListView) info.findViewById(R.id.listView);
			View question = Host.row(questions, 0);
			String shown = ((TextView) question.findViewById(R.id.caozuobuzhou)).getText().toString();
			// The shown text is passed as the failure message so a wrong prefix is visible in the
			// report.
			assertTrue(shown, shown.startsWith(answers[kind]) && shown.contains("student(id"));
			question.findViewById(R.id.caozuoshipin).performClick();
			assertEquals("http://video.example/v301.f20.mp4", played(Host.nextStarted()));
		}
		// 同一个选择器：点了第一项后取消，再打开直接确定，用的是预选的第二项（问答题）
		SclectTiku chooser = new SclectTiku(home, "yyt", "three");
		chooser.clickitem(0);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		first.getListView().performItemClick(null, 0, 0);
		// Cancelling must throw away the list choice just made. Idling lets the dismissal finish
		// before the same chooser is clicked again.
		first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		chooser.clickitem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the Intent is checked: its qtype extra is how the started screen would learn the
		// kind, and the screen itself is not started.
		assertEquals("wenda", Host.nextStarted().getStringExtra("qtype"));
	}

	/**
	 * The lesson list fills asynchronously, so the test waits through Host.runUntil until the
	 * adapter holds two lessons before reading or clicking rows.
	 */
	@Test
	public void videoListIsReadFromTheLessonPage() throws Exception {
		Activity lessons = Host.start(ViedoList.class, null);
		ListView list = (ListView) lessons.findViewById(R.id.listView);
		assertTrue(Host.runUntil(10000, () -> list.getAdapter().getCount() == 2));
		assertEquals("Excel公式与函数", ((TextView) Host.row(list, 1).findViewById(R.id.listTitle)).getText().toString());
		list.performItemClick(Host.row(list, 1), 1, 1);
		assertEquals("http://video.example/excel01.f20.mp4", played(Host.nextStarted()));
		// 再看另一个视频，它出错时只有这个正在播放的播放器提示
		list.performItemClick(Host.row(list, 0), 0, 0);
		// The second player is started on its own so its error listener can be fired directly.
		Activity second = Host.start(VideoViewActivity.class, Host.nextStarted());
		shadowOf((VideoView) second.findViewById(R.id.qcloud_video_view)).getOnErrorListener().onError(null, 1, 0);
		// Exactly one shown AlertDialog may carry the title 出错啦. A second one would mean the
		// earlier player also reacted to the error.
		assertEquals(1, ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof AlertDialog && "出错啦".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))).count());
	}

	@Test
	public void examPointPapersPreviewDownloadAndOperationScreen() throws Exception {
		// 考点试卷：应用自带的试卷放进 sd/kaodian
		MUtil.copyResToSdcard(home, CommonSetting.SDCardDiretory + "kaodian");
		// 目录名不带斜杠时 Pull 也读得到
		assertEquals("计算机一级 模拟试卷一", Pull.pullXMLResolve(home, "civil_1_01.xml", "kaodian").title);
		// OperationQuestions lists the papers in the kaodian directory. The one bundled paper
		// appears under its file name without the .xml ending.
		Activity papers = Host.start(OperationQuestions.class, null);
		ListView list = (ListView) papers.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		View paper = Host.row(list, 0);
		assertEquals("civil_1_01", ((TextView) paper.findViewById(R.id.num)).getText().toString());
		list.performItemClick(paper, 0, 0);
		// Clicking a paper only fires an Intent. The test checks that it targets ProcessActivity
		// and passes the file in fileNameTag, then starts the screen from it.
		Intent open = Host.nextStarted();
		assertEquals(ProcessActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("civil_1_01.xml", open.getStringExtra("fileNameTag"));
		// 从考点目录读出试卷的两道题，答对第1题
		Activity process = Host.start(ProcessActivity.class, open);
		ViewPager pages = (ViewPager) process.findViewById(R.id.subjectViewFilpper);
		assertEquals(2, pages.getAdapter().getCount());
		// Option index 1 on question 0 is the answer the expected profile text requires: two
		// one-point questions give a total of 2 and a score of 1.
		Host.choose(pages, 0, 1);
		assertEquals("考试总分:2分  您的分数是1分", ((TextView) Host.handIn(process).findViewById(R.id.profileInfo)).getText().toString());

		// 试卷预览：下载并解压到 sd/ttt
		Activity down = Host.start(Down.class, null);
		TextView progress = (TextView) down.findViewById(R.id.progress_text);
		// Down 用 Environment 的外部存储目录
		File unpacked = new File(Environment.getExternalStorageDirectory(), "ttt/yiji_ms/one.db");
		// Down works in the background. The first wait needs both one.db under ttt/yiji_ms and the
		// progress text 解压完毕. The second wait then needs the paper container to become visible.
		assertTrue(Host.runUntil(10000, () -> unpacked.isFile() && "解压完毕".equals(progress.getText().toString())));
		assertTrue(Host.runUntil(10000, () -> down.findViewById(R.id.paper_container).getVisibility() == View.VISIBLE));
		// 写不进目标文件时报告失败（总数 1），进度在主线程上报告
		File blocker = new File(CommonSetting.SDCardDiretory, "blocker");
		blocker.createNewFile();
		List<String> reports = new ArrayList<String>();
		// Each report is stored as total/done and gets a suffix when it arrives off the main
		// looper. The expected list [1/1] therefore checks the values, a single report at the time
		// of the check, and delivery on the main thread.
		new DownloadTask((total, done) -> reports.add(total + "/" + done + (Looper.myLooper() == Looper.getMainLooper() ? "" : " 工作线程")))
				.execute("http://download.example/mobile/f_wljy.apk", blocker.getPath() + "/f.apk");
		assertTrue(Host.runUntil(10000, () -> !reports.isEmpty()));
		assertEquals("[1/1]", reports.toString());

		// OperationAct started without extras must show empty content text.
		Activity operation = Host.start(OperationAct.class, null);
		assertEquals("", ((TextView) operation.findViewById(R.id.content)).getText().toString());
	}
}
