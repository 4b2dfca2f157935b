/*
 * Runs the registration check and its dialogs. A check first looks for the marker file. If it is
 * absent, a dialog collects a user name and code, and OK sends them with the machine code to
 * RequestBusiness.userRegister. The reply is narrowed by Utils.findResult: "ok" writes the marker
 * through EncryptUtils.saveRegester and tells the listener. Any other reply shows a message and
 * opens a fresh dialog, so the loop lasts until success or cancel. The text watchers and click
 * handlers share state only through the static fields.
 */
package com.utils.register;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Process;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentarex.RequestBusiness;
import com.utils.Utils;
import com.utils.checkutils.EncryptUtils;

public class RegisterUtils {
	/**
	 * One listener for the whole process; a later setRegisterListener replaces the earlier one.
	 */
	public static RegisterListener.IRegisterListener mIRegisterListener;

	public static void setRegisterListener(RegisterListener.IRegisterListener iRegisterListener) {
		mIRegisterListener = iRegisterListener;
	}

	/**
	 * 判断用户是否已经注册，如果没有注册，显示注册对话框
	 *
	 * @param mContext
	 *            上下文
	 * @param registerSecretName
	 *            目录名字
	 * @param registerSharePreName
	 *            标记文件名字
	 * @param imei_dialoge
	 *            对话框标记
	 * @param imei_value
	 *            标记值
	 */
	public static boolean isRegistered(Context mContext, String registerSecretName, String registerSharePreName, int imei_dialoge, int imei_value, int regester_code_value) {
		// ".xml" is appended because saveRegester stores the marker as a SharedPreferences file
		// named registerSharePreName.
		boolean isRegistered = EncryptUtils.isRegistered(mContext, registerSecretName, registerSharePreName + ".xml");
		if (!isRegistered) {
			// The arguments shift: imei_value becomes the user name field id and
			// regester_code_value the code field id. registerSharePreName is used as extraCode.
			userRegisterDialog(mContext, registerSecretName, registerSharePreName, imei_dialoge, imei_value, regester_code_value);
		} else {
			System.out.println("%%%%%%%%%%%%您已经注册过了");
		}
		return isRegistered;
	}

	/**
	 * 判断用户是否已经注册
	 *
	 * @param mContext
	 *            上下文
	 * @param registerSecretName
	 *            目录名字
	 * @param registerSharePreName
	 *            标记文件名字
	 */
	public static boolean isRegistered(Context mContext, String registerSecretName, String registerSharePreName) {
		boolean isRegistered = EncryptUtils.isRegistered(mContext, registerSecretName, registerSharePreName + ".xml");
		return isRegistered;
	}

	/**
	 * Static and shared by every dialog; it holds the phone number until the user edits the name
	 * field.
	 */
	static String inputUserName;

	public static void userRegisterDialog(final Context mContext, final String fileSecretName, final String extraCode, int imei_dialoge, int etUsername, int imei_value) {
		View view = LayoutInflater.from(mContext).inflate(imei_dialoge, null);
		final String machieCode = EncryptUtils.getMachieCode(mContext);

		final EditText edUsername = (EditText) view.findViewById(etUsername);
		// Seeded here because the watcher is added after setText, so OK still sends a name when
		// the field is left untouched.
		inputUserName = Utils.getPhoneNum(mContext);
		edUsername.setText(Utils.getPhoneNum(mContext));

		edUsername.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				inputUserName = edUsername.getText().toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// inputRegisterCode changes only when this field is edited, so without typing it keeps a
		// value from an earlier dialog or stays null.
		final EditText editRegesterCodeValue = (EditText) view.findViewById(imei_value);

		editRegesterCodeValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				inputRegisterCode = editRegesterCodeValue.getText().toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		Dialog alertDialog = new AlertDialog.Builder(mContext).setTitle("注册本软件？").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("++++++++++++++++用户名:::" + inputUserName);
				System.out.println("++++++++++++++++注册码:::" + inputRegisterCode);
				// Sends the typed code, the machine code, the locally derived code for machieCode
				// + extraCode, extraCode and the name; the reply arrives later in the listener.
				RequestBusiness.userRegister(mContext, inputRegisterCode, machieCode, EncryptUtils.getRegisterCode(machieCode, extraCode), extraCode, inputUserName,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String result) {
								System.out.println("###result:" + result);
								System.out.println("Utils.findResult(result):" + Utils.findResult(result));
								if (Utils.findResult(result).equals("ok")) {
									Toast.makeText(mContext, "注册码正确，恭喜您注册成功,程序将没有使用时间限制", Toast.LENGTH_LONG).show();
									// extraCode is the preferences name, so this creates the
									// "<extraCode>.xml" marker that isRegistered checks.
									EncryptUtils.saveRegester(fileSecretName, extraCode, mContext);
									if (mIRegisterListener != null) {
										mIRegisterListener.onRegisterStateChanged(true);
										mIRegisterListener.onOpenDialog(false);
									}
								} else {
									if (mIRegisterListener != null) {
										mIRegisterListener.onRegisterStateChanged(false);
										mIRegisterListener.onOpenDialog(true);
									}
									Toast.makeText(mContext, registerResultShow(result), Toast.LENGTH_LONG).show();
									// A new dialog opens for each failed reply, reusing the same
									// ids and names.
									userRegisterDialog(mContext, fileSecretName, extraCode, imei_dialoge, etUsername, imei_value);
								}
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network errors are only logged; the dialog has already closed
                                // and nothing reopens it.
                                System.out.println("makePostTYRequest失败：" + error.getMessage());
                            }

        });

			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			// Never changes from true, so cancel always takes the toast branch below.
			private boolean isExpired = true;

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!isExpired) {
					System.out.println("++++++++++++++++取消");
				} else {
					Toast.makeText(mContext, "注册取消", Toast.LENGTH_LONG).show();
				}
			}
		}).create();
		// The back key cannot dismiss it; only the two buttons close it.
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	static String inputRegisterCode;

	/**
	 * Maps known server replies to user messages, and any other reply is shown as the raw payload.
	 */
	static String registerResultShow(String result) {
		String resultShow = Utils.findResult(result);
		if (resultShow.equals("id not exists")) {
			resultShow = "序列号不存在！";
		} else if (resultShow.equals("id is actived")) {
			resultShow = "序列号已被使用";
		} else if (resultShow.equals("course not equal")) {
			resultShow = "序列号不能激活这门课程！";
		} else if (resultShow.equals("name exists")) {
			resultShow = "用户名已存在！";
		}
		return resultShow;
	}

	/**
	 * Shared exit task that registerDialog schedules after a cancel.
	 */
	public static Runnable delayRunable = new Runnable() {
		@Override
		public void run() {
			System.exit(0);// 停止程序
			Process.killProcess(Process.myPid());
		}
	};

	/**
	 * 注册对话框
	 *
	 * @param mContext
	 *            上下文
	 * @param fileSecretName
	 *            目录名字
	 * @param extraCode
	 *            标记文件名字
	 * @param imei_dialoge
	 *            对话框标记
	 * @param imei_value
	 *            标记值
	 */
	public static void registerDialog(final Context mContext, final String fileSecretName, final String extraCode, int imei_dialoge, int imei_value, int regester_code_value) {
		// imei_value names a TextView that shows the machine code, and regester_code_value names
		// the code input.
		View view = LayoutInflater.from(mContext).inflate(imei_dialoge, null);
		final String machieCode = EncryptUtils.getMachieCode(mContext);
		TextView tvMachineCode = (TextView) view.findViewById(imei_value);
		tvMachineCode.setText(machieCode);
		final EditText editRegesterCodeValue = (EditText) view.findViewById(regester_code_value);

		EncryptUtils.getRegisterCode(machieCode, fileSecretName + extraCode);

		editRegesterCodeValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				inputRegisterCode = editRegesterCodeValue.getText().toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		Dialog alertDialog = new AlertDialog.Builder(mContext).setTitle("注册本软件？").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 用户输入激活码 根据机器码等 进行验证

				RequestBusiness.userRegister(mContext, inputRegisterCode, machieCode, EncryptUtils.getRegisterCode(machieCode, extraCode), extraCode, Utils.getPhoneNum(mContext), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
						System.out.println("###result:" + result);
						System.out.println("Utils.findResult(result):" + Utils.findResult(result));
						if (Utils.findResult(result).equals("ok")) {
							Toast.makeText(mContext, "注册码正确，恭喜您注册成功,程序将没有使用时间限制", Toast.LENGTH_LONG).show();
							EncryptUtils.saveRegester(fileSecretName, extraCode, mContext);
							if (mIRegisterListener != null) {
								mIRegisterListener.onRegisterStateChanged(true);
								mIRegisterListener.onOpenDialog(false);
							}
						} else {
							if (mIRegisterListener != null) {
								mIRegisterListener.onRegisterStateChanged(false);
								mIRegisterListener.onOpenDialog(true);
							}
							Toast.makeText(mContext, "注册码不正确正确，请重新输入", Toast.LENGTH_LONG).show();
							// Reopens the same dialog after a wrong code; the static
							// inputRegisterCode keeps the last entry.
							registerDialog(mContext, fileSecretName, extraCode, imei_dialoge, imei_value, regester_code_value);
						}
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("makePostTYRequest失败：" + error.getMessage());
                    }

				});

			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			private boolean isExpired = true;

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!isExpired) {
					System.out.println("++++++++++++++++取消");
				} else {
					Toast.makeText(mContext, "注册取消", Toast.LENGTH_LONG).show();
					// The Handler binds to the calling thread's Looper, here the UI thread of the
					// click, and the process ends five seconds later.
					new Handler().postDelayed(delayRunable, 5 * 1000);// 延时5秒执行停止程序
				}
			}
		}).create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

}
