/*
 * Drives the find-more tabs, the newest-papers list, the paged announcements with their focus
 * pictures, and the feedback form. Each test starts from Host.startProgramAndService, so the
 * splash screen, MainService and StubServer are already running. Network work finishes on other
 * threads, so every check waits with Host.runUntil, which pumps the main looper and destroys
 * screens that have finished. Screens that the app itself asks to open are read from the shared
 * started-intent queue with Host.nextStarted and then built with Host.start. The feedback test
 * stops StubServer to force a failure and restarts it in finally, so later tests still have a
 * server.
 */
package com.dorridex.cpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.ui.AnnounceWebViewActivity;
import com.dorridex.cpt.ui.AnnouncementActivity;
import com.dorridex.cpt.ui.FeedBackActivity;
import com.dorridex.cpt.ui.FeedBackLoadingActivity;
import com.dorridex.cpt.ui.FindMoreActivity;
import com.dorridex.cpt.ui.MainActivity;
import com.dorridex.cpt.ui.NewExamActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;
import stubserver.WebService;

/** 发现更多、公告和意见反馈，后面是替身 Web 服务 */
@RunWith(RobolectricTestRunner.class)
public class FindMoreTest {

	/**
	 * The Robolectric application, used to store login info, to reach the location service and to
	 * open DataHelper.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Runs before every test: worker threads and leftover tasks from the previous test are
		// cleared first, so each test sees a fresh program.
		Host.startProgramAndService();
	}

	/**
	 * Works only on rows whose layout contains R.id.listTitle; otherwise findViewById returns null
	 * and the cast call throws.
	 */
	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.listTitle)).getText().toString();
	}

	@Test
	public void newestPapersByLevelAreListedAndOneIsDownloaded() throws Exception {
		// 没有登录也列出最新试卷
		Activity guest = Host.start(NewExamActivity.class, null);
		ListView forGuest = (ListView) guest.findViewById(R.id.listView);
		// Five rows even without a login, the same count the logged-in list shows below, so the
		// list does not depend on a user.
		assertTrue(Host.runUntil(10000, () -> forGuest.getAdapter() != null && forGuest.getAdapter().getCount() == 5));
		// Finishing only marks the screen; the next runUntil pass destroys it.
		guest.finish();

		// User id "77" becomes the folder name for downloads, so the paper below is expected at
		// SDCardDiretory + "77/paper102.xml".
		DBAccess.genLoginUserInfo(context, "loginUserName", "吴九", "loginUserId", "77");
		TabActivity findMore = Host.start(FindMoreActivity.class, null);
		// The tab host opens on the newexam tab.
		assertEquals("newexam", findMore.getTabHost().getCurrentTabTag());
		findMore.findViewById(R.id.more).performClick();
		assertEquals("more", findMore.getTabHost().getCurrentTabTag());
		findMore.findViewById(R.id.earnPoints).performClick();
		// The adwall tab has no radio button among the three checked below, so none of them may
		// stay checked.
		assertEquals("adwall", findMore.getTabHost().getCurrentTabTag());
		// 只有当前的标签按钮是选中的
		for (int tab : new int[] { R.id.newExam, R.id.guessYourlike, R.id.more }) {
			assertFalse(((RadioButton) findMore.findViewById(tab)).isChecked());
		}

		// 最新试卷一页（宿主直接启动这个标签页的界面）
		Activity newExam = Host.start(NewExamActivity.class, null);
		ListView list = (ListView) newExam.findViewById(R.id.listView);
		assertTrue(Host.runUntil(10000, () -> list.getAdapter() != null));
		// 一级的标题和两份试卷，二级的标题和一份试卷
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("计算机一级", ((TextView) Host.row(list, 0).findViewById(R.id.itemTitle)).getText().toString());
		// Row 0 is the level-one heading and row 1 its first paper, so row 2 is the second
		// level-one paper.
		View paper = Host.row(list, 2);
		assertEquals("计算机一级 模拟试卷二", title(paper));
		paper.findViewById(R.id.downloadIcon).performClick();
		File saved = new File(CommonSetting.SDCardDiretory + "77/paper102.xml");
		// Both conditions are awaited, because the file can exist before the completion toast is
		// shown.
		assertTrue(Host.runUntil(10000, () -> saved.isFile() && "paper102.xml 下载完成".equals(ShadowToast.getTextOfLatestToast())));
		DataHelper data = new DataHelper(context);
		// After the download, the local paper list for user "77" has this paper first.
		assertEquals("计算机一级 模拟试卷二", data.GetLocalPaperTitleList("", true, "77").get(0).getTitle());
		data.Close();
	}

	@Test
	public void announcementsArePagedAndOpenTheirLinks() throws Exception {
		Activity announcements = Host.start(AnnouncementActivity.class, null);
		ListView list = (ListView) announcements.findViewById(R.id.listView);
		// The first page arrives asynchronously, so the adapter stays null until it is loaded.
		assertTrue(Host.runUntil(10000, () -> list.getAdapter() != null));
		// 第一页十条，后面是"更多"
		assertEquals(11, list.getAdapter().getCount());
		assertEquals("公告1", title(Host.row(list, 0)));
		// Row 10 is the "more" row; loading the next page adds two announcements, so there are 12
		// items plus the "more" row, which makes 13.
		list.performItemClick(Host.row(list, 10), 10, -1);
		assertTrue(Host.runUntil(10000, () -> list.getAdapter().getCount() == 13));
		assertEquals("公告12", title(Host.row(list, 11)));
		list.performItemClick(Host.row(list, 12), 12, -1);
		// A further "more" click finds nothing, and only the toast reports it.
		assertTrue(Host.runUntil(10000, () -> "没有更多了".equals(ShadowToast.getTextOfLatestToast())));
		// 刷新：重新取第一页
		announcements.findViewById(R.id.title_bt_right).performClick();
		// The refresh button drops the extra page and goes back to 10 items plus "more".
		assertTrue(Host.runUntil(10000, () -> list.getAdapter().getCount() == 11));

		// The fourth row (position 3) opens its announcement; the intent lands in the shared queue
		// that Host.nextStarted reads.
		list.performItemClick(Host.row(list, 3), 3, 3);
		Activity page = Host.start(AnnounceWebViewActivity.class, Host.nextStarted());
		assertEquals("公告4", ((TextView) page.findViewById(R.id.textView)).getText().toString());
		// The shadow WebView records the last URL it was asked to load.
		assertEquals("http://service.example/news/announce4.html", shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());

		// 焦点图：取到图片后可点，打开它的链接
		ViewPager focus = (ViewPager) announcements.findViewById(R.id.vp);
		// The focus pages get their click listeners only after the pictures arrive, so waiting for
		// a listener waits for the images.
		assertTrue(Host.runUntil(10000, () -> focus.getChildCount() > 0 && focus.getChildAt(0).hasOnClickListeners()));
		// 轮播每三秒换一张，取当前第一个子视图，它的 id 是它的位置
		View picture = focus.getChildAt(0);
		picture.performClick();
		Activity focusPage = Host.start(AnnounceWebViewActivity.class, Host.nextStarted());
		// The child's id is its position, so id 0 maps to focus1.html.
		assertEquals("http://service.example/news/focus" + (picture.getId() + 1) + ".html",
				shadowOf((WebView) focusPage.findViewById(R.id.wv)).getLastLoadedUrl());
	}

	@Test
	public void feedbackWithItsPlaceIsKeptByTheStandIn() throws Exception {
		// 打开时还定不了位：地点按钮提示添加地点
		Activity feedback = Host.start(FeedBackActivity.class, null);
		TextView place = (TextView) feedback.findViewById(R.id.newsfeedpublish_poi_place);
		// The condition is never true: this just pumps the looper for 500 ms, so pending startup
		// work runs before the place text is checked.
		Host.runUntil(500, () -> false);
		assertEquals("添加地点", place.getText().toString());

		// 设备上的定位：允许定位，系统记下的最后位置；点地点按钮定位
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		place.performClick();
		// The place text becomes "latitude,longitude" from the stored location.
		assertTrue(Host.runUntil(10000, () -> "39.9,116.4".equals(place.getText().toString())));
		View send = feedback.findViewById(R.id.title_bt_right);
		send.performClick();
		// Validation is synchronous and checks the title before the content, so the toast can be
		// read at once.
		assertEquals("反馈标题不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.etFeedBackTitle)).setText("题目有误");
		send.performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.etFeedBack)).setText("第2题答案应为D");
		send.performClick();
		// Sending opens FeedBackLoadingActivity, which finishes itself once the upload ends.
		Activity sending = Host.start(FeedBackLoadingActivity.class, Host.nextStarted());
		assertTrue(Host.runUntil(10000, sending::isFinishing));
		assertEquals("反馈已发送，谢谢！", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(sending).getNextStartedActivity().getComponent().getClassName());
		// The last entry kept by WebService.feedbacks is the one just sent.
		JSONObject kept = WebService.feedbacks.get(WebService.feedbacks.size() - 1);
		assertEquals("第2题答案应为D", kept.getString("feedbackContent"));
		assertEquals("39.9,116.4", kept.getString("feedbackLoc"));

		// 发送失败时不报告成功
		StubServer.stop();
		try {
			send.performClick();
			Activity failing = Host.start(FeedBackLoadingActivity.class, Host.nextStarted());
			assertTrue(Host.runUntil(10000, failing::isFinishing));
			assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
			// The earlier getNextStartedActivity already took the MainActivity intent from the
			// shared queue, so null here means the failed send started nothing.
			assertEquals(null, Host.nextStarted());
		} finally {
			// Restarted even if an assertion fails, because later tests expect the server to be
			// up.
			StubServer.start();
		}
	}
}
