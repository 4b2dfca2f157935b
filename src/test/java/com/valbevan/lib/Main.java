package com.valbevan.lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the main looper, its clock keeping pace, while a library call works on its own threads. */
public class Main {

	public static boolean runUntilQuietly(Callable<Boolean> condition) {
		try {
			return runUntil(condition);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static boolean runUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		long last = System.nanoTime();
		while (System.currentTimeMillis() < end) {
			long now = System.nanoTime();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
			last = now;
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
