/*
 * Plays the device and system for the tests: it mounts one SD card directory, starts the splash
 * screen, MainService and StubServer, builds screens and pumps the main looper while app threads
 * work. startProgram calls reset first, so worker threads and task lists from the previous test
 * are gone before the card, the server and SplashActivity come up. startProgramAndService also
 * starts the service and waits until the splash asks for its next screen. Screens built by start
 * are kept in screens, and runUntil destroys those that finish, so tests must wait through
 * runUntil for lifecycles to complete.
 */
package com.dorridex.cpt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.module.util.ZipUtil;
import com.dorridex.cpt.ui.ProcessActivity;
import com.dorridex.cpt.ui.ProfileActivity;
import com.dorridex.cpt.ui.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Robolectric 下由宿主做的部分：插着 SD 卡的设备、界面要求启动的服务，以及应用的线程工作时
 * 运转的主线程消息循环。
 */
public class Host {

	/** 由 start() 启动、还没有销毁的界面 */
	private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	/**
	 * Its shadow gives access to the started-intent queue shared by all screens; it is null until
	 * startProgram runs, so nextStarted needs startProgram first.
	 */
	private static SplashActivity splash;

	/** 插着 SD 卡：同一张卡，即应用启动时记下的目录（Robolectric 本来每个测试换一个目录） */
	public static void mountSdCard() {
		// The folder is created before Environment is pointed at it, so the app finds an existing
		// mounted directory.
		new File(CommonSetting.SDCardDiretory).mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(new File(CommonSetting.SDCardDiretory).toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** 停下工作线程（等它们退出），清掉前面测试留下的任务和界面 */
	public static void reset() throws Exception {
		// Clearing isrun asks the worker loop to stop; the loop below then waits up to 5 s,
		// polling every 50 ms, and goes on even if a worker is still alive.
		MainService.isrun = false;
		screens.clear();
		long end = System.currentTimeMillis() + 5000;
		while (workerRunning() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		for (String name : new String[] { "allTask", "allActivity" }) {
			// The private static lists are cleared by reflection; if a field is renamed,
			// getDeclaredField throws NoSuchFieldException and the test fails in setup.
			Field field = MainService.class.getDeclaredField(name);
			field.setAccessible(true);
			((List<?>) field.get(null)).clear();
		}
	}

	/**
	 * 一台新设备，后面是替身服务器；启动页已经放好了科目目录。
	 */
	public static void startProgram() throws Exception {
		reset();
		mountSdCard();
		StubServer.start();
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	/**
	 * startProgram，再像系统那样启动服务：启动页读完省市列表、打开下一个界面后，取走这个界面，
	 * 后面启动的界面从头算起
	 */
	public static void startProgramAndService() throws Exception {
		startProgram();
		startService();
		// Waits up to 10 s for the splash's next intent and takes it off the queue, so later
		// nextStarted calls start with what the test itself causes.
		runUntil(10000, () -> shadowOf(splash).getNextStartedActivity() != null);
	}

	private static boolean workerRunning() {
		// Any thread with a frame in MainService.run on its stack counts as a running worker.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(MainService.class.getName()) && frame.getMethodName().equals("run")) {
					return true;
				}
			}
		}
		return false;
	}

	/** 题库放到下载解压后的位置，如 sd/cpt/one/yiji_ms/yiji_ms/one.db */
	public static void installBank(String level, String file) throws Exception {
		// For level "one" and file "yiji_ms": the zip is fetched over HTTP to
		// sd/cpt/one/yiji_ms.zip, then unpacked into sd/cpt/one/yiji_ms, whose inner yiji_ms
		// folder is created first.
		File dir = new File(CommonSetting.SDCardDiretory + "cpt/" + level);
		File zip = new File(dir, file + ".zip");
		dir.mkdirs();
		try (InputStream in = new URL("http://www.study-app.example/mobileData/" + level + "/" + file + ".zip").openStream()) {
			Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		new File(dir, file + "/" + file).mkdirs();
		new ZipUtil().decompressionZipFile(zip.getPath(), dir.getPath() + "/" + file);
	}

	/** 像系统处理 startService 那样创建并启动 MainService（已有工作线程时不再启动） */
	public static void startService() {
		// The guard stops a second worker from being started while one is running; startCommand
		// passes flags 0 and start id 1.
		if (!MainService.isrun) {
			Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		}
	}

	/**
	 * 像系统那样启动界面（intent 为 null 时不带参数）：建立并显示，报告有焦点的视图；
	 * 界面结束后由 runUntil 销毁
	 */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// 应用没关闭、已经不用的数据库对象先在宽松的策略下回收：SimulateActivity、SearchActivity
		// 打开的调试策略在回收到它们时会结束整个进程（测试随后把策略放宽）
		System.gc();
		System.runFinalization();
		// setup runs create, start and resume and makes the window visible, as a system launch
		// would.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.add(controller);
		// Records the focused view, because Robolectric's getCurrentFocus reports only what is
		// set.
		focus(controller.get());
		return controller.get();
	}

	/**
	 * 子界面结束、带回结果：父界面像在系统中那样停下、重新开始，收到结果后回到前台
	 * （request 是父界面启动子界面的 intent）
	 */
	public static void returnResult(Activity parent, Intent request, Activity child) {
		for (ActivityController<?> controller : screens) {
			if (controller.get() == parent) {
				// The parent is stopped and restarted before the result is delivered and resumed
				// after it, matching the system's order of callbacks.
				controller.pause().stop().restart();
				shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
				controller.resume();
				return;
			}
		}
		throw new IllegalStateException("not started by Host.start: " + parent);
	}

	/** 下一个被要求启动的界面（不论由谁启动，如由应用的 Context 启动） */
	public static Intent nextStarted() {
		// 这个队列为所有界面共用，从启动页取即可
		return shadowOf(splash).getNextStartedActivity();
	}

	/** 列表显示出来时的第 position 行 */
	public static View row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a new row each call; the row is not attached
		// to the list, so only its own listeners respond to clicks.
		return list.getAdapter().getView(position, null, list);
	}

	/** 长按列表第 position 行（列表先像在屏幕上那样排好），返回弹出的菜单 */
	public static ListView longPress(ListView list, int position) {
		// A 480x800 layout creates the child views; getChildAt counts from the first visible row,
		// so position must be among the rows that fit.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.getChildAt(position).performLongClick();
		return ShadowAlertDialog.getLatestAlertDialog().getListView();
	}

	/** 答题界面第 page 页（从0起）上点第 option 个选项 */
	public static void choose(ViewPager pages, int page, int option) {
		pages.setCurrentItem(page);
		// Running the looper lets the pager build the selected page and its neighbours.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pages.getChildCount(); i++) {
			View item = pages.getChildAt(i);
			// The pager keeps neighbouring pages, so the page is found by its label: page 0 has
			// "第1题".
			if (((TextView) item.findViewById(R.id.subjectIndex)).getText().toString().equals("第" + (page + 1) + "题")) {
				ViewGroup answers = (ViewGroup) item.findViewById(R.id.answerLayout);
				// 单选的选项在一个 RadioGroup 中，多选的勾选框直接在布局中
				View first = answers.getChildAt(0);
				(first instanceof RadioGroup ? ((ViewGroup) first).getChildAt(option) : answers.getChildAt(option)).performClick();
				return;
			}
		}
		throw new AssertionError("no page " + page);
	}

	/** 打开答题界面，在第一题上依次点这些选项后交卷，返回成绩单 */
	public static Activity answer(Intent paper, int... options) throws Exception {
		// Options are clicked in order on the first question, so repeating a check box option
		// toggles it back.
		Activity process = start(ProcessActivity.class, paper);
		for (int option : options) {
			choose((ViewPager) process.findViewById(R.id.subjectViewFilpper), 0, option);
		}
		return handIn(process);
	}

	/** 界面上一个文字视图的文字 */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** 交卷：等答题界面算完分，启动它打开的成绩单 */
	public static Activity handIn(Activity process) throws Exception {
		process.findViewById(R.id.bottom_bt_middle).performClick();
		if (!runUntil(10000, process::isFinishing)) {
			throw new AssertionError("not handed in");
		}
		// The report screen is built from the intent that the finished answer screen started.
		return start(ProfileActivity.class, shadowOf(process).getNextStartedActivity());
	}

	/** 系统报告的当前焦点（Robolectric 的 getCurrentFocus 只返回宿主设置的视图） */
	public static void focus(Activity activity) {
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
	}

	/**
	 * 运转主线程消息循环（它的时钟随真实时间前进，延时的消息到时执行），直到条件成立，
	 * 最多给定的毫秒数；结束了的界面被销毁
	 */
	public static boolean runUntil(long millis, Callable<Boolean> condition) throws Exception {
		// The looper clock is advanced by the real time elapsed since the last pass, so delayed
		// messages such as a carousel step fire on schedule.
		long end = System.currentTimeMillis() + millis;
		long last = System.nanoTime();
		while (System.currentTimeMillis() < end) {
			long now = System.nanoTime();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
			last = now;
			// A copy is iterated, because finished screens are removed from the list inside the
			// loop.
			for (ActivityController<?> controller : new ArrayList<ActivityController<?>>(screens)) {
				if (controller.get().isFinishing()) {
					screens.remove(controller);
					controller.pause().stop().destroy();
				}
			}
			// An exception thrown by the condition propagates to the caller.
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		// False after the timeout; callers wrap this in assertTrue where the condition must hold.
		return false;
	}
}
