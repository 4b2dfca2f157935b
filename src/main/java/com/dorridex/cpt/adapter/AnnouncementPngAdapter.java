package com.dorridex.cpt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dorridex.cpt.R;
import com.dorridex.cpt.bean.TbFocus;
import com.dorridex.cpt.ui.AnnounceWebViewActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Adapter of Announce Pics.
 * 
 */
public class AnnouncementPngAdapter extends PagerAdapter {
  
  /** The pic url list. */
  String[] focusurls;
  
  /** The pic link list. */
  String[] focuslinks;
  
  /** The pic bit map list. */
  private final Bitmap[] Bitmaps;
  
  /** The context. */
  Context context;
  
  /** The handler. */
  Handler cwjHandler = new Handler();

  /** The runnable. */
  final Runnable mUpdateResults = new Runnable() {
    // Posted through cwjHandler from PicLoadTask after each picture, so it runs on the thread that
    // built the adapter.
    public void run() {
      AnnouncementPngAdapter.this.notifyDataSetChanged();
    }
  };

  /**
   * Anouncement pics adapter.
   * 
   * @param c context
   * @param pngurls url list
   * @param links link list
   */
  public AnnouncementPngAdapter(Context c, String[] pngurls, String[] links) {
    context = c;
    focusurls = pngurls;
    focuslinks = links;
    // One slot per url, each starting as the loading picture; the array never changes size, so
    // getCount stays focusurls.length.
    Bitmaps = new Bitmap[pngurls.length];
    for (int i = 0; i < pngurls.length; i++) {
      Resources res = c.getResources();
      // initiated as loading.png.
      Bitmaps[i] = BitmapFactory.decodeResource(res, R.drawable.png_loading);
    }
    // if the second url is null, there is nothing to get.
    if (pngurls[1] != null) {
      // The check above needs pngurls to hold at least two entries; with fewer it throws
      // ArrayIndexOutOfBoundsException.
      final PicLoadTask picLoadTask = new PicLoadTask();
      picLoadTask.execute();
    }
  }

  /* (non-Javadoc)
   * @see android.support.v4.view.PagerAdapter#getCount()
   */
  @Override
  public int getCount() {
    return focusurls.length;
  }

  /* (non-Javadoc)
   * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object)
   */
  @Override
  public int getItemPosition(Object object) {
    // Pages are rebuilt on each change so that newly loaded pictures are shown.
    return POSITION_NONE;
  }

  /* (non-Javadoc)
   * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.View, int)
   */
  @Override
  public Object instantiateItem(View view, int position) {
    ImageView imageView = new ImageView(context);
    imageView.setImageBitmap(Bitmaps[position]);
    // The id is the page position; imageClickListener reads it back to pick the link from
    // focuslinks.
    imageView.setId(position);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // if we get the list, then set the click listener.
    if(focusurls[1] != null){
        imageView.setOnClickListener(imageClickListener);
    }
    ((ViewPager) view).addView(imageView);
    // The ImageView itself is the page key, which isViewFromObject compares by identity.
    return imageView;
  }
  
  /** The onclick listener. */
  private final View.OnClickListener imageClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      TbFocus focus = new TbFocus();
      // Only ids 0 to 4 set a link, so a page past the fifth opens the web view with no focus
      // link. focuslinks needs an entry for every clickable page up to the fifth.
      switch (v.getId()) {
      case 0:
        focus.setFocusLink(focuslinks[0]);
      break;
      case 1:
        focus.setFocusLink(focuslinks[1]);
      break;
      case 2:
        focus.setFocusLink(focuslinks[2]);
      break;
      case 3:
        focus.setFocusLink(focuslinks[3]);
      break;
      case 4:
        focus.setFocusLink(focuslinks[4]);
      break;
      }
      Intent intent = new Intent();
      Bundle mBundle = new Bundle();
      mBundle.putSerializable("focusFileNameTag", focus);
      intent.putExtras(mBundle);
      intent.setClass(context, AnnounceWebViewActivity.class);
      // The context must be an Activity: the next line casts it to apply the slide transition.
      context.startActivity(intent);
      ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
  };

  /* (non-Javadoc)
   * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.View, int, java.lang.Object)
   */
  @Override
  public void destroyItem(View view, int position, Object object) {
    ((ViewPager) view).removeView((View) object);
  }

  /* (non-Javadoc)
   * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
   */
  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  /* (non-Javadoc)
   * @see android.support.v4.view.PagerAdapter#restoreState(android.os.Parcelable, java.lang.ClassLoader)
   */
  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {
  }

  /* (non-Javadoc)
   * @see android.support.v4.view.PagerAdapter#saveState()
   */
  @Override
  public Parcelable saveState() {
    // Nothing is saved, so restoreState has nothing to restore.
    return null;
  }

  /* (non-Javadoc)
   * @see android.support.v4.view.PagerAdapter#startUpdate(android.view.View)
   */
  @Override
  public void startUpdate(View view) {
  }

  /* (non-Javadoc)
   * @see android.support.v4.view.PagerAdapter#finishUpdate(android.view.View)
   */
  @Override
  public void finishUpdate(View view) {
  }

  /**
   * An async task to get all pics from the website.
   * 
   * 
   */
  class PicLoadTask extends AsyncTask<String, Integer, String> {
    
    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    protected String doInBackground(String... paras) {

      // A failed url is logged and skipped, leaving its loading picture; the remaining urls are
      // still fetched.
      for (int i = 0; i < focusurls.length; i++) {
        try {
          URL aryURI = new URL(focusurls[i]);
          URLConnection conn = aryURI.openConnection();
          conn.connect();
          InputStream is = conn.getInputStream();

          Bitmap bm = BitmapFactory.decodeStream(is);
          Bitmaps[i] = bm;
          cwjHandler.post(mUpdateResults);

          is.close();
        } catch (Exception e) {
          Log.d("lg", "" + e);
        }
      }
      return null;
    }
  }

}
