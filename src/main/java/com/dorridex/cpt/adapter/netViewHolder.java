/*
 * Holds one image view and seven text views for a row, including type, creator and url, with no
 * methods.
 */
package com.dorridex.cpt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class netViewHolder {
	ImageView listIcon;
	TextView listTitle;
	TextView listDescrition;
	TextView listFileId;
	TextView listFileName;
	TextView listType;
	TextView listCreator;
	TextView listUrl;

}
