/*
 * Backs a grid of numbered cells built from a list of strings. Each position becomes a centered
 * TextView whose background is table_yes when its string equals "yes" and table_no otherwise.
 */
package com.dorridex.cpt.logic;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorridex.cpt.R;

import java.util.ArrayList;

public class pinGridAdapter extends BaseAdapter {

	private final Context context;
	TextView imge;
	private ArrayList<String> filfe = new ArrayList<String>();
	
	
	public pinGridAdapter(Context context,ArrayList<String> date) {
		this.context = context;
		// Keeps the caller's list itself, so later changes to it appear the next time getCount and
		// getView run.
		this.filfe=date;
	}

	@Override
	public final int getCount() {
		return filfe.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			imge = new TextView(context);
			imge.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
		} else {
			imge=(TextView)convertView;
		}
		int x=position+1;
		imge.setGravity(Gravity.CENTER);
		imge.setTag(position);
		imge.setTextSize(18);
		Log.e("xxxxx", x+"");
		if(filfe.get(position).equals("yes")){
			imge.setBackgroundResource(R.drawable.table_yes);
		}else{
			imge.setBackgroundResource(R.drawable.table_no);
		}
		// Labels are one-based and padded to two digits: position 0 shows "01", position 9 shows
		// "10".
		if(x<10){
			imge.setText("0"+x);
		}else{
			imge.setText(x+"");
		}
		return imge;
	}

}
