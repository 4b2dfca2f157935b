/*
 * Feeds a list view with announcement rows plus one trailing "more" row, showing a loading icon
 * for each announcement until a background task downloads its real icon. Bitmaps is kept
 * index-aligned with announceList: the constructor and addNewData append one placeholder per
 * announcement before starting PicLoadTask. That task replaces entries by index and posts
 * mUpdateResults to cwjHandler, so notifyDataSetChanged runs on the thread that built the adapter.
 * getView then reads both lists at the same position.
 */
package com.dorridex.cpt.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.cpt.R;
import com.dorridex.cpt.bean.TbAnnounce;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Announcement list adapter class.
 * 
 * 
 */
public class AnnouncementAdapter extends BaseAdapter {
  
  /** The announce Vh. */
  private AnnounceViewHolder announceVh = null;
  
  /** announcement list. */
  private final List<TbAnnounce> announceList;
  
  /** The announce image list. */
  private final List<Bitmap> Bitmaps;
  
  /** The context. */
  public Context context;
  
  /** Refresh the list's handler. */
  final Handler cwjHandler = new Handler();

  /** Refresh the list's runnable. */
  final Runnable mUpdateResults = new Runnable() {
    public void run() {
      // Runs on the handler's thread, so the list redraws with whatever icons have been replaced
      // so far.
      AnnouncementAdapter.this.notifyDataSetChanged();
    }
  };
  
  /**
   * Announcement  list adapter.
   * 
   * @param c the context
   * @param l the list
   */
  public AnnouncementAdapter(Context c, List<TbAnnounce> l) {
    announceList = l;
    context = c;
    // One placeholder per announcement keeps Bitmaps.get(position) valid in getView before any
    // download finishes.
    Bitmaps = new ArrayList<Bitmap>();
    for (int i = 0; i < l.size(); i++) {
      Resources res = c.getResources();
      Bitmaps.add(BitmapFactory.decodeResource(res, R.drawable.icon_loading));
    }
    final PicLoadTask picLoadTask = new PicLoadTask();
    // Started only after the placeholders exist, because the task writes with Bitmaps.set(i, ...),
    // which needs index i to be present.
    picLoadTask.execute();
  }

  /* (non-Javadoc)
   * @see android.widget.Adapter#getCount()
   */
  @Override
  public int getCount() {
    // The extra slot is the "more" row, so 10 announcements give a count of 11 with position 10 as
    // "more".
    return announceList.size() + 1;
  }

  /**
   * Add new data to the list.
   * 
   * @param newsList the list
   * @param nowpage the page of the data
   * @param pagesize the pagesize of the adapter
   */
  public void addNewData(List<TbAnnounce> newsList, int nowpage, int pagesize) {
    this.announceList.addAll(newsList);
    // Runs newsList.size() times; for nowpage 1, pagesize 10 and 10 new items, i goes 10..19 and
    // adds 10 placeholders.
    for(int i = nowpage * pagesize; i < nowpage * pagesize + newsList.size(); i++)
    {
      Resources res = context.getResources();
      this.Bitmaps.add(BitmapFactory.decodeResource(res, R.drawable.icon_loading));
    }
    final PicLoadTask picLoadTask = new PicLoadTask();
    // The new task walks every announcement from index 0, not only the newly added ones.
    picLoadTask.execute();
    this.notifyDataSetChanged();
  }

  /* (non-Javadoc)
   * @see android.widget.Adapter#getItem(int)
   */
  @Override
  public Object getItem(int position) {
    // The last position is the "more" row and has no announcement behind it.
    if (position < getCount() - 1) {
      return announceList.get(position);
    } else {
      return null;
    }
  }

  /* (non-Javadoc)
   * @see android.widget.Adapter#getItemId(int)
   */
  @Override
  public long getItemId(int position) {
    if (announceList != null && position == getCount() - 1) {
      // -1 marks the "more" row, so click handlers can tell it from a real row.
      return -1;
    } else {
      return position;
    }
  }

  /* (non-Javadoc)
   * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The last item is the "more" entry.
    if (position == getCount() - 1) {
        // A fresh view is inflated here each time, whatever convertView was offered.
        convertView = LayoutInflater.from(context).inflate(R.layout.moreitemsview, null);
        ((TextView) convertView.findViewById(R.id.tvitemtitle)).setText("更多");
    } else {
        // A recycled "more" view holds tvitemtitle, so only a view without it carries an
        // AnnounceViewHolder tag and can be reused.
        if (convertView != null && convertView.findViewById(R.id.tvitemtitle) == null) {
      Log.d("getview", "doGetView-------get TextView-----------" + position);
      announceVh = (AnnounceViewHolder) convertView.getTag();
        } else {
    Log.d("getview", "doGetView-------new TextView-----------" + position);
    convertView = LayoutInflater.from(context).inflate(R.layout.announceitem, null);
    announceVh = new AnnounceViewHolder();
    announceVh.listIcon = (ImageView) convertView.findViewById(R.id.listIcon);
    announceVh.listTitle = (TextView) convertView.findViewById(R.id.listTitle);
    announceVh.listInfo = (TextView) convertView.findViewById(R.id.listInfo);
    announceVh.listAnnounceUrl = (TextView) convertView.findViewById(R.id.listAnnounceUrl);
    convertView.setTag(announceVh);
        }
        // Shows the placeholder until PicLoadTask has replaced this index.
        announceVh.listIcon.setImageBitmap(Bitmaps.get(position));
        announceVh.listTitle.setText(announceList.get(position).getAnnounceTitle());
        // Selecting the text views lets long titles scroll if the layout uses marquee.
        announceVh.listTitle.setSelected(true);
        announceVh.listInfo.setText(announceList.get(position).getAnnounceDescription());
        announceVh.listInfo.setSelected(true);
        announceVh.listAnnounceUrl.setText(announceList.get(position).getAnnounceLink());
    }
        return convertView;
  }
      
      /**
       * Async task to get the pic from the website.
       * 
       * 
       */
      class PicLoadTask extends AsyncTask<String, Integer, String> {
    
    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    protected String doInBackground(String... paras) {
      for (int i = 0; i < announceList.size(); i++) {
              try {
        // Any failure (bad URL, network or decode) is logged and skips only this item, leaving its
        // placeholder.
        URL aryURI = new URL(announceList.get(i).getAnnounceIcon());
        URLConnection conn = aryURI.openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();

        Bitmap bm = BitmapFactory.decodeStream(is);
        Bitmaps.set(i, bm);
        // One refresh is posted per icon.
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
