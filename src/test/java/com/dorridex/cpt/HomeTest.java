/*
 * Exercises the subject picker and the home screen: its side menu, search box and grid, the
 * registration check, the bank download and the upload at start. Each home screen is built after
 * storing the subject number under the "mydx" preference. setUp uses Host.startProgram, so
 * MainService runs only when a test calls Host.startService. Grid items are addressed by position:
 * 1 practice, 5 share, 6 settings, 8 last practice, 9 exit. Network checks read
 * StubServer.requests from an index recorded before the action, so earlier requests do not affect
 * them.
 */
package com.dorridex.cpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.SharedPreUtils;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.ui.MainActivity;
import com.dorridex.cpt.ui.MainSetActivity;
import com.dorridex.cpt.ui.SearchActivity;
import com.dorridex.cpt.ui.SelectClass;
import com.dorridex.cpt.ui.SlideMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() throws Exception {
		Host.startProgram();
	}

	private MainActivity home(String subject) {
		Context context = RuntimeEnvironment.getApplication();
		// Stores the subject that MainActivity reads when it is built.
		new SharedPreUtils(context).addOrModify("mydx", subject);
		// Clears the static MainActivity.Myindex before building, so a value from an earlier build
		// does not carry over.
		MainActivity.Myindex = null;
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void clickGrid(MainActivity home, int item) {
		GridView grid = (GridView) home.findViewById(R.id.my_grid);
		// The view passed is null and the id equals the position, so the grid's item listener must
		// act only on the position.
		grid.performItemClick(null, item, item);
	}

	@Test
	public void choosingASubjectSavesItAndOpensHomeOnIt() {
		// 三、四级的按钮对应主界面的科目编号
		int[] buttons = { R.id.t2_radioGroupButton2, R.id.t3_radioGroupButton1, R.id.t3_radioGroupButton0,
				R.id.t4_radioGroupButton0, R.id.t4_radioGroupButton1, R.id.t4_radioGroupButton2,
				R.id.t4_radioGroupButton3, R.id.t4_radioGroupButton4 };
		// Runs in step with buttons: the i-th button must yield the i-th subject, for example
		// t3_radioGroupButton1 yields "6".
		String[] subjects = { "3", "6", "7", "10", "11", "12", "13", "14" };
		for (int i = 0; i < buttons.length; i++) {
			SelectClass select = Robolectric.buildActivity(SelectClass.class).setup().get();
			select.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(select).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(subjects[i], next.getStringExtra("age"));
			assertEquals(subjects[i], new SharedPreUtils(select).getString("mydx", null));
			MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			String shown = ((TextView) home.findViewById(R.id.textView1)).getText().toString();
			// Whitespace is removed from both texts and "计算机" from the home title, so a title
			// carrying that prefix still matches the button label.
			assertEquals(((RadioButton) select.findViewById(buttons[i])).getText().toString().replaceAll("\\s", ""),
					shown.replaceAll("\\s|计算机", ""));
			// 再次启动时预选这个科目
			SelectClass again = Robolectric.buildActivity(SelectClass.class).setup().get();
			assertTrue(((RadioButton) again.findViewById(buttons[i])).isChecked());
		}
	}

	@Test
	public void sideMenuListsSubjectsByLevelAndSwitchesSubject() {
		MainActivity home = home("0");
		SlideMenu menu = (SlideMenu) home.findViewById(R.id.slide_menu);
		// The menu button slides the main screen aside.
		home.findViewById(R.id.title_bar_menu_btn).performClick();
		assertFalse(menu.isMainScreenShowing());
		LinearLayout subjects = (LinearLayout) home.findViewById(R.id.kemus);
		// The 19 children are subject entries mixed with level headings; child 8 is the
		// level-three heading.
		assertEquals(19, subjects.getChildCount());
		assertEquals("计算机三级", ((TextView) subjects.getChildAt(8)).getText().toString());
		// 三级网络技术：第8个科目，前面有三个级别标题
		subjects.getChildAt(10).performClick();
		assertTrue(menu.isMainScreenShowing());
		// Picking a subject saves "7", retitles home, sets the path key to "three" and slides the
		// menu back.
		assertEquals("7", new SharedPreUtils(home).getString("mydx", null));
		assertEquals("三级网络技术", ((TextView) home.findViewById(R.id.textView1)).getText().toString());
		assertEquals("three", CommonSetting.currentPash_xxt);
	}

	@Test
	public void searchBoxOpensPaperSearch() {
		MainActivity home = home("0");
		EditText search = (EditText) home.findViewById(R.id.edit_search);
		// 搜索框还没碰过；宿主像系统那样报告有焦点的视图
		View focus = home.getWindow().getDecorView().findFocus();
		assertSame(search, focus);
		// Robolectric returns from getCurrentFocus only what is set here, so the system's focus
		// report is copied by hand.
		shadowOf(home).setCurrentFocus(focus);
		home.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		search.setText(" 模拟 ");
		home.findViewById(R.id.btn_search).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		// The search text " 模拟 " is trimmed before it is passed on as fileNameTag.
		assertEquals("模拟", next.getStringExtra("fileNameTag"));
	}

	@Test
	public void settingsAndExitFromTheGrid() {
		MainActivity home = home("0");
		clickGrid(home, 6);
		assertEquals(MainSetActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		clickGrid(home, 9);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您真的要退出吗?", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's click handler posts work, so the main looper is run before the finish and
		// the stopped service are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		assertEquals(MainService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void registrationGatesPracticeAndTheServerRefuses() throws Exception {
		MainActivity home = home("0");
		clickGrid(home, 1);
		// Without registration, practice opens the registration dialog and starts no screen.
		assertNull(shadowOf(home).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注册本软件？", shadowOf(dialog).getTitle().toString());
		((EditText) dialog.findViewById(R.id.regester_code_value)).setText("AB12-CD34");
		// Requests sent after this index belong to the registration check.
		int before = StubServer.requests.size();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.runUntil(10000, () -> "序列号不存在！".equals(ShadowToast.getTextOfLatestToast())));
		// The request is URL-encoded, so it is decoded before its XML fields are matched.
		String sent = URLDecoder.decode(StubServer.requests.get(before), "UTF-8");
		assertTrue(sent, sent.startsWith("www.registration-service.example/CheckRegisterService.asmx/CheckString"));
		assertTrue(sent, sent.contains("<ID>AB12-CD34</ID>") && sent.contains("<MachineCode>179126</MachineCode>")
				&& sent.contains("<Course>yiji_ms</Course>"));
		// A refused serial leaves no yiji_ms.xml under the computer folder.
		assertFalse(new File(CommonSetting.SDCardDiretory + "computer/yiji_ms.xml").exists());
	}

	@Test
	public void missingBankIsDownloadedUnpackedAndVersioned() throws Exception {
		// Subject "1" works on the level-two bank erji_ms.
		MainActivity home = home("1");
		final File db = new File(CommonSetting.SDCardDiretory + "cpt/two/erji_ms/erji_ms/two.db");
		// The bank folder is removed, so the grid item finds no bank and offers a download.
		com.dorridex.cpt.common.util.FileUtil.deleteFile(CommonSetting.SDCardDiretory + "cpt/two/erji_ms");
		// 上次练习（第8项）不查注册，只查题库
		clickGrid(home, 8);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("暂无此题库，是否需要立即下载？", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final DataHelper versions = new DataHelper(home);
		// Waits for the unpacked db and for SaveFileVersion with "1" to return false; together
		// with "2" returning true below, this shows the download recorded version 1.
		assertTrue(Host.runUntil(20000, () -> db.isFile() && !versions.SaveFileVersion("erji_ms", "1", false)));
		assertTrue(new File(db.getParentFile(), "img/q1.png").isFile());
		assertTrue(versions.SaveFileVersion("erji_ms", "2", false));
		versions.Close();
		clickGrid(home, 8);
		// With the bank present, the same item now opens the practice screen directly.
		assertEquals("com.dorridex.cpt.ui.SimulateActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareAndPointsUploadAtHomeStart() throws Exception {
		// The login user is stored before home is built, so the upload made at start reports
		// userId 42 with 0 points.
		DBAccess.genLoginUserInfo(RuntimeEnvironment.getApplication(), "loginUserName", "张三", "loginUserId", "42");
		int before = StubServer.requests.size();
		MainActivity home = home("0");
		Host.startService();
		// The upload runs on the service's worker, so the test waits until a new request arrives.
		assertTrue(Host.runUntil(10000, () -> StubServer.requests.size() > before));
		String sent = StubServer.requests.get(before);
		assertTrue(sent, sent.startsWith("service.example/services/Member") && sent.contains("uploadUserPoints")
				&& sent.contains("\"userId\":42") && sent.contains("\"userPoint\":0"));
		clickGrid(home, 5);
		Intent share = shadowOf(home).getNextStartedActivity();
		// The share item wraps its intent in a chooser.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
	}
}
