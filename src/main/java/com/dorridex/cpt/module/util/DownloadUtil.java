/*
 * Builds list rows for locally stored papers. DataHelper reads the paper titles that match the
 * title filter, XmlParser resolves their profiles under the SD card directory, and each profile
 * becomes a map for a list adapter. For a logged-in user the user id is appended to the directory
 * with no separator, so id "42" gives SDCardDiretory + "42".
 */
package com.dorridex.cpt.module.util;

import android.content.Context;

import com.dorridex.cpt.R;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.ParseException;
import com.dorridex.cpt.common.util.XmlParser;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.entity.PaperTitleEntity;
import com.dorridex.cpt.entity.ProfileEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadUtil {
	private static final String TAG = "DownloadUtil";
	private static DataHelper datahelp;
    public static List<HashMap<String, Object>> getDownloadList(Context context, String title) {
        boolean isLogin = DBAccess.isLogin(context, "loginUserName");
        List<HashMap<String,Object>> dataList = new ArrayList<HashMap<String,Object>>();
        List<ProfileEntity> plist = new ArrayList<ProfileEntity>();
        try
        {
        	datahelp = new DataHelper(context);
			List<PaperTitleEntity> paperTitleList =  datahelp.GetLocalPaperTitleList(title, isLogin, DBAccess.getProfileRecord(context, "loginUserId"));
			datahelp.Close();
            
        	String savepath = CommonSetting.SDCardDiretory;
        	if(isLogin)
        	{
        		String userid = DBAccess.getProfileRecord(context, "loginUserId");
        		savepath = savepath + userid;
        	}
        XmlParser.getProfiles(plist,savepath, paperTitleList);
        }
        catch(ParseException e){}
        
		for (ProfileEntity pe : plist) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Every row carries the same six keys. The icon is always the book drawable, and the
            // creator value gets a fixed label prefix.
            map.put("icon", R.drawable.bookicon);
            map.put("title", pe.getTitle());
            map.put("info", pe.getDescription());
            map.put("fName", pe.getFileName());
            map.put("fileId", pe.getFileId());
            map.put("creator", "创建者：" + pe.getCreator());
            dataList.add(map);
        }
		return dataList;
	}
}
