package com.dorridex.cpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.module.util.ProcessUtil;
import com.dorridex.cpt.ui.DownloadActivity;
import com.dorridex.cpt.ui.FavoritesActivity;
import com.dorridex.cpt.ui.ProcessActivity;
import com.dorridex.cpt.ui.Search;
import com.dorridex.cpt.ui.SearchActivity;
import com.dorridex.cpt.ui.SearchOpInfo;
import com.dorridex.cpt.ui.SearchPlayInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** 搜索：题库中按题型搜索；服务器上的试卷、下载的试卷和收藏的试卷 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() throws Exception {
		Host.startProgramAndService();
	}

	/** 列表为空时的提示（没有时为 null） */
	private static String emptyMessage(Activity screen) {
		return screen.findViewById(R.id.dataresult).getVisibility() == View.VISIBLE
				? ((TextView) screen.findViewById(R.id.dataresult_tv)).getText().toString() : null;
	}

	/** 从界面的选项菜单（listoptions）中选一项 */
	private static void menu(Activity screen, int item) {
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onOptionsItemSelected(menu.findItem(item));
	}

	/** 在题库中按第 kind 种题型搜索 word，点第一项，返回打开的界面 */
	private static Intent searchBank(String level, String file, int kind, String word) throws Exception {
		Host.installBank(level, file);
		SclectTiku.weizi = level;
		SclectTiku.current = file;
		Activity search = Host.start(Search.class, null);
		((Spinner) search.findViewById(R.id.spinner_type)).setSelection(kind);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) search.findViewById(R.id.searchText)).setText(word);
		search.findViewById(R.id.bgsearch).performClick();
		ListView found = (ListView) search.findViewById(R.id.listView);
		assertTrue(found.getAdapter().getCount() > 0);
		found.performItemClick(null, 0, 0);
		return Host.nextStarted();
	}

	@Test
	public void operationAndApplicationQuestionsFoundOpenTheirScreens() throws Exception {
		Intent operation = searchBank("one", "yiji_ms", 1, "求和");
		assertEquals(SearchOpInfo.class.getName(), operation.getComponent().getClassName());
		Activity op = Host.start(SearchOpInfo.class, operation);
		assertTrue(((TextView) op.findViewById(R.id.caozuobuzhou)).getText().toString().contains("SUM"));

		Intent application = searchBank("three", "sanji_sjk", 1, "索引");
		assertEquals(SearchPlayInfo.class.getName(), application.getComponent().getClassName());
		Activity play = Host.start(SearchPlayInfo.class, application);
		assertTrue(((TextView) play.findViewById(R.id.content)).getText().toString().contains("CREATE"));
	}

	@Test
	public void serverPapersAreSearchedDownloadedKeptAndDeleted() throws Exception {
		Activity search = Host.start(SearchActivity.class, new Intent().putExtra("fileNameTag", "一级"));
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		assertTrue(Host.runUntil(10000, () -> "试卷内容为空".equals(emptyMessage(search))));

		// 服务器上标题含"一级"的试卷，后面是"更多"
		search.findViewById(R.id.bt_group_right).performClick();
		ListView list = (ListView) search.findViewById(R.id.listView);
		assertTrue(Host.runUntil(10000, () -> list.getAdapter() != null));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("计算机一级 模拟试卷二", ((TextView) Host.row(list, 1).findViewById(R.id.listTitle)).getText().toString());
		list.performItemClick(Host.row(list, 2), 2, -1);
		assertTrue(Host.runUntil(10000, () -> "没有更多了".equals(ShadowToast.getTextOfLatestToast())));

		// 下载第一份：存到SD卡上并记录，本地搜索随后找到它
		Host.row(list, 0).findViewById(R.id.downloadIcon).performClick();
		File paper = new File(CommonSetting.SDCardDiretory + "paper101.xml");
		assertTrue(Host.runUntil(10000, () -> paper.isFile() && ShadowToast.getTextOfLatestToast().contains("paper101.xml")));
		assertTrue(Host.runUntil(10000, () -> search.findViewById(R.id.progress).getVisibility() == View.GONE));
		assertEquals(null, emptyMessage(search));
		// 长按：没有成绩的试卷只有"开始答题"和"删除试卷"
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.getChildAt(0).performLongClick();
		ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals(2, items.getAdapter().getCount());
		items.performItemClick(null, 0, 0);
		assertEquals("paper101.xml", Host.nextStarted().getStringExtra("fileNameTag"));

		// 下载的试卷：列出、打开、删除
		Activity downloads = Host.start(DownloadActivity.class, null);
		ListView kept = (ListView) downloads.findViewById(R.id.listView);
		assertTrue(Host.runUntil(10000, () -> kept.getAdapter() != null));
		assertEquals(1, kept.getAdapter().getCount());
		View keptRow = Host.row(kept, 0);
		assertEquals("计算机一级 模拟试卷一", ((TextView) keptRow.findViewById(R.id.listTitle)).getText().toString());
		keptRow.performClick();
		Intent open = Host.nextStarted();
		assertEquals(ProcessActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("paper101.xml", open.getStringExtra("fileNameTag"));
		keptRow.findViewById(R.id.listCheckbox).performClick();
		menu(downloads, R.id.deleteSelected);
		assertEquals("已删除离线试卷", ShadowToast.getTextOfLatestToast());
		assertFalse(paper.exists());
		assertTrue(Host.runUntil(10000, () -> emptyMessage(downloads) != null));
	}

	@Test
	public void favouritePapersAreListedSearchedAndDeleted() throws Exception {
		Activity search = Host.start(SearchActivity.class, null);
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		search.findViewById(R.id.bt_group_right).performClick();
		ListView list = (ListView) search.findViewById(R.id.listView);
		assertTrue(Host.runUntil(10000, () -> list.getAdapter() != null));
		Host.row(list, 2).findViewById(R.id.downloadIcon).performClick();
		assertTrue(Host.runUntil(10000, () -> new File(CommonSetting.SDCardDiretory + "paper201.xml").isFile()));
		// 答题界面的"收藏"按钮这样记下试卷
		DataHelper data = new DataHelper(RuntimeEnvironment.getApplication());
		ProcessUtil.SaveToFavorties(data, "201", "-1");
		data.Close();

		Activity favourites = Host.start(FavoritesActivity.class, null);
		ListView kept = (ListView) favourites.findViewById(R.id.listView);
		assertTrue(Host.runUntil(10000, () -> kept.getAdapter() != null && kept.getAdapter().getCount() == 1));
		assertEquals("计算机二级 MS Office 模拟试卷", ((TextView) Host.row(kept, 0).findViewById(R.id.listTitle)).getText().toString());
		((EditText) favourites.findViewById(R.id.edit_search)).setText("一级");
		favourites.findViewById(R.id.btn_search).performClick();
		assertTrue(Host.runUntil(10000, () -> emptyMessage(favourites) != null));

		((EditText) favourites.findViewById(R.id.edit_search)).setText("");
		favourites.findViewById(R.id.btn_search).performClick();
		assertTrue(Host.runUntil(10000, () -> favourites.findViewById(R.id.progress).getVisibility() == View.GONE));
		assertEquals(null, emptyMessage(favourites));
		Host.row(kept, 0).findViewById(R.id.listCheckbox).performClick();
		menu(favourites, R.id.deleteSelected);
		assertEquals("已删除收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.runUntil(10000, () -> emptyMessage(favourites) != null));
		// 试卷文件还在，只是不再收藏
		assertTrue(new File(CommonSetting.SDCardDiretory + "paper201.xml").isFile());
	}
}
