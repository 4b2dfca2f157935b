/*
 * Supplies the main screen grid with one cell per string in the mainGridTitles array: each cell is
 * a main_grid_item view whose itemTitle shows that string.
 */
package com.dorridex.cpt.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorridex.cpt.R;

/**
 * 主界面的十个功能格，顺序与MainActivity的点击处理一致；格高为屏宽的四分之一
 */
public class GridAdapter extends BaseAdapter {

	private final Context context;
	private final int itemHeight;
	private final String[] titles;

	public GridAdapter(Context context, DisplayMetrics displayMetrics) {
		this.context = context;
		// Cell height is a quarter of the screen width in pixels. For example, a width of 1080
		// gives 270, and the integer division drops any remainder.
		this.itemHeight = displayMetrics.widthPixels / 4;
		this.titles = context.getResources().getStringArray(R.array.mainGridTitles);
	}

	public int getCount() {
		return titles.length;
	}

	public Object getItem(int position) {
		return titles[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.main_grid_item, null);
			// A view inflated with a null parent has no layout params, so the fixed height is set
			// here once; a recycled convertView keeps it.
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		}
		((TextView) convertView.findViewById(R.id.itemTitle)).setText(titles[position]);
		return convertView;
	}
}
