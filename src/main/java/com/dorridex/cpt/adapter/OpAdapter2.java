/*
 * Lists vedioClass items in localitem rows, setting only each row's title text, which is the
 * item's getName value.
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

import java.util.List;

public class OpAdapter2 extends BaseAdapter {

	public Context context;
	public List<vedioClass> list;
	private localViewHolder1 localVh = null;
	private String tile;

	/**
	 * Replaces the backing list without calling notifyDataSetChanged, so the caller must trigger
	 * the refresh before the list view shows the new items.
	 */
	public void setList(List<vedioClass> list) {
		this.list = list;
	}

	public OpAdapter2(Context context, List<vedioClass> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		// The list is dereferenced directly, so a null list throws NullPointerException here.
		return list.size();
	}

	public Object getItem(int item) {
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

		// Keeps a recycled view only when it has a listIcon and no tvitemtitle; any other view is
		// replaced by a freshly inflated localitem row with a new holder in its tag.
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

		// Unlike OpAdapter, no setTitle prefix is added; the title is the item name alone.
		localVh.listTitle.setText(list.get(position).getName());

		return convertView;
	}
}
