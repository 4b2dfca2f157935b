/*
 * Robolectric tests that drive the account screens by clicking real views against StubServer.
 * Navigation is followed by hand: after a click, the next started Intent is taken from the
 * Robolectric shadow and started through Host, and the screens that talk to the server
 * (LoadingActivity, ProfileLoadingActivity) are run until they finish. Outcomes are checked
 * through the latest toast, DBAccess profile records, files under CommonSetting.SDCardDiretory and
 * what StubServer and WebService recorded. Each test registers its own users with distinct
 * addresses instead of relying on accounts made by other tests.
 */
package com.dorridex.cpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.cpt.bean.TbScore;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.SharedPreUtils;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.ui.ForgetPasswordActivity;
import com.dorridex.cpt.ui.LoadingActivity;
import com.dorridex.cpt.ui.LoginActivity;
import com.dorridex.cpt.ui.MainActivity;
import com.dorridex.cpt.ui.MemberActivity;
import com.dorridex.cpt.ui.PointGradeDescActivity;
import com.dorridex.cpt.ui.ProfileLoadingActivity;
import com.dorridex.cpt.ui.RankActivity;
import com.dorridex.cpt.ui.RegActivity;
import com.dorridex.cpt.ui.UserInfoActivity;
import com.dorridex.cpt.ui.UserInfoUpdateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;
import stubserver.WebService;

/** 帐号：注册、登录、找回密码、会员页、个人资料，后面是替身 Web 服务 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Host.startProgramAndService();
	}

	/**
	 * Replaces the field's whole text; the id must name an EditText or the cast throws.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** 加载页执行它的任务直到结束 */
	private static LoadingActivity run(Intent intent) throws Exception {
		final LoadingActivity loading = Host.start(LoadingActivity.class, intent);
		// A loading screen finishes itself when its task ends; the 10000 limit turns a stuck task
		// into a failed assertion instead of a hang.
		assertTrue(Host.runUntil(10000, loading::isFinishing));
		return loading;
	}

	/** 加载页执行它的任务，返回它打开的下一个界面（没有时为 null） */
	private static Intent load(Intent intent) throws Exception {
		// Robolectric records started activities instead of launching them; getNextStartedActivity
		// takes the oldest recorded one off the queue, or gives null.
		return shadowOf(run(intent)).getNextStartedActivity();
	}

	/** 从登录页的“注册”进入注册页，填好后提交；返回注册页打开的加载页（输入有误时为 null） */
	private static Intent fillRegistration(String name, String email, String password) {
		LoginActivity login = Host.start(LoginActivity.class, null);
		login.findViewById(R.id.login_reg_btn).performClick();
		// The register button only records an Intent, which is then started by hand.
		RegActivity reg = Host.start(RegActivity.class, shadowOf(login).getNextStartedActivity());
		type(reg, R.id.reg_user_edit, name);
		type(reg, R.id.reg_email_edit, email);
		type(reg, R.id.reg_password_edit, password);
		// Both password fields get the same text and the birthday is fixed, so only the name,
		// address and password can fail validation; userInfoEditsAreSavedAndLoadedAgain expects
		// this birthday back.
		type(reg, R.id.reg_password2_edit, password);
		type(reg, R.id.reg_birthday_edit, "1995-06-01");
		// The right title-bar button submits; a refused input starts nothing, so the result is
		// null and a toast gives the reason.
		reg.findViewById(R.id.title_bt_right).performClick();
		return shadowOf(reg).getNextStartedActivity();
	}

	/** 注册成功后已登录，返回用户 ID */
	private String register(String name, String email, String password) throws Exception {
		Intent home = load(fillRegistration(name, email, password));
		// Success leaves the user logged in and opens MainActivity, and the new id is then read
		// from the loginUserId profile record.
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		return DBAccess.getProfileRecord(context, "loginUserId");
	}

	private static Intent login(String user, String password) throws Exception {
		LoginActivity login = Host.start(LoginActivity.class, null);
		type(login, R.id.login_user_edit, user);
		type(login, R.id.login_passwd_edit, password);
		login.findViewById(R.id.login_login_btn).performClick();
		Intent loading = shadowOf(login).getNextStartedActivity();
		// null means either that the login page refused the input before starting a loading
		// screen, or that the loading screen finished without opening anything.
		return loading == null ? null : load(loading);
	}

	private void logout() {
		// Removing both records is enough for DBAccess.isLogin to report logged out; no screen is
		// involved.
		DBAccess.deleteProfile(context, "loginUserName");
		DBAccess.deleteProfile(context, "loginUserId");
	}

	private static void clickText(View root, String text) {
		// Depth first; every matching Button is clicked, not only the first, and a view that is
		// neither a Button nor a ViewGroup ends that branch.
		if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				clickText(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	/** 点对话框的确定按钮（按钮的处理经主线程消息） */
	private static void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the posted click handler now, so the caller's next assertions see its
		// effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MemberActivity memberPage() throws Exception {
		MemberActivity member = Host.start(MemberActivity.class, null);
		assertTrue(Host.runUntil(10000, () -> Host.text(member, R.id.points).length() > 0));
		return member;
	}

	@Test
	public void registerKeepsTheLoginAndOpensHome() throws Exception {
		String id = register("张三", "zhang@mail.example", "secret");
		assertEquals("张三", DBAccess.getProfileRecord(context, "loginUserName"));
		assertTrue(Long.parseLong(id) > 0);
		// 邮箱已被注册
		assertNull(load(fillRegistration("张三二", "ZHANG@mail.example", "other")));
		assertEquals("该邮箱已被注册", ShadowToast.getTextOfLatestToast());
		// 输入有误的不提交
		assertNull(fillRegistration("张三三", "zhang-at-mail", "x"));
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginChecksThePasswordAndCopiesThePaper() throws Exception {
		String id = register("李四", "li@mail.example", "pw1");
		logout();
		// An empty password and a wrong one both give null, each with its own toast, and neither
		// logs the user in.
		assertNull(login("李四", ""));
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(login("李四", "wrong"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(DBAccess.isLogin(context, "loginUserId"));

		// Logging in with the address instead of the name also works.
		Intent home = login("li@mail.example", "pw1");
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(id, DBAccess.getProfileRecord(context, "loginUserId"));
		// A successful login copies the paper file civil_1_01.xml into a folder named by the user
		// id, and one local paper is listed for that id.
		assertTrue(new File(CommonSetting.SDCardDiretory + id + "/civil_1_01.xml").isFile());
		DataHelper data = new DataHelper(context);
		assertEquals(1, data.GetLocalPaperTitleList("", true, id).size());
		data.Close();
	}

	@Test
	public void forgottenPasswordMailGoesToARegisteredAddress() throws Exception {
		register("王五", "wang@mail.example", "pw");
		ForgetPasswordActivity forget = Host.start(ForgetPasswordActivity.class, null);
		View send = forget.findViewById(R.id.title_bt_right);
		// The empty check comes before the format check, as the two toasts show.
		send.performClick();
		assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.update_et, "wang");
		send.performClick();
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.update_et, "wang@mail.example");
		send.performClick();
		// Sending finishes later, so the test waits for the toast; WebService then holds the
		// address the mail went to.
		assertTrue(Host.runUntil(10000, () -> "找回密码的邮件已发送".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(WebService.mails.contains("wang@mail.example"));
		// 替身停下时像断网一样
		StubServer.stop();
		try {
			type(forget, R.id.update_et, "wang@mail.example");
			send.performClick();
			assertTrue(Host.runUntil(10000, () -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			StubServer.start();
		}
	}

	@Test
	public void memberPageChangesPasswordShowsRulesAndDeletesTheAccount() throws Exception {
		String id = register("赵六", "zhao@mail.example", "old");
		MemberActivity member = memberPage();
		assertEquals("赵六", Host.text(member, R.id.textView));
		// A new account starts at 0 points with grade 新手.
		assertEquals("0", Host.text(member, R.id.points));
		assertEquals("新手", Host.text(member, R.id.grade));
		member.findViewById(R.id.pointGradeDesc).performClick();
		assertEquals(PointGradeDescActivity.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
		// This opens user info with the user id as a Long extra under fileNameTag, the same extra
		// that userInfoEditsAreSavedAndLoadedAgain builds by hand.
		clickText(member.getWindow().getDecorView(), "个人资料");
		Intent info = shadowOf(member).getNextStartedActivity();
		assertEquals(Long.valueOf(id), info.getSerializableExtra("fileNameTag"));

		type(member, R.id.edit_changepassword, "new");
		member.findViewById(R.id.title_bt_right).performClick();
		Intent change = shadowOf(member).getNextStartedActivity();
		// The password change runs in a loading screen; returnResult hands its outcome back to the
		// member page, which shows the toast and finishes.
		Host.returnResult(member, change, run(change));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(member.isFinishing());
		// 退出登录
		member = memberPage();
		clickText(member.getWindow().getDecorView(), "退出登录");
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(DBAccess.isLogin(context, "loginUserId"));
		assertEquals(MainActivity.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
		// The old password now fails and the new one works, so the change was stored where login
		// checks it.
		assertNull(login("赵六", "old"));
		assertEquals(MainActivity.class.getName(), login("赵六", "new").getComponent().getClassName());

		member = memberPage();
		clickText(member.getWindow().getDecorView(), "删除帐号");
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		// Deletion also runs in a loading screen, which opens MainActivity; the user ends up
		// logged out, the paper file is gone and the account can no longer log in.
		assertEquals(MainActivity.class.getName(), load(shadowOf(member).getNextStartedActivity()).getComponent().getClassName());
		assertEquals("删除用户成功", ShadowToast.getTextOfLatestToast());
		assertFalse(DBAccess.isLogin(context, "loginUserId"));
		assertFalse(new File(CommonSetting.SDCardDiretory + id + "/civil_1_01.xml").exists());
		assertNull(login("赵六", "new"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pointsUploadedAtHomeStartAddUpOnTheMemberPage() throws Exception {
		String id = register("孙七", "sun@mail.example", "pw");
		// Stores "150" under the user id in the KEY_FILE_POINTS preferences, and resets mydx and
		// MainActivity.Myindex before the home screen is started twice.
		context.getSharedPreferences(CommonSetting.KEY_FILE_POINTS, Context.MODE_PRIVATE).edit().putString(id, "150").commit();
		new SharedPreUtils(context).addOrModify("mydx", "0");
		MainActivity.Myindex = null;
		Host.start(MainActivity.class, null);
		Host.start(MainActivity.class, null);
		// Each start must send one uploadUserPoints request carrying this user id, two in all.
		assertTrue(Host.runUntil(10000, () -> StubServer.requests.stream().filter(r -> r.contains("uploadUserPoints")
				&& r.contains("\"userId\":" + id)).count() == 2));
		MemberActivity member = memberPage();
		// The two uploads add up, 150 + 150 = 300, which moves the grade from 新手 to 学徒.
		assertEquals("300", Host.text(member, R.id.points));
		assertEquals("学徒", Host.text(member, R.id.grade));
	}

	@Test
	public void userInfoEditsAreSavedAndLoadedAgain() throws Exception {
		// Registered first so that its address is already taken when the last part of the test
		// tries to reuse it; the next registration leaves the second user logged in.
		register("郑九", "zheng@mail.example", "pw");
		String id = register("周八", "zhou@mail.example", "pw");
		Intent open = new Intent(context, UserInfoActivity.class).putExtra("fileNameTag", Long.valueOf(id));
		UserInfoActivity info = Host.start(UserInfoActivity.class, open);
		assertTrue(Host.runUntil(10000, () -> "周八".equals(Host.text(info, R.id.username_tv))));
		// The page shows the server's values: the default sex, the birthday from fillRegistration
		// and an empty location; save stays disabled until something is edited.
		assertEquals("男", Host.text(info, R.id.usersex_tv));
		assertEquals("1995-06-01", Host.text(info, R.id.birthday_tv));
		assertEquals("", Host.text(info, R.id.userlocation_tv));
		View save = info.findViewById(R.id.title_bt_right);
		assertFalse(save.isEnabled());

		// 改用户名：编辑页带回新值
		info.findViewById(R.id.username_tv).performClick();
		Intent request = shadowOf(info).getNextStartedActivity();
		UserInfoUpdateActivity update = Host.start(UserInfoUpdateActivity.class, request);
		assertEquals("周八", Host.text(update, R.id.update_et));
		type(update, R.id.update_et, "周小八");
		update.findViewById(R.id.title_bt_right).performClick();
		Host.returnResult(info, request, update);
		assertEquals("周小八", Host.text(info, R.id.username_tv));
		assertTrue(save.isEnabled());

		// 邮箱格式不对时不带回
		info.findViewById(R.id.useremail_tv).performClick();
		UserInfoUpdateActivity email = Host.start(UserInfoUpdateActivity.class, shadowOf(info).getNextStartedActivity());
		type(email, R.id.update_et, "zhou-at-mail");
		email.findViewById(R.id.title_bt_right).performClick();
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		// A refused address keeps the edit page open, so nothing is returned to the info page.
		assertFalse(email.isFinishing());

		// 性别和所在地
		info.findViewById(R.id.usersex_tv).performClick();
		AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
		// Position 1 is the second item, which shows 女 once confirmed.
		sex.getListView().performItemClick(null, 1, 1);
		confirm(sex);
		assertEquals("女", Host.text(info, R.id.usersex_tv));
		info.findViewById(R.id.location_select).performClick();
		// Confirming without a choice keeps the first province and its first city, shown joined by
		// two spaces.
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(CommonSetting.provinces[0].getName() + "  " + CommonSetting.cities[0][0].getName(), Host.text(info, R.id.userlocation_tv));

		save.performClick();
		Intent saving = shadowOf(info).getNextStartedActivity();
		// Saving runs a loading screen; on success the info page opens MainActivity and the stored
		// login name becomes the new one.
		Host.returnResult(info, saving, run(saving));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertEquals("周小八", DBAccess.getProfileRecord(context, "loginUserName"));

		UserInfoActivity again = Host.start(UserInfoActivity.class, open);
		// A new page loads from the server again and shows the saved values, with save disabled.
		assertTrue(Host.runUntil(10000, () -> "周小八".equals(Host.text(again, R.id.username_tv))));
		assertEquals("女", Host.text(again, R.id.usersex_tv));
		assertEquals(CommonSetting.provinces[0].getName() + "  " + CommonSetting.cities[0][0].getName(), Host.text(again, R.id.userlocation_tv));
		assertFalse(again.findViewById(R.id.title_bt_right).isEnabled());

		// 邮箱已被别人使用：服务器不保存，提示后留在原页
		again.findViewById(R.id.useremail_tv).performClick();
		Intent edit = shadowOf(again).getNextStartedActivity();
		UserInfoUpdateActivity taken = Host.start(UserInfoUpdateActivity.class, edit);
		type(taken, R.id.update_et, "zheng@mail.example");
		taken.findViewById(R.id.title_bt_right).performClick();
		// The address passes the format check and is returned; saving then fails, the page stays
		// open and still shows the refused address.
		Host.returnResult(again, edit, taken);
		again.findViewById(R.id.title_bt_right).performClick();
		Intent refused = shadowOf(again).getNextStartedActivity();
		Host.returnResult(again, refused, run(refused));
		assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
		assertEquals("zheng@mail.example", Host.text(again, R.id.useremail_tv));
	}

	private static void submitScore(String userId, int fileId, String score) throws Exception {
		TbScore tbScore = new TbScore();
		tbScore.setExamFileId(fileId);
		tbScore.setUserId(Long.parseLong(userId));
		tbScore.setScoreScore(score);
		// ProfileLoadingActivity takes the TbScore under the fileNameTag extra and finishes after
		// submitting it.
		ProfileLoadingActivity submit = Host.start(ProfileLoadingActivity.class, new Intent().putExtra("fileNameTag", tbScore));
		assertTrue(Host.runUntil(10000, submit::isFinishing));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void submittedScoresAreRankedByTheStandIn() throws Exception {
		String first = register("钱一", "qian@mail.example", "pw");
		submitScore(first, 101, "60");
		String second = register("钱二", "qian2@mail.example", "pw");
		// Both users score on paper 101, one with 60 and one with 85, so the first user ranks
		// second.
		submitScore(second, 101, "85");
		logout();
		// 登录时应用的试卷（文件号101）记在这个用户名下
		login("钱一", "pw");
		RankActivity rank = Host.start(RankActivity.class, null);
		assertTrue(Host.runUntil(10000, () -> Host.text(rank, R.id.gobalRank).length() > 0));
		// The global rank and the single list row both show 2, because 85 beats 60 on the one
		// paper.
		assertEquals("2", Host.text(rank, R.id.gobalRank));
		ListView list = (ListView) rank.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		View row = Host.row(list, 0);
		assertEquals("计算机一级 模拟试卷一", ((TextView) row.findViewById(R.id.listTitle)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.examrank)).getText().toString());
	}
}
