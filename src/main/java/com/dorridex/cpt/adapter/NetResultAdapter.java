/*
 * Shows TbExamsFiles search results plus one trailing "更多" row, and grows the list page by page
 * through addNewData. Bitmaps holds one icon per record at the same index, and each new record
 * first gets the icon_loading placeholder. A PicLoadTask then downloads every record's examIcon on
 * a background thread, swaps each bitmap in, and posts mUpdateResults to cwjHandler so
 * notifyDataSetChanged runs on the thread that built the adapter. getView reads Bitmaps by row
 * position, so placeholders must be added before the list is redrawn.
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
import com.dorridex.cpt.bean.TbExamsFiles;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增加载更多项功能adapter
 * 
 */

public class NetResultAdapter extends BaseAdapter {

	public Context context;
	public List<TbExamsFiles> searchNetDataList;
	/**
	 * Index-aligned with searchNetDataList; each entry starts as the loading placeholder and is
	 * replaced once its download succeeds.
	 */
	private final List<Bitmap> Bitmaps;
	private netViewHolder netVh = null;
	/**
	 * Created with no Looper argument, so it posts to the thread that constructed the adapter.
	 */
	final Handler cwjHandler = new Handler();

	// 从网络获取图片，显示在listview的item的imageview上
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			NetResultAdapter.this.notifyDataSetChanged();
		}
	};

	public NetResultAdapter(Context context, List<TbExamsFiles> searchNetDataList) {
		this.context = context;
		this.searchNetDataList = searchNetDataList;

		Bitmaps = new ArrayList<Bitmap>();
		// 给图片一个初始图片
		for (int i = 0; i < searchNetDataList.size(); i++) {
			Resources r = context.getResources();
			Bitmaps.add(BitmapFactory.decodeResource(r, R.drawable.icon_loading));
		}

		// 从网络加载图片并显示出来
		PicLoadTask mPicLoadTask = new PicLoadTask();
		mPicLoadTask.execute();
	}

	public int getCount() {
		// One extra slot for the footer row: with 10 records the count is 11 and position 10 is
		// the footer.
		return searchNetDataList.size() + 1;
	}

	public Object getItem(int position) {
		if (position < getCount() - 1) {
			return searchNetDataList.get(position);
		}
		else {
			return null;
		}
	}

	public long getItemId(int position) {
		// The footer reports id -1, matching getItem returning null for that same last position.
		if (searchNetDataList != null && position == getCount() - 1) {
			return -1;
		}
		else {
			return position;
		}
	}

	/**
	 * Appends a page and adds one placeholder per new record; the loop bounds only set how many
	 * are added. For example, nowpage 1, pageSize 10 and 10 records run i from 10 to 19. A new
	 * PicLoadTask then walks the whole list from index 0.
	 */
	public void addNewData(List<TbExamsFiles> newsDate, int nowpage, int pageSize) {

		searchNetDataList.addAll(newsDate); // 添加新增数据

		// 给新增图片一个初始图片
		for (int i = nowpage * pageSize; i < nowpage * pageSize + newsDate.size(); i++) {
			Resources r = context.getResources();
			Bitmaps.add(BitmapFactory.decodeResource(r, R.drawable.icon_loading));
		}

		// 从网络加载图片并显示出来
		PicLoadTask mPicLoadTask = new PicLoadTask();
		mPicLoadTask.execute();

		notifyDataSetChanged();
	}

	// ---newDataLayout---
	public View getView(int position, View convertView, ViewGroup parent) {

		// The footer is inflated fresh on every call and never tagged with a holder, which is why
		// recycled views carrying tvitemtitle are rejected below.
		if (position == getCount() - 1) {
			// 如果记录序号是列表的长度，则显示为最后一条记录
			convertView = LayoutInflater.from(context).inflate(R.layout.moreitemsview, null);
			int id = R.id.tvitemtitle;
			TextView textview = (TextView) convertView.findViewById(id);
			textview.setText("更多");
		}
		else {
			// A recycled view is reused only if it has a listUrl and no tvitemtitle; otherwise a
			// downloaditem row is inflated and its holder stored in the tag.
			if (convertView == null || convertView.findViewById(R.id.listUrl) == null || convertView.findViewById(R.id.tvitemtitle) != null) {
				// 说明该记录以前没配置，则进行布局的配置
				Log.d("getview", "doGetView-------new TextView-----------" + position);
				convertView = LayoutInflater.from(context).inflate(R.layout.downloaditem, null);
				netVh = new netViewHolder();
				netVh.listIcon = (ImageView) convertView.findViewById(R.id.listIcon);
				netVh.listFileId = (TextView) convertView.findViewById(R.id.listFileId);
				netVh.listTitle = (TextView) convertView.findViewById(R.id.listTitle);
				netVh.listDescrition = (TextView) convertView.findViewById(R.id.listDescrition);
				netVh.listCreator = (TextView) convertView.findViewById(R.id.listCreator);
				netVh.listUrl = (TextView) convertView.findViewById(R.id.listUrl);
				netVh.listFileName = (TextView) convertView.findViewById(R.id.listFileName);
				netVh.listType = (TextView) convertView.findViewById(R.id.listType);
				convertView.setTag(netVh);
			}
			else {
				// 不为空，则直接取出其中的记录
				Log.d("getview", "doGetView-------get TextView-----------" + position);
				netVh = (netViewHolder) convertView.getTag();
			}

			netVh.listIcon.setImageBitmap(Bitmaps.get(position));
			netVh.listFileId.setText(searchNetDataList.get(position).getExamFileid() + "");
			netVh.listTitle.setText(searchNetDataList.get(position).getExamTitle());
			netVh.listTitle.setSelected(true); // 设置跑马灯效果，无边缘显示
			netVh.listDescrition.setText(searchNetDataList.get(position).getExamDescription());
			netVh.listDescrition.setSelected(true); // 设置跑马灯效果，无边缘显示
			netVh.listCreator.setText(searchNetDataList.get(position).getExamCreator());
			netVh.listUrl.setText(searchNetDataList.get(position).getExamDownloadUrl());
			netVh.listFileName.setText(searchNetDataList.get(position).getExamFilename());
			netVh.listType.setText(searchNetDataList.get(position).getExamTypeid() + "");

		}

		return convertView;
	}

	// 定义一个从网络下载图片的异步线程方法
	class PicLoadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			// An exception for one record, such as a malformed URL or a network error, is logged
			// and leaves that record's placeholder in place while the loop moves on.
			for (int i = 0; i < searchNetDataList.size(); i++) {
				try {
					// 得到图片路径
					URL picUrl = new URL(searchNetDataList.get(i).getExamIcon());
					// 获得连接
					URLConnection conn = picUrl.openConnection();
					// 连接
					conn.connect();
					// 获得输入流
					InputStream is = conn.getInputStream();
					// 获得bm
					Bitmap bm = BitmapFactory.decodeStream(is);

					// 将网络获得图片显示在imageview上面
					Bitmaps.set(i, bm);
					// update listview
					cwjHandler.post(mUpdateResults);

					// 关闭流
					is.close();
				}
				catch (Exception e) {
					Log.d("lg", e + "");
				}
			}

			return null;
		}

	}

}
