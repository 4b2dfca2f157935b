package com.dorridex.cpt.widget;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when wheel view is scrolled (e.g by touch or fling).
 * <p>The onScrollingFinished() is called after wheel view scrolling is finished (e.g. after any animation is completed)
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling finished.
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
