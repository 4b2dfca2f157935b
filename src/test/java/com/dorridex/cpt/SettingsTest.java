/*
 * Robolectric tests for the item list of MainSetActivity and for the registration screen in
 * com.dorrivio.MainActivity. setUp calls Host.reset, mounts the SD card, starts StubServer and
 * builds the settings screen. Every test therefore begins with a fresh activity and a running
 * server to answer update and registration requests. click finds an entry by its text and idles
 * the main looper, so any dialog or Intent the entry produces exists before the test looks at it.
 */
package com.dorridex.cpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.ui.AboutActivity;
import com.dorridex.cpt.ui.MainSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private MainSetActivity settings;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		Host.mountSdCard();
		StubServer.start();
		settings = Robolectric.buildActivity(MainSetActivity.class).setup().get();
	}

	/**
	 * Items are matched by text rather than by position. An unknown text throws AssertionError
	 * instead of silently clicking nothing.
	 */
	private void click(String item) {
		ListView list = (ListView) settings.findViewById(R.id.listView1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (item.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no item " + item);
	}

	@Test
	public void qrShareAboutAndDeleteBanks() {
		// The QR item shows a dialog, and that dialog's close view dismisses it.
		click("二维码扫描");
		AlertDialog qr = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(qr.isShowing());
		qr.findViewById(R.id.close).performClick();
		assertFalse(qr.isShowing());

		click("关于我们");
		assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// A bank directory is created under cpt/one/yiji_ms so deletion has something to remove.
		// The item must delete it and show 删除成功.
		File bank = new File(CommonSetting.SDCardDiretory + "cpt/one/yiji_ms");
		bank.mkdirs();
		click("删除题库");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(bank.exists());
	}

	@Test
	public void checkForUpdateOffersAndDownloadsTheNewVersion() throws Exception {
		// The update check goes to StubServer, so the test waits for the dialog whose message
		// offers a new version.
		click("检查更新");
		assertTrue(Host.runUntil(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "发现新版本，是否下载更新？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.runUntil(10000, () -> shadowOf(settings).peekNextStartedActivity() != null));
		// Confirming downloads f_wljy.apk into external storage, then fires an ACTION_VIEW Intent
		// with the APK MIME type pointing at that file.
		Intent install = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "f_wljy.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		assertTrue(apk.length() > 0);
		// 下载任务报告的进度到齐后启动安装
		settings.progress(10, 5);
		settings.progress(10, 10);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new File(Environment.getExternalStorageDirectory(), "SurePassUpdate.apk").getPath(),
				shadowOf(settings).getNextStartedActivity().getData().getPath());
	}

	@Test
	public void registrationScreenStartsAndTheServerRefuses() throws Exception {
		// The registration screen must not finish at start and must create its options menu. Two
		// dialogs must be shown, the latest titled 注册本软件？.
		Host.startProgram();
		com.dorrivio.MainActivity screen = Robolectric.buildActivity(com.dorrivio.MainActivity.class).setup().get();
		assertFalse(screen.isFinishing());
		assertTrue(screen.onCreateOptionsMenu(new RoboMenu(screen)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注册本软件？", shadowOf(dialog).getTitle().toString());
		assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
		((EditText) dialog.findViewById(2131296260)).setText("XY99");
		// The request count is recorded first, so the next request StubServer stores is the
		// registration sent for XY99.
		int before = StubServer.requests.size();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.runUntil(10000, () -> "序列号不存在！".equals(ShadowToast.getTextOfLatestToast())));
		// The body is URL-decoded before the check that it carries XY99 in ID and regester1 in
		// Course.
		String sent = URLDecoder.decode(StubServer.requests.get(before), "UTF-8");
		assertTrue(sent, sent.contains("<ID>XY99</ID>") && sent.contains("<Course>regester1</Course>"));
		// 被拒绝后注册对话框再次出现
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog && ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
