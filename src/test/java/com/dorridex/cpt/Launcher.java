/*
 * Walks the app like a session on a device and prints what each screen shows instead of asserting:
 * the splash, up to five following screens until home, the first subject when the picker appears,
 * then the bank download, a registration attempt and every settings item. show prints the visible
 * view tree and writes a 480x800 PNG per screen class into target/screens, so a later screen of
 * the same class overwrites its file. Native graphics mode lets draw produce real pixels.
 * Host.reset is never called, so state left by other tests in the same JVM remains.
 */
package com.dorridex.cpt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.ui.MainActivity;
import com.dorridex.cpt.ui.SelectClass;
import com.dorridex.cpt.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;

import stubserver.StubServer;

/**
 * 像设备那样启动程序：入口界面，后面是替身服务器，然后是它打开的每个界面，途中新用户选第一个科目；
 * 在主界面下载题库、遇到注册校验、再走一遍设置的各项。每个界面和对话框的控件与文字都打印出来，
 * 截图写到 target/screens。
 * 运行：mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Host.mountSdCard();
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(screen);
		Host.startService();
		System.out.println("MainService 运行中: " + MainService.isrun);
		// At most five screens are followed; if home is not reached, the method returns without
		// failing.
		for (int i = 0; i < 5 && !(screen instanceof MainActivity); i++) {
			screen = next(screen);
			if (screen instanceof SelectClass) {
				// 新用户：选第一个科目
				System.out.println("18 号任务完成，省份数: " + CommonSetting.provinces.length + "，第一个: "
						+ CommonSetting.provinces[0].getName() + "（" + CommonSetting.cities[0].length + " 个区县）");
				screen.findViewById(R.id.t1_radioGroupButton0).performClick();
			}
		}
		if (!(screen instanceof MainActivity)) {
			return;
		}
		GridView grid = (GridView) screen.findViewById(R.id.my_grid);
		// 上次练习（第8项）不查注册：题库不在时提示下载
		grid.performItemClick(null, 8, 8);
		AlertDialog prompt = dialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final File bank = new File(CommonSetting.SDCardDiretory + "cpt/one/yiji_ms/yiji_ms/one.db");
		// Waits until the bank file exists and the latest progress dialog is closed, so the
		// unpacking has ended.
		Host.runUntil(20000, () -> bank.isFile() && !ShadowProgressDialog.getLatestDialog().isShowing());
		System.out.println("题库已下载并解压: " + bank.isFile() + " " + bank.getPath());
		// 选择题（第1项）先查注册
		grid.performItemClick(null, 1, 1);
		AlertDialog register = dialog();
		((EditText) register.findViewById(R.id.regester_code_value)).setText("AB12-CD34");
		register.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for any toast; its text is printed rather than checked.
		Host.runUntil(10000, () -> ShadowToast.getTextOfLatestToast() != null);
		System.out.println("提示: " + ShadowToast.getTextOfLatestToast());
		for (String request : StubServer.requests) {
			// Only the registration requests are printed, URL-decoded.
			if (request.contains("CheckString")) {
				System.out.println("发给注册服务器的内容: " + URLDecoder.decode(request, "UTF-8"));
			}
		}
		// 设置（第6项）的每一项
		grid.performItemClick(null, 6, 6);
		Activity settings = next(screen);
		ListView items = (ListView) settings.findViewById(R.id.listView1);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			System.out.println("-- " + items.getAdapter().getItem(i));
			items.performItemClick(null, i, i);
			// Each settings item may open a screen, show a dialog or toast, and these are handled
			// in that order of priority.
			Host.runUntil(5000, () -> shadowOf(settings).peekNextStartedActivity() != null
					|| ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
					|| ShadowToast.getTextOfLatestToast() != null);
			if (shadowOf(settings).peekNextStartedActivity() != null) {
				next(settings);
			} else if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
				dialog().dismiss();
			} else {
				System.out.println("提示: " + ShadowToast.getTextOfLatestToast());
			}
			// Both shadows are reset, so the next item's checks do not see this item's dialog or
			// toast.
			ShadowAlertDialog.reset();
			ShadowToast.reset();
		}
	}

	/** 打开该界面启动的下一个界面并显示它 */
	private static Activity next(final Activity current) throws Exception {
		// peek leaves the intent queued until it is known to exist; get then takes it off the
		// queue.
		Host.runUntil(10000, () -> shadowOf(current).peekNextStartedActivity() != null);
		Intent next = shadowOf(current).getNextStartedActivity();
		// The screen class is loaded by the name in the intent, so any screen type can be
		// followed.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		show(screen);
		return screen;
	}

	/** 屏幕上的对话框，打印出来 */
	private static AlertDialog dialog() throws Exception {
		Host.runUntil(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("== 对话框 " + shadowOf(dialog).getTitle());
		// The dialog's whole window tree is printed, including its buttons and input field.
		print(dialog.getWindow().getDecorView(), "  ");
		return dialog;
	}

	private static void show(Activity activity) throws Exception {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "  ");
		View decor = activity.getWindow().getDecorView();
		// Measuring and laying out first gives the views a size; without it draw renders nothing.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view, String indent) {
		// Hidden views and their children are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			// Adapter views print their items through getItem instead of walking their child rows.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				System.out.println(indent + "item: " + list.getAdapter().getItem(i));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
