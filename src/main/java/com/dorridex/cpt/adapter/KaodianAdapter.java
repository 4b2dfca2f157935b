package com.dorridex.cpt.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 考点章节列表：每行显示"编号 名称"
 */
public class KaodianAdapter extends TextListAdapter<HashMap<String, String>> {

	public KaodianAdapter(Context context, List<HashMap<String, String>> list) {
		super(list, context);
	}

	@Override
	protected CharSequence text(HashMap<String, String> item) {
		return item.get("number") + "  " + item.get("name");
	}
}
