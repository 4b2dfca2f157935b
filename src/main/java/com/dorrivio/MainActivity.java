/*
 * Checks the app's registration state on start and records the device IMEI and whether
 * `expiretime.xml` exists. Two helpers point the activity's SharedPreferences directory at a
 * folder under /sdcard by reflection and keep a "time" entry there. `savePreToSDcard` stores the
 * first-use time when the file is absent, and `saveRegester` stores "99999999" when it exists. The
 * registration dialog shows a machine code and compares the typed code with one derived from it.
 * Its cancel button schedules the process to end after five seconds.
 */
package com.dorrivio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.utils.checkutils.EncryptUtils;
import com.utils.checkutils.MD5;
import com.utils.common.ExpiredHelper;
import com.utils.common.TimeUtils;
import com.utils.fileop.FileOPUtils;
import com.utils.register.RegisterUtils;

import java.io.File;
import java.lang.reflect.Field;

public class MainActivity extends Activity {
	/**
	 * Stored as the "time" preference by `savePreToSDcard` when `isExistFile` is false.
	 */
	public String			currentTime;

	private EditText		editMachineCode;
	private EditText		editRegisterCode;
	private TextView		tvMachineCode;
	private EditText		editRegesterCodeValue;
	private String			deviceIMEI;
	/**
	 * Set in `onCreate`; decides whether either preference helper writes "time".
	 */
	boolean					isExistFile;
	SharedPreferences		mySharedPreferences;
	private static final int	ABOUT_DIALOG_ID		= 0;
	private static final int	MACHINECODE_DIALOG_ID	= 1;
	private static final int	REGESTER_DIALOG_ID	= 2;
	protected Context mContext;

	protected File mDownloadFile;
	protected File mDownloadDir;
	
	
	/**
	 * Refreshed on every keystroke in the register dialog; it stays null if nothing is typed.
	 */
	public String inputRegisterCode;
	/**
	 * Expected code, recomputed each time `regesterDialog` runs.
	 */
	public String registerCode;
	public String firstUseTime;
	
	private boolean finishOfBack = true;
	private int indexOfMp3Flag = 0;
	private boolean threadFlag = false;
	private boolean flagOfBackBtn = false;
	private boolean flagOfClear = false;
	MD5 md5 = MD5.getInstance();
	SharedPreferences.Editor editor = null;
	
	ExpiredHelper mExpiredHelper;
	FileOPUtils mFileOPUtils;
	TimeUtils timeUtils;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		new AlertDialog.Builder(MainActivity.this)  
				.setTitle("")  
				.setMessage("")  
				.show();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error);
		
		int dbMachineType = R.layout.activity_set;
		final int dbRegisterType = 2131296262;
		final int dbScretCodeType = 2131296260;
		
		String currentVersion = "computer";
		final String fileName = "regester1";
		
		// The unregistered branch only prints, so setup continues either way.
		if (!RegisterUtils.isRegistered(MainActivity.this, currentVersion, fileName, dbMachineType, dbRegisterType, dbScretCodeType)) {
			// 说明没有注册或者过期了
			System.out.println("");
		}
		
		
		// `mContext` must be set before `FileOPUtils` is constructed with it.
		mContext = this;
		mFileOPUtils = new FileOPUtils(mContext);
		System.out.println("@@@getPhoneNum():" + getPhoneNum());
		
		
		
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

		// This id is the text shown by the machine-code dialog.
		deviceIMEI = tm.getDeviceId();
		mExpiredHelper = new ExpiredHelper();
		
		isExistFile = mFileOPUtils.checkFileExists(true, "", "expiretime.xml");
		
		
	}

	/**
	 * `getLine1Number` can return null when the number is not available to the device.
	 */
	public String getPhoneNum() {
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneId = tm.getLine1Number();
		return phoneId;

	}

	public String mac() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * Reads the base context from `ContextWrapper.mBase` and replaces its `mPreferencesDir` with
	 * /sdcard/dirName. This must happen before `getSharedPreferences` so the file opens in the new
	 * folder. Any of the three caught exceptions stops the method with only a stack trace and
	 * nothing written.
	 */
	public void savePreToSDcard(String dirName, String sharePreName) {

		try {

			Field field = ContextWrapper.class.getDeclaredField("mBase");

			field.setAccessible(true);

			Object obj = field.get(this);

			field = obj.getClass().getDeclaredField("mPreferencesDir");

			field.setAccessible(true);

			// 创建自定义路径

			File file = new File("/sdcard", dirName);
			field.set(obj, file);

			SharedPreferences mySharedPreferences = getSharedPreferences(sharePreName, 0);

			SharedPreferences.Editor editor = mySharedPreferences.edit();

			System.out.println("" + isExistFile);
			if (!isExistFile) {
				Toast.makeText(MainActivity.this, "文件还不存在", 5000).show();
				editor.putString("time", currentTime);
				editor.commit();
			}

			// Yields null if no "time" entry was ever written.
			firstUseTime = mySharedPreferences.getString("time", null);

			Toast.makeText(MainActivity.this, firstUseTime, 5000).show();

		} catch (NoSuchFieldException e) {

			e.printStackTrace();

		} catch (IllegalArgumentException e) {

			e.printStackTrace();

		} catch (IllegalAccessException e) {

			e.printStackTrace();

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return true;

	}

	public void showToast(String toast){
		// Duration 1 equals `Toast.LENGTH_LONG`.
		Toast.makeText(MainActivity.this, toast, 1).show();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		// Returning false leaves menu handling to the framework.
		return false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case ABOUT_DIALOG_ID:
			dialog = new AlertDialog.Builder(this)
					.setTitle(2131034117)
					.setMessage(2131034121)
					.setPositiveButton(
							"",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {

								}
							}).create();
			break;

		case MACHINECODE_DIALOG_ID:

			dialog = new AlertDialog.Builder(this).setTitle(2131034118)
					.setMessage(deviceIMEI)
					.setPositiveButton("", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
			break;

		case REGESTER_DIALOG_ID:

			// This case shows its own dialog and leaves `dialog` null, so nothing is returned for
			// it.
			regesterDialog();

		}
		return dialog;
	}

	Runnable delayRunable = new Runnable() {
		@Override
		public void run() {

			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());

		}
	};
	/**
	 * Builds the registration dialog from a custom layout and shows the machine code from
	 * `EncryptUtils`. The positive button compares the typed code case-insensitively with
	 * `registerCode`. A null input never matches, so a wrong or empty entry reopens a fresh
	 * dialog.
	 */
	public void regesterDialog() {
		
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.activity_review_error, null);

		
		
		tvMachineCode = (TextView) layout.findViewById(R.array.sexArray);
		tvMachineCode.setText(EncryptUtils.getMachieCode(MainActivity.this));
		
		editRegesterCodeValue = (EditText) layout.findViewById(R.id.edit_regestercodevalue);
		editRegesterCodeValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				inputRegisterCode = editRegesterCodeValue.getText().toString();
			}

		});
		
		// Uses the same machine code shown to the user together with the "computer" edition
		// string.
		registerCode = EncryptUtils.getRegisterCode(EncryptUtils.getMachieCode(this), "computer");
		Dialog alertDialog = new AlertDialog.Builder(MainActivity.this)
				.setTitle("注册本软件？")
				.setView(layout)
				.setPositiveButton("",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								System.out.println("" + tvMachineCode.getText().toString());
								
								
								System.out.println("" + inputRegisterCode);
								if (registerCode.equalsIgnoreCase(inputRegisterCode)) {
									showToast("注册码正确，恭喜您注册成功,程序将没有使用时间限制");
									EncryptUtils.saveRegester("computer", "regester", MainActivity.this);
								} else {
									showToast("");
									regesterDialog();
								}
							}
						})
				.setNegativeButton("",
						new DialogInterface.OnClickListener() {
							// This flag is never reassigned, so cancel always takes the expired
							// branch.
							private boolean isExpired = true;

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
								if(!isExpired){
									System.out.println("");
								}else{
									EncryptUtils.saveRegester("computer", "regester", MainActivity.this);
									showToast("您的程序已经过期，请注册正版,注册不能取消，请从新登陆软件");
									 
									Handler mHandler = new Handler();

									// 5秒后结束进程
									mHandler.postDelayed(delayRunable, 5000);
								}
							}

							 
						}).create();
		alertDialog.show();

	}

	/**
	 * Uses the same preference-directory redirection as `savePreToSDcard`, with the opposite
	 * condition. It writes "99999999" as "time" only when `isExistFile` is true.
	 */
	public void saveRegester(String dirName, String sharePreName) {

		try {

			Field field = ContextWrapper.class.getDeclaredField("mBase");

			field.setAccessible(true);

			Object obj = field.get(this);

			field = obj.getClass().getDeclaredField("mPreferencesDir");

			field.setAccessible(true);

			// 创建自定义路径

			File file = new File("/sdcard", dirName);
			field.set(obj, file);

			SharedPreferences.Editor editor = getSharedPreferences(sharePreName, 0).edit();

			System.out.println("" + isExistFile);
			if (isExistFile) {
				editor.putString("time", "99999999");
				editor.commit();
			}

		} catch (NoSuchFieldException e) {

			e.printStackTrace();

		} catch (IllegalArgumentException e) {

			e.printStackTrace();

		} catch (IllegalAccessException e) {

			e.printStackTrace();

		}

	}

}
