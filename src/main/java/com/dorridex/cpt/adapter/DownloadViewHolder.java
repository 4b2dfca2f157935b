package com.dorridex.cpt.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Download ViewHolder class.
 * 
 * 
 */
class DownloadViewHolder {
  
  /**
   * Default constructor.
   */
  DownloadViewHolder() {
  }
  
  /** The content icon. */
  ImageView listIcon;
  
  /** The content title. */
  TextView listTitle;
  
  /** The content info. */
  TextView listInfo;
  
  /** The content creator. */
  TextView listAuthor;
  
  /** The file name(contain the suffix). */
  TextView listFileName;
  
  /** The file Id. */
  TextView listFileId;
  
  /** The file position in the list. */
  TextView listPosition;
  
  /** The check box has clicked before. */
  CheckBox listCheckbox;
}
