/*
 * Builds exam-paper lists for the search screens and downloads papers. Local lists come from
 * DataHelper's paper-title rows, matched by XmlParser against paper files under the SD card
 * directory (plus the login-id subdirectory when logged in), then copied into TbExamsFiles. The
 * network list pages through the "ExamsPaper" SOAP service. A download shows a progress dialog and
 * posts a downloadThread to a Handler; on the success code it saves the title row and queues a
 * Task to MainService.
 */
package com.dorridex.cpt.module.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.bean.TbExamsFiles;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.ParseException;
import com.dorridex.cpt.common.util.XmlParser;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.entity.Paging;
import com.dorridex.cpt.entity.PaperTitleEntity;
import com.dorridex.cpt.entity.ProfileEntity;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.logic.Task;
import com.dorridex.cpt.net.SoapWebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class SearchUtil {

	/**
	 * Replaced by a fresh list on every downloadNetProFileTitles call; the list returned to the
	 * caller is this same object.
	 */
	private static List<TbExamsFiles> titles;
	private static String TAG = "SearchUtil";
	/**
	 * Shared by all static methods and the download handler; each one assigns a new DataHelper
	 * here and closes it right after its single query or save.
	 */
	private static DataHelper datahelp;
	
	/**
	 * 加载本地的试题列表
	 */
	public static List<TbExamsFiles> loadLocalProfileList(Context context, String title){
		boolean isLogin = DBAccess.isLogin(context, "loginUserName");
		List<TbExamsFiles> dataList = new ArrayList<TbExamsFiles>();
		List<ProfileEntity> plist = new ArrayList<ProfileEntity>();
		try {
			datahelp = new DataHelper(context);
			// The title filter, the login flag and the stored user id go to DataHelper, which is
			// closed before any file parsing starts.
			List<PaperTitleEntity> paperTitleList = datahelp.GetLocalPaperTitleList(title, isLogin, DBAccess.getProfileRecord(context, "loginUserId"));
			datahelp.Close();
			// 试卷文件在SD卡根目录下，登录用户在以其ID命名的子目录下
			String savepath = CommonSetting.SDCardDiretory + (isLogin ? DBAccess.getProfileRecord(context, "loginUserId") : "");
			XmlParser.getProfiles(plist, savepath, paperTitleList);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		for (ProfileEntity pe : plist) {
			TbExamsFiles tbExamsFiles = new TbExamsFiles();
			tbExamsFiles.setExamTitle(pe.getTitle());
			tbExamsFiles.setExamDescription(pe.getDescription());
			tbExamsFiles.setExamFilename(pe.getFileName());
			tbExamsFiles.setExamFileid(pe.getFileId());
			// The creator name gets a fixed display label prefixed to it.
			tbExamsFiles.setExamCreator("创建者："+pe.getCreator());
			dataList.add(tbExamsFiles);
		}
		return dataList;
	}
	
	/**
	 * 加载具有分数的考试列表
	 */
	public static List<TbExamsFiles> loadLocalHaveScoreProfileList(Context context){
		boolean isLogin = DBAccess.isLogin(context, "loginUserName");
		List<TbExamsFiles> dataList = new ArrayList<TbExamsFiles>();
		List<ProfileEntity> plist = new ArrayList<ProfileEntity>();
		try {
			datahelp = new DataHelper(context);
			List<PaperTitleEntity> paperTitleList = datahelp.GetLocalHaveScorePaperTitleList(isLogin, DBAccess.getProfileRecord(context, "loginUserId"));
			datahelp.Close();
			// Same path rule as loadLocalProfileList: the SD card directory, plus the user id only
			// when logged in.
			String savepath=CommonSetting.SDCardDiretory;
			if(isLogin){
				String userid = DBAccess.getProfileRecord(context, "loginUserId");
				savepath = savepath + userid;
			}
			XmlParser.getProfiles(plist, savepath, paperTitleList);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		for (ProfileEntity pe : plist) {
			TbExamsFiles tbExamsFiles = new TbExamsFiles();
			tbExamsFiles.setExamTitle(pe.getTitle());
			tbExamsFiles.setExamDescription(pe.getDescription());
			tbExamsFiles.setExamFilename(pe.getFileName());
			tbExamsFiles.setExamFileid(pe.getFileId());
			tbExamsFiles.setExamCreator("创建者："+pe.getCreator());
			dataList.add(tbExamsFiles);
		}
		return dataList;
	}
	
	/**
	 * 进一步封装下载网络试题数据的逻辑
	 */
	public static List<TbExamsFiles> downloadNetProFileTitles(Paging p, long userid, String nettitle) throws Exception{
		titles = new ArrayList<TbExamsFiles>();
		HashMap params = new HashMap();
		// The paging count and page number are sent as "maxresult" and "currentpage".
		params.put("maxresult", p.getCount());
		params.put("currentpage",p.getPage());
		params.put("userid",userid);
		params.put("searchCondition", nettitle);
		SoapWebServiceUtil examsFilesSoap = new SoapWebServiceUtil("ExamsPaper", "getExamsPapersForList", params);
		SoapObject object = examsFilesSoap.getRespondData();
		// Each response property is one paper object. The id and type fields go through
		// Integer.parseInt, so one non-numeric value aborts the whole call with
		// NumberFormatException.
		for (int i = 0; i < object.getPropertyCount(); i++) {
			TbExamsFiles tbExamsFiles = new TbExamsFiles();
			SoapObject childSoapObject = (SoapObject)object.getProperty(i);
			tbExamsFiles.setExamId(Integer.parseInt(childSoapObject.getPropertyAsString("examId")));
			tbExamsFiles.setExamIcon(childSoapObject.getPropertyAsString("examIcon"));
			tbExamsFiles.setExamFileid(Integer.parseInt(childSoapObject.getPropertyAsString("examFileid")));
			tbExamsFiles.setExamTitle(childSoapObject.getPropertyAsString("examTitle"));
			tbExamsFiles.setExamTypeid(Integer.parseInt(childSoapObject.getPropertyAsString("examTypeid")));
			tbExamsFiles.setExamDescription(childSoapObject.getPropertyAsString("examDescription"));
			tbExamsFiles.setExamCreator(childSoapObject.getPropertyAsString("examCreator"));
			tbExamsFiles.setExamFilename(childSoapObject.getPropertyAsString("examFilename"));
			tbExamsFiles.setExamDownloadUrl(childSoapObject.getPropertyAsString("examDownloadUrl"));
			titles.add(tbExamsFiles);
		}
		return titles;
	} 
	
	/**
	 * 定义弹出覆盖的弹出框
	 * @param paperTitleEntity
	 */
	public static AlertDialog showOverwrite(final PaperTitleEntity paperTitleEntity, final Context context,
			final Button search_local, final Button search_net, final String savepath) {
		// The dialog is created but not shown; the caller must call show(). Confirm downloads
		// again to the same save path and switches the local/net button backgrounds to the
		// local-selected look; cancel does nothing.
		AlertDialog alertDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.duplicatNameTitle)
				.setMessage(R.string.fileExistsTip)
				.setPositiveButton(R.string.buttonOverWriteOK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						downLoadExcem(paperTitleEntity,context,savepath);
						search_local.setBackgroundResource(R.drawable.search_button_group_left_selected);
						search_net.setBackgroundResource(R.drawable.search_button_group_right_normal);
					}
				}).setNegativeButton(R.string.buttonCancle, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		return alertDialog;
	}
	
	/**
	 * 下载Excem的方法
	 */
	public static void downLoadExcem(final PaperTitleEntity paperTitleEntity, final Context context,
			final String savepath) {
		// When no login id is stored, "-1" is used as the user id for the saved title row.
		String s = DBAccess.getProfileRecord(context,"loginUserId") == null ? "-1" : DBAccess.getProfileRecord(context,"loginUserId");
		final String url = paperTitleEntity.getUrl();
		// The file name shown is the text after the last "/" in the URL, trimmed, so
		// ".../papers/a.zip" shows "a.zip". The indeterminate dialog stays up until the handler
		// receives one of the two result codes in arg2.
		final ProgressDialog dialog = ProgressDialog.show(context, "正在下载", String.format(context.getResources().getString(R.string.dlDownloadingTip), url.substring(url.lastIndexOf("/") + 1).trim()), true);
		final String userid = s;
		// The Handler binds to the calling thread's Looper, so this method must run on a thread
		// that has one, such as the UI thread; result messages are handled there and told apart by
		// arg2.
		final Handler downloadHandler = new Handler() {
			public void handleMessage(Message msg) {
				// 1084: 下载成功
				if (msg.arg2 == 1084) {
					datahelp = new DataHelper(context);
					// The title row is saved under the resolved user id before the toast is shown
					// and the task is queued.
					datahelp.SavePaperTitleInfo(paperTitleEntity, userid);
					datahelp.Close();

					if(!userid.equals("-1")){
					}	
					Toast.makeText(context,
							String.format(context.getResources().getString(R.string.dlCompleteTip), 
									url.substring(url.lastIndexOf("/") + 1).trim()), 
									Toast.LENGTH_LONG).show();
					//更新考试信息
					dialog.dismiss();
					// After every successful download, a Task of type 2 with an empty parameter
					// map is queued to MainService.
					HashMap params = new HashMap();
					Task ts = new Task(2,
							params);
					MainService.newTask(ts);
				}
				// 1085: 下载失败
				if (msg.arg2 == 1085) {
					Toast.makeText(context, context.getResources().getString(R.string.dlFailedTip), 1).show();
					dialog.dismiss();
				}
			}
		};
		// postDelayed runs the downloadThread's run() on this handler's thread after 500 ms, not
		// on a new thread.
		downloadHandler.postDelayed(new downloadThread(downloadHandler, url, dialog, savepath), 500);
	}
}
