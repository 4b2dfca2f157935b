/*
 * Lists operation questions from maps, one oq_item row each, showing the fileNiname value and two
 * icons. The lock icon is open or closed depending on whether RegisterUtils reports the filename
 * as registered under computer. The update icon appears when DataHelper.SaveFileVersion returns
 * true for the filename and flag. The click listener passed to the constructor is attached to the
 * update icon with the row position as its tag, so the handler can tell which row was tapped.
 */
package com.dorridex.cpt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.cpt.R;
import com.dorridex.cpt.common.util.SharedPreUtils;
import com.dorridex.cpt.db.DataHelper;
import com.utils.register.RegisterUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 显示操作题的名称
 * */
public class OperationQuestionsApdater extends BaseAdapter {

	public Context context;
	private String index;
	private final List<HashMap<String, Object>> dataMap;
	private View.OnClickListener onClickListener;
	SharedPreUtils sharedPreUtils;
	DataHelper dataHelper;

	public OperationQuestionsApdater(List<HashMap<String, Object>> dataMap, Context context, View.OnClickListener clickListener) {
		this.dataMap = dataMap;
		this.context = context;
		this.onClickListener = clickListener;
		sharedPreUtils = new SharedPreUtils(context);
		dataHelper = new DataHelper(context);
	}

	public void setIndex(String index) {
		this.index = index;
	}

	@Override
	public int getCount() {
		return dataMap.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.oq_item, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.imageView2);
		ImageView update = (ImageView) convertView.findViewById(R.id.imageView3);
		TextView num = (TextView) convertView.findViewById(R.id.num);
		// Each map needs fileNiname, filename and flag keys; a missing key gives null, and the
		// toString call then throws NullPointerException.
		num.setTag(dataMap.get(position).get("fileNiname").toString());
		boolean isReg = RegisterUtils.isRegistered(context, "computer", dataMap.get(position).get("filename").toString());
		if (isReg) {
			img.setVisibility(View.VISIBLE);
			img.setBackgroundResource(R.drawable.icon_lock_open);
		}
		else {
			img.setVisibility(View.VISIBLE);
			img.setBackgroundResource(R.drawable.icon_lock_close);
		}
		
		// SaveFileVersion is called with false as its third argument on every bind, and its result
		// alone decides whether the update icon is shown or GONE.
		if (dataHelper.SaveFileVersion(dataMap.get(position).get("filename").toString(), dataMap.get(position).get("flag").toString(), false)) {
			update.setVisibility(View.VISIBLE);
			if (onClickListener != null) {
				update.setTag(position);
				update.setOnClickListener(onClickListener);
			}
		}
		else {
			update.setVisibility(View.GONE);
		}

		num.setText(dataMap.get(position).get("fileNiname").toString());
		return convertView;
	}

}
