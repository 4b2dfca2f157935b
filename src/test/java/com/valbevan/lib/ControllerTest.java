/*
 * Robolectric tests of the view-controller library. They cover navigation and tab controllers, a
 * controller hosted in an Activity, a FragmentActivity or a support Fragment, and annotation
 * injection of views, resources, assets and click handlers. Page is the test controller. It builds
 * a FrameLayout showing its name, records resume and destroy in the shared static events list,
 * keeps the last hidden flag it receives, and adds its name to an options menu. Host activities
 * publish their Page through static fields so tests can inspect it after setup. shows searches a
 * view tree for a visible TextView with the given text.
 */
package com.valbevan.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorridex.cpt.R;
import com.valbevan.lib.controller.UINaviViewController;
import com.valbevan.lib.controller.UITabViewController;
import com.valbevan.lib.controller.UIViewController;
import com.valbevan.lib.controller.ViewController;
import com.valbevan.lib.controller.ViewControllerActivity;
import com.valbevan.lib.controller.ViewControllerFragmentActivity;
import com.valbevan.lib.controller.ViewControllerFragmentV4;
import com.valbevan.lib.controller.ViewControllerProtocol;
import com.valbevan.lib.toolsystem.viewcontrollerinject.InjectViewController;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.InjectAnnotation;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.InjectAssets;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.InjectResources;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.OnClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

	/**
	 * Every Page writes to this one list and nothing clears it automatically, so the tests that
	 * read it clear it first.
	 */
	static final List<String> events = new ArrayList<String>();

	/** 显示自己名字并记下生命周期的页面 */
	public static class Page extends UIViewController {
		final String name;
		/**
		 * A Boolean stays null until onHiddenChanged runs, so a test can tell "never told" apart
		 * from shown or hidden.
		 */
		Boolean hidden;

		Page(String name) {
			this.name = name;
		}

		@Override
		public ViewGroup createGroupView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			FrameLayout frame = new FrameLayout(inflater.getContext());
			TextView text = new TextView(inflater.getContext());
			text.setText(name);
			frame.addView(text);
			return frame;
		}

		@Override
		public void onResume() {
			super.onResume();
			events.add(name + " resume");
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			events.add(name + " destroy");
		}

		@Override
		public void onHiddenChanged(boolean hidden) {
			super.onHiddenChanged(hidden);
			this.hidden = hidden;
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			menu.add(name);
			return true;
		}
	}

	/** 以一个页面为控制器的两种界面 */
	public static class PageActivity extends ViewControllerActivity {
		/**
		 * Static so the test can reach the controller created inside the Activity. Each build
		 * overwrites it.
		 */
		static Page page;

		@Override
		protected ViewController createViewController() {
			return page = new Page("活动");
		}
	}

	public static class PageFragmentActivity extends ViewControllerFragmentActivity {
		static Page page;

		@Override
		protected ViewControllerProtocol createViewController() {
			return page = new Page("碎片活动");
		}
	}

	public static class NaviActivity extends ViewControllerActivity {
		static UINaviViewController navi;
		static Page root;

		@Override
		protected ViewController createViewController() {
			navi = new UINaviViewController(root = new Page("首页"));
			return navi;
		}
	}

	public static class TabActivity extends ViewControllerFragmentActivity {
		@Override
		protected ViewControllerProtocol createViewController() {
			return new UITabViewController(new Page("练习"), new Page("考试"));
		}
	}

	public static class PageFragment extends ViewControllerFragmentV4 {
		@Override
		protected ViewControllerProtocol createViewController() {
			return new Page("碎片");
		}
	}

	/**
	 * A TextView matches only if its text is equal and isShown is true, which requires the view
	 * and all its ancestors to be visible. The recursion ends at the first match.
	 */
	private static boolean shows(View root, String text) {
		if (root instanceof TextView) {
			return text.equals(((TextView) root).getText().toString()) && root.isShown();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void navigationPushesAndPopsPagesInAnActivity() throws Exception {
		events.clear();
		ActivityController<NaviActivity> host = Robolectric.buildActivity(NaviActivity.class).setup();
		NaviActivity activity = host.get();
		assertTrue(shows(activity.getWindow().getDecorView(), "首页"));
		Page second = new Page("第二页");
		// Without animation, the push shows the second page at once, tells it it is not hidden and
		// attaches it to the same Activity.
		NaviActivity.navi.pushViewController(second, false);
		assertTrue(shows(activity.getWindow().getDecorView(), "第二页"));
		assertEquals(Boolean.FALSE, second.hidden);
		assertSame(activity, second.getActivity());
		// 返回键带滑动动画弹出
		activity.onBackPressed();
		// The back press pops with an animation, so Main.runUntil waits until the second page's
		// text is gone.
		assertTrue(Main.runUntil(() -> !shows(activity.getWindow().getDecorView(), "第二页")));
		assertEquals(Boolean.TRUE, second.hidden);
		assertTrue(shows(activity.getWindow().getDecorView(), "首页"));
		// The order shows that the root page is destroyed when the second page is pushed and
		// resumed again after the pop.
		assertEquals("[首页 resume, 首页 destroy, 第二页 resume, 第二页 destroy, 首页 resume]", events.toString());
		// 再次显示的首页还能导航
		NaviActivity.root.pushViewController(new Page("第三页"), false);
		assertTrue(shows(activity.getWindow().getDecorView(), "第三页"));
		NaviActivity.navi.popViewController(false);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tabsInAFragmentActivityAndAPageInASupportFragment() {
		events.clear();
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		// Both tab pages resume at setup, not only the selected one.
		assertTrue(events.contains("练习 resume") && events.contains("考试 resume"));

		FragmentActivity holder = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout container = new FrameLayout(holder);
		// The container takes the id R.id.pager so the transaction can add into it.
		// executePendingTransactions creates the fragment's view before the checks.
		container.setId(R.id.pager);
		holder.setContentView(container);
		holder.getSupportFragmentManager().beginTransaction().add(R.id.pager, new PageFragment()).commit();
		holder.getSupportFragmentManager().executePendingTransactions();
		assertTrue(shows(container, "碎片"));
		assertTrue(events.contains("碎片 resume"));
	}

	@Test
	public void activityHostsTellTheControllerItIsShownAndAskItForTheMenu() {
		ActivityController<PageActivity> plain = Robolectric.buildActivity(PageActivity.class).setup();
		ActivityController<PageFragmentActivity> fragments = Robolectric.buildActivity(PageFragmentActivity.class).setup();
		// Both kinds of host tell their page it is shown after setup and hidden after pause and
		// stop.
		assertEquals(Boolean.FALSE, PageActivity.page.hidden);
		assertEquals(Boolean.FALSE, PageFragmentActivity.page.hidden);
		RoboMenu menu = new RoboMenu(plain.get());
		assertTrue(plain.get().onCreateOptionsMenu(menu));
		// Each host forwards onCreateOptionsMenu to its page. The shared menu therefore gets the
		// plain host's item at index 0 and the fragment host's item at index 1.
		assertTrue(fragments.get().onCreateOptionsMenu(menu));
		assertEquals("活动", menu.getItem(0).getTitle().toString());
		assertEquals("碎片活动", menu.getItem(1).getTitle().toString());
		plain.pause().stop();
		fragments.pause().stop();
		assertEquals(Boolean.TRUE, PageActivity.page.hidden);
		assertEquals(Boolean.TRUE, PageFragmentActivity.page.hidden);
	}

	/** 控件、资源、assets 和点击处理都由注入得到的界面 */
	public static class Injected {
		/**
		 * InjectViewController fills each field from the id, string or array resource, or asset
		 * file named in its annotation.
		 */
		@InjectAnnotation(R.id.btn_search)
		Button search;
		@InjectAnnotation(R.id.textView1)
		TextView title;
		@InjectResources(R.string.app_name)
		String appName;
		@InjectResources(R.array.sexArray)
		String[] sexes;
		@InjectAssets(url = "provinces.txt")
		String provinces;
		int clicks;

		/**
		 * onSearch is bound to both ids, so each click on either view adds 1 to clicks.
		 */
		@OnClick({ R.id.btn_search, R.id.textView1 })
		void onSearch(View v) {
			clicks++;
		}
	}

	@Test
	public void viewsResourcesAssetsAndListenersAreInjected() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.main);
		Injected screen = new Injected();
		View root = activity.getWindow().getDecorView();
		// Both calls must return an empty collection before the fields are checked.
		assertTrue(InjectViewController.inject(screen, root).isEmpty());
		assertTrue(InjectViewController.injectResources(screen, root).isEmpty());
		assertSame(activity.findViewById(R.id.btn_search), screen.search);
		assertSame(activity.findViewById(R.id.textView1), screen.title);
		assertEquals("计算机等级考试", screen.appName);
		assertEquals("女", screen.sexes[1]);
		assertTrue(screen.provinces.startsWith("北京:"));
		screen.search.performClick();
		screen.title.performClick();
		// One click on each bound view gives 2.
		assertEquals(2, screen.clicks);
	}
}
