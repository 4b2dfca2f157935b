/*
 * Shows or hides the title area of a window by finding it inside the decor view. Both public entry
 * points, one for an Activity and one for any View in the window, get the decor view from
 * DecorViewTools and pass it to getTitleViewFromDecorView. If that layout is missing or has
 * another shape, nothing is changed.
 */
package com.valbevan.lib.util.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class TitleViewTools {
	public static final boolean setActivityTitleShow(Activity activity, boolean isShow)
	{
		if(activity != null)
		{
			FrameLayout titleView = getTitleView(activity);
			if(titleView != null)
			{
				// GONE takes the title out of layout, so the content below moves up into its
				// space.
				if(isShow)
					titleView.setVisibility(View.VISIBLE);
				else
					titleView.setVisibility(View.GONE);
			}
		}
		// Both overloads return false on every path, so the result does not tell the caller
		// whether a title view was found.
		return false;
	}
	
	public static final boolean setActivityTitleShow(View caller, boolean isShow)
	{
		if(caller != null)
		{
			FrameLayout titleView = getTitleView(caller);
			if(titleView != null)
			{
				if(isShow)
					titleView.setVisibility(View.VISIBLE);
				else
					titleView.setVisibility(View.GONE);
			}
		}
		return false;
	}
	
	/**
	 * Expects the decor's first child to be a LinearLayout and takes its second-to-last child when
	 * that is a FrameLayout. With children [A, B] it picks index 0; with [A, B, C] it picks index
	 * 1, B.
	 */
	private static final FrameLayout getTitleViewFromDecorView(FrameLayout decorView)
	{
		if(decorView != null)
		{
			if(decorView.getChildCount() >= 1
					&& decorView.getChildAt(0) instanceof LinearLayout)
			{
				LinearLayout ll = (LinearLayout) decorView.getChildAt(0);
				if(ll != null
						&& ll.getChildCount() >= 2
						&& ll.getChildAt(ll.getChildCount() - 2) instanceof FrameLayout)
				{
					return((FrameLayout) ll.getChildAt(ll.getChildCount() - 2));
				}
			}
		}
		return(null);
	}
	
	private static final FrameLayout getTitleView(Activity activity)
	{
		if(activity != null)
		{
			// When there is no decor view, this returns null and the caller does nothing.
			FrameLayout decorView = DecorViewTools.getDecorView(activity);
			if(decorView != null)
				return(getTitleViewFromDecorView(decorView));
		}
		return(null);
	}
	
	private static final FrameLayout getTitleView(View view)
	{
		if(view != null)
		{
			FrameLayout decorView = DecorViewTools.getDecorView(view);
			if(decorView != null)
				return(getTitleViewFromDecorView(decorView));
		}
		return(null);
	}
}
