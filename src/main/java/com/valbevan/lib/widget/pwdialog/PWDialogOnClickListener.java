/*
 * Callback that PWDialog invokes with the clicked view before it dismisses itself.
 */
package com.valbevan.lib.widget.pwdialog;

import android.view.View;

public interface PWDialogOnClickListener {
	/**
	 * 当菜单被点击时，会被调用
	 * @param v 点击的是哪一个View
	 */
	public void onPWDialogClick(View v);
}
