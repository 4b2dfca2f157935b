package com.dorridex.cpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.module.util.ZipUtil;
import com.dorridex.cpt.ui.OperationQuestionAct;
import com.dorridex.cpt.ui.OqInfo;
import com.dorridex.cpt.ui.ProcessActivity;
import com.dorridex.cpt.ui.Search;
import com.dorridex.cpt.ui.SearchInfo;
import com.dorridex.cpt.ui.SimulateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import stubserver.StubServer;

/** 注册校验后面的界面，由宿主直接启动 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

	@Before
	public void setUp() throws Exception {
		Host.startProgram();
		// 题库放到下载解压后的位置：sd/cpt/one/yiji_ms/yiji_ms/one.db
		File dir = new File(CommonSetting.SDCardDiretory + "cpt/one");
		File zip = new File(dir, "yiji_ms.zip");
		dir.mkdirs();
		try (InputStream in = new URL("http://www.study-app.example/mobileData/one/yiji_ms.zip").openStream();
				OutputStream out = new FileOutputStream(zip)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		}
		new File(dir, "yiji_ms/yiji_ms").mkdirs();
		new ZipUtil().decompressionZipFile(zip.getPath(), dir.getPath() + "/yiji_ms");
		Host.startService();
	}

	private Activity start(Class<? extends Activity> screen, String type) {
		// 主界面的科目辅助对象已经读入科目目录
		new SclectTiku(RuntimeEnvironment.getApplication(), "xzt", "one");
		CommonSetting.currentPash_xxt = "one";
		SclectTiku.SUB = "yiji_ms/yiji_ms";
		Intent intent = new Intent().putExtra("sub", "yiji_ms/yiji_ms").putExtra("position", "one");
		if (type != null) {
			intent.putExtra(type, type);
		}
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// SimulateActivity 打开了调试策略：未关闭的数据库对象被回收时结束进程（主界面的辅助对象从不关闭
		// 它们的数据库）。宿主的 JVM 还要跑其他测试，所以再把这个策略放宽。
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		return activity;
	}

	@Test
	public void operationQuestionsShowTheirSteps() throws Exception {
		CommonSetting.currentPash_czt = "one";
		Activity sets = start(OperationQuestionAct.class, null);
		ListView list = (ListView) sets.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity info = Robolectric.buildActivity(OqInfo.class, shadowOf(sets).getNextStartedActivity()).setup().get();
		ListView steps = (ListView) info.findViewById(R.id.listView);
		View row = steps.getAdapter().getView(0, null, steps);
		assertTrue(((TextView) row.findViewById(R.id.caozuobuzhou)).getText().toString().contains("插入"));
	}

	@Test
	public void searchFindsAQuestionInTheBank() throws Exception {
		SclectTiku.weizi = "one";
		SclectTiku.current = "yiji_ms";
		Activity search = start(Search.class, null);
		Host.runUntil(1000, () -> true);
		((EditText) search.findViewById(R.id.searchText)).setText("单位");
		search.findViewById(R.id.bgsearch).performClick();
		ListView found = (ListView) search.findViewById(R.id.listView);
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(null, 0, 0);
		Intent info = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchInfo.class.getName(), info.getComponent().getClassName());
		Robolectric.buildActivity(SearchInfo.class, info).setup();
	}

	@Test
	public void choiceQuestionsListTheBanksSets() throws Exception {
		Activity simulate = start(SimulateActivity.class, null);
		ListView sets = (ListView) simulate.findViewById(R.id.listView);
		assertTrue(Host.runUntil(10000, () -> sets.getAdapter() != null && sets.getAdapter().getCount() > 0));
		assertEquals(2, sets.getAdapter().getCount());
		sets.performItemClick(sets.getAdapter().getView(0, null, sets), 0, 0);
		Intent paper = shadowOf(simulate).getNextStartedActivity();
		Activity process = Robolectric.buildActivity(ProcessActivity.class, paper).setup().get();
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		ViewPager pages = (ViewPager) process.findViewById(R.id.subjectViewFilpper);
		assertEquals(2, pages.getAdapter().getCount());
		TextView question = (TextView) pages.getChildAt(0).findViewById(R.id.subjectContent);
		assertTrue(question.getText().toString(), question.getText().toString().startsWith("计算机中数据的最小单位是"));
	}
}
