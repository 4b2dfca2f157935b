package com.dorridex.cpt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorridex.cpt.R;

import java.util.HashMap;
import java.util.List;

/**
 * The Class LevelApdater.
 */
public class LevelApdater extends BaseAdapter {
  
  /** The data map. */
  private final List<HashMap<String, Object>> dataMap;
  
  /** The context. */
  public Context context;

  /**
   * Instantiates a new level apdater.
   * 
   * @param dataMap the data map
   * @param context the context
   */
  public LevelApdater(List<HashMap<String, Object>> dataMap, Context context) {
    this.dataMap = dataMap;
    this.context = context;
  }

  /* (non-Javadoc)
   * @see android.widget.Adapter#getCount()
   */
  @Override
  public int getCount() {
    return dataMap.size();
  }

  /* (non-Javadoc)
   * @see android.widget.Adapter#getItem(int)
   */
  @Override
  public Object getItem(int position) {
    return position;
  }

  /* (non-Javadoc)
   * @see android.widget.Adapter#getItemId(int)
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  /* (non-Javadoc)
   * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Only oq_item is inflated, so any recycled view has the num TextView.
    if (null == convertView) {
      convertView = View.inflate(context, R.layout.oq_item, null);
    }
    TextView num = (TextView) convertView.findViewById(R.id.num);

    // The tag keeps the raw "fileName" key while the text shows its label; "fileName" must be
    // non-null for toString().
    num.setTag(dataMap.get(position).get("fileName").toString());
    num.setText(getName(dataMap.get(position).get("fileName").toString()));
    return convertView;
  }

  /**
   * Gets the name.
   * 
   * @param name the name
   * @return the name
   */
  public static String getName(String name) {
    // Maps the keys "one" to "four" to the four level labels; any other value, null included,
    // gives null.
    String ChName = null;
    if ("one".equals(name)) {
      ChName = "计算机等级考试一级";
    } else if ("two".equals(name)) {
      ChName = "计算机等级考试二级";
    } else if ("three".equals(name)) {
      ChName = "计算机等级考试三级";
    } else if ("four".equals(name)) {
      ChName = "计算机等级考试四级";
    }
    return ChName;
  }

}
