/*
 * Robolectric tests of searching inside an installed bank through Search, and of server papers in
 * SearchActivity that are then kept in DownloadActivity and FavoritesActivity. The helpers build
 * on each other. search installs a bank, sets the static SclectTiku.weizi and current fields,
 * picks a spinner kind and runs the query. searchBank also clicks the first hit and returns the
 * Intent it fired. emptyMessage reports the empty-list text only while the dataresult panel is
 * visible. menu replays an options-menu selection through a RoboMenu. Screens that fill their
 * lists in the background are awaited with Host.runUntil.
 */
package com.dorridex.cpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.entity.PaperTitleEntity;
import com.dorridex.cpt.module.util.ProcessUtil;
import com.dorridex.cpt.ui.DownloadActivity;
import com.dorridex.cpt.ui.FavoritesActivity;
import com.dorridex.cpt.ui.ProcessActivity;
import com.dorridex.cpt.ui.Search;
import com.dorridex.cpt.ui.SearchActivity;
import com.dorridex.cpt.ui.SearchOpInfo;
import com.dorridex.cpt.ui.SearchPlayInfo;
import com.dorridex.cpt.ui.Single;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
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
		// null means the list holds data, so callers compare against null to tell an empty result
		// from a filled one.
		return screen.findViewById(R.id.dataresult).getVisibility() == View.VISIBLE
				? ((TextView) screen.findViewById(R.id.dataresult_tv)).getText().toString() : null;
	}

	/** 从界面的选项菜单（listoptions）中选一项 */
	private static void menu(Activity screen, int item) {
		// onCreateOptionsMenu runs first so the RoboMenu holds the screen's items by the time
		// findItem looks one up.
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onOptionsItemSelected(menu.findItem(item));
	}

	/** 在题库中按第 kind 种题型搜索 word，返回搜索界面 */
	private static Activity search(String level, String file, int kind, String word) throws Exception {
		Host.installBank(level, file);
		// Search is started with no Intent, so these static fields are the only bank selection the
		// test gives it.
		SclectTiku.weizi = level;
		SclectTiku.current = file;
		Activity search = Host.start(Search.class, null);
		((Spinner) search.findViewById(R.id.spinner_type)).setSelection(kind);
		// Idling lets the spinner's selection callback run before the word is typed and the search
		// button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) search.findViewById(R.id.searchText)).setText(word);
		search.findViewById(R.id.bgsearch).performClick();
		return search;
	}

	/** 在题库中按第 kind 种题型搜索 word，点第一项，返回打开的界面 */
	private static Intent searchBank(String level, String file, int kind, String word) throws Exception {
		Activity search = search(level, file, kind, word);
		ListView found = (ListView) search.findViewById(R.id.listView);
		// At least one hit is required. The first row is clicked with no view, and its Intent is
		// returned without starting the screen.
		assertTrue(found.getAdapter().getCount() > 0);
		found.performItemClick(null, 0, 0);
		return Host.nextStarted();
	}

	@Test
	public void operationAndApplicationQuestionsFoundOpenTheirScreens() throws Exception {
		// Judged by the screens the hits open, kind 1 is the operation type in the one/yiji_ms
		// bank and the application type in the three/sanji_sjk bank.
		Intent operation = searchBank("one", "yiji_ms", 1, "求和");
		assertEquals(SearchOpInfo.class.getName(), operation.getComponent().getClassName());
		Activity op = Host.start(SearchOpInfo.class, operation);
		assertTrue(((TextView) op.findViewById(R.id.caozuobuzhou)).getText().toString().contains("SUM"));

		Intent application = searchBank("three", "sanji_sjk", 1, "索引");
		assertEquals(SearchPlayInfo.class.getName(), application.getComponent().getClassName());
		Activity play = Host.start(SearchPlayInfo.class, application);
		assertTrue(((TextView) play.findViewById(R.id.content)).getText().toString().contains("CREATE"));
		// 搜到应用题后把题型换成单选题，再点结果，打开的仍是应用题
		Activity search = search("three", "sanji_sjk", 1, "索引");
		((Spinner) search.findViewById(R.id.spinner_type)).setSelection(0);
		// Idling lets any work triggered by the spinner change run. The later click must still
		// open SearchPlayInfo, so each hit keeps the kind it was found under.
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) search.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		assertEquals(SearchPlayInfo.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void serverPapersAreSearchedDownloadedKeptAndDeleted() throws Exception {
		// fileNameTag carries the search word 一级. Before any server query the local list is empty
		// and shows 试卷内容为空.
		Activity search = Host.start(SearchActivity.class, new Intent().putExtra("fileNameTag", "一级"));
		// LAX turns off all StrictMode VM checks for the rest of the test.
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		assertTrue(Host.runUntil(10000, () -> "试卷内容为空".equals(emptyMessage(search))));

		// 服务器上标题含"一级"的试卷，后面是"更多"
		search.findViewById(R.id.bt_group_right).performClick();
		ListView list = (ListView) search.findViewById(R.id.listView);
		assertTrue(Host.runUntil(10000, () -> list.getAdapter().getCount() == 3));
		assertEquals("计算机一级 模拟试卷二", ((TextView) Host.row(list, 1).findViewById(R.id.listTitle)).getText().toString());
		// The trailing 更多 row is clicked with id -1. With nothing further on the server, the
		// screen answers with the 没有更多了 toast.
		list.performItemClick(Host.row(list, 2), 2, -1);
		assertTrue(Host.runUntil(10000, () -> "没有更多了".equals(ShadowToast.getTextOfLatestToast())));

		// 下载第一份：存到SD卡上并记录，本地搜索随后找到它
		Host.row(list, 0).findViewById(R.id.downloadIcon).performClick();
		File paper = new File(CommonSetting.SDCardDiretory + "paper101.xml");
		// The wait needs both the file and a toast naming it, so the check cannot race the
		// background download. The list then goes back to local results, which now include this
		// paper.
		assertTrue(Host.runUntil(10000, () -> paper.isFile() && ShadowToast.getTextOfLatestToast().contains("paper101.xml")));
		assertTrue(Host.runUntil(10000, () -> list.getAdapter().getCount() == 1));
		assertEquals(null, emptyMessage(search));
		View found = Host.row(list, 0);
		assertEquals("计算机一级 模拟试卷一", ((TextView) found.findViewById(R.id.listTitle)).getText().toString());
		// 点它：答题、算分（答错，试卷的题不记入题库的错题）、单题回顾
		list.performItemClick(found, 0, 0);
		// Host.answer opens the paper, picks answer index 0 and returns the result profile. The
		// single question is worth 1 point.
		Activity profile = Host.answer(Host.nextStarted(), 0);
		assertEquals("考试总分:1分  您的分数是0分", Host.text(profile, R.id.profileInfo));
		assertEquals("计算机一级 模拟试卷一", Host.text(profile, R.id.profileTitle));
		GridView grid = (GridView) profile.findViewById(R.id.my_grid2);
		// Grid cell 0 opens the single-question review, which reports option A as the one chosen.
		grid.performItemClick(Host.row(grid, 0), 0, 0);
		assertEquals("您选择的是：A", Host.text(Host.start(Single.class, Host.nextStarted()), R.id.xuanzhe));
		// 长按：没有成绩的试卷只有"开始答题"和"删除试卷"
		ListView items = Host.longPress(list, 0);
		// Item 0 of the two-item long-press menu restarts the same paper, passing its file name in
		// fileNameTag.
		assertEquals(2, items.getAdapter().getCount());
		items.performItemClick(null, 0, 0);
		assertEquals("paper101.xml", Host.nextStarted().getStringExtra("fileNameTag"));

		// 下载的试卷：列出、打开、删除
		Activity downloads = Host.start(DownloadActivity.class, null);
		ListView kept = (ListView) downloads.findViewById(R.id.listView);
		// The adapter is set asynchronously, so the wait is for it to exist before its count is
		// read.
		assertTrue(Host.runUntil(10000, () -> kept.getAdapter() != null));
		assertEquals(1, kept.getAdapter().getCount());
		View keptRow = Host.row(kept, 0);
		assertEquals("计算机一级 模拟试卷一", ((TextView) keptRow.findViewById(R.id.listTitle)).getText().toString());
		keptRow.performClick();
		Intent open = Host.nextStarted();
		assertEquals(ProcessActivity.class.getName(), open.getComponent().getClassName());
		// Answer index 1 is the correct one, giving 1 out of 1.
		assertEquals("考试总分:1分  您的分数是1分", Host.text(Host.answer(open, 1), R.id.profileInfo));
		// Checking the row's box marks it, and deleteSelected then removes the file from the SD
		// card and shows the toast.
		keptRow.findViewById(R.id.listCheckbox).performClick();
		menu(downloads, R.id.deleteSelected);
		assertEquals("已删除离线试卷", ShadowToast.getTextOfLatestToast());
		assertFalse(paper.exists());
		// 删掉的试卷不再列出
		assertTrue(Host.runUntil(10000, () -> emptyMessage(downloads) != null));
		// An empty list leaves the adapter unset rather than set to an empty adapter.
		assertNull(kept.getAdapter());
		// 没有离线试卷时打开，选"全选"不会出错
		downloads.finish();
		Activity none = Host.start(DownloadActivity.class, null);
		assertTrue(Host.runUntil(10000, () -> emptyMessage(none) != null));
		menu(none, R.id.selectAll);
		assertEquals(0, DownloadActivity.checkNum);
	}

	/**
	 * Saving a login record with user id 77 makes downloads land in the 77 subdirectory of the SD
	 * directory.
	 */
	@Test
	public void favouritePapersAreListedSearchedAndDeleted() throws Exception {
		// 登录后下载的试卷存在用户的目录中
		DBAccess.genLoginUserInfo(RuntimeEnvironment.getApplication(), "loginUserName", "吴九", "loginUserId", "77");
		Activity search = Host.start(SearchActivity.class, null);
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		search.findViewById(R.id.bt_group_right).performClick();
		ListView list = (ListView) search.findViewById(R.id.listView);
		// With no search word the server list has four rows, and row 2 is the paper downloaded
		// here.
		assertTrue(Host.runUntil(10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
		Host.row(list, 2).findViewById(R.id.downloadIcon).performClick();
		assertTrue(Host.runUntil(10000, () -> new File(CommonSetting.SDCardDiretory + "77/paper201.xml").isFile()
				&& list.getAdapter().getCount() == 1));
		// 打开试卷，在答题界面收藏
		list.performItemClick(Host.row(list, 0), 0, 0);
		Activity process = Host.start(ProcessActivity.class, Host.nextStarted());
		// The collect button sits inside the composer menu, so the show/hide button is clicked
		// first.
		process.findViewById(R.id.composer_buttons_show_hide_button).performClick();
		process.findViewById(R.id.composer_button_collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// 另一位用户也下载并收藏了这份试卷
		DataHelper data = new DataHelper(process);
		PaperTitleEntity same = new PaperTitleEntity();
		same.setFileid("201");
		same.setFilename("paper201.xml");
		data.SavePaperTitleInfo(same, "88");
		ProcessUtil.SaveToFavorties(data, "201", "88");
		data.Close();

		Activity favourites = Host.start(FavoritesActivity.class, null);
		ListView kept = (ListView) favourites.findViewById(R.id.listView);
		assertTrue(Host.runUntil(10000, () -> kept.getAdapter() != null && kept.getAdapter().getCount() == 1));
		View row = Host.row(kept, 0);
		assertEquals("计算机二级 MS Office 模拟试卷", ((TextView) row.findViewById(R.id.listTitle)).getText().toString());
		row.performClick();
		assertEquals("考试总分:1分  您的分数是1分", Host.text(Host.answer(Host.nextStarted(), 1), R.id.profileInfo));
		((EditText) favourites.findViewById(R.id.edit_search)).setText("一级");
		// Searching 一级 matches no favourite, which brings up the empty message and unsets the
		// adapter.
		favourites.findViewById(R.id.btn_search).performClick();
		assertTrue(Host.runUntil(10000, () -> emptyMessage(favourites) != null));
		assertNull(kept.getAdapter());

		((EditText) favourites.findViewById(R.id.edit_search)).setText("");
		// An empty word restores the full list. Because the list refills in the background, the
		// wait is on the progress view turning GONE.
		favourites.findViewById(R.id.btn_search).performClick();
		assertTrue(Host.runUntil(10000, () -> favourites.findViewById(R.id.progress).getVisibility() == View.GONE));
		assertEquals(null, emptyMessage(favourites));
		Host.row(kept, 0).findViewById(R.id.listCheckbox).performClick();
		menu(favourites, R.id.deleteSelected);
		assertEquals("已删除收藏", ShadowToast.getTextOfLatestToast());
		// Deleting the only selected favourite empties the list again.
		assertTrue(Host.runUntil(10000, () -> emptyMessage(favourites) != null));
		// 试卷文件还在，只是不再收藏
		assertTrue(new File(CommonSetting.SDCardDiretory + "77/paper201.xml").isFile());
	}
}
