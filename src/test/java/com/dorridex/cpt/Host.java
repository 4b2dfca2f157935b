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
 * The host's part of the program under Robolectric: a device with a mounted SD card, the
 * service that an activity asks for, and the main looper running while the app's threads work.
 */
public class Host {

	public static void mountSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Ends the worker and forgets the tasks and screens that an earlier test left behind. */
	public static void reset() throws Exception {
		MainService.isrun = false;
		for (String name : new String[] { "allTask", "allActivity" }) {
			Field field = MainService.class.getDeclaredField(name);
			field.setAccessible(true);
			((List<?>) field.get(null)).clear();
		}
	}

	/**
	 * A fresh device with the stand-in server behind it, after the splash screen has put the
	 * subject catalogue in place.
	 */
	public static void startProgram() throws Exception {
		reset();
		mountSdCard();
		StubServer.start();
		Robolectric.buildActivity(SplashActivity.class).setup();
	}

	/** Creates and starts MainService, as the system does for startService, unless a worker runs. */
	public static void startService() {
		if (!MainService.isrun) {
			Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		}
	}

	/** Runs the main looper until the condition holds, for at most the given milliseconds. */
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
