/*
 * Downloads a zip file to external storage, unpacks it into a folder beside it, and shows progress
 * text until the paper view is revealed. onCreate starts a DownloadTask with the url and target
 * path. Its progress callback posts kilobyte counts to handler and, once progress equals total,
 * starts a thread that runs ZipUtil. ZipUtil reports each file name through the second progress
 * callback. When decompressionZipFile returns, MSG_UPDATE_OVER swaps the progress view for the
 * paper container.
 */
package com.dorridex.cpt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.cpt.R;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.entity.SubjectEntity;
import com.dorridex.cpt.module.util.DownloadTask;
import com.dorridex.cpt.module.util.ZipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览题目
 */
public class Down extends Activity implements DownloadTask.ProgressListener ,com.dorridex.cpt.module.util.ZipUtil.ProgressListener{
	/**
	 * Message codes handled by handler; download messages carry a count in arg1, and unzip and
	 * parse messages carry text in obj.
	 */
	private static final int MSG_UPDATE_DOWNLOAD_PROGRESS = 1;
	private static final int MSG_UPDATE_ZIP_PROGRESS = 2;
	private static final int MSG_UPDATE_OVER = 3;
	private static final int MSG_UPDATE_PARSER_PAPER = 4;
	
	private ViewGroup mPaperContainer;
	ListView mListView;
	private ViewGroup mProgressContainer;
	/**
	 * The zip is saved at the root of external storage and unpacked into a folder with the same
	 * base name.
	 */
	private String mFilePath = Environment.getExternalStorageDirectory() +  "/ttt.zip";
	private String mZipDir = Environment.getExternalStorageDirectory() + "/ttt";
	private int mCurritem;
	private TextView mTitle;
	private TextView mPorgressText;
	private String url = "http://tj.yun.ftn.qq.com/ftn_handler/5594c33fb95eec74015374711b1f6052cd47240a3450d7f8669b08c5f7598c7c/?fname=computer.zip&cn=0&cv=30013";
	private List<SubjectEntity> subjects = new ArrayList<SubjectEntity>();
	private String basePach = CommonSetting.SDCardDiretory+"moni";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paper);
		mPaperContainer = (ViewGroup)findViewById(R.id.paper_container);
		mProgressContainer = (ViewGroup)findViewById(R.id.progress);
		// The paper container stays hidden until MSG_UPDATE_OVER arrives.
		mPaperContainer.setVisibility(View.INVISIBLE);
		mProgressContainer.setVisibility(View.VISIBLE);
		mPorgressText = (TextView)findViewById(R.id.progress_text);
		DownloadTask task = new DownloadTask(this);
		// The arguments go in order: source url first, then destination path.
		task.execute(new String[]{url,mFilePath});

		}
	@Override
	public void progress(long total, long progress) {
		// The unzip step starts only when the reported progress reaches the total. It runs on its
		// own thread so the UI thread, where the download callback runs, is not held up.
		if(total == progress){
			Thread zip = new Thread(){//解压下载好的zip压缩包
				@Override
				public void run() {
					super.run();
					decompressionPaperZip();
				}
			};
			zip.start();
			
		}
		Message msg = handler.obtainMessage(MSG_UPDATE_DOWNLOAD_PROGRESS);
		// progress divided by 1000 is shown with a kb suffix, so a progress of 2500000 appears as
		// 2500kb.
		msg.arg1 = (int)(progress/1000);
		msg.sendToTarget();
	}
	/**
	 * The unzip listener reports from a worker thread. All label and visibility changes go through this
	 * Handler so they happen on the UI thread.
	 */
	private  Handler handler = new Handler() {//处理解压或是下载带来的progress变化，及ui改变
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case MSG_UPDATE_DOWNLOAD_PROGRESS:
				String text = "下载进度：";
				text += msg.arg1;
				text += "kb";
				mPorgressText.setText(text);
				break;
			case MSG_UPDATE_ZIP_PROGRESS:
				String zipText = "正在解压：";
				// The text finish from the unzip listener marks the end; msg.obj is never null
				// here because progress(String) drops null names.
				if("finish".equals(msg.obj.toString())){
					mPorgressText.setText("解压完毕");
				}else{
					zipText += msg.obj.toString();
					mPorgressText.setText(zipText);
				}
				break;
			case MSG_UPDATE_PARSER_PAPER:
				String parserText = "正在解析试题：";
				parserText += msg.obj.toString();
				mPorgressText.setText(parserText);
				break;
			case MSG_UPDATE_OVER :
				mPaperContainer.setVisibility(View.VISIBLE);
				mProgressContainer.setVisibility(View.INVISIBLE);
				// Resets the current item so the paper view starts from its first entry.
				mCurritem = 0;
				break;
			}
			
		};
		
	} ;
	
	private void decompressionPaperZip() {
		ZipUtil zip = new ZipUtil();
		zip.addListener(this);
		zip.decompressionZipFile(mFilePath, mZipDir);
		// Sent on the unzip thread after decompressionZipFile returns; handler carries the view
		// swap over to the UI thread.
		handler.obtainMessage(MSG_UPDATE_OVER).sendToTarget();
	}
	@Override
	public void progress(String currFile) {
		// Null names are dropped, which keeps the handler's msg.obj.toString() from failing.
		if(currFile != null){
			Message msg = handler.obtainMessage(MSG_UPDATE_ZIP_PROGRESS);
			msg.obj = currFile;
			msg.sendToTarget();
		}
	}
}
