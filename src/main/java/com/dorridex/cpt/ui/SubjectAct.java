/*
 * Lists the question banks of one section, chosen by the "position" extra, which it reads from a
 * JSON init file cached in CommonSetting.DATA. A tap on a row, or on the button inside it, first
 * checks registration. It then either prompts to download the bank or opens a practice screen
 * picked by the "type" extra. A download reports back through progress(long, long), which starts a
 * worker thread to unzip into targetpath; unzip progress comes back through progress(String), and
 * both post to the handler that drives the progress dialog. The fields url, current, targetpath,
 * mZipDir and selectedPosition must be set by the tap handlers before the prompt, because the
 * download, the unzip and the choice dialogs read them later.
 */
package com.dorridex.cpt.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.OperationQuestionsApdater;
import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.DeviceUtils;
import com.dorridex.cpt.common.util.SharedPreUtils;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.module.util.DownloadTask;
import com.dorridex.cpt.module.util.JSONUtil;
import com.dorridex.cpt.module.util.ZipUtil;
import com.utils.register.RegisterListener;
import com.utils.register.RegisterManager;
import com.utils.register.RegisterUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 题库列表：下载、解压题库并进入各类练习
 * */
public class SubjectAct extends IdeaCodeActivity implements DownloadTask.ProgressListener,ZipUtil.ProgressListener{

	/**
	 * Rows shown by the adapter: the "files" list of the DATA entry whose "index" equals position.
	 * Each map is read for its "filename", "url" and "flag" keys. It is an empty list when no data
	 * could be loaded.
	 */
	private ArrayList<HashMap<String,Object>> fileList;
	private OperationQuestionsApdater mApdater;
	private ListView mListView;
	DataHelper dataHelper;
	SharedPreUtils sharedPreUtils;
	UserInfoServices userService;
	AlertDialog.Builder builder;
	ProgressDialog progressDialog;
	AlertDialog kaodianDialog;
	AlertDialog mbuilder;
	/**
	 * Copied from the tapped row before dialog() runs, so the confirm button downloads that row's
	 * url.
	 */
	protected String url,current;
	/**
	 * Folder of the selected bank, SDCardDiretory + "cpt/" + position + "/" + filename; the zip is
	 * saved beside it as targetpath + ".zip" and unpacked into it.
	 */
	String targetpath;
	protected String mFilePath;
	private String position;
	private String type;
	private String qtype;
	/**
	 * -1 until the fallback type branch sets it to 0, after which KaodianOnClick sends the OK
	 * button to errorQestion instead of SimulateActivity; nothing here sets it back.
	 */
	private int danxuan = -1;
	/**
	 * Row index read later by the handler when unzip finishes and by the choice-dialog listeners,
	 * so it must still name the downloaded row at that time.
	 */
	private int selectedPosition;
	/**
	 * Handler for the button inside each row; the view tag holds the row index as text. Once check
	 * passes, it always shows the update prompt, whether or not the bank folder already exists.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			int postion = Integer.parseInt(v.getTag().toString());
			if(check(fileList.get(postion).get("filename").toString())){
			   selectedPosition = postion;
			   url =fileList.get(postion).get("url").toString();
			   current = fileList.get(postion).get("filename").toString();
			   isExiteTheFile2Show2(fileList.get(postion).get("filename").toString(),"此题库有更新，是否需要立即下载？");
		  }
		}
	};
	/**
	 * Message codes for handler; failure uses the literal code 5.
	 */
	private static final int MSG_UPDATE_DOWNLOAD_PROGRESS = 1;
	private static final int MSG_UPDATE_ZIP_PROGRESS = 2;
	private static final int MSG_UPDATE_OVER = 3;
	private static final int MSG_UPDATE_PARSER_PAPER =4; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operationquestions);
		// type picks the destination screen, qtype is optional and passed on, position is the
		// section key used in the DATA lookup and in file paths.
		type = this.getIntent().getStringExtra("type");
		dataHelper = new DataHelper(SubjectAct.this);
		qtype = this.getIntent().getStringExtra("qtype");
		sharedPreUtils = new SharedPreUtils(this);
		userService = new UserInfoServices();
		position = this.getIntent().getStringExtra("position");
		findViewById(R.id.title_bt_right).setVisibility(View.GONE);
		findViewById(R.id.title_bt_left).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Sets CommonSetting.TYPE to 0 and records the row, then checks registration. It opens
			// a screen only when the bank folder exists; otherwise isExiteTheFile2Show has already
			// shown the download prompt and nothing more happens.
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				CommonSetting.TYPE =0;
				selectedPosition =arg2;
				url =fileList.get(arg2).get("url").toString();
				current = fileList.get(arg2).get("filename").toString();
				if(check(current)){
					if(isExiteTheFile2Show(fileList.get(arg2).get("filename").toString(),"暂无此题库，是否需要立即下载？")){
						if("czt".equals(type)){
							Intent intent = new Intent();
							// current equals this same filename, so a bank named "A" yields the
							// path "A/A".
							intent.putExtra("sub", current+"/"+fileList.get(arg2).get("filename").toString());
							intent.setClass(SubjectAct.this, OperationQuestionAct.class);
							CommonSetting.currentPash_czt = position;
							intent.putExtra("position", position+"");
							startActivity(intent); 
						}else if("xzt".equals(type)){
							// Section "four" asks for single or multiple choice first through
							// rcDialog.
							if("four".equals(position)){
								rcDialog();
							}else{
								Intent intent = new Intent();
								SclectTiku.SUB = current+"/"+fileList.get(arg2).get("filename").toString();
								intent.putExtra("sub", current+"/"+fileList.get(arg2).get("filename").toString());
								intent.setClass(SubjectAct.this, SimulateActivity.class);
								CommonSetting.currentPash_xxt = position;
								intent.putExtra("position", position+"");
								startActivity(intent); 
							}
						}else if("yyt".equals(type)){
							Intent intent = new Intent();
							intent.putExtra("sub", current+"/"+fileList.get(arg2).get("filename").toString());
							if(qtype!=null){
								intent.putExtra("qtype", qtype);
							}
							intent.setClass(SubjectAct.this, PalyAct.class);
							CommonSetting.currentPash_czt = position;
							intent.putExtra("position", position+"");
							startActivity(intent);
						}else if("kaodian".equals(type)){
							rcKaoDianDialog();
						}else{
							danxuan =0;
							if("four".equals(position)){
								rcDialog();
							}else{
								// Opens the review screen only when this lookup returns true;
								// otherwise it shows the "no wrong questions" toast.
								if(userService.findAllQuestionsByWrong("1",fileList.get(selectedPosition).get("filename").toString())){
									SclectTiku.SUB = current+"/"+fileList.get(selectedPosition).get("filename").toString();
									Intent intent = new Intent(SubjectAct.this,ReviewErrorActivity.class);
									CommonSetting.currentPash_xxt = position;
									intent.putExtra("sub", current+"/"+fileList.get(selectedPosition).get("filename").toString());
									intent.putExtra("num", "1");
									startActivity(intent);
								}else{
									Toast.makeText(SubjectAct.this,"恭喜你，当前没有错题。",Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
			}

		});
		// Must run before the adapter is built, since the adapter is given fileList.
		getData();
		mApdater = new OperationQuestionsApdater(fileList, this, mClickListener);
		mListView.setAdapter(mApdater);
	}
	private String getUrl(){
		return url;
	}
	private void get(){
		try {
			JSONUtil.parseJsonResponse("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@SuppressWarnings("unchecked")
	private void getData(){
		if(CommonSetting.DATA==null){
			try {
				CommonSetting.DATA = (ArrayList<HashMap<String, Object>>) JSONUtil.parseJsonResponse(getDataFromFile(new FileInputStream(new File(CommonSetting.SDCardDiretory+"cpt/init.txt"))));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(CommonSetting.DATA==null){
			fileList = new ArrayList<HashMap<String, Object>>();
			return;
		}
		for(int i=0;i<CommonSetting.DATA.size()-1;i++){
			HashMap<String,Object> map = CommonSetting. DATA.get(i);
			if(position.equals(map.get("index").toString())){
				fileList = (ArrayList<HashMap<String, Object>>) map.get("files");
			}
		}
	}
	
	/**
	 * Reads the whole stream in 1 KB chunks and decodes it with the platform default charset.
	 * Returns null on any read error. The stream is closed in every case, so the caller must not
	 * reuse it.
	 */
	public String getDataFromFile(InputStream fis){
		String ret = null;
		ByteArrayOutputStream bStream = null;
		
		try{
			bStream = new ByteArrayOutputStream();
			int length = -1;
			byte []buffer = new byte[1024];
			while((length = fis.read(buffer)) != -1){
				bStream.write(buffer, 0, length);
			}
			byte []bytes = bStream.toByteArray();
			ret = new String(bytes);
		}catch(Exception e){
			ret = null;
		} finally {
			if(fis != null){
				try{fis.close();} catch(IOException e){}
			}
			
			if(bStream != null){
				try{bStream.close();} catch(IOException e){}
			}
		}
		return ret;
	}

	@Override
	public void init() {
	}
	@Override
	public void refresh(Object... param) {
	}
	
	/**
	 * Sets targetpath as a side effect even when the folder exists. Returns true only when the
	 * folder exists; otherwise it shows the download prompt and returns false.
	 */
	private boolean isExiteTheFile2Show(String filename,String contnet){
		boolean flag = false;
		targetpath = CommonSetting.SDCardDiretory+"cpt/"+position+"/"+filename;
		File targetFile = new File(targetpath);
		if (!targetFile.exists()) {
			dialog(contnet);
		}else{
			flag = true;
		}
		return flag;
	}
	/**
	 * Same path setup as above, but always shows the prompt without checking the folder.
	 */
	private void isExiteTheFile2Show2(String filename,String contnet){
		targetpath = CommonSetting.SDCardDiretory+"cpt/"+position+"/"+filename;			
		dialog(contnet);
	}

	private String mZipDir="";
	/**
	 * Created while the activity is constructed on the main thread, so messages posted from the
	 * download callback and the unzip thread are handled on the UI thread.
	 */
	private  Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			 switch (msg.what) {
			 case MSG_UPDATE_DOWNLOAD_PROGRESS:
				 progressDialog.setProgress(msg.arg1);
				 break;
			 case MSG_UPDATE_ZIP_PROGRESS:
				 progressDialog.setMessage("解压中请稍后....");
				
				 // The unzip listener passes file names, and "finish" marks the end. On it, the
				 // row's filename and flag are saved through dataHelper, the list is refreshed and
				 // the dialog closes.
				 if("finish".equals(msg.obj.toString())){
					 dataHelper.SaveFileVersion(fileList.get(selectedPosition).get("filename").toString(), fileList.get(selectedPosition).get("flag").toString(), true);
					 mApdater.notifyDataSetChanged();
					 progressDialog.dismiss();
				 }
				 break;
			 case MSG_UPDATE_PARSER_PAPER:
				 String str = "正在解析试题：";
				 str+=msg.obj.toString();
				 break;
			 // Failure code sent by progress(long, long) when total is 1.
			 case 5:
				 Toast.makeText(SubjectAct.this, "下载失败！", 2000).show();
				 progressDialog.dismiss();
				 break;
			 }
		}
	};
	private String[] province = {"单选","多选"};
	private String[] kaodianprovince = {"单选","多选","操作题","问答题","应用题"};
	private String[] kaodianprovince1 = {"单选","操作题"};
	private String[] kaodianprovince2 = {"单选","问答题","应用题"};
	private String[] kaodianprovince3 = {"单选","多选"};
	private String[] dialogItems = null;
	AlertDialog mAlertDialog;
	/**
	 * The builder and its confirm listener are made once and reused. The listener reads url and
	 * targetpath when clicked, so each later prompt downloads the row selected at that time.
	 * Without a network it only shows a toast. Otherwise it opens a non-cancelable horizontal
	 * progress dialog and runs DownloadTask with the url and the zip path.
	 */
	protected void dialog(String string) {
		
		if(builder==null){
			builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(!DeviceUtils.haveInternet(SubjectAct.this)){
						Toast.makeText(SubjectAct.this, "无网络，请连接再次下载", 4000).show();
					}else{
						progressDialog = new ProgressDialog(SubjectAct.this);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressDialog.setMessage("正在下载....");
						progressDialog.setCancelable(false);
						progressDialog.show();
						mZipDir=targetpath+".zip";
						DownloadTask task = new DownloadTask(SubjectAct.this);
						Log.d("downurl", url);
						task.execute(new String[]{url,mZipDir});
						builder.create().dismiss();
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.setMessage(string);
		builder.create().show();
	}
	@Override
	public void progress(String currFile) {
		if (currFile != null) {
			Message msg = handler.obtainMessage(MSG_UPDATE_ZIP_PROGRESS);
			msg.obj = currFile;
			msg.sendToTarget();
		}
	}
	/**
	 * Runs on the worker thread started in progress(long, long). mkdir creates only one level, so
	 * it relies on the parent folders existing before it unpacks path into zipDir.
	 */
	private void decompressionPaperZip(String path, String zipDir) {
		ZipUtil zip = new ZipUtil();
		zip.addListener(this);
		File fl = new File(zipDir);
		if (!fl.exists()) {
			fl.mkdir();
		}
		File file = new File(zipDir +"/"+ current);
		if (!file.exists()) {
			file.mkdir();
		}
		zip.decompressionZipFile(path, zipDir);
	}
	@Override
	public void progress(long total, long progress) {
		progressDialog.setMax((int)total);
		if(total==progress&&total!=1){
			Thread zip = new Thread(){
				@Override
				public void run() {
					super.run();
					decompressionPaperZip(mZipDir,targetpath);
				}
			};
			zip.start();
		}
		if(total==1){
			Message msg = handler.obtainMessage(5);
			msg.sendToTarget();
		}
		Message msg = handler.obtainMessage(MSG_UPDATE_DOWNLOAD_PROGRESS);
		msg.arg1 = (int) progress;
		msg.sendToTarget();
	}
	/**
	 * Each call sets a listener on the RegisterManager singleton that refreshes the list when
	 * registration state changes. It then returns RegisterUtils.isRegistered for app key
	 * "computer" and the given bank filename, passing the register dialog layout and field ids.
	 */
	public boolean check(String key) {
		RegisterManager.getInstance().setRegisterListener(new RegisterListener.IRegisterListener() {
			@Override
			public void onRegisterStateChanged(boolean isRegistered) {
				mApdater.notifyDataSetChanged();
			}

			@Override
			public void onOpenDialog(boolean selected) {
			}
		});
		boolean isReg = RegisterUtils.isRegistered(this,"computer", key,R.layout.register_dialog, R.id.etUsername, R.id.regester_code_value);
		return isReg;
	}
	/**
	 * True only when shared prefs hold "yes" under key; the default is "no".
	 */
	private boolean isRg(String key){
		if("yes".equals(sharedPreUtils.getString(key, "no"))){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Same "yes" test, keyed by the filename of the given row.
	 */
	private boolean isLock(int position){
		if("yes".equals(sharedPreUtils.getString(fileList.get(position).get("filename").toString(),"no"))){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Both listeners start with index 1, matching item 1 preselected in their dialogs, so OK
	 * without a tap uses item 1. Each instance is reused across shows, so a choice from an earlier
	 * show is kept.
	 */
	private KaodianOnClick kaodianOnClick = new KaodianOnClick(1);
	private SelcetOnClick mSelectOnClick = new SelcetOnClick(1);
	/**
	 * Offers single or multiple choice with item 1 preselected; KaodianOnClick acts on the result.
	 */
	private void rcDialog(){
		if(mAlertDialog==null){
			new AlertDialog.Builder(SubjectAct.this).setTitle("请选择项目类型").setSingleChoiceItems(province, 1,kaodianOnClick).setPositiveButton("确定", kaodianOnClick).setNegativeButton("取消", kaodianOnClick).show();
		}
	}
	/**
	 * Picks the items by section: "one" or "two" give single/operation, "three" gives
	 * single/Q&A/application, "four" gives single/multiple. Any other position keeps the previous
	 * dialogItems, which is null the first time.
	 */
	private void rcKaoDianDialog(){
		if("two".equals(position)||"one".equals(position)){
			dialogItems=kaodianprovince1;
		}
		if("three".equals(position)){
			dialogItems=kaodianprovince2;
		}
		if("four".equals(position)){
			dialogItems=kaodianprovince3;
		}
		if(kaodianDialog==null){
			new AlertDialog.Builder(SubjectAct.this).setTitle("请选择项目类型").setSingleChoiceItems(dialogItems, 1,mSelectOnClick).setPositiveButton("确定", mSelectOnClick).setNegativeButton("取消", mSelectOnClick).show();
		}
	}
	/**
	 * A which of 0 or more is a list tap and only stores the index. BUTTON_POSITIVE is negative
	 * and starts the action. The cancel button matches no branch.
	 */
	private class KaodianOnClick implements DialogInterface.OnClickListener{
		private int index;
		public  KaodianOnClick(int which){
			this.index=which;
		}
		public void onClick(DialogInterface dialog, int which) {
			if(which>=0){
				this.index = which;
			}
			else if(which == DialogInterface.BUTTON_POSITIVE){
				// In review mode the index chooses single or multiple wrong questions; otherwise
				// index 0 opens SimulateActivity with TYPE 0 and index 1 with TYPE 1.
				if(danxuan==0){
					errorQestion(index);
				}else{
					if(index==0){
						CommonSetting.TYPE = 0;
						Intent intent = new Intent();
						SclectTiku.SUB = current+"/"+fileList.get(selectedPosition).get("filename").toString();
						intent.putExtra("sub", current+"/"+fileList.get(selectedPosition).get("filename").toString());
						intent.setClass(SubjectAct.this, SimulateActivity.class);
						CommonSetting.currentPash_xxt = position;
						intent.putExtra("position", position+"");
						startActivity(intent); 
					}else if(index==1){
						CommonSetting.TYPE = 1;
						Intent intent = new Intent();
						SclectTiku.SUB = current+"/"+fileList.get(selectedPosition).get("filename").toString();
						intent.putExtra("sub", current+"/"+fileList.get(selectedPosition).get("filename").toString());
						intent.setClass(SubjectAct.this, SimulateActivity.class);
						CommonSetting.currentPash_xxt = position;
						intent.putExtra("position", position+"");
						startActivity(intent); 
					}
				}
			}
		}
	}
	/**
	 * On OK, maps the chosen label to the "types" code: single 0, multiple 1, operation 2, Q&A 3,
	 * application 4. For example, position "three" with item 1 selected reads the Q&A label and
	 * sends "3".
	 */
	private class SelcetOnClick implements DialogInterface.OnClickListener{
		private int index;
		public  SelcetOnClick(int which){
			this.index=which;
		}
		public void onClick(DialogInterface dialog, int which) {
			if(which>=0){
				this.index = which;
			}
			else if(which == DialogInterface.BUTTON_POSITIVE){
				SclectTiku.SUB = current+"/"+fileList.get(selectedPosition).get("filename").toString();
				Intent intent = new Intent();
				intent.putExtra("sub", current+"/"+fileList.get(selectedPosition).get("filename").toString());
				if(qtype!=null){
					intent.putExtra("qtype",qtype);
				}
				intent.setClass(SubjectAct.this,KaodianZhangjieAct.class);
				CommonSetting.currentPash_kaodian=position;
				intent.putExtra("position", position+"");
				int count=-1;
				// The stored index is read against whichever array rcKaoDianDialog set last.
				String value = dialogItems[index];
				if("单选".equals(value)){
					count=0;
				}
				if("多选".equals(value)){
					count=1;
				}
				if("操作题".equals(value)){
					count=2;
				}
				if("问答题".equals(value)){
					count=3;
				}
				if("应用题".equals(value)){
					count=4;
				}
				intent.putExtra("types", count+"");
				startActivity(intent); 
			}
		}
	}
	/**
	 * The "current/filename" path of the home screen's subject (set by MainActivity). The screens
	 * opened here read SclectTiku.SUB, which the taps above set.
	 */
	public static String SUB = "";
	/**
	 * Index 0 checks findAllQuestionsByWrong and sets TYPE 0; any other index checks
	 * findAllQuestionsByWrong2 and sets TYPE 1. Both open ReviewErrorActivity with num "1" on
	 * success, or show the no-wrong-questions toast.
	 */
	public void errorQestion(int index) {
		if(index==0){
			if(userService.findAllQuestionsByWrong("1",fileList.get(selectedPosition).get("filename").toString())){
				CommonSetting.TYPE = 0;
				SclectTiku.SUB = current+"/"+fileList.get(selectedPosition).get("filename").toString();
				Intent intent = new Intent(SubjectAct.this,ReviewErrorActivity.class);
				CommonSetting.currentPash_xxt = position;
				intent.putExtra("sub", current+"/"+fileList.get(selectedPosition).get("filename").toString());
				intent.putExtra("num", "1");
				startActivity(intent);
			}else{
				Toast.makeText(SubjectAct.this,"恭喜你，当前没有错题。",Toast.LENGTH_SHORT).show();
			}
		}else{
			if(userService.findAllQuestionsByWrong2("1",fileList.get(selectedPosition).get("filename").toString())){
				CommonSetting.TYPE = 1;
				SclectTiku.SUB = current+"/"+fileList.get(selectedPosition).get("filename").toString();
				Intent intent = new Intent(SubjectAct.this,ReviewErrorActivity.class);
				CommonSetting.currentPash_xxt = position;
				intent.putExtra("sub", current+"/"+fileList.get(selectedPosition).get("filename").toString());
				intent.putExtra("num", "1");
				startActivity(intent);
			}else{
				Toast.makeText(SubjectAct.this,"恭喜你，当前没有错题。",Toast.LENGTH_SHORT).show();
			}
		}
	}
}
