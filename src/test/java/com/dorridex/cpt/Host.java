package com.dorridex.cpt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.ui.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Robolectric 下由宿主做的部分：插着 SD 卡的设备、界面要求启动的服务，以及应用的线程工作时
 * 运转的主线程消息循环。
 */
public class Host {

	public static void mountSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** 停下工作线程，清掉前面测试留下的任务和界面 */
	public static void reset() throws Exception {
		MainService.isrun = false;
		for (String name : new String[] { "allTask", "allActivity" }) {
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
		Robolectric.buildActivity(SplashActivity.class).setup();
	}

	/** 像系统处理 startService 那样创建并启动 MainService（已有工作线程时不再启动） */
	public static void startService() {
		if (!MainService.isrun) {
			Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		}
	}

	/** 运转主线程消息循环，直到条件成立，最多给定的毫秒数 */
	public static boolean runUntil(long millis, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
