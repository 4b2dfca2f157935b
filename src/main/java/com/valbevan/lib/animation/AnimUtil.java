/*
 * Builds wheel, fade, slide and scale animations on first request and caches each in its own
 * static field. Later calls return that same instance. Each getter is a static synchronized
 * method, so they all lock on the class, and two threads asking at once still create only one
 * object per kind. Because callers share one Animation object, a change one caller makes to it,
 * such as its duration, offset or listener, is seen by every other caller. Slide offsets are
 * fractions of the animated view's own size, so 1.0 means one full width or height.
 */
package com.valbevan.lib.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具类
 */
public class AnimUtil {
	
	// ==============================Fields================
	private static Animation slideLeftInAnim;
	
	private static Animation slideLeftOutAnim;
	
	private static Animation slideRightInAnim;
	
	private static Animation slideRightOutAnim;
	
	private static Animation slideTopInAnim;
	
	private static Animation slideTopOutAnim;
	
	private static Animation slideBottomInAnim;
	
	private static Animation slideBottomOutAnim;
	
	private static Animation shakeAnim;
	
	private static Animation scaleAnim;
	
	private static Animation fadeInAnim;
	
	private static Animation fadeOutAnim;
	
	private static Animation translateLeftAnim;
	
	private static Animation translateRightAnim;
	
	// ==============================Methods===============
	/**
	 * 自由摇晃动画
	 * @return
	 */
	public static final synchronized Animation getShakeAnim() {
		// Moves the view horizontally from 10% of its width left of its place to 10% right of it.
		// The first run plus 5 repeats of 100 ms each gives 600 ms in all. No repeat mode is set,
		// so each repeat jumps back to the left start.
		if (shakeAnim == null) {
			shakeAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.1f,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			shakeAnim.setDuration(100);
			shakeAnim.setRepeatCount(5);
		}
		
		return shakeAnim;
	}
	
	/**
	 * 可控的自由摇晃动画
	 * @return
	 */
	public static final synchronized Animation getScaleAnim() {
		if (scaleAnim == null) {
			// Scales from full size toward zero around the view's centre. CycleInterpolator gives
			// sin(2π·(-0.75)·t), so the scale is 1 minus that value. At t=1/3 the sine is -1, so
			// the view is at 2x size (333 ms). At t=2/3 it is 0, so 1x (667 ms). At t=1 it is 1,
			// so the view has scale 0 at 1000 ms.
			scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setInterpolator(new CycleInterpolator(-0.75f));
			scaleAnim.setDuration(1000);
		}
		
		return scaleAnim;
	}
	
	/**
	 * 渐显
	 * @return
	 */
	public static final synchronized Animation getFadeInAnim() {
		if (fadeInAnim == null) {
			// Opacity rises from fully transparent to fully opaque over one second.
			fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
			fadeInAnim.setDuration(1000);
			
		}
		
		return fadeInAnim;
	}
	
	/**
	 * 渐隐
	 * @return
	 */
	public static final synchronized Animation getFadeOutAnim() {
		if (fadeOutAnim == null) {
			// Opacity falls from fully opaque to fully transparent over one second.
			fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
			fadeOutAnim.setDuration(1000);
			
		}
		
		return fadeOutAnim;
	}
	
	/**
	 * 从屏幕左边滑动进入
	 * @return
	 */
	public static final synchronized Animation getSlideLeftInAnim() {
		if (slideLeftInAnim == null) {
			// Starts one full view width to the left of the view's place and ends at its place,
			// over one second.
			slideLeftInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			slideLeftInAnim.setDuration(1000);
		}
		
		return slideLeftInAnim;
	}
	
	/**
	 * 从屏幕左边滑动出去
	 * @return
	 */
	public static final synchronized Animation getSlideLeftOutAnim() {
		if (slideLeftOutAnim == null) {
			// Starts at the view's place and ends one full view width to the right of it.
			slideLeftOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			slideLeftOutAnim.setDuration(1000);
		}
		
		return slideLeftOutAnim;
	}
	
	/**
	 * 从屏幕右边滑动进入
	 * @return
	 */
	public static final synchronized Animation getSlideRightInAnim() {
		if (slideRightInAnim == null) {
			// Starts one full view width to the right and ends at the view's place.
			slideRightInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			slideRightInAnim.setDuration(1000);
		}
		
		return slideRightInAnim;
	}
	
	/**
	 * 从屏幕右边滑动出去
	 * @return
	 */
	public static final synchronized Animation getSlideRightOutAnim() {
		if (slideRightOutAnim == null) {
			// Starts at the view's place and ends one full view width to the left.
			slideRightOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					-1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			slideRightOutAnim.setDuration(1000);
		}
		
		return slideRightOutAnim;
	}
	
	/**
	 * 向左滑动效果
	 * @return
	 */
	public static final synchronized Animation getTranslateLeftAnim() {
		if (translateLeftAnim == null) {
			// Despite returning a ScaleAnimation, this only stretches horizontal scale from 0 to 1
			// around the horizontal centre and top edge; vertical scale stays 1. It waits 500 ms
			// before starting, then runs 500 ms, so it ends 1000 ms after start() is called.
			translateLeftAnim = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0);
			translateLeftAnim.setDuration(500);
			translateLeftAnim.setStartOffset(500);
		}
		
		return translateLeftAnim;
	}
	
	/**
	 * 向右滑动效果
	 * @return
	 */
	public static final synchronized Animation getTranslateRightAnim() {
		if (translateRightAnim == null) {
			// Shrinks horizontal scale from 1 to 0 around the same pivot. It has no start offset,
			// so it finishes in 500 ms.
			translateRightAnim = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0);
			translateRightAnim.setDuration(500);
		}
		
		return translateRightAnim;
	}
	
	/**
	 * 从顶端的进入动画
	 * @return
	 */
	public static final synchronized Animation getSlideTopInAnim() {
		if (slideTopInAnim == null) {
			// Starts one full view height above the view's place and moves down into it.
			slideTopInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0);
			slideTopInAnim.setDuration(1000);
		}
		
		return slideTopInAnim;
	}
	
	/**
	 * 从顶端的出去动画
	 * @return
	 */
	public synchronized static Animation getSlideTopOutAnim() {
		if (slideTopOutAnim == null) {
			// Moves from the view's place down by one full view height.
			slideTopOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
			slideTopOutAnim.setDuration(1000);
		}
		
		return slideTopOutAnim;
	}
	
	/**
	 * 从底端的进入动画
	 * @return
	 */
	public synchronized static Animation getSlideBottomInAnim() {
		if (slideBottomInAnim == null) {
			// Starts one full view height below the view's place and moves up into it.
			slideBottomInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			slideBottomInAnim.setDuration(1000);
		}
		
		return slideBottomInAnim;
	}
	
	/**
	 * 从底端出去的动画
	 * @return
	 */
	public synchronized static Animation getSlideBottomOutAnim() {
		if (slideBottomOutAnim == null) {
			// Moves from the view's place up by one full view height.
			slideBottomOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
			slideBottomOutAnim.setDuration(1000);
		}
		
		return slideBottomOutAnim;
	}
}
