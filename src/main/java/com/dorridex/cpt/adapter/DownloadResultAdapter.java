package com.dorridex.cpt.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.cpt.R;

import java.util.HashMap;
import java.util.List;

/**
 * Download content result list adpater.
 * 
 */
public class DownloadResultAdapter extends BaseAdapter {
  
  /** The download view holder. */
  private DownloadViewHolder downloadVh = null;
  
  /** The data map. */
  private final List<HashMap<String, Object>> dataMap;
  
  /** The bollean list which is used to detect the checkbox is clicked. */
  private static HashMap<Integer, Boolean> isSelected;
  
  /** The context. */
  public Context context;

  /**
   * Instantiates a new download result adapter.
   * 
   * @param dataMap the data map
   * @param context the context
   */
  public DownloadResultAdapter(List<HashMap<String, Object>> dataMap, Context context) {
    this.dataMap = dataMap;
    this.context = context;
    // isSelected is static, so building any adapter replaces the map that every other instance and
    // the static getters see.
    isSelected = new HashMap<Integer, Boolean>();
    initDate();
  }

  // init the isSelected list, id date.size() is 5, than length will be 0~4.
  /**
   * init the isSelected list.
   */
  private void initDate() {
    for (int i = 0; i < dataMap.size(); i++) {
      DownloadResultAdapter.getIsSelected().put(i, false);
    }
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
    // Returns the position itself, not the row's map.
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

    // A recycled view always holds the DownloadViewHolder tag set below, since only
    // downloadcontentitem is inflated here.
    if (convertView != null) {
      Log.d("getview", "doGetView-------get TextView-----------" + position);
      downloadVh = (DownloadViewHolder) convertView.getTag();
    } else {
      Log.d("getview", "doGetView-------new TextView-----------" + position);
      convertView = LayoutInflater.from(context).inflate(R.layout.downloadcontentitem, null);
      downloadVh = new DownloadViewHolder();
      downloadVh.listIcon = (ImageView) convertView.findViewById(R.id.listIcon);
      downloadVh.listTitle = (TextView) convertView.findViewById(R.id.listTitle);
      downloadVh.listInfo = (TextView) convertView.findViewById(R.id.listInfo);
      downloadVh.listAuthor = (TextView) convertView.findViewById(R.id.listAuthor);
      downloadVh.listFileName = (TextView) convertView.findViewById(R.id.listFileName);
      downloadVh.listFileId = (TextView) convertView.findViewById(R.id.listFileId);
      downloadVh.listCheckbox = (CheckBox) convertView.findViewById(R.id.listCheckbox);
      downloadVh.listPosition = (TextView) convertView.findViewById(R.id.listPosition);
      convertView.setTag(downloadVh);
    }

    // Every field is rewritten on each call so a recycled row shows nothing from its earlier
    // position. "title", "info", "creator" and "fName" must hold Strings or the cast throws
    // ClassCastException.
    downloadVh.listTitle.setText((String) dataMap.get(position).get("title"));
    downloadVh.listTitle.setSelected(true);
    downloadVh.listInfo.setText((String) dataMap.get(position).get("info"));
    downloadVh.listInfo.setSelected(true);
    downloadVh.listAuthor.setText((String) dataMap.get(position).get("creator"));
    downloadVh.listFileName.setText((String) dataMap.get(position).get("fName"));
    // "fileId" must be present and non-null; it is shown through toString().
    downloadVh.listFileId.setText(dataMap.get(position).get("fileId").toString());
    downloadVh.listPosition.setText(String.valueOf(position));
    // The check state comes from isSelected, not from the recycled CheckBox, and is unboxed: every
    // position needs an entry, including in a map given to setIsSelected, or this throws
    // NullPointerException.
    downloadVh.listCheckbox.setChecked(DownloadResultAdapter.getIsSelected().get(position));

    return convertView;
  }

  /**
   * Gets the checkbox's id list which is clicked.
   * 
   * @return the checkbox's id list which is clicked
   */
  public static HashMap<Integer, Boolean> getIsSelected() {
    return isSelected;
  }

  /**
   * Sets the clicked list.
   * 
   * @param isSelected the list
   */
  public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
    // Replaces the map shared by all instances; it must hold a Boolean for each position from 0 to
    // getCount() - 1.
    DownloadResultAdapter.isSelected = isSelected;
  }

}
