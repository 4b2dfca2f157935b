/*
 * Tests the com.valbevan.lib file, SD-card, asset, resource, bitmap and date utilities, plus the
 * file and folder transfer requests. The shared callback stores the start, progress, finish and
 * failure events as strings in progress, so the transfer assertions can read the order and the
 * counts the requests reported. GraphicsMode NATIVE gives real pixel data, which the bitmap colour
 * and size checks depend on.
 */
package com.valbevan.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.dorridex.cpt.R;
import com.valbevan.lib.toolsystem.request.BaseReqService;
import com.valbevan.lib.toolsystem.request.callback.ProgressChangeCallback;
import com.valbevan.lib.toolsystem.request.file.FileTransferRequest;
import com.valbevan.lib.toolsystem.request.file.FolderTransferRequest;
import com.valbevan.lib.util.assets.AssetsUtil;
import com.valbevan.lib.util.bitmap.BitmapUtil;
import com.valbevan.lib.util.date.DateUtil;
import com.valbevan.lib.util.file.FileSdUtil;
import com.valbevan.lib.util.file.FileUtil;
import com.valbevan.lib.util.res.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilesTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> progress = new ArrayList<String>();
	private final ProgressChangeCallback callback = new ProgressChangeCallback() {
		public void onMFReqProgressStart(BaseReqService req, long max) {
			progress.add("start " + max);
		}

		public void onMFReqProgressChanged(BaseReqService req, long length, long total) {
			progress.add(length + "/" + total);
		}

		public void onMFReqProgressFinished(BaseReqService req) {
			progress.add("finished");
		}

		public void onMFReqProgressFailed(BaseReqService req) {
			progress.add("failed");
		}
	};

	@Test
	public void filesAndFoldersAreCopiedWithProgress() throws Exception {
		// The source tree holds a.txt and sub/b.bin; the second save creates the missing sub
		// directory from the path it is given.
		File dir = new File(context.getFilesDir(), "src");
		File a = FileUtil.getNewFile(dir.getPath() + "/", "a.txt");
		assertTrue(FileUtil.saveDataToFile("计算机等级考试".getBytes(StandardCharsets.UTF_8), a));
		assertTrue(FileUtil.saveDataToFile(new byte[3000], dir.getPath() + "/sub/", "b.bin"));

		File copy = new File(context.getFilesDir(), "a-copy.txt");
		FileTransferRequest file = new FileTransferRequest(context, a, copy);
		file.setCallback(callback);
		// startSync is used, yet the test still waits for the finished event with Main.runUntil
		// before reading the copy.
		file.startSync();
		assertTrue(Main.runUntil(() -> progress.contains("finished")));
		assertEquals("计算机等级考试", new String(FileUtil.getDataFromFile(copy, false), StandardCharsets.UTF_8));

		progress.clear();
		File target = new File(context.getFilesDir(), "dst");
		FolderTransferRequest folder = new FolderTransferRequest(context, dir, target);
		folder.setFileNumCallback(callback);
		// The expected "start 4" and the final "4/4" come from this exact tree of two files in two
		// directories, so adding entries under dir changes both values.
		folder.startSync();
		Main.runUntil(() -> true);
		assertEquals("start 4", progress.get(0));
		assertEquals("4/4", progress.get(progress.size() - 2));
		assertEquals(3000, new File(target, "sub/b.bin").length());
		// The target has two direct children, a.txt and sub.
		assertEquals(2, FileUtil.listFile(target.getPath()).length);
		File plain = new File(context.getFilesDir(), "plain");
		// copyFolder with a null callback copies the same tree without reporting progress.
		FileUtil.copyFolder(dir, plain, null);
		assertEquals(3000, new File(plain, "sub/b.bin").length());
		assertFalse(FileUtil.deleteFile(target));
		assertNull(FileUtil.getDataFromFile(new File(dir, "missing"), false));

		// SD 卡：只有挂载时才写入，写在卡的根目录下
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With the card removed, the write is refused. Once the card is mounted, the path is taken
		// relative to the external storage root, and reading accepts the same directory with a
		// leading slash.
		assertFalse(FileSdUtil.saveDataToFile(new byte[] { 1 }, "exam/", "a.bin"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(FileSdUtil.saveDataToFile(new byte[] { 1, 2 }, "exam/", "a.bin"));
		assertEquals(2, new File(Environment.getExternalStorageDirectory(), "exam/a.bin").length());
		assertArrayEquals(new byte[] { 1, 2 }, FileSdUtil.getDataFromFile("/exam/", "a.bin", false));
	}

	@Test
	public void assetsResourcesBitmapsAndDates() throws Exception {
		String provinces = new String(AssetsUtil.readAssetFile(context, "provinces.txt"), StandardCharsets.UTF_8);
		// The provinces asset starts with the Beijing entry, the same text the injection test
		// reads.
		assertTrue(provinces.startsWith("北京:"));
		File copied = new File(context.getCacheDir(), "init.txt");
		assertTrue(AssetsUtil.copyAssetFile(context, "init.txt", copied));
		assertTrue(copied.length() > 100);
		// checkStringResId accepts a string id and rejects a layout id.
		assertTrue(ResourceUtil.checkStringResId(context.getResources(), R.string.app_name));
		assertFalse(ResourceUtil.checkStringResId(context.getResources(), R.layout.main));

		// A 40x20 red bitmap is round-tripped through PNG. Rotating by 90 swaps the size to 20x40,
		// scaling to width 10 gives width 10, and reversing red (255,0,0) inverts each RGB channel
		// to cyan (0,255,255).
		Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		wide.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		wide.compress(Bitmap.CompressFormat.PNG, 100, png);
		Bitmap read = BitmapUtil.readBitmapFromByteArray(png.toByteArray());
		assertEquals(Color.RED, read.getPixel(5, 5));
		Bitmap turned = BitmapUtil.rorateBitmap(read, 90, false);
		assertEquals(20, turned.getWidth());
		assertEquals(40, turned.getHeight());
		assertEquals(10, BitmapUtil.scaleBitmapWidth(read, 10, false).getWidth());
		assertEquals(Color.CYAN, BitmapUtil.reverseBitmapColor(read, false).getPixel(5, 5));
		// An empty byte array yields null rather than an exception.
		assertNull(BitmapUtil.readBitmapFromByteArray(new byte[0]));

		long now = System.currentTimeMillis();
		assertTrue(DateUtil.isToday(now));
		// Two days back is not today, and 400 days back is not this year.
		assertFalse(DateUtil.isToday(now - 2 * 24 * 3600 * 1000L));
		assertTrue(DateUtil.isCurMonth(now) && DateUtil.isCurYear(now));
		assertFalse(DateUtil.isCurYear(now - 400 * 24 * 3600 * 1000L));
		// GregorianCalendar counts months from 0, so 11 is December. The formatted date drops
		// leading zeros and gives 2013-12-5.
		assertArrayEquals(new String[] { "2013", "12", "5" }, DateUtil.toYearMonthDayString(
				new java.util.GregorianCalendar(2013, 11, 5).getTimeInMillis()).split("-"));
	}
}
