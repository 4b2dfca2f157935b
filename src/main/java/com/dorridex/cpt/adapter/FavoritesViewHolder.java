package com.dorridex.cpt.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Favorites ViewHolder class.
 * 
 */
class FavoritesViewHolder {
  
  /**
   * Default constructor.
   */
  FavoritesViewHolder() {
  }
  
  /**  The list icon. */
  ImageView listIcon;
  
  /**The list title. */
  TextView listTitle;
  
  /** The list info. */
  TextView listInfo;
  
  /** The list author. */
  TextView listAuthor;
  
  /** The list file name. */
  TextView listFileName;
  
  /** The list file id. */
  TextView listFileId;
  
  /** The list position. */
  TextView listPosition;
  
  /** The list checkbox. */
  CheckBox listCheckbox;
}
