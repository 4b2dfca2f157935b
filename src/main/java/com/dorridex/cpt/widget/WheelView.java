/*
 * Vertical picker showing five rows centred on the current item, rebuilt from the adapter on every
 * change. setCurrentItem clamps the index and notifies listeners, and rebuild recreates the rows.
 * The touch handlers turn a tap on a row, or a vertical swipe, into a new index. setViewAdapter
 * must be called first so that rebuild has an adapter.
 */
package com.dorridex.cpt.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorridex.cpt.widget.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示当前项和上下各两项，当前项高亮；点击上下的项或上下滑动可换项
 */
public class WheelView extends LinearLayout {

	/**
	 * Rows shown on each side of the current item, giving the five rows that onTouchEvent divides
	 * the height by.
	 */
	private static final int VISIBLE_AROUND = 2;

	private WheelViewAdapter adapter;
	private int currentItem = 0;
	private float downY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		// The reset to 0 happens without notifying listeners.
		currentItem = 0;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 超出范围的下标会被限制在首尾项 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// With no adapter or no items the call is ignored and currentItem keeps its value.
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		// Listeners fire only on an actual change, and receive the old and the new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			rebuild();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		// Positions outside the list get blank rows, so the current item always stays in the
		// middle row. For currentItem 0, rows -2 and -1 are empty.
		for (int i = currentItem - VISIBLE_AROUND; i <= currentItem + VISIBLE_AROUND; i++) {
			View item;
			if (i >= 0 && i < adapter.getItemsCount()) {
				item = adapter.getItem(i, null, this);
				final int index = i;
				item.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						setCurrentItem(index);
					}
				});
			} else {
				item = adapter.getEmptyItem(null, this);
			}
			item.setBackgroundColor(i == currentItem ? Color.rgb(200, 220, 255) : Color.TRANSPARENT);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Only a vertical drag longer than a tenth of the height is taken from the children,
			// so short touches still reach a row's click listener.
			return Math.abs(event.getY() - downY) > getHeight() / 10;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getChildCount() > 0) {
			// 每滑过一项的高度换一项，向上滑换到后面的项
			int itemHeight = Math.max(1, getHeight() / getChildCount());
			// For a height of 300 each of the five rows is 60 high. A swipe upward of 130 pixels
			// gives round(2.17) = 2 and advances two items, and setCurrentItem clamps the result.
			setCurrentItem(currentItem + Math.round((downY - event.getY()) / itemHeight));
		}
		// Consuming every event keeps the gesture with this view until ACTION_UP.
		return true;
	}
}
