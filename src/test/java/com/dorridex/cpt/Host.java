package com.dorridex.cpt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.dorridex.cpt.logic.MainService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

/**
 * The host's part of the program under Robolectric: a device with a mounted SD card, the
 * service that an activity asks for, and the main looper running while the app's threads work.
 */
public class Host {

	public static void mountSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Creates and starts MainService when the activity asked for it and no worker runs yet. */
	public static void startRequestedService(Activity activity) {
		Intent service = shadowOf(activity).getNextStartedService();
		if (service != null && !MainService.isrun) {
			Robolectric.buildService(MainService.class, service).create().startCommand(0, 1);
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
