package com.dorridex.cpt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Announcement ViewHolder class.
 * 
 */
class AnnounceViewHolder {
  
  /**
   * Default constructor.
   */
  AnnounceViewHolder() {}
  
  /** The list icon. */
  ImageView listIcon;
  
  /** The list title. */
  TextView listTitle;
  
  /** The list info. */
  TextView listInfo;
  
  /** The list url. */
  TextView listAnnounceUrl;
}
