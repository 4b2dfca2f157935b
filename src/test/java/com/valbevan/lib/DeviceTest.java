/*
 * Runs the com.valbevan.lib device, network, content, telephony, widget and AOP helpers against
 * Robolectric's application and shadows. Each test first sets the shadow state a helper reads,
 * such as the active network, the requested permissions in the package info, or registered
 * receivers. It then checks the helper's result or the intent it starts or broadcasts. The
 * location test needs StubServer's location server, and the AOP check captures System.out to
 * verify what the proxy prints around a call.
 */
package com.valbevan.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dorridex.cpt.R;
import com.valbevan.lib.animation.AnimUtil;
import com.valbevan.lib.content.DesktopUtil;
import com.valbevan.lib.content.IntentUtil;
import com.valbevan.lib.content.PkgUtil;
import com.valbevan.lib.devicelib.DeviceInfo;
import com.valbevan.lib.location.LocationUtil;
import com.valbevan.lib.net.NetChangeReceiver;
import com.valbevan.lib.net.NetInfo;
import com.valbevan.lib.telephony.smssend.DeliverySmsReceiver;
import com.valbevan.lib.telephony.smssend.SendSmsReceiver;
import com.valbevan.lib.toolsystem.aop.AOPFactory;
import com.valbevan.lib.toolsystem.aop.StudentInfoService;
import com.valbevan.lib.toolsystem.aop.StudentInfoServiceImpl;
import com.valbevan.lib.widget.pwdialog.PWDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void deviceAndNetworkInfo() {
		assertEquals(app.getResources().getDisplayMetrics().widthPixels, DeviceInfo.getScreenWidth(app));
		assertTrue(DeviceInfo.getScreenDensity(app) > 0);
		assertNotNull(DeviceInfo.getSystemOSVersion());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// With the default shadow state, NetInfo.getNetInfo returns the manager's active network
		// info, and the connection does not count as WAP.
		assertEquals(cm.getActiveNetworkInfo(), NetInfo.getNetInfo(app));
		assertFalse(NetInfo.isWap(app));
		// A connected mobile network is not enough on its own. isWap becomes true only while
		// http.proxyHost is also set, and getWapProxy returns that host; after the property is
		// cleared, isWap is false again with the same mobile network.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(mobile);
		System.setProperty("http.proxyHost", "10.0.0.172");
		try {
			assertTrue(NetInfo.isWap(app));
			assertEquals("10.0.0.172", NetInfo.getWapProxy(app));
		} finally {
			// Clearing in finally keeps a failed assertion from leaving a proxy host set for later
			// tests in the same JVM.
			System.clearProperty("http.proxyHost");
		}
		assertFalse(NetInfo.isWap(app));
		// The receiver is only invoked, so a connectivity broadcast must be handled without
		// throwing.
		new NetChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void cellTowerIsLocatedByTheLocationServer() throws Exception {
		// Both lookups go to the stub location server. The first cell resolves to a Beijing
		// address with longitude 116.3975, and for cell 1, 2 getLoactionInfo returns the empty
		// JSON object.
		StubServer.startLocationServer();
		JSONObject beijing = new JSONObject(LocationUtil.getLoactionInfo(app, 20811, 4301, 460, 0)).getJSONObject("location");
		assertEquals("北京", beijing.getJSONObject("address").getString("city"));
		assertEquals(116.3975, beijing.getDouble("longitude"), 0.0001);
		assertEquals("{}", LocationUtil.getLoactionInfo(app, 1, 2, 460, 0));
	}

	@Test
	public void intentsPackagesShortcutsAndSmsReceivers() {
		Intent dial = IntentUtil.getCallPhoneIntent(app, "10086");
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel://10086", dial.getDataString());
		// callBrowser reports success, and the shadow application records the ACTION_VIEW activity
		// it started.
		assertTrue(IntentUtil.callBrowser(app, "http://www.study-app.example/"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

		assertTrue(PkgUtil.isAppInstalled(app, app.getPackageName()));
		assertFalse(PkgUtil.isAppInstalled(app, "no.such.app"));
		assertTrue(PkgUtil.getAllAppPkgName(app).contains(app.getPackageName()));

		// createShortcut returns false while the install-shortcut permission is not granted. After
		// the shadow package info lists it as requested and granted, the same call succeeds and
		// broadcasts the shortcut name.
		assertFalse(DesktopUtil.createShortcut(app, "计算机等级考试", new Intent(Intent.ACTION_MAIN), R.drawable.ic_launcher));
		PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		self.requestedPermissions = new String[] { "com.android.launcher.permission.INSTALL_SHORTCUT" };
		self.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		assertTrue(DesktopUtil.createShortcut(app, "计算机等级考试", new Intent(Intent.ACTION_MAIN), R.drawable.ic_launcher));
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("计算机等级考试", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// hasShortcut still reports false after the broadcast.
		assertFalse(DesktopUtil.hasShortcut(app, "计算机等级考试"));

		final List<String> results = new ArrayList<String>();
		// SendSmsReceiver reads the ordered broadcast's result code. RESULT_OK is reported as true
		// together with the number the receiver was built with, and idling the main looper
		// delivers the broadcast.
		SendSmsReceiver sent = new SendSmsReceiver("10086", (ok, address) -> results.add("sent " + ok + " " + address));
		app.registerReceiver(sent, new IntentFilter("SMS_SENT"));
		app.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		DeliverySmsReceiver delivered = new DeliverySmsReceiver("10086", (ok, address) -> results.add("delivered " + address));
		// DeliverySmsReceiver is called directly with an empty intent, so only the fact that it
		// reported with its address is checked.
		delivered.onReceive(app, new Intent());
		assertEquals("sent true 10086", results.get(0));
		assertTrue(results.get(1).startsWith("delivered"));
	}

	@Test
	public void popupDialogAnimationsAndAopProxy() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<View> clicked = new ArrayList<View>();
		final TextView[] item = new TextView[1];
		// PWDialog is subclassed to supply the menu view. The item is kept in a one-element array
		// so the anonymous class can hand it to the test for clicking.
		PWDialog dialog = new PWDialog(activity, clicked::add) {
			protected View createMenu(LayoutInflater inflater) {
				item[0] = new TextView(activity);
				item[0].setText("分享");
				return item[0];
			}
		};
		dialog.show();
		assertTrue(dialog.isShowing());
		// A click on the menu item reaches the listener once. Main.runUntilQuietly then waits for
		// the dialog to close.
		item[0].performClick();
		assertEquals(1, clicked.size());
		assertTrue(Main.runUntilQuietly(() -> !dialog.isShowing()));

		Animation shake = AnimUtil.getShakeAnim();
		assertTrue(shake.getDuration() > 0);
		assertNotNull(AnimUtil.getSlideRightInAnim());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// System.out is replaced so the proxy's printed lines can be read, and the original stream
		// is restored in finally.
		System.setOut(new PrintStream(out));
		try {
			StudentInfoService service = (StudentInfoService) AOPFactory.getAOPProxyedObject(StudentInfoServiceImpl.class.getName());
			// The result must be a JDK dynamic proxy. The captured output shows a before line and
			// an after line wrapped around the implementation's own line.
			assertTrue(Proxy.isProxyClass(service.getClass()));
			service.findInfo("张三");
		} finally {
			System.setOut(old);
		}
		String[] lines = out.toString().split("\n");
		assertEquals("调用前: findInfo", lines[0].trim());
		assertEquals("你目前输入的名字是:张三", lines[1].trim());
		assertEquals("调用后: findInfo", lines[2].trim());
		// An unknown class name yields null rather than an exception.
		assertNull(AOPFactory.getAOPProxyedObject("no.such.Service"));
	}
}
