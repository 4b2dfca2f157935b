package com.dorridex.cpt.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorridex.cpt.entity.Subject;

import java.util.List;

/**
 * 搜索结果（操作题）：每行显示题目
 */
public class SearchCztApdater extends BaseAdapter {

	private List<Subject> list;
	private final Context context;

	public SearchCztApdater(List<Subject> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/** 换成新的搜索结果 */
	public void up(List<Subject> list) {
		this.list = list;
		notifyDataSetChanged();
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
		String content = list.get(position).getSubjectContent();
		((TextView) convertView).setText(Html.fromHtml(content == null ? "" : content));
		return convertView;
	}
}
