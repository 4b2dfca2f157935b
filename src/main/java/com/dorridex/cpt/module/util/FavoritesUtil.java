/*
 * Builds list rows for the current user's favorite papers. DataHelper supplies the favorite titles
 * that match a title filter, XmlParser fills in their profiles from the save directory, and each
 * profile becomes a six-key map. The static datahelp field is replaced on each call and closed
 * before the parse step.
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

public class FavoritesUtil {
	private static final String TAG = "FavoritesUtil";
	private static DataHelper datahelp;
    /**
     * Same row layout as in DownloadUtil, but the papers come from the current user's favorites
     * filtered by title. Without login the user id is "-1".
     */
    public static List<HashMap<String, Object>> getFavoritesList(Context context, String title) {
        boolean isLogin = DBAccess.isLogin(context, "loginUserName");
        // The favorites query and the save path both use this one id, which is read once per call.
        String userid = isLogin ? DBAccess.getProfileRecord(context, "loginUserId") : "-1";
        List<HashMap<String,Object>> dataList = new ArrayList<HashMap<String,Object>>();
        List<ProfileEntity> plist = new ArrayList<ProfileEntity>();
        try
        {
        	datahelp = new DataHelper(context);
			List<PaperTitleEntity> paperTitleList = datahelp.GetFavoritesList(title, userid);
			datahelp.Close();
            
        	String savepath = CommonSetting.SDCardDiretory;
        	if(isLogin)
        	{
        		// Only a logged-in user's id is appended, so the "-1" id never becomes part of the
        		// path.
        		savepath = savepath + userid;
        	}
        XmlParser.getProfiles(plist,savepath, paperTitleList);
        }
        catch(ParseException e){}
        
		for (ProfileEntity pe : plist) {
            HashMap<String, Object> map = new HashMap<String, Object>();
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
