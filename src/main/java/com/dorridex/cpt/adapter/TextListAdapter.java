/*
 * Base list adapter that holds a list of T and renders each item as one TextView row; subclasses
 * give the text through text(T), and up swaps the list and notifies the view.
 */
package com.dorridex.cpt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 每行一段文字的列表适配器，子类给出每项的文字
 */
public abstract class TextListAdapter<T> extends BaseAdapter {

	private List<T> list;
	private final Context context;

	protected TextListAdapter(List<T> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/** 第position项显示的文字 */
	protected abstract CharSequence text(T item);

	/** 换成新的数据 */
	public void up(List<T> list) {
		this.list = list;
		// Notifying makes the attached list view ask getCount and getView again for the new list.
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null list counts as empty, so no rows show before data is set.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(text(list.get(position)));
		return convertView;
	}
}
