/*
 * Feeds a list view with rows inflated from the localitem layout, filled either from a list of
 * TbExamsFiles records or from a list of plain strings, depending on which constructor was used.
 * When files is set it takes priority, so getCount and getView read only files. Otherwise they
 * read ls, and each title is built from the setTitle prefix, a dash and the string.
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
import com.dorridex.cpt.bean.TbExamsFiles;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增数据Adapter
 * 
 */
public class LocalResultAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<String> ls;
	/** 本地搜索找到的试卷（用这个列表时不用 ls） */
	public List<TbExamsFiles> files;
	private localViewHolder localVh = null;
	/**
	 * Prefix for string rows; if setTitle is never called it stays null, and string concatenation
	 * prints it as null.
	 */
	private String tile;

	public LocalResultAdapter(Context context, ArrayList<String> ls) {
		this.context = context;
		this.ls = ls;
	}

	/**
	 * 本地试卷：每行是一份试卷的标题、说明、创建者，以及打开它用的文件名和文件ID
	 */
	public LocalResultAdapter(Context context, List<TbExamsFiles> files) {
		this.context = context;
		this.files = files;
	}

	public int getCount() {
		// With the string constructor files stays null, so the count comes from ls; with the file
		// constructor ls is never read.
		return files != null ? files.size() : ls.size();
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

		// A recycled view is kept only if it has a listIcon and no tvitemtitle; any other view is
		// replaced by a fresh localitem row with its holder stored in the tag.
		if (convertView == null || convertView.findViewById(R.id.listIcon) == null || convertView.findViewById(R.id.tvitemtitle) != null) {
			// 说明该记录以前没配置，则进行布局的配置
			Log.d("getview", "doGetView-------new TextView-----------" + position);
			convertView = LayoutInflater.from(context).inflate(R.layout.localitem, null);
			localVh = new localViewHolder();
			localVh.listIcon = (ImageView) convertView.findViewById(R.id.listIcon);
			localVh.listTitle = (TextView) convertView.findViewById(R.id.listTitle);
			localVh.listInfo = (TextView) convertView.findViewById(R.id.listInfo);
			localVh.listAuthor = (TextView) convertView.findViewById(R.id.listAuthor);
			localVh.listFileName = (TextView) convertView.findViewById(R.id.listFileName);
			localVh.listFileId = (TextView) convertView.findViewById(R.id.listFileId);
			convertView.setTag(localVh);
		}
		else {
			// 不为空，则直接取出其中的记录
			Log.d("getview", "doGetView-------get TextView-----------" + position);
			localVh = (localViewHolder) convertView.getTag();
		}

		// File rows fill all five text fields and return early, so the string-title line below
		// runs only in string mode.
		if (files != null) {
			TbExamsFiles file = files.get(position);
			localVh.listTitle.setText(file.getExamTitle());
			localVh.listInfo.setText(file.getExamDescription());
			localVh.listAuthor.setText(file.getExamCreator());
			localVh.listFileName.setText(file.getExamFilename());
			localVh.listFileId.setText(file.getExamFileid() + "");
			return convertView;
		}
		localVh.listTitle.setText(tile + "-" + ls.get(position));

		return convertView;
	}

}
