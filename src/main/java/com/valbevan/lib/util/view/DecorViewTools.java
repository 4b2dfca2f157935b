/*
 * Both methods reach a window's top view, from an Activity or from any attached view, and return
 * it as a FrameLayout.
 */
package com.valbevan.lib.util.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 取窗口的根视图（DecorView是一个FrameLayout）
 */
public class DecorViewTools {

	public static FrameLayout getDecorView(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		return decor instanceof FrameLayout ? (FrameLayout) decor : null;
	}

	public static FrameLayout getDecorView(View view) {
		// A view with no parent is its own root; a root that is not a FrameLayout gives null.
		View root = view.getRootView();
		return root instanceof FrameLayout ? (FrameLayout) root : null;
	}
}
