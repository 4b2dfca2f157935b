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
 * Favorites result adapter.
 * 
 */
public class FavoritesResultAdapter extends BaseAdapter {
  
  /** The data map. */
  private final List<HashMap<String, Object>> dataMap;
  
  /** List used to determine whether an item is selected. */
  private static HashMap<Integer, Boolean> isSelected;
  
  /** The context. */
  public Context context;

  /** The favoritesviewholder. */
  private FavoritesViewHolder favoritesVh = null;

  /**
   * Instantiates a new favorites adapter.
   * 
   * @param dataMap the data map
   * @param context the context
   */
  public FavoritesResultAdapter(List<HashMap<String, Object>> dataMap, Context context) {
    this.dataMap = dataMap;
    this.context = context;
    // isSelected is static, so each new adapter replaces the map shared by all instances and the
    // static getters.
    isSelected = new HashMap<Integer, Boolean>();
    initDate();
  }

  // init the isSelected list, id date.size() is 5, than length will be 0~4.
  /**
   * Init the isSelected list.
   */
  private void initDate() {
    for (int i = 0; i < dataMap.size(); i++) {
      FavoritesResultAdapter.getIsSelected().put(i, false);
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
    // A recycled view always holds the FavoritesViewHolder tag, since only favoritesitem is
    // inflated here.
    if (convertView != null) {
      Log.d("getview", "doGetView-------get TextView-----------" + position);
      favoritesVh = (FavoritesViewHolder) convertView.getTag();
    } else {
      Log.d("getview", "doGetView-------new TextView-----------" + position);
      convertView = LayoutInflater.from(context).inflate(R.layout.favoritesitem, null);
      favoritesVh = new FavoritesViewHolder();
      favoritesVh.listIcon = (ImageView) convertView.findViewById(R.id.listIcon);
      favoritesVh.listTitle = (TextView) convertView.findViewById(R.id.listTitle);
      favoritesVh.listInfo = (TextView) convertView.findViewById(R.id.listInfo);
      favoritesVh.listAuthor = (TextView) convertView.findViewById(R.id.listAuthor);
      favoritesVh.listFileName = (TextView) convertView.findViewById(R.id.listFileName);
      favoritesVh.listFileId = (TextView) convertView.findViewById(R.id.listFileId);
      favoritesVh.listCheckbox = (CheckBox) convertView.findViewById(R.id.listCheckbox);
      favoritesVh.listPosition = (TextView) convertView.findViewById(R.id.listPosition);
      convertView.setTag(favoritesVh);
    }
    // Every field is rewritten on each call so a recycled row shows nothing from its earlier
    // position. "title", "info", "creator" and "fName" must hold Strings or the cast throws
    // ClassCastException.
    favoritesVh.listTitle.setText((String) dataMap.get(position).get("title"));
    favoritesVh.listTitle.setSelected(true);
    favoritesVh.listInfo.setText((String) dataMap.get(position).get("info"));
    favoritesVh.listInfo.setSelected(true);
    favoritesVh.listAuthor.setText((String) dataMap.get(position).get("creator"));

    favoritesVh.listFileName.setText((String) dataMap.get(position).get("fName"));
    // "fileId" must be present and non-null; it is shown through toString().
    favoritesVh.listFileId.setText(dataMap.get(position).get("fileId").toString());
    favoritesVh.listPosition.setText(String.valueOf(position));
    // The check state comes from isSelected, not from the recycled CheckBox, and is unboxed: every
    // position needs an entry, including in a map given to setIsSelected, or this throws
    // NullPointerException.
    favoritesVh.listCheckbox.setChecked(FavoritesResultAdapter.getIsSelected().get(position));

    return convertView;
  }

  /**
   * Gets the checkbox's clicked list.
   * 
   * @return the clicked list
   */
  public static HashMap<Integer, Boolean> getIsSelected() {
    return isSelected;
  }

  /**
   * Sets the checkbox's clicked list.
   * 
   * @param isSelected the list
   */
  public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
    // Replaces the map shared by all instances; it must hold a Boolean for each position from 0 to
    // getCount() - 1.
    FavoritesResultAdapter.isSelected = isSelected;
  }

}
