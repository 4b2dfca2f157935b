/*
 * Lists entries held as maps, one localitem row each, setting only the title text. The title is
 * the prefix given through setTitle, a dash, and the entry's fileName value.
 */
package com.dorridex.cpt.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.cpt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OpAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<HashMap<String, Object>> list;
	private localViewHolder1 localVh = null;
	/**
	 * Title prefix; before setTitle is called it is null and prints as null in every row.
	 */
	private String tile;

	public OpAdapter(Context context,
			ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int item) {
		// Returns null for every position, so entries are reachable only through the public list
		// field.
		return null;
	}

	public long getItemId(int id) {
		return id;
	}

	public void setTitle(String title) {
		this.tile = title;
	}

	// ---newDataLayout---
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled view is reused only if it has a listIcon and no tvitemtitle; otherwise a new
		// localitem row is inflated and its holder stored in the tag.
		if (convertView == null
				|| convertView.findViewById(R.id.listIcon) == null
				|| convertView.findViewById(R.id.tvitemtitle) != null) {
			// 说明该记录以前没配置，则进行布局的配置
			Log.d("getview", "doGetView-------new TextView-----------"
					+ position);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.localitem, null);
			localVh = new localViewHolder1();
			localVh.listIcon = (ImageView) convertView
					.findViewById(R.id.listIcon);
			localVh.listTitle = (TextView) convertView
					.findViewById(R.id.listTitle);
			localVh.listInfo = (TextView) convertView
					.findViewById(R.id.listInfo);
			localVh.listAuthor = (TextView) convertView
					.findViewById(R.id.listAuthor);
			localVh.listFileName = (TextView) convertView
					.findViewById(R.id.listFileName);
			localVh.listFileId = (TextView) convertView
					.findViewById(R.id.listFileId);
			convertView.setTag(localVh);
		} else {
			// 不为空，则直接取出其中的记录
			Log.d("getview", "doGetView-------get TextView-----------"
					+ position);
			localVh = (localViewHolder1) convertView.getTag();
		}

		// A map without a fileName key yields null, which appears as the text null after the dash.
		localVh.listTitle.setText(tile + "-" + list.get(position).get("fileName"));

		return convertView;
	}
}
