package com.dorridex.cpt.adapter;

import android.graphics.Bitmap;

/**
 * The Class ImagePage.
 */
public class ImagePage {
  
  /** The bitmap. */
  public static Bitmap bitmap;
}
