/*
 * Lists exam-point chapters as localitem rows whose listTitle shows each map's "name" value,
 * replacing the base class's simple_list_item_1 row.
 */
package com.dorridex.cpt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorridex.cpt.R;

import java.util.HashMap;
import java.util.List;

/**
 * 考点章节列表：每行的listTitle显示考点名称（操作题考点把它作为题目页的标题）
 */
public class KaodianAdapter extends TextListAdapter<HashMap<String, String>> {

	public KaodianAdapter(Context context, List<HashMap<String, String>> list) {
		super(list, context);
	}

	@Override
	protected CharSequence text(HashMap<String, String> item) {
		// A map without a "name" key yields null, and TextView.setText then shows an empty row.
		return item.get("name");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Uses the parent's context, not the one passed to the constructor.
			convertView = View.inflate(parent.getContext(), R.layout.localitem, null);
		}
		((TextView) convertView.findViewById(R.id.listTitle)).setText(text((HashMap<String, String>) getItem(position)));
		return convertView;
	}
}
