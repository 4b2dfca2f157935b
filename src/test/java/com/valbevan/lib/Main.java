/*
 * Polls a condition for up to ten seconds of wall time. Between polls it advances Robolectric's
 * paused main looper by the real time that has passed, so main-thread messages posted by
 * background work come due.
 */
package com.valbevan.lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** 工具库在自己的线程里工作时，运转主线程消息循环，并让它的时钟跟上实际时间 */
public class Main {

	public static boolean runUntilQuietly(Callable<Boolean> condition) {
		try {
			return runUntil(condition);
		} catch (Exception e) {
			// Checked exceptions from the condition become test failures, so callers need no
			// throws clause.
			throw new AssertionError(e);
		}
	}

	public static boolean runUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		long last = System.nanoTime();
		while (System.currentTimeMillis() < end) {
			long now = System.nanoTime();
			// If 20 ms of real time passed since the last poll, the looper clock moves 20 ms and
			// runs whatever became due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
			last = now;
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		// False after ten seconds without success; callers assert on it.
		return false;
	}
}
