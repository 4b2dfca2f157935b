/*
 * Helpers for the answer screen. They animate the pop-out menu, save favourite and liked papers
 * through DataHelper, and build the confirmation dialog that closes the screen. The menu distance
 * is a shared static that initOffset sets from screen density; call it before the first animation,
 * or the 120-pixel default applies.
 */
package com.dorridex.cpt.module.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.dorridex.cpt.R;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.entity.UserHabit;

/**
 * 答题界面的辅助：弹出菜单的动画、收藏与喜欢、退出答题的确认
 */
public class ProcessUtil {

	/** 收藏和喜欢在userhabit表中的类型 */
	public static final String TYPE_COLLECT = "collect";
	public static final String TYPE_LOVE = "love";

	/** 菜单按钮展开时移动的距离（像素） */
	private static int offset = 120;

	public static void initOffset(Context context) {
		// 80 density-independent pixels, so a density of 2.0 gives 160 px; the cast drops any
		// fraction.
		offset = (int) (80 * context.getResources().getDisplayMetrics().density);
	}

	/** 展开：各按钮从开关按钮的位置依次向上移出 */
	public static void startAnimationsIn(ViewGroup viewgroup, int duration) {
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			View button = viewgroup.getChildAt(i);
			button.setVisibility(View.VISIBLE);
			button.setClickable(true);
			// Child i starts offset*(i+1) below its place. With offset 120 the third child starts
			// 360 px lower, so all buttons arrive together but from evenly growing distances.
			Animation animation = new TranslateAnimation(0, 0, offset * (i + 1), 0);
			animation.setDuration(duration);
			button.startAnimation(animation);
		}
	}

	/** 收起：各按钮移回开关按钮的位置后隐藏 */
	public static void startAnimationsOut(ViewGroup viewgroup, int duration) {
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			View button = viewgroup.getChildAt(i);
			// Mirrors the opening move: child i travels offset*(i+1) down toward the toggle.
			Animation animation = new TranslateAnimation(0, 0, 0, offset * (i + 1));
			animation.setDuration(duration);
			button.startAnimation(animation);
			button.setVisibility(View.GONE);
			// Made unclickable so hidden buttons can't take taps.
			button.setClickable(false);
		}
	}

	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int duration) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(duration);
		// setFillAfter keeps the final angle once the animation ends, for example leaving the
		// toggle rotated.
		rotate.setFillAfter(true);
		return rotate;
	}

	/** 被点的按钮放大并淡出 */
	public static Animation getMaxAnimation(int duration) {
		AnimationSet set = new AnimationSet(true);
		// Grows to four times its size about the view's centre while fading to transparent.
		// AnimationSet(true) makes both share one interpolator, and setDuration on the set applies
		// to both.
		set.addAnimation(new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
		set.setDuration(duration);
		// Fill after keeps the button enlarged and invisible when the set ends.
		set.setFillAfter(true);
		return set;
	}

	/** 其他按钮缩小消失 */
	public static Animation getMiniAnimation(int duration) {
		// Shrinks to nothing about the view's centre and stays that way because of fill after.
		Animation mini = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mini.setDuration(duration);
		mini.setFillAfter(true);
		return mini;
	}

	public static Long SaveToFavorties(DataHelper dataHelper, String fileId, String userid) {
		// Builds a "collect" habit record and returns the Long that DataHelper.SaveToFavorties
		// gives back.
		return dataHelper.SaveToFavorties(userHabit(fileId, userid, TYPE_COLLECT));
	}

	public static Long SaveToLove(DataHelper dataHelper, String fileId, String userid) {
		// Builds a "love" habit record and returns the Long that DataHelper.SaveToLove gives back.
		return dataHelper.SaveToLove(userHabit(fileId, userid, TYPE_LOVE));
	}

	/**
	 * Favourites and likes share one record shape and differ only in type; id is left unset.
	 */
	private static UserHabit userHabit(String fileId, String userid, String type) {
		UserHabit userHabit = new UserHabit();
		userHabit.setFileid(fileId);
		userHabit.setUserid(userid);
		userHabit.setType(type);
		return userHabit;
	}

	/** 确认后关闭答题界面 */
	public static Dialog showGoBackDialog(final Activity activity, String fileId, String userid,
			final DataHelper dataHelper) {
		// The dialog is returned unshown, so the caller must call show().
		return new AlertDialog.Builder(activity).setTitle(R.string.goBackTitle)
				.setMessage(R.string.goBackTip)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
						// Called right after finish so the slide-right animation replaces the
						// default exit transition.
						activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				}).setNegativeButton(R.string.buttonCancle, null).create();
	}
}
