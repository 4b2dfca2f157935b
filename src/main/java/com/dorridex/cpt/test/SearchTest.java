/*
 * Checks SearchUtil's local and network exam file listings, plus two string techniques. One is a
 * regex that strips whitespace; the other turns a UUID into a 32-character name.
 */
package com.dorridex.cpt.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.dorridex.cpt.bean.TbExamsFiles;
import com.dorridex.cpt.entity.Paging;
import com.dorridex.cpt.module.util.SearchUtil;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchTest extends AndroidTestCase {

	private static final String TAG = "SearchTest";

	public void testLocalProFile() {
		List<TbExamsFiles> dataList = SearchUtil.loadLocalProfileList(this
				.getContext(), "");
		for (int i = 0; i < dataList.size(); i++) {
			Log.i(TAG, dataList.get(i).getExamFileid() + "");
		}

	}

	public void testFileExists() {

		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		String str ="I am a, I am Hello ok, \r new line ffdsa!";
		Matcher m = p.matcher(str);
		String trash = m.replaceAll("");
	}
	
	public void testGenFileID() {
		String Trashname=UUID.randomUUID().toString();
		// The substrings skip the hyphens at indexes 8, 13, 18 and 23 of the 36-character UUID
		// string, leaving its 32 hex digits.
		String filename=Trashname.substring(0, 8)+Trashname.substring(9, 13)+Trashname.substring(14, 18)+Trashname.substring(19, 23)+Trashname.substring(24);
		Log.i(TAG, filename);
	}

	public void testDownLoadProfile() throws Exception {

		// Page 2 with 10 rows per page; the empty title is passed as the search text.
		Paging p = new Paging(2, 10);
		String netTitle = "";
		long userid = Long.parseLong("121115235353");
		List<TbExamsFiles> excemfiles = SearchUtil.downloadNetProFileTitles(p,
				userid, netTitle);
		Log.i(TAG, excemfiles.size() + "");
	}
}
