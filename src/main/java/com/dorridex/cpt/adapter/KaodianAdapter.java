package com.dorridex.cpt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 考点章节列表：每行显示"编号 名称"
 */
public class KaodianAdapter extends BaseAdapter {

	private final Context context;
	private final List<HashMap<String, String>> list;

	public KaodianAdapter(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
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
		HashMap<String, String> item = list.get(position);
		((TextView) convertView).setText(item.get("number") + "  " + item.get("name"));
		return convertView;
	}
}
