/*
 * Base adapter that renders each wheel item as a centred TextView with a label supplied by the
 * subclass, and keeps DataSetObservers in a DataSetObservable. WheelView calls getItem for real
 * rows and getEmptyItem for the padding rows beyond the list ends.
 */
package com.dorridex.cpt.widget.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以文字显示各项的滚轮适配器，子类给出getItemText
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	private final DataSetObservable observable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** 第index项的文字 */
	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View convertView, ViewGroup parent) {
		// A convertView that is a TextView is restyled and reused, and anything else is replaced
		// by a new TextView.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(18);
		view.setPadding(0, 8, 0, 8);
		view.setText(getItemText(index));
		return view;
	}

	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Styling item 0 and clearing its text gives blank rows the same padding and text size as
		// real rows.
		TextView view = (TextView) getItem(0, convertView, parent);
		view.setText("");
		return view;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
