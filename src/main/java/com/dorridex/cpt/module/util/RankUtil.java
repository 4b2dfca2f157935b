/*
 * Fetches exam rankings for a user from the "Score" SOAP service and turns the response into an
 * ExamRankEntity holding an overall rank string and one string map per exam. getExamFileIds only
 * forwards to DataHelper.getExamFileIds.
 */
package com.dorridex.cpt.module.util;

import android.content.Context;
import android.util.Log;

import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.entity.ExamRankEntity;
import com.dorridex.cpt.net.SoapWebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class RankUtil {
	private static final String TAG = "RankUtil";
	/**
	 * 根据考试文件得到排名
	 */
	public static ExamRankEntity getScoreRank(long userid, String examFileIdsString) throws Exception {
		HashMap paramsMap = new HashMap();
		paramsMap.put("userid", userid);
		paramsMap.put("examFileIdsString", examFileIdsString);
		SoapWebServiceUtil rankSoap = new SoapWebServiceUtil("Score", "getScoreRank", paramsMap);
		SoapObject object = rankSoap.getRespondData();
		// Logs the full response at info level.
		Log.i(TAG, object.toString());
		ExamRankEntity examRankEntity = new ExamRankEntity();
		examRankEntity.setGobalRank(object.getPropertyAsString("gobalRank"));
		List<HashMap<String, String>> examRankList = new ArrayList<HashMap<String, String>>();
		// The loop stops before the last property: with a property count of 4, indexes 0, 1 and 2
		// are read. Each one is cast to SoapObject, so a non-object property at those indexes
		// throws ClassCastException.
		for (int i = 0; i < object.getPropertyCount()-1; i++) {
			SoapObject ranksObject = (SoapObject)object.getProperty(i);
			HashMap<String, String> map = new HashMap<String, String>();
			String examFileId = ranksObject.getPropertyAsString("examFileId");
			String examTitle = ranksObject.getPropertyAsString("examTitle");
			String examInfo = ranksObject.getPropertyAsString("examInfo");
			String examRank = ranksObject.getPropertyAsString("examRank");
			map.put("examFileId", examFileId);
			map.put("examTitle", examTitle);
			map.put("examInfo", examInfo);
			map.put("examRank", examRank);
			examRankList.add(map);
		}
		examRankEntity.setExamRankList(examRankList);
		
		return examRankEntity;
	}
	
	/**
	 * Returns DataHelper's id string for the user unchanged; the DataHelper is not closed here.
	 */
	public static String getExamFileIds(Context context, long userid, DataHelper dataHelper){
		String examFileIds = dataHelper.getExamFileIds(userid);
		return examFileIds;
	}
	
}
