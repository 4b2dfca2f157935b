/*
 * Two-child container in which the menu sits to the left of a full-width main view, and the
 * container's scroll offset chooses what is visible. onMeasure fixes the menu width at four fifths
 * of the available width. onLayout places both children side by side and restores the offset from
 * mainScreenShowing. openMenu and closeMenu jump between the two offsets without animation.
 */
package com.dorridex.cpt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧边栏：第一个子视图是菜单（占宽度的4/5，在左边），第二个是主界面；
 * 打开菜单时主界面右移让出菜单
 */
public class SlideMenu extends ViewGroup {

	private boolean mainScreenShowing = true;
	private int menuWidth;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// For a width of 1080 the menu is 864 wide, and when it is open the left 216 pixels of the
		// main view remain visible beside it.
		menuWidth = width * 4 / 5;
		int height = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
		// Exactly two children are required, since fewer makes getChildAt return null here.
		getChildAt(0).measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), height);
		getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View menu = getChildAt(0);
		View main = getChildAt(1);
		menu.layout(0, 0, menuWidth, menu.getMeasuredHeight());
		main.layout(menuWidth, 0, menuWidth + main.getMeasuredWidth(), main.getMeasuredHeight());
		// Reapplying the scroll on every layout keeps the chosen panel visible after a re-layout.
		scrollTo(mainScreenShowing ? menuWidth : 0, 0);
	}

	public boolean isMainScreenShowing() {
		return mainScreenShowing;
	}

	public void openMenu() {
		mainScreenShowing = false;
		scrollTo(0, 0);
	}

	public void closeMenu() {
		mainScreenShowing = true;
		// Before the first measure menuWidth is 0, but the next layout scrolls to the correct
		// offset from the flag.
		scrollTo(menuWidth, 0);
	}
}
