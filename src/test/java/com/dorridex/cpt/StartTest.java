/*
 * Tests the launch path. SplashActivity must start MainService; once Host.startService lets that
 * service run, the splash finishes and starts the next screen, which startSplash returns. The next
 * screen depends on stored state: without the mydx preference the subject chooser SelectClass
 * appears, and with mydx stored the splash goes to MainActivity. The first-start test also checks
 * that CommonSetting's province and city tables are filled in parallel and that init.txt is
 * written to the SD card.
 */
package com.dorridex.cpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.SharedPreUtils;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.ui.MainActivity;
import com.dorridex.cpt.ui.SelectClass;
import com.dorridex.cpt.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Host.reset();
		Host.mountSdCard();
	}

	/**
	 * The service intent is consumed before Host.startService, and the wait is needed because the
	 * next activity is started later than setup().
	 */
	private Intent startSplash() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent service = shadowOf(splash).getNextStartedService();
		assertEquals(MainService.class.getName(), service.getComponent().getClassName());
		Host.startService();
		assertTrue(Host.runUntil(10000, () -> shadowOf(splash).peekNextStartedActivity() != null));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstStartLoadsProvincesInstallsCatalogueAndAsksForSubject() throws Exception {
		File catalogue = new File(CommonSetting.SDCardDiretory + "cpt/init.txt");
		// Deleting the catalogue first makes the later isFile check prove that this start wrote
		// it.
		catalogue.delete();
		Intent next = startSplash();
		assertEquals(SelectClass.class.getName(), next.getComponent().getClassName());
		assertEquals("北京", CommonSetting.provinces[0].getName());
		assertEquals("海淀区", CommonSetting.cities[0][3].getName());
		assertEquals(CommonSetting.provinces.length, CommonSetting.cities.length);
		assertTrue(catalogue.isFile());
	}

	@Test
	public void laterStartsGoStraightHome() throws Exception {
		// With mydx stored as "2", the splash skips the subject chooser.
		new SharedPreUtils(RuntimeEnvironment.getApplication()).addOrModify("mydx", "2");
		assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
	}
}
