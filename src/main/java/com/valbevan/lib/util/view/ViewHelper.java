/*
 * Small static helpers for views: shared LayoutParams constants, detaching a view from its parent,
 * summing a view's offsets up its parent chain, and testing a window-flags value for fullscreen.
 */
package com.valbevan.lib.util.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ViewHelper
{
    /**
     * These four are single shared instances, so a caller that changes a field on one changes it
     * for every later user.
     */
    public static final ViewGroup.LayoutParams fwlayout = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    public static final ViewGroup.LayoutParams fflayout = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    public static final ViewGroup.LayoutParams wwlayout = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    public static final ViewGroup.LayoutParams wflayout = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * 将View从其父控件中删除
     * 
     * @param view 待删除的View
     * @return 若成功，返回true
     */
    public static final boolean removeViewFromSuperView(View view)
    {
        if(view != null
                && view.getParent() != null
                && view.getParent() instanceof ViewGroup)
        {
            ViewGroup vg = (ViewGroup) view.getParent();
            vg.removeView(view);
            // Success is confirmed by reading the parent again after removal, not assumed.
            if(view.getParent() == null)
                return(true);
        }
        return(false);
    }

    /**
     * This method gets the left location in the screen of the given view
     * 
     * @param from the view to measure
     * @return the summed left offsets of the view and its ancestors, or -1 if the view is null
     */
    public static final int getViewLeftInScreen(View from)
    {
        // -1 is the result for a null view. A non-null view always starts the sum at 0.
        int value = -1;
        if(from != null)
        {
            value = 0;
            value += from.getLeft();
            View ruler = from;
            do
            {
                // The walk stops at the first parent that is not a View, normally the window's
                // root. For example, a view at left 10 inside a parent at left 20 inside a root at
                // left 0 gives 30. Parent scroll offsets and view translations are not counted.
                if(ruler.getParent() == null || !(ruler.getParent() instanceof View)) break;

                ruler = (View) ruler.getParent();
                value += ruler.getLeft();
            }
            while(true);
        }
        return(value);
    }

    /**
     * This method gets the top location in the screen of the given view
     * 
     * @param from the view to measure
     * @return the summed top offsets of the view and its ancestors, or -1 if the view is null
     */
    public static final int getViewTopInScreen(View from)
    {
        int value = -1;
        if(from != null)
        {
            value = 0;
            value += from.getTop();
            View ruler = from;
            do
            {
                // Same walk as for left. For example, tops 5, 40 and 0 give 45. The sum stops at
                // the window's root, so the window's own position on the screen is not added.
                if(ruler.getParent() == null || !(ruler.getParent() instanceof View)) break;

                ruler = (View) ruler.getParent();
                value += ruler.getTop();
            }
            while(true);
        }
        return(value);
    }
    
    public static final boolean isFullScreen(int attrs)
    {
    	// True whenever the FLAG_FULLSCREEN bit is set in attrs, whatever other bits are present.
    	if((attrs & WindowManager.LayoutParams.FLAG_FULLSCREEN) ==
    			WindowManager.LayoutParams.FLAG_FULLSCREEN)
    		return(true);
    	return(false);
    }
}
