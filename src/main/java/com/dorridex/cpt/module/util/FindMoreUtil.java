/*
 * Fetches new exam papers from the SOAP "ExamsPaper" service, grouped by exam type, and drives the
 * download of a single paper. showOverwrite builds a confirmation dialog whose positive button
 * calls downLoadExcem. downLoadExcem shows a progress dialog and posts a downloadThread to a
 * Handler after 500 ms. The Handler reports the outcome by toast and, on success, records the
 * paper through the shared static datahelp.
 */
package com.dorridex.cpt.module.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.bean.TbExamsFiles;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.entity.PaperTitleEntity;
import com.dorridex.cpt.net.SoapWebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class FindMoreUtil {
	private static final String TAG = "FindMoreUtil";
	private static DataHelper datahelp;
    /**
     * Returns one map per exam type with the keys examTypeId, examTypeName and examFilesList. The
     * ids stay strings, while each exam's numeric fields are parsed to int, so a non-numeric value
     * throws NumberFormatException to the caller.
     */
    public static List<Map> getNewExamPapersForList(long userid) throws Exception {
        HashMap paramsMap = new HashMap();
        paramsMap.put("userid", userid);
        SoapWebServiceUtil examSoap = new SoapWebServiceUtil("ExamsPaper", "getNewExamPapersForList", paramsMap);
        SoapObject soapObject = (SoapObject)examSoap.getRespondData();
        Log.i(TAG, soapObject.toString());
        List<Map> newExamPapersForList = new ArrayList<Map>();
        for (int i = 0; i < soapObject.getPropertyCount(); i++) {
            HashMap map = new HashMap();
            SoapObject childObject = (SoapObject)soapObject.getProperty(i);
            map.put("examTypeId", childObject.getPropertyAsString("examTypeId"));
            map.put("examTypeName", childObject.getPropertyAsString("examTypeName"));
            List<TbExamsFiles> examFilesList = new ArrayList<TbExamsFiles>();
            // The loop stops two short of the property count, so the last two properties of each
            // type are never read as exams; a type with 5 properties gives j = 0, 1, 2.
            for (int j = 0; j < childObject.getPropertyCount() - 2; j++) {
                SoapObject examObject = (SoapObject)childObject.getProperty(j);
                // Entries without an examCreator are skipped, so examFilesList can be shorter than
                // the loop count, or empty.
                if(examObject.getPropertyAsString("examCreator") != null){
                    TbExamsFiles tbExamFile = new TbExamsFiles();
                    tbExamFile.setExamId(Integer.parseInt(examObject.getPropertyAsString("examId")));
                    tbExamFile.setExamIcon(examObject.getPropertyAsString("examIcon"));
                    tbExamFile.setExamFileid(Integer.parseInt(examObject.getPropertyAsString("examFileid")));
                    tbExamFile.setExamTitle(examObject.getPropertyAsString("examTitle"));
                    tbExamFile.setExamTypeid(Integer.parseInt(examObject.getPropertyAsString("examTypeid")));
                    tbExamFile.setExamDescription(examObject.getPropertyAsString("examDescription"));
                    tbExamFile.setExamCreator(examObject.getPropertyAsString("examCreator"));
                    tbExamFile.setExamFilename(examObject.getPropertyAsString("examFilename"));
                    tbExamFile.setExamDownloadUrl(examObject.getPropertyAsString("examDownloadUrl"));
                    examFilesList.add(tbExamFile);
                }
            }
            map.put("examFilesList", examFilesList);
            
            newExamPapersForList.add(map);
        }
		return newExamPapersForList;
	}

	/**
	 * The dialog is returned but not shown, so the caller must show it. Cancel only closes the
	 * dialog, while the positive button starts the download with the same entity, context and save
	 * path.
	 */
	public static AlertDialog showOverwrite(final PaperTitleEntity paperTitleEntity, final Context context, final String savepath) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
		.setTitle(R.string.duplicatNameTitle)
		.setMessage(R.string.fileExistsTip)
		.setPositiveButton(R.string.buttonOverWriteOK,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {					
							downLoadExcem(paperTitleEntity,context,savepath);
					}
				})
				.setNegativeButton(R.string.buttonCancle,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();
					return alertDialog;
	}
	
	public static void downLoadExcem(final PaperTitleEntity paperTitleEntity, final Context context, String savepath)
	{
		// Without a stored login id the paper is saved under "-1". The record is read twice: once
		// for the null check and once for the value.
		String id = DBAccess.getProfileRecord(context, "loginUserId")==null?
				"-1":DBAccess.getProfileRecord(context, "loginUserId");
		
		final String userid = id;
		final String url = paperTitleEntity.getUrl();
		// The progress message and the completion toast both use the part of the URL after its
		// last slash, so "a/b/test.xml" gives "test.xml".
		final ProgressDialog dialog = ProgressDialog.show(context, "正在下载", String.format(context.getResources().getString(R.string.dlDownloadingTip),  url.substring(url.lastIndexOf("/")+1).trim()), true);
		        Handler downloadHandler = new Handler() {      

		            @Override
		            public void handleMessage(Message msg) {      
	            	// 1084: download succeeded, 1085: download failed
	            	if ( msg.arg2 == 1084) {
	            		// Only a successful download is recorded in the local database, tied to
	            		// the user id captured when the download started.
	            		datahelp = new DataHelper(context);
	        			datahelp.SavePaperTitleInfo(paperTitleEntity, userid);
	        			datahelp.Close();
	        			Toast.makeText(context, String.format(context.getResources().getString(R.string.dlCompleteTip),  url.substring(url.lastIndexOf("/")+1).trim()),
	        			Toast.LENGTH_LONG).show();
	        			dialog.dismiss();
	            	}
	            	if (userid.equals("-1")) {
	            	}
	            	
	            	if (msg.arg2 == 1085) {
	            		Toast.makeText(context, context.getResources().getString(R.string.dlFailedTip),
	            				Toast.LENGTH_LONG).show();
	            		dialog.dismiss();
	            	}
	            }};
		    // The Handler is bound to the calling thread's Looper, so handleMessage runs there,
		    // and the downloadThread runnable is run on that same queue after 500 ms.
		    downloadHandler.postDelayed(new downloadThread(downloadHandler, url, dialog, savepath),
				500);
	}
}
