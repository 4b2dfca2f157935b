package com.dorridex.cpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.ui.SelectClass;
import com.dorridex.cpt.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashStartsServiceLoadsProvincesAndOpensSubjectChoice() throws Exception {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = controller.get();
		Intent service = shadowOf(splash).getNextStartedService();
		assertEquals(MainService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(MainService.class, service).create().startCommand(0, 1);
		long end = System.currentTimeMillis() + 10000;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(SelectClass.class.getName(), next.getComponent().getClassName());
		assertTrue(CommonSetting.provinces.length > 30);
		assertEquals("北京", CommonSetting.provinces[0].getName());
		assertTrue(new File(CommonSetting.SDCardDiretory + "cpt/init.txt").exists());
	}
}
