/*
 * Runs a settings screen that shows four text entries and acts on a tap by matching the tapped
 * text against the same literals that getData adds. The update entry checks connectivity, then
 * starts an HttpThread with the installed versionCode. As a DownloadTask.ProgressListener,
 * progress() passes download progress through handler messages, which move the horizontal
 * progressDialog and, on completion, open the package installer on an APK file. progressDialog is
 * created in onCreate, so progress() depends on onCreate having run first.
 */
package com.dorridex.cpt.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.FileUtil;
import com.dorridex.cpt.json.HttpThread;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.module.util.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MainSetActivity extends IdeaCodeActivity implements DownloadTask.ProgressListener{
	private View view;
	private ListView listevew;
	/**
	 * Backs the list adapter; onItemClick compares against these exact strings, so changing a
	 * label in getData needs the same change in onItemClick.
	 */
	List<String> data = new ArrayList<String>();
	private AlertDialog dialog;
	/**
	 * Message code for a progress update; code 2 in handler starts the installer.
	 */
	private final static int MSG_UPDATE_DOWNLOAD_PROGRESS = 1;
	private static String VERSION_URL = "http://update.example/mobile/update.php";
	 AlertDialog.Builder  builder;
	 /**
	  * Fed by progress() through handler; setMax and setProgress use the byte counts reported by
	  * DownloadTask.
	  */
	 ProgressDialog progressDialog;
	 /**
	  * Replaced by a new thread on each update check.
	  */
	 HttpThread jsonThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.activity_set, null);
		setContentView(view);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Must fill data before the adapter is created below; a second call would add the four
		// entries again.
		getData();
		Button back_btn = (Button) findViewById(R.id.title_bt_left);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainSetActivity.this.finish();
				MainSetActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		Button feedback_bt = (Button) findViewById(R.id.title_bt_right);
		feedback_bt.setVisibility(View.INVISIBLE);
		listevew = (ListView) findViewById(R.id.listView1);
		listevew.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
		 data));
		listevew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				  // arg2 is the tapped position, and it indexes data directly because the adapter
				  // wraps this same list.
				  if(data.get(arg2).toString().equals("二维码扫描"))
				 {
					   final AlertDialog.Builder builder = new AlertDialog.Builder(MainSetActivity.this);
				       // Stored in the field so the close button's listener can dismiss this
				       // dialog.
				       dialog=builder.create();
					   final View view = View.inflate(MainSetActivity.this,R.layout.erweimashare, null);
					   view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								
							}
						});
					   dialog.setView(view);
					   dialog.show();
				 }else if(data.get(arg2).toString().equals("检查更新")){
			    	   // When offline, only a toast is shown and no request thread is started.
			    	   if(!isNetworkConnected(MainSetActivity.this)){
			    		   Toast.makeText(MainSetActivity.this,"网络未连接！", Toast.LENGTH_LONG).show();
			    		 
			    	   }else
			    	   {
			    		   int version=getVersionCode(MainSetActivity.this); 
			    		   checkversion(version);
			    	   }
	   			}else if(data.get(arg2).toString().equals("关于我们")){
					Intent intent = new Intent();
					intent.setClass(MainSetActivity.this,AboutActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out); 
				}else if(data.get(arg2).toString().equals("删除题库")){
					// The boolean from deleteFile picks the message, so an absent folder shows the
					// failure text.
					if(FileUtil.deleteFile(CommonSetting.SDCardDiretory+"cpt")){
						Toast.makeText(MainSetActivity.this, "删除成功", 1000).show();
					}
					else
						Toast.makeText(MainSetActivity.this, "删除失败！可能不存在", 1000).show();
					}
			}
		});

	}
	
	 public void checkversion(int version)
	   {
		// Cancelable, indeterminate dialog shown at once and handed to HttpThread together with
		// this activity.
		ProgressDialog proDialog = ProgressDialog.show(this, "", "正在检查……", true, true);
 		jsonThread = new HttpThread(this,proDialog);
 		String[] jsonKey = {"Title","vistion"};
 		String jsonName = "wljyf";
 		// All setters run before start(), so the thread has its URL, keys and version when it
 		// begins.
 		jsonThread.setUrl(VERSION_URL);
 		jsonThread.setJsonName(jsonName);
 		jsonThread.setJsonKey(jsonKey);
 		jsonThread.setversion(version);
 		jsonThread.start();
	   }
	public static int getVersionCode(Context context)  
	{  
	    // Stays 0 if the package lookup throws, so callers then compare against version 0.
	    int versionCode = 0;  
	    String versionName = null;  
	    PackageManager pm = context.getPackageManager();
	    try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode; 
			versionName = packageInfo.versionName;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    } 
	    System.out.println("系统版本号："+versionCode);
	    System.out.println("系统版本名："+versionName);
		return versionCode;  
	}  
	
	public boolean isNetworkConnected(Context context) {
		 ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A connection that is still being set up also counts as connected.
        return ni != null && ni.isConnectedOrConnecting();
	    
	    }
	/**
	 * progress() posts messages here instead of touching progressDialog directly, so the UI work
	 * happens on this handler's looper.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			
			case MSG_UPDATE_DOWNLOAD_PROGRESS:
				progressDialog.setProgress(msg.arg1);
				break;
			// Posted by progress() once the download is complete.
			case 2:
				String path = Environment.getExternalStorageDirectory()+"/SurePassUpdate.apk"; 
				//创建意图，去启动安装程序 
				Intent intent = new Intent(Intent.ACTION_VIEW); 
				intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive"); 
				// Required when starting an activity from a Context outside an existing task
				// stack; here it opens the installer as its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				//启动安装应用的页面 
				MainSetActivity.this.startActivity(intent);
				break;
			}
		};
	};
	private void getData() {
		data.add("二维码扫描");
		data.add("检查更新");
		data.add("关于我们");
		data.add("删除题库");
	}

	@Override
	public void progress(long total, long progress) {
		// Byte counts are cast to int, so a total above Integer.MAX_VALUE wraps. For total 5000000
		// and progress 2500000, the bar shows half.
		progressDialog.setMax((int)total); 
		// Completion needs exact equality. The dialog is dismissed first, then message 2 triggers
		// the install.
		if(total == progress){ 
			progressDialog.dismiss(); 
			//下载完成，启动安装程序 
			Message msg = handler.obtainMessage(2); 
			msg.sendToTarget(); 
			} else {
			Message msg = handler.obtainMessage(MSG_UPDATE_DOWNLOAD_PROGRESS); 
			msg.arg1 = (int)progress; 
			msg.sendToTarget(); 
		} 
		 
		}
/**
 * Required by IdeaCodeActivity; this screen sets itself up in onCreate, so the body is empty.
 */
@Override
public void init() {
	
}
@Override
public void refresh(Object... param) {
	
}
}
